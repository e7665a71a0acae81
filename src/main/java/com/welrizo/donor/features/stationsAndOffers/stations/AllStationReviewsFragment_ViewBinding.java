/*
 * Connects the fragment's view fields to views in its inflated layout, and later disconnects them.
 * The constructor first lets the base binding bind its own fields, then looks up each id in the
 * source view and assigns it with its expected type. unbind reverses this: it nulls every field,
 * then hands over to the base class. The target reference works as the "still bound" flag, so a
 * binding can be cleared only once.
 */
package com.welrizo.donor.features.stationsAndOffers.stations;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class AllStationReviewsFragment_ViewBinding extends BaseFragment_ViewBinding {

  private AllStationReviewsFragment target;

  public AllStationReviewsFragment_ViewBinding(AllStationReviewsFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or has another view type.
    // Its message names the quoted field.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.ratingBarAvgRating = Utils.findRequiredViewAsType(source, R.id.ratingbar_avg_rating, "field 'ratingBarAvgRating'", RatingBar.class);
    target.tvMoreAboutRating = Utils.findRequiredViewAsType(source, R.id.tvMoreAboutRating, "field 'tvMoreAboutRating'", TextView.class);
    target.rvUsersReviews = Utils.findRequiredViewAsType(source, R.id.rv_users_reviews, "field 'rvUsersReviews'", RecyclerView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tvMore, "field 'tvMore'", TextView.class);
    target.ratingBarContainer = Utils.findRequiredViewAsType(source, R.id.rating_bar_container, "field 'ratingBarContainer'", LinearLayout.class);
    target.ratingBarOpen = Utils.findRequiredViewAsType(source, R.id.ratingbar_open, "field 'ratingBarOpen'", RatingBar.class);
    target.ratingBarComfort = Utils.findRequiredViewAsType(source, R.id.ratingbar_comfort, "field 'ratingBarComfort'", RatingBar.class);
    target.ratingBarBenevolence = Utils.findRequiredViewAsType(source, R.id.ratingbar_benevolence, "field 'ratingBarBenevolence'", RatingBar.class);
    target.ratingBarLengthOfStay = Utils.findRequiredViewAsType(source, R.id.ratingbar_lengthOfStay, "field 'ratingBarLengthOfStay'", RatingBar.class);
  }

  @Override
  public void unbind() {
    AllStationReviewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a second unbind throws instead of silently running
    // again.
    this.target = null;

    target.ivBack = null;
    target.tvHeaderTitle = null;
    target.ratingBarAvgRating = null;
    target.tvMoreAboutRating = null;
    target.rvUsersReviews = null;
    target.tvMore = null;
    target.ratingBarContainer = null;
    target.ratingBarOpen = null;
    target.ratingBarComfort = null;
    target.ratingBarBenevolence = null;
    target.ratingBarLengthOfStay = null;

    // The base binding is released last, the reverse of the constructor's order.
    super.unbind();
  }
}
