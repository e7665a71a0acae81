/*
 * Shows one catalog special offer row as a title and a switch, and reports switch changes for the
 * bound item to a delegate. The binding class fills itemName and itemSwitch and routes checked
 * changes to changeSwitch, which forwards the item and the new state only while a delegate is set.
 */
package com.welrizo.donor.features.profile.CatalogSpecialOffer.holder;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.IdTitle;

public class CatalogSpecialOfferHolder extends RecyclerView.ViewHolder {

    private IdTitle item;
    /**
     * Assigned only after bind has set the switch, and null until the first bind finishes, so
     * switch changes before then are ignored.
     */
    private CatalogSpecialOfferHolderDelegate delegate;

    @BindView(R.id.text_view_item_name)
    TextView itemName;

    @BindView(R.id.switch_view_item)
    Switch itemSwitch;

    public CatalogSpecialOfferHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * The delegate is cleared before setChecked and assigned after it, so a change fired by
     * setChecked reaches no delegate.
     */
    public void bind(IdTitle item, boolean isChecked, CatalogSpecialOfferHolderDelegate delegate) {
        this.item = item;
        itemName.setText(item.getTitle());
        this.delegate = null;
        itemSwitch.setChecked(isChecked);
        this.delegate = delegate;
    }

    @OnCheckedChanged(R.id.switch_view_item)
    protected void changeSwitch() {
        if(delegate != null)
            delegate.changeCatalogSpecialOfferHolderSwitch(item, itemSwitch.isChecked());
    }

    public interface CatalogSpecialOfferHolderDelegate {
        void changeCatalogSpecialOfferHolderSwitch(IdTitle item, boolean state);
    }
}
