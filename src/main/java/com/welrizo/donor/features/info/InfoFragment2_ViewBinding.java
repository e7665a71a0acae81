/*
 * Connects InfoFragment2 to its inflated layout by filling the toolbar field and attaching click
 * listeners to the two contraindication rows, which forward to the fragment's handlers. The row
 * views are kept in fields so that unbind can detach their listeners, which cuts the link from
 * those views back to the fragment.
 */
package com.welrizo.donor.features.info;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

import io.nlopez.smartlocation.R;

public class InfoFragment2_ViewBinding extends BaseFragment_ViewBinding {
    private InfoFragment2 target;

    /**
     * Each field holds a row view from construction until unbind, which removes its listener and
     * nulls it.
     */
    private View view7f0a038f;
    private View view7f0a0398;

    public InfoFragment2_ViewBinding(final InfoFragment2 target, View source) {
        super(target, source);

        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        View view;
        // findRequiredView throws with the quoted method name if the row is absent, so a layout
        // without it fails at bind time rather than on tap.
        view = Utils.findRequiredView(source, com.welrizo.donor.R.id.info_absoluteContrains, "method 'absoluteContrainsClicked'");
        view7f0a038f = view;
        // ButterKnife's DebouncingOnClickListener drops taps that arrive before the current click
        // has been handled, so a fast double tap opens one fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.absoluteContrainsClicked();
            }
        });
        view = Utils.findRequiredView(source, com.welrizo.donor.R.id.info_temporaryContrains, "method 'temporaryContrainsClicked'");
        view7f0a0398 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.temporaryContrainsClicked();
            }
        });
    }

    @Override
    public void unbind() {
        InfoFragment2 target = this.target;
        // Clearing target first makes a repeat unbind throw before any listener is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;

        // Listeners are removed before the fields are nulled, because the anonymous listeners
        // capture the fragment.
        view7f0a038f.setOnClickListener(null);
        view7f0a038f = null;
        view7f0a0398.setOnClickListener(null);
        view7f0a0398 = null;

        super.unbind();
    }
}
