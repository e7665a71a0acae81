/*
 * Shows offers as cards with a title, an optional category and colour dot, an optional image and
 * an optional distance from the user. The caller supplies the list, and may also supply the user's
 * location and a click callback. onBindViewHolder reads these fields on every bind. It shows or
 * hides every optional element each time, because recycled rows would otherwise keep the previous
 * offer's state.
 */
package com.welrizo.donor.features.stationsAndOffers.offers.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.welrizo.donor.R;
import com.welrizo.donor.data.OfferPlace;
import com.welrizo.util.Utils;

import java.util.Collections;
import java.util.List;

public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.ViewHolder> {

    /**
     * An immutable empty list, so the adapter shows nothing until setOfferList is called.
     */
    private List<OfferPlace> offerList = Collections.emptyList();
    /**
     * Null until set; while null, every row hides its distance.
     */
    private Location userLocation;
    private OnOfferClickListener onOfferClickListener;

    public OffersAdapter() {
    }

    @NonNull
    @Override
    public OffersAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_offer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OffersAdapter.ViewHolder holder, int position) {
        OfferPlace offerPlace = offerList.get(position);

        // An empty or null title falls back to a fixed placeholder text.
        if (!TextUtils.isEmpty(offerPlace.getOfferTitle())) {
            holder.tv_offerTitle.setText(offerPlace.getOfferTitle());
        } else {
            holder.tv_offerTitle.setText("Предложение");
        }

        if (!TextUtils.isEmpty(offerPlace.getCategory())) {
            holder.tv_offerCategory.setVisibility(View.VISIBLE);
            holder.tv_offerCategory.setText(offerPlace.getCategory());
        } else {
            holder.tv_offerCategory.setVisibility(View.GONE);
        }

        if (userLocation != null) {
            // The coordinate string is split on commas; the first part is read as longitude and
            // the second as latitude. For example, "37.6,55.7" gives lon 37.6 and lat 55.7. Fewer
            // than two parts hides the distance, and a part that is not a number makes
            // Double.valueOf throw NumberFormatException.
            String coord = offerPlace.getOfferPlaceCoord();
            String[] latLon = coord.split(",");
            if (latLon.length > 1) {
                holder.distanceToOfferPlaceContainer.setVisibility(View.VISIBLE);
                Double lon = Double.valueOf(latLon[0]);
                Double lat = Double.valueOf(latLon[1]);
                // The user's latitude and longitude go first, then the offer's. The float result
                // becomes the row text through convetrDistanceToKilimetrs.
                float distanceToLoation = Utils.getDistanceToLoation(userLocation.getLatitude(), userLocation.getLongitude(), lat, lon);
                holder.tv_distatnceToOfferPlace.setText(Utils.convetrDistanceToKilimetrs(distanceToLoation));
            } else {
                holder.distanceToOfferPlaceContainer.setVisibility(View.GONE);
            }
        } else {
            holder.distanceToOfferPlaceContainer.setVisibility(View.GONE);
        }

        // Cancelling any pending Glide load and clearing the old picture first means a row without
        // an image URL stays blank. It also stops a late load from landing in a recycled row.
        Glide.with(holder.itemView.getContext()).clear(holder.offerImage);
        holder.offerImage.setImageDrawable(null);
        if (!TextUtils.isEmpty(offerPlace.getOfferImage())) {
            Glide.with(holder.itemView.getContext()).load(offerPlace.getOfferImage()).into(holder.offerImage);
        }

        if (!TextUtils.isEmpty(offerPlace.getCaregoryColor())) {
            holder.offerCategoryIndicator.setVisibility(View.VISIBLE);
            // mutate gives this row its own drawable state, so the tint does not recolour other
            // rows. The colour is stored without '#', so "FF5722" is parsed as "#FF5722". An
            // unreadable value makes Color.parseColor throw IllegalArgumentException.
            Drawable circle = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.category_circle_indicator).mutate();
            DrawableCompat.setTint(circle, Color.parseColor("#" + offerPlace.getCaregoryColor()));
            DrawableCompat.setTintMode(circle, PorterDuff.Mode.SRC_IN);
            holder.offerCategoryIndicator.setBackground(circle);
        } else {
            holder.offerCategoryIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return offerList.size();
    }

    public void setOfferList(List<OfferPlace> offerList) {
        this.offerList = offerList;
        notifyDataSetChanged();
    }

    public void setOnOfferClickListener(OnOfferClickListener onOfferClickListener) {
        this.onOfferClickListener = onOfferClickListener;
    }

    public interface OnOfferClickListener {
        void onOfferClick(OfferPlace offerPlace, int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.offerTitle)
        TextView tv_offerTitle;
        @BindView(R.id.offerCategory)
        TextView tv_offerCategory;
        @BindView(R.id.offerCardView)
        View cardView;
        @BindView(R.id.offerCategoryIndicator)
        View offerCategoryIndicator;
        @BindView(R.id.offerImage)
        ImageView offerImage;
        @BindView(R.id.distanceToOfferPlace)
        TextView tv_distatnceToOfferPlace;
        @BindView(R.id.distanceToOfferContainer)
        ViewGroup distanceToOfferPlaceContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time because items can move after binding.
                    // NO_POSITION means the row is being removed or awaits layout, so the tap is
                    // ignored.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }

                    if (onOfferClickListener != null) {
                        onOfferClickListener.onOfferClick(offerList.get(pos), pos);
                    }
                }
            });
        }
    }

    public void setUserLocation(Location userLocation) {
        // No observer is notified, so distances appear or change only when rows are next bound.
        this.userLocation = userLocation;
    }
}
