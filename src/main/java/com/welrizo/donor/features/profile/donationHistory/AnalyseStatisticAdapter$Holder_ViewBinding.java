/*
 * ButterKnife binding for AnalyseStatisticAdapter.Holder. The constructor finds the header text
 * and the chart view in the row by id and stores them in the holder, failing at once if either is
 * missing or has the wrong type. unbind nulls both fields and drops the holder, so a second call
 * throws.
 */
package com.welrizo.donor.features.profile.donationHistory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.profile.donationHistory.lineView.LineView;

public class AnalyseStatisticAdapter$Holder_ViewBinding implements Unbinder {
  private AnalyseStatisticAdapter.Holder target;

  public AnalyseStatisticAdapter$Holder_ViewBinding(AnalyseStatisticAdapter.Holder target,
      View source) {
    this.target = target;

    target.lineHeader = Utils.findRequiredViewAsType(source, R.id.line_header, "field 'lineHeader'", TextView.class);
    target.lineView = Utils.findRequiredViewAsType(source, R.id.lineView, "field 'lineView'", LineView.class);
  }

  @Override
  public void unbind() {
    AnalyseStatisticAdapter.Holder target = this.target;
    // A null target means unbind already ran; this makes a repeated unbind an error instead of a
    // silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineHeader = null;
    target.lineView = null;
  }
}
