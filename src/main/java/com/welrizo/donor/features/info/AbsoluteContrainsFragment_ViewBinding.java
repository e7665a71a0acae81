/*
 * Fills AbsoluteContrainsFragment's toolbar and recyclerView fields from the inflated layout after
 * the base binding has run, and clears them again on unbind. Both lookups are required, so a
 * missing view or a wrong type throws at bind time with the quoted field name in the message.
 */
package com.welrizo.donor.features.info;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

import io.nlopez.smartlocation.R;

public class AbsoluteContrainsFragment_ViewBinding extends BaseFragment_ViewBinding {
    private AbsoluteContrainsFragment target;

    public AbsoluteContrainsFragment_ViewBinding(AbsoluteContrainsFragment target, View source) {
        super(target, source);

        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AbsoluteContrainsFragment target = this.target;
        // Clearing target first makes a second unbind throw. Fields are nulled before
        // super.unbind, so this class releases its views before the base does.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.recyclerView = null;

        super.unbind();
    }
}
