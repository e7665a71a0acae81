/*
 * Fills DonateBloodTogetherFragment's toolbar, list and empty-message fields from the inflated
 * view by id, and clears them on unbind. The constructor calls the superclass binding first, while
 * unbind clears its own fields before calling the superclass. The toolbar id comes from the
 * imported io.nlopez.smartlocation.R, while the other two use com.welrizo.donor.R.
 */
package com.welrizo.donor.features.donateBloodTogether;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

import io.nlopez.smartlocation.R;

public class DonateBloodTogetherFragment_ViewBinding extends BaseFragment_ViewBinding {
    private DonateBloodTogetherFragment target;

    public DonateBloodTogetherFragment_ViewBinding(DonateBloodTogetherFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType fails when the view is missing or has another type, and the
        // quoted field name appears in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.emptyTextView = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.emptyTextView, "field 'emptyTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        DonateBloodTogetherFragment target = this.target;
        // A second unbind throws, because target was set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.recyclerView = null;
        target.emptyTextView = null;

        super.unbind();
    }
}
