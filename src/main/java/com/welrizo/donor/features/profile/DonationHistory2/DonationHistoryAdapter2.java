/*
 * Shows a donation history list in which each RecyclerItem's type picks its row. Type 1 rows are
 * year headers bound from a Date, and type 2 rows are visits bound from a Visit and wired to the
 * click listener. getItemViewType returns the item's type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder casts the item's object to the matching kind. setData
 * replaces the whole list and redraws it. getData returns this same list, so a clicked position
 * can be looked up in it.
 */
package com.welrizo.donor.features.profile.DonationHistory2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welrizo.donor.R;
import com.welrizo.donor.entity.Date;
import com.welrizo.donor.entity.RecyclerItem;
import com.welrizo.donor.features.profile.DonationHistory2.custom.OnItemClickListener;
import com.welrizo.donor.features.profile.DonationHistory2.entity.Visit;
import com.welrizo.donor.holder.DateHolder;
import com.welrizo.donor.holder.VisitHolder;

import java.util.ArrayList;
import java.util.List;

public class DonationHistoryAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter and refilled in place by setData.
     */
    private final List<RecyclerItem> data = new ArrayList<>();
    private final OnItemClickListener onItemClickListener;

    public DonationHistoryAdapter2(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        // 2 is a visit item, everything else is a year header
        if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_visit, parent, false);
            return new VisitHolder(view, onItemClickListener);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_date_1, parent, false);
            return new DateHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A type other than 1 or 2 gets a date holder from onCreateViewHolder but is left unbound
        // here.
        switch (holder.getItemViewType()) {
            case 1:
                DateHolder dateHolder = (DateHolder) holder;
                dateHolder.bind((Date) data.get(position).getObject());
                break;
            case 2:
                VisitHolder visitHolder = (VisitHolder) holder;
                visitHolder.bind((Visit) data.get(position).getObject());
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
        // The elements are copied, so later changes to the caller's list do not reach the adapter.
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public List<RecyclerItem> getData() {
        return this.data;
    }
}
