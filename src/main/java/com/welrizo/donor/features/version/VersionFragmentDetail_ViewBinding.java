/*
 * Injects the seven views of the version detail layout into VersionFragmentDetail and clears them
 * again. The constructor looks up each id in the source view and casts it, failing if a view is
 * missing or of another type. unbind nulls the same fields and drops the target reference.
 */
package com.welrizo.donor.features.version;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class VersionFragmentDetail_ViewBinding implements Unbinder {
  private VersionFragmentDetail target;

  public VersionFragmentDetail_ViewBinding(VersionFragmentDetail target, View source) {
    this.target = target;

    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvVersionNumber = Utils.findRequiredViewAsType(source, R.id.tv_version_number, "field 'tvVersionNumber'", TextView.class);
    target.tvUpdated = Utils.findRequiredViewAsType(source, R.id.tv_updated, "field 'tvUpdated'", TextView.class);
    target.tvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'tvCurrentVersion'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VersionFragmentDetail target = this.target;
    // Target is cleared on the next line, so a repeated unbind lands here and throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeaderTitle = null;
    target.tvVersionNumber = null;
    target.tvUpdated = null;
    target.tvCurrentVersion = null;
    target.tvDesc = null;
    target.tvSubtitle = null;
    target.backButton = null;
  }
}
