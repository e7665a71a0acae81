/*
 * Connects HonorCertificateFragment to its layout by finding the content view and the three text
 * fields by id. Each lookup throws if the id is missing, and each text-field lookup also throws if
 * the view has the wrong type. unbind clears the four fields again and may run only once.
 */
package com.welrizo.donor.features.HonorCertificate;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class HonorCertificateFragment_ViewBinding extends BaseFragment_ViewBinding {
    private HonorCertificateFragment target;

    public HonorCertificateFragment_ViewBinding(HonorCertificateFragment target, View source) {
        super(target, source);

        this.target = target;

        target.contentLayout = Utils.findRequiredView(source, R.id.contentLayout, "field 'contentLayout'");
        target.certificateNumberTextView = Utils.findRequiredViewAsType(source, R.id.certificateNumberTextView, "field 'certificateNumberTextView'", TextView.class);
        target.orderNumberTextView = Utils.findRequiredViewAsType(source, R.id.orderNumberTextView, "field 'orderNumberTextView'", TextView.class);
        target.orderDateTextView = Utils.findRequiredViewAsType(source, R.id.orderDateTextView, "field 'orderDateTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        HonorCertificateFragment target = this.target;
        // Clearing target first makes a second call throw rather than repeat the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentLayout = null;
        target.certificateNumberTextView = null;
        target.orderNumberTextView = null;
        target.orderDateTextView = null;

        super.unbind();
    }
}
