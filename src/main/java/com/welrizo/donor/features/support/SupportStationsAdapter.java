/*
 * Shows blood-station records as selectable cards in a RecyclerView, one row per list entry. The
 * owner supplies the list, an optional user location and an optional selected station through
 * setters. onBindViewHolder reads all three to fill in the name and address, show a distance line
 * only when a location is set, and mark the row whose id matches the selected station. A tap on a
 * card reports the station and its position to the registered listener.
 */
package com.welrizo.donor.features.support;

import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.BloodstationData;
import com.welrizo.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SupportStationsAdapter extends RecyclerView.Adapter<SupportStationsAdapter.ViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 before any list is set. setDonorStationList replaces
     * the reference rather than copying the list.
     */
    private List<BloodstationData> donorStationList = new ArrayList<>();
    private Location userLocation;
    private BloodstationData selectedDonorStation;
    private OnStationClickListener onStationClickListener;

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.stationCardView) CardView stationCardView;
        @BindView(R.id.station_name) TextView tv_stationName;
        @BindView(R.id.station_address) TextView tv_stationAddress;
        @BindView(R.id.station_distanceToStation) TextView tv_distanceToStation;
        @BindView(R.id.station_distanceToStationContainer)ViewGroup distanceToStationContainer;
        @BindView(R.id.selectIndicator)ImageView selectIndicator;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            stationCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onStationClickListener != null){
                        // getAdapterPosition returns NO_POSITION (-1) while the row is being
                        // removed or before layout settles. The tap is then ignored rather than
                        // indexing the list with -1.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        onStationClickListener.onStationClick(donorStationList.get(position), position);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_support_station, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BloodstationData donorStation = donorStationList.get(position);
        // A null entry leaves the row showing whatever it showed when it was last bound, since
        // holders are recycled.
        if (donorStation == null) return;
        holder.tv_stationName.setText(donorStation.getName());
        holder.tv_stationAddress.setText(donorStation.getAddress());

        if (userLocation != null){
            holder.distanceToStationContainer.setVisibility(View.VISIBLE);
            // The station's getG1 and getG2 values are passed as doubles in the slots that take
            // the user's latitude and longitude. The result is formatted by Utils before display.
            float distanceToStation = Utils.getDistanceToLoation(userLocation.getLatitude(), userLocation.getLongitude(),
                    Double.valueOf(donorStation.getG1()), Double.valueOf(donorStation.getG2()));
            holder.tv_distanceToStation.setText(Utils.convetrDistanceToKilimetrs(distanceToStation));
        }else {
            holder.distanceToStationContainer.setVisibility(View.GONE);
        }

        // Rows are matched by id, not by object identity, so a selected station from another list
        // instance still highlights. A null id on either side means the row is not selected.
        if (selectedDonorStation != null && selectedDonorStation.getId() != null && donorStation.getId() != null && selectedDonorStation.getId().equals(donorStation.getId())){
            holder.selectIndicator.setVisibility(View.VISIBLE);
        }else {
            holder.selectIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return donorStationList != null ? donorStationList.size() : 0;
    }

    /**
     * Only stored; no notify is sent, so the new location appears once rows are rebound, for
     * example after setDonorStationList.
     */
    public void setUserLocation(Location userLocation) {
        this.userLocation = userLocation;
    }

    public void setDonorStationList(List<BloodstationData> donorStationList){
        this.donorStationList = donorStationList;
        notifyDataSetChanged();
    }

    public void setOnStationClickListener(OnStationClickListener onStationClickListener) {
        this.onStationClickListener = onStationClickListener;
    }

    /**
     * Like setUserLocation, this changes the highlight only when rows are next rebound.
     */
    public void setSelectedDonorStation(BloodstationData selectedDonorStation) {
        this.selectedDonorStation = selectedDonorStation;
    }

    public interface OnStationClickListener{
        void onStationClick(BloodstationData donorStation, int position);
    }
}
