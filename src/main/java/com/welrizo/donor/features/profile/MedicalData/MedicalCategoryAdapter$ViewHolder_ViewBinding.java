/*
 * Binds the medical category row's title, placeholder, nested list and card by id, and nulls them
 * on unbind. Each lookup throws if the view is missing or of the wrong type, so the row layout
 * must contain all four ids.
 */
package com.welrizo.donor.features.profile.MedicalData;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class MedicalCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MedicalCategoryAdapter.ViewHolder target;

    public MedicalCategoryAdapter$ViewHolder_ViewBinding(MedicalCategoryAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvPlaceholder = Utils.findRequiredViewAsType(source, R.id.tv_placeholder, "field 'tvPlaceholder'", TextView.class);
        target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
        target.cvCategory = Utils.findRequiredViewAsType(source, R.id.cv_category, "field 'cvCategory'", CardView.class);
    }

    /**
     * Clears the stored target before the fields, so a second unbind call throws instead of
     * repeating.
     */
    @Override
    public void unbind() {
        MedicalCategoryAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvPlaceholder = null;
        target.rvData = null;
        target.cvCategory = null;
    }
}
