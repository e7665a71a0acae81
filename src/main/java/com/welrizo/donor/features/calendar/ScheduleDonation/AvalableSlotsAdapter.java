/*
 * Shows free slots in platform two-line rows: addItemsToAdapter replaces the backing list and
 * redraws every row, onBindViewHolder fills a recycled row from the slot at its position, and a
 * tap passes that slot to the listener given at construction.
 */
package com.welrizo.donor.features.calendar.ScheduleDonation;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welrizo.donor.data2.Slot;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of free appointment slots: the slot title, with its small title underneath when there is
 * one. A tap hands the slot to the listener.
 */
public class AvalableSlotsAdapter extends RecyclerView.Adapter<AvalableSlotsAdapter.Holder> {

    private final List<Slot> list = new ArrayList<>();
    private final OnSlotClickListener listener;

    public AvalableSlotsAdapter(OnSlotClickListener listener) {
        this.listener = listener;
    }

    public void addItemsToAdapter(List<Slot> slots) {
        // Clearing before adding makes each call a full replacement, not an append; copying into
        // this list means later changes to the caller's list do not reach the adapter.
        list.clear();
        list.addAll(slots);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final Slot slot = list.get(position);
        holder.title.setText(slot.getTitle());
        holder.smallTitle.setText(slot.getSmallTitle());
        // Set on every bind because a recycled row may still be hidden from an earlier slot;
        // TextUtils.isEmpty hides it for both null and empty text.
        holder.smallTitle.setVisibility(TextUtils.isEmpty(slot.getSmallTitle()) ? View.GONE : View.VISIBLE);
        // A new listener on each bind captures this row's current slot, so a recycled row never
        // reports the slot it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSlotClick(slot);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView smallTitle;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(android.R.id.text1);
            smallTitle = itemView.findViewById(android.R.id.text2);
        }
    }
}
