/*
 * Binds the list fragment's RecyclerView and back icon by id from the source view, after the base
 * class binds its own views. unbind clears both fields and then the base bindings, and may be
 * called only once.
 */
package com.welrizo.donor.features.profile.donationHistory;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class TypesOfAnalysesFragment_ViewBinding extends BaseFragment_ViewBinding {

    /**
     * Set to null by unbind; a later unbind call throws.
     */
    private TypesOfAnalysesFragment target;

    public TypesOfAnalysesFragment_ViewBinding(TypesOfAnalysesFragment target, View source) {
        super(target, source);

        this.target = target;

        target.rvTypesOfAnalyses = Utils.findRequiredViewAsType(source, R.id.rv_types_of_analyses, "field 'rvTypesOfAnalyses'", RecyclerView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    }

    @Override
    public void unbind() {
        TypesOfAnalysesFragment target = this.target;
        // Guards against a second unbind after target was cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rvTypesOfAnalyses = null;
        target.ivBack = null;

        super.unbind();
    }
}
