/*
 * Binds the views of a station detail layout to a StationDetailFragment and routes their clicks to
 * the fragment's handler methods. The constructor runs the superclass binding first, then looks up
 * each view by resource id in the source root, stores it in a fragment field, and attaches a
 * debounced click listener that calls the matching fragment method. The views that receive
 * listeners are also kept in this object's own fields so that unbind can detach them later. unbind
 * clears the fragment's view fields, removes every listener, drops the held views and then defers
 * to the superclass; it may run only once per binding.
 */
package com.welrizo.donor.features.stationsAndOffers.stations;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class StationDetailFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Holds the fragment until unbind; null afterwards, which is how a repeated unbind is detected.
   */
  private StationDetailFragment target;

  /**
   * This field and the nine View fields after it are kept only so unbind can remove each click
   * listener and release the view; the fragment itself never reads them.
   */
  private View phoneClickView;

  private View emailClickView;

  private View siteClickView;

  private View scheduleDonationClickView;

  private View chatClickView;

  private View addToFavoriteView;

  private View shareView;

  private View buildRouteView;

  private View closeView;

  private View stationQuestionView;

  /**
   * Every resource id looked up here must exist in source, because the required lookups throw
   * IllegalStateException when a view is missing or has the wrong type. The quoted description
   * strings only feed those error messages. target is final because the anonymous listeners
   * capture it.
   */
  public StationDetailFragment_ViewBinding(final StationDetailFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Plain field bindings need only a lookup and a type check; the class argument makes
    // findRequiredViewAsType cast the view and report a mismatch using the description text.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.stationDetail_name, "field 'tv_name'", TextView.class);
    target.inLoyalty = Utils.findRequiredView(source, R.id.stationDetail_inLoyalty, "field 'inLoyalty'");
    target.noLoyalty = Utils.findRequiredView(source, R.id.stationDetail_noLoyalty, "field 'noLoyalty'");
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.stationDetail_address, "field 'tv_address'", TextView.class);
    target.tv_workHours = Utils.findRequiredViewAsType(source, R.id.stationDetail_workHours, "field 'tv_workHours'", TextView.class);
    // A view that is both a field and a click target is looked up once. castView then checks the
    // same instance for the field, so the listener and the field always refer to one view.
    view = Utils.findRequiredView(source, R.id.stationDetail_phone, "field 'tv_phone' and method 'phoneClicked'");
    target.tv_phone = Utils.castView(view, R.id.stationDetail_phone, "field 'tv_phone'", TextView.class);
    phoneClickView = view;
    // DebouncingOnClickListener drops rapid repeated clicks and forwards only the first to
    // doClick. This keeps a double tap from calling phoneClicked twice. The clicked view p0 is
    // ignored because each listener serves a single handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phoneClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.stationDetail_email, "field 'tv_email' and method 'emailClicked'");
    target.tv_email = Utils.castView(view, R.id.stationDetail_email, "field 'tv_email'", TextView.class);
    emailClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emailClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.stationDetail_site, "field 'tv_site' and method 'siteClicked'");
    target.tv_site = Utils.castView(view, R.id.stationDetail_site, "field 'tv_site'", TextView.class);
    siteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.siteClicked();
      }
    });
    // From here to the schedule-donation button, views are only stored in fields with no listener.
    // Their contents and visibility are left to the fragment.
    target.favoriteIcon = Utils.findRequiredViewAsType(source, R.id.favoriteIcon, "field 'favoriteIcon'", ImageView.class);
    target.ratingBarOpen = Utils.findRequiredViewAsType(source, R.id.ratingbar_open, "field 'ratingBarOpen'", RatingBar.class);
    target.ratingBarComfort = Utils.findRequiredViewAsType(source, R.id.ratingbar_comfort, "field 'ratingBarComfort'", RatingBar.class);
    target.ratingBarBenevolence = Utils.findRequiredViewAsType(source, R.id.ratingbar_benevolence, "field 'ratingBarBenevolence'", RatingBar.class);
    target.ratingBarLengthOfStay = Utils.findRequiredViewAsType(source, R.id.ratingbar_lengthOfStay, "field 'ratingBarLengthOfStay'", RatingBar.class);
    target.ratingBarAvgRating = Utils.findRequiredViewAsType(source, R.id.ratingbar_avg_rating, "field 'ratingBarAvgRating'", RatingBar.class);
    target.commentEditButton = Utils.findRequiredViewAsType(source, R.id.commentButton, "field 'commentEditButton'", ImageButton.class);
    target.commentTextView = Utils.findRequiredViewAsType(source, R.id.commentTextView, "field 'commentTextView'", TextView.class);
    // The schedule-donation title is a TextView used as a button: clicks go to
    // scheduleDonationClicked, and the fragment keeps the view in btn_schedultDonationTitle.
    view = Utils.findRequiredView(source, R.id.stationDetail_scheduleDonationTitle, "field 'btn_schedultDonationTitle' and method 'scheduleDonationClicked'");
    target.btn_schedultDonationTitle = Utils.castView(view, R.id.stationDetail_scheduleDonationTitle, "field 'btn_schedultDonationTitle'", TextView.class);
    scheduleDonationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scheduleDonationClicked();
      }
    });
    // The semaphore card group binds the card, its colour layout and three text views. Every one
    // of them is required, so the layout must contain all of them even when the fragment hides the
    // card.
    target.card_semaphore = Utils.findRequiredViewAsType(source, R.id.semaphore_card, "field 'card_semaphore'", CardView.class);
    target.lt_semaphoreColor = Utils.findRequiredViewAsType(source, R.id.semaphore_color_layout, "field 'lt_semaphoreColor'", LinearLayout.class);
    target.tv_semaphoreGroup = Utils.findRequiredViewAsType(source, R.id.semaphore_group, "field 'tv_semaphoreGroup'", TextView.class);
    target.tv_semaphoreResus = Utils.findRequiredViewAsType(source, R.id.semaphore_resus, "field 'tv_semaphoreResus'", TextView.class);
    target.tv_semaphoreInfo = Utils.findRequiredViewAsType(source, R.id.semaphore_info, "field 'tv_semaphoreInfo'", TextView.class);
    target.imgVk = Utils.findRequiredViewAsType(source, R.id.img_vk, "field 'imgVk'", ImageView.class);
    target.imgInsta = Utils.findRequiredViewAsType(source, R.id.img_insta, "field 'imgInsta'", ImageView.class);
    target.imgFb = Utils.findRequiredViewAsType(source, R.id.img_fb, "field 'imgFb'", ImageView.class);
    target.imgTl = Utils.findRequiredViewAsType(source, R.id.img_tl, "field 'imgTl'", ImageView.class);
    target.imgOk = Utils.findRequiredViewAsType(source, R.id.img_ok, "field 'imgOk'", ImageView.class);
    target.tvReviewsCount = Utils.findRequiredViewAsType(source, R.id.tv_reviews_count, "field 'tvReviewsCount'", TextView.class);
    target.tvRatingCount = Utils.findRequiredViewAsType(source, R.id.tv_rating_count, "field 'tvRatingCount'", TextView.class);
    target.rlOtherReviews = Utils.findRequiredViewAsType(source, R.id.rl_other_reviews, "field 'rlOtherReviews'", RelativeLayout.class);
    target.lnOtherReviews = Utils.findRequiredViewAsType(source, R.id.ln_other_reviews, "field 'lnOtherReviews'", LinearLayout.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvProvideReview = Utils.findRequiredViewAsType(source, R.id.stationDetail_provide_review, "field 'tvProvideReview'", TextView.class);
    target.ratingBarContainer = Utils.findRequiredViewAsType(source, R.id.rating_bar_container, "field 'ratingBarContainer'", LinearLayout.class);
    target.ratingContainerBottom = Utils.findRequiredViewAsType(source, R.id.rating_container_bottom, "field 'ratingContainerBottom'", LinearLayout.class);
    target.tvMoreAboutRating = Utils.findRequiredViewAsType(source, R.id.tv_more_about_rating, "field 'tvMoreAboutRating'", TextView.class);
    target.containerReview = Utils.findRequiredViewAsType(source, R.id.container_review, "field 'containerReview'", LinearLayout.class);
    target.lnSite = Utils.findRequiredViewAsType(source, R.id.ln_site, "field 'lnSite'", LinearLayout.class);
    target.temporaryNotWorkBlock = Utils.findRequiredViewAsType(source, R.id.temporaryNotWorkBlock, "field 'temporaryNotWorkBlock'", RelativeLayout.class);
    target.tvTempNotWorkInfo = Utils.findRequiredViewAsType(source, R.id.tv_temp_not_work_info, "field 'tvTempNotWorkInfo'", TextView.class);
    // The chat entry is bound as a FrameLayout rather than a TextView. A view of any other class
    // under R.id.chat makes castView throw.
    view = Utils.findRequiredView(source, R.id.chat, "field 'chatView' and method 'chatCliked'");
    target.chatView = Utils.castView(view, R.id.chat, "field 'chatView'", FrameLayout.class);
    chatClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chatCliked();
      }
    });
    // This view and the four click targets after it have no field on the fragment; the View kept
    // here is the only reference this binding holds, and it is needed to clear the listener later.
    view = Utils.findRequiredView(source, R.id.addToFavorite, "method 'addToFavoriteCliked'");
    addToFavoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addToFavoriteCliked();
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'shareCliked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareCliked();
      }
    });
    // The resource id is spelled stationDetail_butilRoute in the layout lookup; clicks on it go to
    // buildRouteClicked.
    view = Utils.findRequiredView(source, R.id.stationDetail_butilRoute, "method 'buildRouteClicked'");
    buildRouteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buildRouteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'closeClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.stationDetail_station_question, "method 'stationQuestionButtonClicked'");
    stationQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stationQuestionButtonClicked();
      }
    });
  }

  /**
   * Reverses the constructor. It must be called at most once, and the superclass cleanup runs
   * last, after this class's own fields are cleared.
   */
  @Override
  public void unbind() {
    StationDetailFragment target = this.target;
    // A second call finds target already null and fails here before touching any field, so no
    // listener removal is attempted on views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the remaining steps, so the binding counts as released even if
    // a later step throws.
    this.target = null;

    // Each fragment field assigned in the constructor is set back to null, so the fragment stops
    // referencing views of this layout.
    target.tv_name = null;
    target.inLoyalty = null;
    target.noLoyalty = null;
    target.tv_address = null;
    target.tv_workHours = null;
    target.tv_phone = null;
    target.tv_email = null;
    target.tv_site = null;
    target.favoriteIcon = null;
    target.ratingBarOpen = null;
    target.ratingBarComfort = null;
    target.ratingBarBenevolence = null;
    target.ratingBarLengthOfStay = null;
    target.ratingBarAvgRating = null;
    target.commentEditButton = null;
    target.commentTextView = null;
    target.btn_schedultDonationTitle = null;
    target.card_semaphore = null;
    target.lt_semaphoreColor = null;
    target.tv_semaphoreGroup = null;
    target.tv_semaphoreResus = null;
    target.tv_semaphoreInfo = null;
    target.imgVk = null;
    target.imgInsta = null;
    target.imgFb = null;
    target.imgTl = null;
    target.imgOk = null;
    target.tvReviewsCount = null;
    target.tvRatingCount = null;
    target.rlOtherReviews = null;
    target.lnOtherReviews = null;
    target.tvHeaderTitle = null;
    target.tvProvideReview = null;
    target.ratingBarContainer = null;
    target.ratingContainerBottom = null;
    target.tvMoreAboutRating = null;
    target.containerReview = null;
    target.lnSite = null;
    target.temporaryNotWorkBlock = null;
    target.tvTempNotWorkInfo = null;
    target.chatView = null;

    // Each listener captured the fragment, so every clickable view holds a reference to it until
    // its listener is removed. Every listener is detached before the view field is dropped;
    // dropping the field first would leave no way to reach the view.
    phoneClickView.setOnClickListener(null);
    phoneClickView = null;
    emailClickView.setOnClickListener(null);
    emailClickView = null;
    siteClickView.setOnClickListener(null);
    siteClickView = null;
    scheduleDonationClickView.setOnClickListener(null);
    scheduleDonationClickView = null;
    chatClickView.setOnClickListener(null);
    chatClickView = null;
    addToFavoriteView.setOnClickListener(null);
    addToFavoriteView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    buildRouteView.setOnClickListener(null);
    buildRouteView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    stationQuestionView.setOnClickListener(null);
    stationQuestionView = null;

    // The superclass unbind runs after this class has released its own bindings, mirroring the
    // constructor, where the superclass bound first.
    super.unbind();
  }
}
