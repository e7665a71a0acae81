/*
 * Backs the invitations list with a flat list of RecyclerItem rows, where each row's integer type
 * picks both its layout and its holder. Type 1 rows show a Date through DateHolder, and type 2
 * rows show a Visit through ExtendedVisitHolder, which also gets the click listener passed in at
 * construction. The fragment fills the list through setData and, when a click arrives, reads the
 * row back with getItem, so both sides rely on the same positions.
 */
package com.welrizo.donor.features.donateBloodTogether;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welrizo.donor.R;
import com.welrizo.donor.entity.Date;
import com.welrizo.donor.entity.RecyclerItem;
import com.welrizo.donor.features.donateBloodTogether.entity.Visit;
import com.welrizo.donor.features.donateBloodTogether.holder.ExtendedVisitHolder;
import com.welrizo.donor.features.profile.DonationHistory2.custom.OnItemClickListener;
import com.welrizo.donor.holder.DateHolder;

import java.util.ArrayList;
import java.util.List;

public class DonateBloodTogetherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final OnItemClickListener onItemClickListener;
    /**
     * The adapter owns its own list: setData copies rows into it, so later changes to the caller's
     * list don't reach the adapter.
     */
    private final List<RecyclerItem> data = new ArrayList<>();

    public DonateBloodTogetherAdapter(OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        // viewType is whatever getItemViewType returned, that is, the row's RecyclerItem type.
        switch (viewType) {
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_date_2, parent, false);
                return new DateHolder(v);
            case 2:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_extended_visit, parent, false);
                return new ExtendedVisitHolder(v, onItemClickListener);
        }
        // Any type other than 1 or 2 gets a date row layout, and onBindViewHolder then binds
        // nothing for it because its switch has no default.
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_date_2, parent, false);
        return new DateHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 1:
                ((DateHolder) holder).bind((Date) data.get(position).getObject());
                break;
            case 2:
                ((ExtendedVisitHolder) holder).bind((Visit) data.get(position).getObject());
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setData(List<RecyclerItem> data) {
        // The old rows are replaced rather than merged, and notifyDataSetChanged redraws every
        // row.
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Positions index the list directly, with no header offset, so a click position maps straight
     * to its row.
     */
    public RecyclerItem getItem(int position) {
        return data.get(position);
    }
}
