/*
 * Connects NextDonationFragment's view fields to the views found by id in the inflated layout, and
 * routes taps on the two cards to its click handlers. The constructor fills every field and
 * attaches both listeners. unbind reverses this by nulling each field and removing both listeners,
 * then lets BaseFragment_ViewBinding clear its own bindings. unbind may run only once per binding,
 * because the first call clears the target.
 */
package com.welrizo.donor.features.nextDonation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;
import com.welrizo.donor.features.profile.pieChart.PieChart;

public class NextDonationFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Non-null from construction until unbind, which uses null here to detect a repeated call.
   */
  private NextDonationFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view after the fragment's field is
   * nulled.
   */
  private View newDonationCardViewClickTarget;

  private View nextCardViewClickTarget;

  public NextDonationFragment_ViewBinding(final NextDonationFragment target, View source) {
    // The base binding runs first, so BaseFragment's own fields are bound before this class fills
    // its fields.
    super(target, source);

    this.target = target;

    // Each lookup is required: if the id is absent or the view has another type, ButterKnife
    // throws, and the quoted text names the field in the message.
    target.bloodDateTextView = Utils.findRequiredViewAsType(source, R.id.blood_date, "field 'bloodDateTextView'", TextView.class);
    target.plasmaDateTextView = Utils.findRequiredViewAsType(source, R.id.plasma_date, "field 'plasmaDateTextView'", TextView.class);
    target.otherDateTextView = Utils.findRequiredViewAsType(source, R.id.other_date, "field 'otherDateTextView'", TextView.class);
    target.imgOnline = Utils.findRequiredViewAsType(source, R.id.imgOnline, "field 'imgOnline'", ImageView.class);
    target.nextDonationTextView = Utils.findRequiredViewAsType(source, R.id.nextDonationTextView, "field 'nextDonationTextView'", AppCompatTextView.class);
    View view;
    // One lookup serves both the field and the click listener, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.new_donation_cardview, "field 'newDonationCardView' and method 'newDonationCardViewClicked'");
    target.newDonationCardView = Utils.castView(view, R.id.new_donation_cardview, "field 'newDonationCardView'", CardView.class);
    newDonationCardViewClickTarget = view;
    // DebouncingOnClickListener ignores a tap that follows another before the main thread has
    // handled it, so a quick double tap starts one transition, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.newDonationCardViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.nextCardView, "field 'nextCardView' and method 'nextDonationCardViewClicked'");
    target.nextCardView = Utils.castView(view, R.id.nextCardView, "field 'nextCardView'", CardView.class);
    nextCardViewClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nextDonationCardViewClicked();
      }
    });
    // Bound as a plain View because only its background colour is set.
    target.donationEvent_colorIndicator = Utils.findRequiredView(source, R.id.donationEvent_colorIndicator, "field 'donationEvent_colorIndicator'");
    target.tv_donationDate = Utils.findRequiredViewAsType(source, R.id.dateTextView, "field 'tv_donationDate'", TextView.class);
    target.tv_donationType = Utils.findRequiredViewAsType(source, R.id.typeTextView, "field 'tv_donationType'", TextView.class);
    target.tv_stationName = Utils.findRequiredViewAsType(source, R.id.stationTextView, "field 'tv_stationName'", TextView.class);
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'pieChart'", PieChart.class);
    target.tvPieTop = Utils.findRequiredViewAsType(source, R.id.tv_pie_top, "field 'tvPieTop'", TextView.class);
    target.tvPieMiddle = Utils.findRequiredViewAsType(source, R.id.tv_pie_middle, "field 'tvPieMiddle'", TextView.class);
    target.tvPieBottom = Utils.findRequiredViewAsType(source, R.id.tv_pie_bottom, "field 'tvPieBottom'", TextView.class);
    target.type1CardView = Utils.findRequiredViewAsType(source, R.id.type1CardView, "field 'type1CardView'", CardView.class);
    target.type2CardView = Utils.findRequiredViewAsType(source, R.id.type2CardView, "field 'type2CardView'", CardView.class);
    target.type3CardView = Utils.findRequiredViewAsType(source, R.id.type3CardView, "field 'type3CardView'", CardView.class);
    target.noInfo = Utils.findRequiredViewAsType(source, R.id.noInfo, "field 'noInfo'", CardView.class);
  }

  @Override
  public void unbind() {
    NextDonationFragment target = this.target;
    // A second call fails at once instead of working on an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding views of a destroyed layout; the fragment
    // must not touch them again until it is bound anew.
    target.bloodDateTextView = null;
    target.plasmaDateTextView = null;
    target.otherDateTextView = null;
    target.imgOnline = null;
    target.nextDonationTextView = null;
    target.newDonationCardView = null;
    target.nextCardView = null;
    target.donationEvent_colorIndicator = null;
    target.tv_donationDate = null;
    target.tv_donationType = null;
    target.tv_stationName = null;
    target.pieChart = null;
    target.tvPieTop = null;
    target.tvPieMiddle = null;
    target.tvPieBottom = null;
    target.type1CardView = null;
    target.type2CardView = null;
    target.type3CardView = null;
    target.noInfo = null;

    // Listeners are removed through the stored views, because the target's fields were just
    // nulled.
    newDonationCardViewClickTarget.setOnClickListener(null);
    newDonationCardViewClickTarget = null;
    nextCardViewClickTarget.setOnClickListener(null);
    nextCardViewClickTarget = null;

    // Base bindings are cleared last, after this class's own state.
    super.unbind();
  }
}
