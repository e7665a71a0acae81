/*
 * Fills ItemViewHolder's container from the content row layout and clears it on unbind. A missing
 * contentContainer, or a view there that is not a ViewGroup, throws when the holder is created.
 */
package com.welrizo.donor.features.info;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class RecommendationAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private RecommendationAdapter.ItemViewHolder target;

    public RecommendationAdapter$ItemViewHolder_ViewBinding(RecommendationAdapter.ItemViewHolder target,
                                                            View source) {
        this.target = target;

        target.container = Utils.findRequiredViewAsType(source, R.id.contentContainer, "field 'container'",
                ViewGroup.class);
    }

    @Override
    public void unbind() {
        RecommendationAdapter.ItemViewHolder target = this.target;
        // Clearing target first makes a repeat unbind throw instead of nulling the field twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
    }
}
