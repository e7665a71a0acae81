/*
 * Attaches a CatalogSpecialOfferHolder to its layout. It finds the name text view and the switch
 * by id, stores them in the holder's fields, and gives the switch a checked-change listener that
 * calls the holder's changeSwitch. unbind reverses this, clearing the fields and the listener.
 */
package com.welrizo.donor.features.profile.CatalogSpecialOffer.holder;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class CatalogSpecialOfferHolder_ViewBinding implements Unbinder {
    private CatalogSpecialOfferHolder target;

    /**
     * The switch view is kept so that unbind can remove the listener it was given.
     */
    private View view7f0a0668;

    public CatalogSpecialOfferHolder_ViewBinding(final CatalogSpecialOfferHolder target, View source) {
        this.target = target;

        View view;
        target.itemName = Utils.findRequiredViewAsType(source, R.id.text_view_item_name, "field 'itemName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.switch_view_item, "field 'itemSwitch' and method 'changeSwitch'");
        target.itemSwitch = Utils.castView(view, R.id.switch_view_item, "field 'itemSwitch'", Switch.class);
        view7f0a0668 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.changeSwitch();
            }
        });
    }

    @Override
    public void unbind() {
        CatalogSpecialOfferHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemName = null;
        target.itemSwitch = null;

        ((CompoundButton) view7f0a0668).setOnCheckedChangeListener(null);
        view7f0a0668 = null;
    }
}
