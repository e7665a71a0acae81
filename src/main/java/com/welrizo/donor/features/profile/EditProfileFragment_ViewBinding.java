/*
 * Connects EditProfileFragment's fields to views in its layout and routes clicks to its handlers.
 * The clickable views are the town, blood group, rhesus and Kell fields, the password and OTP
 * cards, the save, cancel and actions buttons, and three social icons. The constructor finds every
 * view through ButterKnife's Utils, which throws if a required view is missing or of the wrong
 * type. Each clickable view is kept in a field so unbind can detach its listener. unbind may run
 * once: it clears the fragment's fields, removes the listeners, then runs the base cleanup.
 */
package com.welrizo.donor.features.profile;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

/**
 * Binds the profile editor's fields and cards and its click handlers.
 */
public class EditProfileFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set in the constructor and cleared by unbind; null marks the binding as already released.
   */
  private EditProfileFragment target;

  /**
   * Each holder keeps one clickable view so unbind can remove its listener. All twelve are
   * assigned in the constructor and stay non-null until unbind.
   */
  private View view7f0a0701;
  private View view7f0a0702;
  private View view7f0a06f8;
  private View view7f0a06f9;
  private View view7f0a06fa;
  private View view7f0a06f7;
  private View view7f0a0703;
  private View view7f0a06ff;
  private View view7f0a0704;
  private View view7f0a0705;
  private View view7f0a0706;
  private View view7f0a0700;

  public EditProfileFragment_ViewBinding(final EditProfileFragment target, View source) {
    super(target, source);

    this.target = target;

    // Reused for each clickable view: found once, cast into the fragment field when there is one,
    // kept in its holder field and given a listener.
    View view;
    // The quoted text only names the field in the exception thrown when the view is missing.
    target.userNameField = Utils.findRequiredViewAsType(source, R.id.editProfile_userNameField, "field 'userNameField'", TextView.class);
    target.secondNameField = Utils.findRequiredViewAsType(source, R.id.editProfile_secondNameField, "field 'secondNameField'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rg_gender = Utils.findRequiredViewAsType(source, R.id.genderRadioGroup, "field 'rg_gender'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.editProfile_town, "field 'tv_town' and method 'townClciked'");
    target.tv_town = Utils.castView(view, R.id.editProfile_town, "field 'tv_town'", TextView.class);
    view7f0a06f7 = view;
    // Debouncing listener: a second click arriving before the main thread re-enables clicks is
    // ignored, so a quick double tap calls townClciked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.townClciked();
      }
    });
    view = Utils.findRequiredView(source, R.id.editProfile_bloodGroup, "field 'tv_bloodGroup' and method 'bloodGroupClicked'");
    target.tv_bloodGroup = Utils.castView(view, R.id.editProfile_bloodGroup, "field 'tv_bloodGroup'", TextView.class);
    view7f0a06f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bloodGroupClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.editProfile_rhesusFactor, "field 'tv_rhesusFactor' and method 'rhesusFactorClicked'");
    target.tv_rhesusFactor = Utils.castView(view, R.id.editProfile_rhesusFactor, "field 'tv_rhesusFactor'", TextView.class);
    view7f0a06f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rhesusFactorClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.editProfile_kellFactor, "field 'tv_kellFactor' and method 'kellFactorClicked'");
    target.tv_kellFactor = Utils.castView(view, R.id.editProfile_kellFactor, "field 'tv_kellFactor'", TextView.class);
    view7f0a06fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.kellFactorClicked();
      }
    });
    // These four views are bound as fields only and get no click handler.
    target.tvAddPhone = Utils.findRequiredViewAsType(source, R.id.editProfile_addPhone, "field 'tvAddPhone'", TextView.class);
    target.tvAddEmail = Utils.findRequiredViewAsType(source, R.id.editProfile_addEmail, "field 'tvAddEmail'", TextView.class);
    target.tvAddEmailTitle = Utils.findRequiredViewAsType(source, R.id.tv_addEmail_title, "field 'tvAddEmailTitle'", TextView.class);
    target.tvAddPhoneTitle = Utils.findRequiredViewAsType(source, R.id.tv_addPhone_title, "field 'tvAddPhoneTitle'", TextView.class);
    // The change password card is both a fragment field and a click target, so it uses the
    // two-step lookup.
    view = Utils.findRequiredView(source, R.id.cv_change_password, "field 'cvChangePass' and method 'clickChangePassCvClicked'");
    target.cvChangePass = Utils.castView(view, R.id.cv_change_password, "field 'cvChangePass'", CardView.class);
    view7f0a06ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChangePassCvClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.actions_otp, "field 'actionsOtp' and method 'clickActionsOtpClicked'");
    target.actionsOtp = Utils.castView(view, R.id.actions_otp, "field 'actionsOtp'", CardView.class);
    view7f0a0700 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickActionsOtpClicked();
      }
    });
    // Save, cancel, the actions list and the social icons have no fragment field; only their
    // holder fields keep them for unbind.
    view = Utils.findRequiredView(source, R.id.save_btn, "method 'saveClicked'");
    view7f0a0701 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'cancelClicked'");
    view7f0a0702 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.actions_card_view, "method 'clickActionsListCardViewClicked'");
    view7f0a0703 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickActionsListCardViewClicked();
      }
    });
    // The three social icons each call a separate handler on the fragment.
    view = Utils.findRequiredView(source, R.id.iv_vk, "method 'vkClicked'");
    view7f0a0704 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.vkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_facebook, "method 'facebookClicked'");
    view7f0a0705 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.facebookClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_google, "method 'googleClicked'");
    view7f0a0706 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.googleClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EditProfileFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call hits the check above.
    this.target = null;

    // Nulls every bound fragment field, so the fragment no longer holds these views.
    target.userNameField = null;
    target.secondNameField = null;
    target.toolbar = null;
    target.rg_gender = null;
    target.tv_town = null;
    target.tv_bloodGroup = null;
    target.tv_rhesusFactor = null;
    target.tv_kellFactor = null;
    target.tvAddPhone = null;
    target.tvAddEmail = null;
    target.tvAddEmailTitle = null;
    target.tvAddPhoneTitle = null;
    target.cvChangePass = null;
    target.actionsOtp = null;

    // Each anonymous listener captures the fragment. Removing it drops that reference, and the
    // holder is nulled afterward.
    view7f0a0701.setOnClickListener(null);
    view7f0a0701 = null;
    view7f0a0702.setOnClickListener(null);
    view7f0a0702 = null;
    view7f0a06f8.setOnClickListener(null);
    view7f0a06f8 = null;
    view7f0a06f9.setOnClickListener(null);
    view7f0a06f9 = null;
    view7f0a06fa.setOnClickListener(null);
    view7f0a06fa = null;
    view7f0a06f7.setOnClickListener(null);
    view7f0a06f7 = null;
    view7f0a0703.setOnClickListener(null);
    view7f0a0703 = null;
    view7f0a06ff.setOnClickListener(null);
    view7f0a06ff = null;
    view7f0a0704.setOnClickListener(null);
    view7f0a0704 = null;
    view7f0a0705.setOnClickListener(null);
    view7f0a0705 = null;
    view7f0a0706.setOnClickListener(null);
    view7f0a0706 = null;
    view7f0a0700.setOnClickListener(null);
    view7f0a0700 = null;

    // Base cleanup runs last, after this class's own fields are released.
    super.unbind();
  }
}
