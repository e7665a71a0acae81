/*
 * Feeds a RecyclerView with blood station rows. setDonorStationList supplies the data, and
 * onCreateViewHolder inflates item_layout_station. onBindViewHolder fills in the name, address,
 * hours, favorite star, online and codes badges, average rating and distance. The distance uses a
 * user location read once from shared preferences when the adapter is built. Row taps and star
 * taps go through OnStationClickListener with the station at the holder's current position, and
 * addToFavorite or removeFromFavorite flip the stored flag and redraw the whole list.
 */
package com.welrizo.donor.features.stationsAndOffers.stations;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.BloodstationData;
import com.welrizo.realm.StationsRepository;
import com.welrizo.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class StationsAdapter extends RecyclerView.Adapter<StationsAdapter.ViewHolder> {

  /**
   * Starts empty, so getItemCount returns 0 before any list arrives; setDonorStationList then
   * stores the caller's list itself.
   */
  private List<BloodstationData> donorStationList = new ArrayList<>();
  private Location userLocation;
  private OnStationClickListener onStationClickListener;
  /**
   * Read in each ViewHolder constructor, so it must be set before the RecyclerView creates its
   * holders; a later change leaves already created rows as they were.
   */
  private Boolean isShowFavoriteButton = true;
  /**
   * An empty string means no stored location, which hides the distance on every row; it stays
   * empty when the adapter is built with a null Context.
   */
  private String currentLocations = "";
  private final StationsRepository stationsRepository;

  public StationsAdapter(@Nullable Context context) {

    stationsRepository = new StationsRepository();
    if (context != null) {
        currentLocations = Utils.getCurrentLocationFromSharedPref(context);
    }
  }

  public void setIsShowFavoriteButton(Boolean isShowFavoriteButton) {
    this.isShowFavoriteButton = isShowFavoriteButton;
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_station, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    BloodstationData stationData = donorStationList.get(position);
    // Stays 0 when the rating is missing, blank or not a number, and 0 hides the rating bar below.
    Float avg_rating = 0F;

    holder.tv_stationName.setText(stationData.getName());
    holder.tv_stationAddress.setText(stationData.getAddress());
    // A null or empty working time hides the hours line instead of showing a blank one.
    if (TextUtils.isEmpty(stationData.getWorkingTime())) {
      holder.tv_stationWorkHours.setVisibility(View.GONE);
    } else {
      holder.tv_stationWorkHours.setVisibility(View.VISIBLE);
      holder.tv_stationWorkHours.setText(stationData.getWorkingTime());
    }
    // getInFavorites is a Boolean that may be null, and null counts as not a favorite.
    if (stationData.getInFavorites() != null && stationData.getInFavorites()) {
      holder.btn_addToFavoretes.setImageResource(R.drawable.ic_star_active);
    } else {
      holder.btn_addToFavoretes.setImageResource(R.drawable.ic_star_disable);
    }

    // Hidden first so a recycled row never keeps the distance of its previous station; the
    // branches below show it again only when both coordinate pairs are usable.
    holder.distanceToStationContainer.setVisibility(View.GONE);
    holder.availableOnlineFrame.setVisibility(stationData.getAvailableOnline() ? View.VISIBLE : View.GONE);
    holder.giveCodesFrame.setVisibility(stationData.getGiveCodes() ? View.VISIBLE : View.GONE);

    // Example: "4.5" parses to 4.5 and sets the bar to that value; "abc" throws and falls back to
    // 0, which hides the bar.
    if (stationData.getReviews().getAvg_rating() != null && !stationData.getReviews().getAvg_rating().trim().equals("")) {
      try {
        avg_rating = Float.parseFloat(stationData.getReviews().getAvg_rating());
      } catch (NumberFormatException e) {
        avg_rating = 0F;
      }
    }
    if (avg_rating > 0F) {
      holder.ratingbarAvgRating.setRating(avg_rating);
      // The space view is shown and hidden together with the rating bar.
      holder.space.setVisibility(View.VISIBLE);
      holder.ratingbarAvgRating.setVisibility(View.VISIBLE);
    }else {
      holder.space.setVisibility(View.GONE);
      holder.ratingbarAvgRating.setVisibility(View.GONE);
    }

    // Stored user location has the form "latitude$longitude"
    if (!currentLocations.equals("")) {
      // The dollar sign is escaped because split takes a regular expression; "55.75$37.61" yields
      // two parts, latitude then longitude, and any other part count skips the distance.
      String[] locations = currentLocations.split("\\$");
      if (locations.length == 2) {
        String userLatitude = locations[0];
        String userLongitude = locations[1];
        Double userG1 = Double.parseDouble(userLatitude);
        Double userG2 = Double.parseDouble(userLongitude);

        if (stationData != null && stationData.getG1() != null && stationData.getG2() != null) {
          // Blank coordinate strings are treated like missing ones, so the distance is hidden
          // instead of parsed.
          if (stationData.getG1().trim().length() > 0 && stationData.getG2().trim().length() > 0) {
            Double stationG1 = Double.parseDouble(stationData.getG1());
            Double stationG2 = Double.parseDouble(stationData.getG2());
            // Both helpers come from com.welrizo.util.Utils: the first computes the raw distance,
            // and the second turns that float into the text shown in the row.
            float distanceKm = Utils.getDistanceToLoation(userG1, userG2, stationG1, stationG2);
            String convetrDistanceToKilimetrs = Utils.convetrDistanceToKilimetrs(distanceKm);
            holder.distanceToStationContainer.setVisibility(View.VISIBLE);
            holder.tv_distanceToStation.setText(convetrDistanceToKilimetrs);
          } else{
            holder.distanceToStationContainer.setVisibility(View.GONE);
          }
        }else{
          holder.distanceToStationContainer.setVisibility(View.GONE);
        }
      }else{
        holder.distanceToStationContainer.setVisibility(View.GONE);
      }
    }else{
      holder.distanceToStationContainer.setVisibility(View.GONE);
    }
  }

  /**
   * Sets the stored flag and redraws every row, so the star drawn in onBindViewHolder reflects it;
   * position must be a valid index into the current list.
   */
  public void addToFavorite(Integer position){
    donorStationList.get(position).setInFavorites(true);
    notifyDataSetChanged();
  }
  public void removeFromFavorite(Integer position){
    donorStationList.get(position).setInFavorites(false);
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return donorStationList.size();
  }

  public void setUserLocation(Location userLocation) {
    this.userLocation = userLocation;
  }

  /**
   * A null list keeps the current data but still triggers a full redraw.
   */
  public void setDonorStationList(List<BloodstationData> donorStationList) {
    if (donorStationList != null) {
      this.donorStationList = donorStationList;
    }
    notifyDataSetChanged();
  }

  public void setOnStationClickListener(OnStationClickListener onStationClickListener) {
    this.onStationClickListener = onStationClickListener;
  }

  /**
   * Both callbacks receive the station and its adapter position at the moment of the tap.
   */
  public interface OnStationClickListener {
    void onStationClick(BloodstationData station, int position);

    void addToFavoriteClick(BloodstationData station, int position);
  }

  /**
   * An inner class rather than a static one, because its click handlers read the adapter's list,
   * listener and favorite flag.
   */
  public class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.stationCardView)
    CardView stationCardView;
    @BindView(R.id.station_name)
    TextView tv_stationName;
    @BindView(R.id.station_address)
    TextView tv_stationAddress;
    @BindView(R.id.station_workHours)
    TextView tv_stationWorkHours;
    @BindView(R.id.station_colorIndicator)
    View stationColorIndicator;
    @BindView(R.id.station_distanceToStation)
    TextView tv_distanceToStation;
    @BindView(R.id.station_distanceToStationContainer)
    ViewGroup distanceToStationContainer;

    @BindView(R.id.station_inLoyalty)
    ViewGroup stationInLoyalty;
    @BindView(R.id.station_noLoyalty)
    ViewGroup stationNoLoyalty;

    @BindView(R.id.favoriteIcon)
    ImageView btn_addToFavoretes;
    @BindView(R.id.availableOnlineFrame)
    FrameLayout availableOnlineFrame;
    @BindView(R.id.gveCodesFrame)
    FrameLayout giveCodesFrame;

    @BindView(R.id.empty_space)
    Space space;
    @BindView(R.id.ratingbar_avg_rating)
    RatingBar ratingbarAvgRating;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);
      // Must run first: the lines below use btn_addToFavoretes and stationCardView, which are null
      // until ButterKnife fills them.
      ButterKnife.bind(this, itemView);

      if (!isShowFavoriteButton) {
        btn_addToFavoretes.setVisibility(View.GONE);
      }

      stationCardView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (onStationClickListener != null) {
            // The position is looked up at tap time because holders are reused; NO_POSITION,
            // reported while the list is changing, drops the tap, and with no listener set taps do
            // nothing.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
              return;
            }
            onStationClickListener.onStationClick(donorStationList.get(position), position);
          }
        }
      });
      btn_addToFavoretes.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (onStationClickListener != null) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
              return;
            }
            onStationClickListener.addToFavoriteClick(donorStationList.get(position), position);
          }
        }
      });
    }
  }
}
