/*
 * Binds the scanner view into ScanCodeDialogFragment and wires the close view to closeClicked,
 * keeping that view so unbind can remove its listener. unbind nulls the scanner field and throws
 * if the binding was already cleared.
 */
package com.welrizo.donor.features.dialogs;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class ScanCodeDialogFragment_ViewBinding implements Unbinder {
  private ScanCodeDialogFragment target;

  private View view2131362091;

  @UiThread
  public ScanCodeDialogFragment_ViewBinding(final ScanCodeDialogFragment target, View source) {
    this.target = target;

    View view;
    // Fails when the layout has no view with this id, or when that view is not a ZBarScannerView.
    target.mScannerView = Utils.findRequiredViewAsType(source, R.id.scanner, "field 'mScannerView'", ZBarScannerView.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'closeClicked'");
    view2131362091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ScanCodeDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScannerView = null;

    view2131362091.setOnClickListener(null);
    view2131362091 = null;
  }
}
