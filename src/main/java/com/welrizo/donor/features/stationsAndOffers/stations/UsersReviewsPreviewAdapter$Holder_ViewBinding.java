/*
 * Connects the child views of a preview review row to the fields of
 * UsersReviewsPreviewAdapter.Holder and clears them on unbind. The constructor resolves twelve
 * views from the source by resource id, checks each one against the expected widget type and
 * writes it into the holder. unbind nulls those same fields and forgets the holder, so the binding
 * can be released only once.
 */
package com.welrizo.donor.features.stationsAndOffers.stations;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class UsersReviewsPreviewAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Holder receiving the views. A null value marks the binding as already released.
   */
  private UsersReviewsPreviewAdapter.Holder target;

  @UiThread
  public UsersReviewsPreviewAdapter$Holder_ViewBinding(UsersReviewsPreviewAdapter.Holder target,
      View source) {
    this.target = target;

    // Every lookup throws, naming the quoted field, if the id is absent or the view has the wrong
    // type. The layout used by the preview adapter must provide all of these ids.
    target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.userImg = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'userImg'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.ratingBarAvgRating = Utils.findRequiredViewAsType(source, R.id.ratingbar_avg_rating, "field 'ratingBarAvgRating'", RatingBar.class);
    target.imgInfo = Utils.findRequiredViewAsType(source, R.id.img_info, "field 'imgInfo'", ImageView.class);
    target.ratingBarOpen = Utils.findRequiredViewAsType(source, R.id.ratingbar_open, "field 'ratingBarOpen'", RatingBar.class);
    target.ratingBarComfort = Utils.findRequiredViewAsType(source, R.id.ratingbar_comfort, "field 'ratingBarComfort'", RatingBar.class);
    target.ratingBarBenevolence = Utils.findRequiredViewAsType(source, R.id.ratingbar_benevolence, "field 'ratingBarBenevolence'", RatingBar.class);
    target.ratingBarLengthOfStay = Utils.findRequiredViewAsType(source, R.id.ratingbar_lengthOfStay, "field 'ratingBarLengthOfStay'", RatingBar.class);
    target.ratingContainer = Utils.findRequiredViewAsType(source, R.id.rating_container, "field 'ratingContainer'", RelativeLayout.class);
    target.ratingBarContainer = Utils.findRequiredViewAsType(source, R.id.rating_bar_container, "field 'ratingBarContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UsersReviewsPreviewAdapter.Holder target = this.target;
    // Calling unbind again throws instead of doing nothing. Subclasses overriding unbind have to
    // call it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder keeps no references to the row's views.
    target.body = null;
    target.date = null;
    target.userImg = null;
    target.userName = null;
    target.ratingBarAvgRating = null;
    target.imgInfo = null;
    target.ratingBarOpen = null;
    target.ratingBarComfort = null;
    target.ratingBarBenevolence = null;
    target.ratingBarLengthOfStay = null;
    target.ratingContainer = null;
    target.ratingBarContainer = null;
  }
}
