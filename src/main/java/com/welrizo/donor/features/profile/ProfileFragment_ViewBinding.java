/*
 * Connects ProfileFragment's fields to its layout and routes button clicks to its handlers. The
 * bound fields are the deferral buttons and warning marker, user name, code and level icon,
 * donation counters, blood data, donor type, the stories RecyclerView and the message count.
 * Clicks on the deferral, messages, avatar, edit, history, next donation, analyses, password,
 * notifications, donation stats and donor-code views go to the fragment. Each clickable view is
 * kept in its own holder so unbind can detach it. The constructor throws on any missing view;
 * unbind may run once, clearing fields and listeners before the base cleanup.
 */
package com.welrizo.donor.features.profile;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

/**
 * Binds the profile screen's views and its button clicks; the notifications button is bound by its numeric id.
 */
public class ProfileFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Non-null between construction and unbind; unbind uses null to detect a repeat call.
   */
  private ProfileFragment target;

  /**
   * Twelve holders, one per clicked view. They are declared in a different order from the binding
   * steps, but each is assigned once in the constructor.
   */
  private View view7f0a07b5;
  private View view7f0a07b6;
  private View view7f0a07b2;
  private View view7f0a07a9;
  private View view7f0a07aa;
  private View view7f0a07b7;
  private View view7f0a07b8;
  private View view7f0a07b9;
  private View view7f0a07b4;
  private View view7f0a051a;
  private View view7f0a07ba;
  private View view7f0a07bb;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The view is needed both as a typed field and as a click target, so it is found once and then
    // cast, instead of looked up twice.
    view = Utils.findRequiredView(source, R.id.profile_deferralsButton, "field 'deferralsButton' and method 'deferralsButtonClicked'");
    target.deferralsButton = Utils.castView(view, R.id.profile_deferralsButton, "field 'deferralsButton'", CardView.class);
    view7f0a07a9 = view;
    // Debouncing listener: a click is ignored while a previous one is still pending on the main
    // thread, so a double tap triggers deferralsButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deferralsButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_defferals_two, "field 'deferralsButtonTwo' and method 'deferralsButtonTwoClicked'");
    // The second deferrals entry is a RelativeLayout, not a CardView like the first, and has its
    // own handler.
    target.deferralsButtonTwo = Utils.castView(view, R.id.profile_defferals_two, "field 'deferralsButtonTwo'", RelativeLayout.class);
    view7f0a07aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deferralsButtonTwoClicked();
      }
    });
    // Declared as plain View, so any view type at this id is accepted.
    target.defferalsAttention = Utils.findRequiredViewAsType(source, R.id.defferals_attention, "field 'defferalsAttention'", View.class);
    target.divider = Utils.findRequiredViewAsType(source, R.id.divider, "field 'divider'", View.class);
    // These lookups only bind fields; no listener is attached to these views.
    target.tv_userName = Utils.findRequiredViewAsType(source, R.id.profile_userName, "field 'tv_userName'", TextView.class);
    target.iv_donorLevel = Utils.findRequiredViewAsType(source, R.id.donor_level_iv, "field 'iv_donorLevel'", ImageView.class);
    target.tv_userCode = Utils.findRequiredViewAsType(source, R.id.profile_userCode, "field 'tv_userCode'", TextView.class);
    target.tv_donationCountNext = Utils.findRequiredViewAsType(source, R.id.profile_donationCountNext, "field 'tv_donationCountNext'", TextView.class);
    target.tv_donationCount = Utils.findRequiredViewAsType(source, R.id.profile_donationCount, "field 'tv_donationCount'", TextView.class);
    target.tv_bloodGroup = Utils.findRequiredViewAsType(source, R.id.profile_bloodGroup, "field 'tv_bloodGroup'", TextView.class);
    target.tv_rhesusFactor = Utils.findRequiredViewAsType(source, R.id.profile_rhesusFactor, "field 'tv_rhesusFactor'", TextView.class);
    target.tv_kellFactor = Utils.findRequiredViewAsType(source, R.id.profile_kellFactor, "field 'tv_kellFactor'", TextView.class);
    target.tv_donorType = Utils.findRequiredViewAsType(source, R.id.profile_donorType, "field 'tv_donorType'", TextView.class);
    // Only the RecyclerView itself is bound; its adapter and layout manager are left to the
    // fragment.
    target.rvStrories = Utils.findRequiredViewAsType(source, R.id.rv_stories, "field 'rvStrories'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.profile_messagesButton, "field 'iv_profileMessagesButton' and method 'messagesButtonClicked'");
    // The messages button is bound as an ImageView field as well as a click target.
    target.iv_profileMessagesButton = Utils.castView(view, R.id.profile_messagesButton, "field 'iv_profileMessagesButton'", ImageView.class);
    view7f0a07b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.messagesButtonClicked();
      }
    });
    target.tv_messageCount = Utils.findRequiredViewAsType(source, R.id.textMessageCount, "field 'tv_messageCount'", TextView.class);
    // The avatar is cast to ImageButton; a different view type at this id makes the cast throw.
    view = Utils.findRequiredView(source, R.id.profile_imageButton, "field 'profileImageButton' and method 'avatarClicked'");
    target.profileImageButton = Utils.castView(view, R.id.profile_imageButton, "field 'profileImageButton'", ImageButton.class);
    view7f0a07b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.avatarClicked();
      }
    });
    // From here on the views are click targets only; the fragment gets no field for them.
    view = Utils.findRequiredView(source, R.id.profile_editButton, "method 'editButtonClicked'");
    view7f0a07b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_donationHistoryButton, "method 'donationHistoryClicked'");
    view7f0a07b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.donationHistoryClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_nextDonationButton, "method 'nextDonationClicked'");
    view7f0a07b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextDonationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_analyzesButton, "method 'analyzesClicked'");
    view7f0a07b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.analyzesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_changePasswordButton, "method 'changePasswordClicked'");
    view7f0a07b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePasswordClicked();
      }
    });
    // If the layout has no view with this id, the lookup throws, as the R.id lookups do.
    view = Utils.findRequiredView(source, 2131363098, "method 'notificationsClicked'");
    view7f0a051a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notificationsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.maininfo_donationStatButton, "method 'infoDonationButtonClicked'");
    view7f0a07ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.infoDonationButtonClicked();
      }
    });
    // The donor-code button sits in the toolbar but is bound the same way as the body buttons.
    view = Utils.findRequiredView(source, R.id.toolbar_donorCodeButton, "method 'openDonationPanelClicked'");
    view7f0a07bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDonationPanelClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // A repeat unbind throws instead of running the cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second call hits the check above.
    this.target = null;

    // Fragment fields are nulled first, so the fragment holds none of the views afterward.
    target.deferralsButton = null;
    target.deferralsButtonTwo = null;
    target.defferalsAttention = null;
    target.divider = null;
    target.tv_userName = null;
    target.iv_donorLevel = null;
    target.tv_userCode = null;
    target.tv_donationCountNext = null;
    target.tv_donationCount = null;
    target.tv_bloodGroup = null;
    target.tv_rhesusFactor = null;
    target.tv_kellFactor = null;
    target.tv_donorType = null;
    target.rvStrories = null;
    target.iv_profileMessagesButton = null;
    target.tv_messageCount = null;
    target.profileImageButton = null;

    // Each anonymous listener captures the fragment. Clearing the listeners releases those
    // references, and each holder is nulled after its listener is removed.
    view7f0a07b5.setOnClickListener(null);
    view7f0a07b5 = null;
    view7f0a07b6.setOnClickListener(null);
    view7f0a07b6 = null;
    view7f0a07b2.setOnClickListener(null);
    view7f0a07b2 = null;
    view7f0a07a9.setOnClickListener(null);
    view7f0a07a9 = null;
    view7f0a07aa.setOnClickListener(null);
    view7f0a07aa = null;
    view7f0a07b7.setOnClickListener(null);
    view7f0a07b7 = null;
    view7f0a07b8.setOnClickListener(null);
    view7f0a07b8 = null;
    view7f0a07b9.setOnClickListener(null);
    view7f0a07b9 = null;
    view7f0a07b4.setOnClickListener(null);
    view7f0a07b4 = null;
    view7f0a051a.setOnClickListener(null);
    view7f0a051a = null;
    view7f0a07ba.setOnClickListener(null);
    view7f0a07ba = null;
    view7f0a07bb.setOnClickListener(null);
    view7f0a07bb = null;

    // Base cleanup runs after this class has released its own fields.
    super.unbind();
  }
}
