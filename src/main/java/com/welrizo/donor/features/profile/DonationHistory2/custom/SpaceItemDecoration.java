/*
 * Adds a fixed top gap to every row after the first, so spacing falls only between rows. Flags can
 * also add a top gap on the first row and a bottom gap on the last.
 */
package com.welrizo.donor.features.profile.DonationHistory2.custom;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical space between the rows of a list, optionally also above the first row and below the
 * last.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final boolean addSpaceAboveFirst;
    private final boolean addSpaceBelowLast;

    public SpaceItemDecoration(int space, boolean addSpaceAboveFirst, boolean addSpaceBelowLast) {
        this.space = space;
        this.addSpaceAboveFirst = addSpaceAboveFirst;
        this.addSpaceBelowLast = addSpaceBelowLast;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed has no adapter position and gets no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (position > 0 || addSpaceAboveFirst) {
            outRect.top = space;
        }
        // The last row is found from the state's item count, so it is known before that row is
        // bound. With one row and both flags set, the row gets space on both sides.
        if (addSpaceBelowLast && position == state.getItemCount() - 1) {
            outRect.bottom = space;
        }
    }
}
