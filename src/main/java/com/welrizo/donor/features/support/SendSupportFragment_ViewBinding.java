/*
 * Connects SendSupportFragment's annotated fields and handlers to views in the inflated layout.
 * The constructor looks up each required view, stores it on the fragment, and attaches click
 * listeners or a text watcher that call back into the fragment. It also keeps its own references
 * to those views so unbind can detach the listeners. unbind clears the fragment's view fields,
 * removes every listener, and then lets the base class release its bindings. A second call to
 * unbind throws.
 */
package com.welrizo.donor.features.support;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

import io.nlopez.smartlocation.R;

/** @noinspection FieldCanBeLocal */
public class SendSupportFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind treats null as the "already cleared" marker.
   */
  private SendSupportFragment target;

  /**
   * These views are held only so that unbind can remove their listeners.
   */
  private View view7f0a05c4;

  private View view7f0a0450;

  /**
   * Kept because removeTextChangedListener needs the same instance that was added.
   */
  private TextWatcher view7f0a0450TextWatcher;

  private View view7f0a0451;

  private View view7f0a012b;

  @UiThread
  public SendSupportFragment_ViewBinding(final SendSupportFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The unqualified R here is the imported io.nlopez.smartlocation.R, which is why the other ids
    // are written with the full com.welrizo.donor.R name.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.btn_sendDisable = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.sendButtonDisable, "field 'btn_sendDisable'", ImageView.class);
    // One lookup serves both the field and the click handler, so the description names both for
    // the error raised when the view is missing.
    view = Utils.findRequiredView(source, com.welrizo.donor.R.id.sendButtonActive, "field 'btn_sendActive' and method 'sendClicked'");
    target.btn_sendActive = Utils.castView(view, com.welrizo.donor.R.id.sendButtonActive, "field 'btn_sendActive'", ImageView.class);
    view7f0a05c4 = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap opens only one mail
    // chooser.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendClicked();
      }
    });
    view = Utils.findRequiredView(source, com.welrizo.donor.R.id.messageField, "field 'messageField' and method 'messageTextChanged'");
    target.messageField = Utils.castView(view, com.welrizo.donor.R.id.messageField, "field 'messageField'", EditText.class);
    view7f0a0450 = view;
    // Only onTextChanged forwards to the fragment, so the enable check runs on every edit; the
    // before and after callbacks do nothing.
    view7f0a0450TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.messageTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a0450TextWatcher);
    target.tv_title = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.title, "field 'tv_title'", TextView.class);
    // The success panel and the separate close view both call close(), so tapping either one
    // leaves the form.
    view = Utils.findRequiredView(source, com.welrizo.donor.R.id.messageSendSuccessful, "field 'messageSendSuccessful' and method 'close'");
    target.messageSendSuccessful = Utils.castView(view, com.welrizo.donor.R.id.messageSendSuccessful, "field 'messageSendSuccessful'", ViewGroup.class);
    view7f0a0451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, com.welrizo.donor.R.id.close, "method 'close'");
    view7f0a012b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    SendSupportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the fragment from holding on to views after its layout is gone.
    target.toolbar = null;
    target.btn_sendDisable = null;
    target.btn_sendActive = null;
    target.messageField = null;
    target.tv_title = null;
    target.messageSendSuccessful = null;

    view7f0a05c4.setOnClickListener(null);
    view7f0a05c4 = null;
    ((TextView) view7f0a0450).removeTextChangedListener(view7f0a0450TextWatcher);
    view7f0a0450TextWatcher = null;
    view7f0a0450 = null;
    view7f0a0451.setOnClickListener(null);
    view7f0a0451 = null;
    view7f0a012b.setOnClickListener(null);
    view7f0a012b = null;

    // The base class's bindings are released last, after this class has detached its own
    // listeners.
    super.unbind();
  }
}
