/*
 * Connects LoginFragment's annotated fields and click methods to views in its inflated layout. The
 * constructor looks up each required view by id, casts it into the matching field, and routes its
 * clicks through a DebouncingOnClickListener to the fragment method. It keeps every clicked view
 * so that unbind can later detach the listener. unbind may run only once: it throws on a second
 * call, and otherwise it nulls the fragment's fields and listeners and then calls the base class's
 * unbind.
 */
package com.welrizo.donor.features.auth.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class LoginFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set to null by unbind; a null value marks the bindings as cleared.
   */
  private LoginFragment target;

  /**
   * These views are kept only so unbind can remove their click listeners.
   */
  private View loginButtonView;
  private View registerButtonView;
  private View vkButtonView;
  private View fbButtonView;
  private View twitterButtonView;
  private View googleButtonView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the text names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.login_button, "field 'btn_login' and method 'loginButtonClick'");
    target.btn_login = Utils.castView(view, R.id.login_button, "field 'btn_login'", Button.class);
    loginButtonView = view;
    // The debouncing listener drops a click that arrives before an earlier click's handling has
    // finished, so a fast double tap calls loginButtonClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.registerButton, "field 'btn_registration' and method 'regButtonClick'");
    target.btn_registration = Utils.castView(view, R.id.registerButton, "field 'btn_registration'", TextView.class);
    registerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.regButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.vkButton, "field 'btn_vkLogin' and method 'vkButtonClicked'");
    target.btn_vkLogin = Utils.castView(view, R.id.vkButton, "field 'btn_vkLogin'", ViewGroup.class);
    vkButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.vkButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fbButton, "field 'btn_fbLogin' and method 'fbButtonClicked'");
    target.btn_fbLogin = Utils.castView(view, R.id.fbButton, "field 'btn_fbLogin'", ViewGroup.class);
    fbButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fbButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.twitterButton, "field 'btn_twitterLogin' and method 'twitterButtonClicked'");
    target.btn_twitterLogin = Utils.castView(view, R.id.twitterButton, "field 'btn_twitterLogin'", ViewGroup.class);
    twitterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.twitterButtonClicked();
      }
    });
    // The text fields only need references, so no listener or stored view is kept for them.
    target.loginEdit = Utils.findRequiredViewAsType(source, R.id.login_input, "field 'loginEdit'", EditText.class);
    target.passEdit = Utils.findRequiredViewAsType(source, R.id.pass_input, "field 'passEdit'", EditText.class);
    // googleButton has a click method but no field, so only the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.googleButton, "method 'googleButtonClicked'");
    googleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.googleButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // Guards against a second unbind, which would otherwise meet the already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_login = null;
    target.btn_registration = null;
    target.btn_vkLogin = null;
    target.btn_fbLogin = null;
    target.btn_twitterLogin = null;
    target.loginEdit = null;
    target.passEdit = null;

    // Removing the listeners stops the views from holding a reference to the fragment through the
    // anonymous classes.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
    vkButtonView.setOnClickListener(null);
    vkButtonView = null;
    fbButtonView.setOnClickListener(null);
    fbButtonView = null;
    twitterButtonView.setOnClickListener(null);
    twitterButtonView = null;
    googleButtonView.setOnClickListener(null);
    googleButtonView = null;

    super.unbind();
  }
}
