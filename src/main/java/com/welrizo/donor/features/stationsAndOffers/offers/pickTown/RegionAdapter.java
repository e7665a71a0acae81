/*
 * Shows OfferRegion names in a RecyclerView, highlights the selected region, narrows the rows by a
 * search string and reports taps to a listener. regionList is the full source and
 * filteredRegionList holds the rows actually on screen. setRegionList refills both lists, and the
 * Filter rebuilds the shown list from the source. Binding, item count and tap lookup all index
 * filteredRegionList, so every change to it is followed by notifyDataSetChanged to keep positions
 * in step.
 */
package com.welrizo.donor.features.stationsAndOffers.offers.pickTown;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrizo.donor.R;
import com.welrizo.donor.data.OfferRegion;

import java.util.ArrayList;
import java.util.List;

public class RegionAdapter extends RecyclerView.Adapter<RegionAdapter.ViewHolder> implements Filterable {

    /**
     * Full unfiltered source; setRegionList replaces it with the caller's list by reference.
     */
    private List<OfferRegion> regionList = new ArrayList<>();
    /**
     * Final and only ever cleared and refilled in place, so holders can always index it by adapter
     * position.
     */
    private final List<OfferRegion> filteredRegionList = new ArrayList<>();
    private OnRegionListener onRegionListener;
    private OfferRegion selectedRegion;

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.region) TextView tv_region;
        @BindView(R.id.currentRegionIndicator) View currentRegionIndicator;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns NO_POSITION (-1) while a layout is pending, for
                    // example just after notifyDataSetChanged; the check keeps it from being used
                    // as an index.
                    int position = getAdapterPosition();
                    if (onRegionListener != null && position != RecyclerView.NO_POSITION) {
                        onRegionListener.onRegionClick(filteredRegionList.get(position));
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                         int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_offer_region_for_filter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,
                                 int position) {

        OfferRegion region = filteredRegionList.get(position);
        holder.tv_region.setText(region.getRegion());

        // Matches by region name, not by object identity, so a selected region read from storage
        // still highlights the row with the same name.
        if(selectedRegion != null && selectedRegion.getRegion().equals(region.getRegion())) {
            holder.currentRegionIndicator.setVisibility(View.VISIBLE);
            holder.tv_region.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.redColor));
        }
        else {
            holder.currentRegionIndicator.setVisibility(View.GONE);
            // Both branches set colour and visibility because a recycled holder keeps whatever
            // state its previous row had.
            holder.tv_region.setTextColor(Color.BLACK);
        }
    }

    @Override
    public int getItemCount() {
        return filteredRegionList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                final List<OfferRegion> filteredList = new ArrayList<>();
                // The search text is lowercased and trimmed; an empty string matches every region,
                // since contains("") is true. Example: "  AB " becomes "ab" and matches a region
                // named "Xab".
                final String filterString = constraint.toString().toLowerCase().trim();

                // Runs on the Filter's worker thread and reads regionList there.
                for (OfferRegion offerRegion : regionList) {
                    final String text = offerRegion.getRegion().toLowerCase().trim();
                    if (text.contains(filterString)) {
                        filteredList.add(offerRegion);
                    }
                }

                final FilterResults filterResults = new FilterResults();
                filterResults.count = filteredList.size();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the UI thread, so the shown list is swapped there before
                // the RecyclerView is told to redraw.
                filteredRegionList.clear();
                filteredRegionList.addAll((List<OfferRegion>) results.values);
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Shows every region of the new list; any search text already typed is not reapplied until the
     * filter runs again.
     */
    public void setRegionList(List<OfferRegion> regionList) {
        this.regionList = regionList;
        filteredRegionList.clear();
        filteredRegionList.addAll(this.regionList);
        notifyDataSetChanged();
    }

    /**
     * Rebinds all rows so the old highlight is cleared and the new one appears.
     */
    public void setSelectedRegion(OfferRegion selectedRegion) {
        this.selectedRegion = selectedRegion;
        notifyDataSetChanged();
    }

    public interface OnRegionListener {
        void onRegionClick(final OfferRegion region);
    }

    public void setOnRegionListener(OnRegionListener onRegionListener) {
        this.onRegionListener = onRegionListener;
    }
}
