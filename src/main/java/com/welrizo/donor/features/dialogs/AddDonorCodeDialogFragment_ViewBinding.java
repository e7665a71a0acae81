/*
 * Connects the dialog fragment to its layout. It looks up views by id, fills the two view fields,
 * and attaches click listeners and a text watcher that call the fragment's handlers. unbind undoes
 * all of this, and each view it needs is kept in a field for that purpose.
 */
package com.welrizo.donor.features.dialogs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class AddDonorCodeDialogFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind, which uses it both to clear the fragment's view fields and to
   * detect a repeated call.
   */
  private AddDonorCodeDialogFragment target;

  private View view7f0a0075;

  private View view7f0a0231;

  private TextWatcher view7f0a0231TextWatcher;

  private View view7f0a0598;

  private View view7f0a007c;

  private View view7f0a0319;

  @UiThread
  public AddDonorCodeDialogFragment_ViewBinding(final AddDonorCodeDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method when the id is missing from
    // the layout. castView does the same when the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.activateDonorCodeButton, "field 'activateDonorCodeButton' and method 'activateDonorCodeCliked'");
    target.activateDonorCodeButton = Utils.castView(view, R.id.activateDonorCodeButton, "field 'activateDonorCodeButton'", ImageView.class);
    view7f0a0075 = view;
    // Debouncing listeners ignore a click that comes right after another, so a double tap does not
    // start two activations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.activateDonorCodeCliked();
      }
    });
    view = Utils.findRequiredView(source, R.id.donorCodeField, "field 'donorCodeField' and method 'donorCodeField'");
    target.donorCodeField = Utils.castView(view, R.id.donorCodeField, "field 'donorCodeField'", EditText.class);
    view7f0a0231 = view;
    // Only onTextChanged forwards to the fragment, passing the whole current text. The watcher is
    // kept so unbind can remove this exact instance.
    view7f0a0231TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.donorCodeField(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a0231TextWatcher);
    view = Utils.findRequiredView(source, R.id.scanCode, "method 'scanCodeClicked'");
    view7f0a0598 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanCodeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.addDonorCode_close, "method 'close'");
    view7f0a007c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    // The no-code link leads to the same close method as the close control.
    view = Utils.findRequiredView(source, R.id.haveNoCode, "method 'close'");
    view7f0a0319 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    AddDonorCodeDialogFragment target = this.target;
    // A second unbind throws, because the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activateDonorCodeButton = null;
    target.donorCodeField = null;

    // Listeners are removed and references dropped, so these views stop calling into the fragment
    // and no longer hold on to it.
    view7f0a0075.setOnClickListener(null);
    view7f0a0075 = null;
    ((TextView) view7f0a0231).removeTextChangedListener(view7f0a0231TextWatcher);
    view7f0a0231TextWatcher = null;
    view7f0a0231 = null;
    view7f0a0598.setOnClickListener(null);
    view7f0a0598 = null;
    view7f0a007c.setOnClickListener(null);
    view7f0a007c = null;
    view7f0a0319.setOnClickListener(null);
    view7f0a0319 = null;
  }
}
