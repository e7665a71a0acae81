/*
 * Fills FriendsFragment's toolbar and list fields from the inflated view by id, and clears them on
 * unbind after which the superclass binding is unbound.
 */
package com.welrizo.donor.features.donateBloodTogether;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

import io.nlopez.smartlocation.R;

public class FriendsFragment_ViewBinding extends BaseFragment_ViewBinding {
    private FriendsFragment target;

    public FriendsFragment_ViewBinding(FriendsFragment target, View source) {
        super(target, source);

        this.target = target;

        // Both lookups fail if the view is missing or has another type; the toolbar id comes from
        // io.nlopez.smartlocation.R.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FriendsFragment target = this.target;
        // Unbinding twice throws, since the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.recyclerView = null;

        super.unbind();
    }
}
