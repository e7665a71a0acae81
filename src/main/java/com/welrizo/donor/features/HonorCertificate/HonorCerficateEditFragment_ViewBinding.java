/*
 * Connects HonorCerficateEditFragment to its layout. The constructor looks up the three text
 * fields and the close and save views, then sends clicks on the close view to closeClick and
 * clicks on the save view to editSaveClick. Each lookup throws if the id is absent or the view has
 * the wrong type. unbind reverses all of this and may run only once.
 */
package com.welrizo.donor.features.HonorCertificate;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class HonorCerficateEditFragment_ViewBinding extends BaseFragment_ViewBinding {
    private HonorCerficateEditFragment target;

    /**
     * Kept so that unbind can detach the click listeners from these views.
     */
    private View view7f0a0334;
    private View view7f0a0253;

    public HonorCerficateEditFragment_ViewBinding(final HonorCerficateEditFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.certificateNumberTextView = Utils.findRequiredViewAsType(source, R.id.certificateNumberTextView, "field 'certificateNumberTextView'", TextView.class);
        target.orderNumberTextView = Utils.findRequiredViewAsType(source, R.id.orderNumberTextView, "field 'orderNumberTextView'", TextView.class);
        target.dateExtradition = Utils.findRequiredViewAsType(source, R.id.dateExtradition, "field 'dateExtradition'", TextView.class);
        view = Utils.findRequiredView(source, R.id.honor_certificate_edit_close, "method 'closeClick'");
        view7f0a0334 = view;
        // The debouncing listener drops a click that arrives before the previous click's re-enable
        // has run on the main thread. A quick double tap therefore triggers one save.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.edit_save, "method 'editSaveClick'");
        view7f0a0253 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.editSaveClick();
            }
        });
    }

    @Override
    public void unbind() {
        HonorCerficateEditFragment target = this.target;
        // Clearing target first means a second unbind throws instead of working on null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.certificateNumberTextView = null;
        target.orderNumberTextView = null;
        target.dateExtradition = null;

        view7f0a0334.setOnClickListener(null);
        view7f0a0334 = null;
        view7f0a0253.setOnClickListener(null);
        view7f0a0253 = null;

        // The parent's bindings are released last, after this class's own.
        super.unbind();
    }
}
