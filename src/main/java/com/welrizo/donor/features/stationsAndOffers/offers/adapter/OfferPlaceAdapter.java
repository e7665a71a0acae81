/*
 * Shows a list of offer places, one row per place with its title and address. onCreateViewHolder
 * inflates a row whose ViewHolder binds its two text views, and onBindViewHolder fills them from
 * the list entry at that position. The list starts empty, so no rows appear until
 * setOfferPlaceList supplies one.
 */
package com.welrizo.donor.features.stationsAndOffers.offers.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrizo.donor.R;
import com.welrizo.donor.data.OfferPlace;

import java.util.ArrayList;
import java.util.List;

public class OfferPlaceAdapter extends RecyclerView.Adapter<OfferPlaceAdapter.ViewHolder> {

    private List<OfferPlace> offerPlaceList = new ArrayList<>();

    @NonNull
    @Override
    public OfferPlaceAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_offer_detail_place, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull OfferPlaceAdapter.ViewHolder holder, int position) {
        // RecyclerView only asks for positions below getItemCount, which reads this same list, so
        // the index stays in range while the list is unchanged.
        OfferPlace offerPlace = offerPlaceList.get(position);
        holder.tv_title.setText(offerPlace.getOfferPlaceTitle());
        holder.tv_address.setText(offerPlace.getOfferPlaceAddress());
    }

    @Override
    public int getItemCount() {
        return offerPlaceList.size();
    }

    public void setOfferPlaceList(List<OfferPlace> offerPlaceList) {
        // The list reference is stored as is and no observer is notified, so rows already on
        // screen keep their old text until something triggers a rebind.
        this.offerPlaceList = offerPlaceList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.placeTitle)
        TextView tv_title;
        @BindView(R.id.placeAddress)
        TextView tv_address;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
