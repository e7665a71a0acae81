/*
 * Fills HeaderViewHolder's tv_title from the header row layout and clears it on unbind.
 * ButterKnife.bind in the holder's constructor reaches this class, so a missing or wrongly typed
 * title view throws when the holder is created.
 */
package com.welrizo.donor.features.info;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class RecommendationAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
    private RecommendationAdapter.HeaderViewHolder target;

    public RecommendationAdapter$HeaderViewHolder_ViewBinding(RecommendationAdapter.HeaderViewHolder target,
                                                              View source) {
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.infoListHeader_title, "field 'tv_title'",
                TextView.class);
    }

    @Override
    public void unbind() {
        RecommendationAdapter.HeaderViewHolder target = this.target;
        // Clearing target first makes a repeat unbind throw instead of nulling the field twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
    }
}
