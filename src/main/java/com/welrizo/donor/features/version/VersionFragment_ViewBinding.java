/*
 * Binds the version list screen's views into VersionFragment on top of what the base binding sets.
 * The parent constructor runs first. Then a toolbar is looked up and cast, along with a row
 * layout, a version label and a date label for each of the nine versions from 2.8.1 to 2.16.0.
 * unbind reverses this by clearing these 28 fields and then handing off to the parent's unbind, so
 * the subclass fields are released before the base ones.
 */
package com.welrizo.donor.features.version;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

import io.nlopez.smartlocation.R;

public class VersionFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Separate reference for this subclass, assigned after the parent constructor, so that unbind
   * can detect a repeated call for its own fields.
   */
  private VersionFragment target;

  public VersionFragment_ViewBinding(VersionFragment target, View source) {
    // The parent binding completes before any field of this class is assigned.
    super(target, source);

    this.target = target;

    // The toolbar id resolves through the imported R class, while every row id below names the
    // app's R in full; each id must exist in the inflated view with the stated type or the lookup
    // fails at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Each version adds a triple of row layout, version text and date text; its ids use the
    // ln_version_, tv_version_ and tv_date_ prefixes followed by the version with dots replaced by
    // underscores, for example 2_8_1.
    target.lnVersion_2_8_1 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.ln_version_2_8_1, "field 'lnVersion_2_8_1'", LinearLayout.class);
    target.tvVersion_2_8_1 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.tv_version_2_8_1, "field 'tvVersion_2_8_1'", TextView.class);
    target.tvDate_2_8_1 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.tv_date_2_8_1, "field 'tvDate_2_8_1'", TextView.class);
    target.lnVersion_2_9_0 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.ln_version_2_9_0, "field 'lnVersion_2_9_0'", LinearLayout.class);
    target.tvVersion_2_9_0 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.tv_version_2_9_0, "field 'tvVersion_2_9_0'", TextView.class);
    target.tvDate_2_9_0 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.tv_date_2_9_0, "field 'tvDate_2_9_0'", TextView.class);
    target.lnVersion_2_10_0 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.ln_version_2_10_0, "field 'lnVersion_2_10_0'", LinearLayout.class);
    target.tvVersion_2_10_0 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.tv_version_2_10_0, "field 'tvVersion_2_10_0'", TextView.class);
    target.tvDate_2_10_0 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.tv_date_2_10_0, "field 'tvDate_2_10_0'", TextView.class);
    target.lnVersion_2_11_0 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.ln_version_2_11_0, "field 'lnVersion_2_11_0'", LinearLayout.class);
    target.tvVersion_2_11_0 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.tv_version_2_11_0, "field 'tvVersion_2_11_0'", TextView.class);
    target.tvDate_2_11_0 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.tv_date_2_11_0, "field 'tvDate_2_11_0'", TextView.class);
    target.lnVersion_2_12_0 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.ln_version_2_12_0, "field 'lnVersion_2_12_0'", LinearLayout.class);
    target.tvVersion_2_12_0 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.tv_version_2_12_0, "field 'tvVersion_2_12_0'", TextView.class);
    target.tvDate_2_12_0 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.tv_date_2_12_0, "field 'tvDate_2_12_0'", TextView.class);
    target.lnVersion_2_13_0 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.ln_version_2_13_0, "field 'lnVersion_2_13_0'", LinearLayout.class);
    target.tvVersion_2_13_0 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.tv_version_2_13_0, "field 'tvVersion_2_13_0'", TextView.class);
    target.tvDate_2_13_0 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.tv_date_2_13_0, "field 'tvDate_2_13_0'", TextView.class);
    target.lnVersion_2_14_0 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.ln_version_2_14_0, "field 'lnVersion_2_14_0'", LinearLayout.class);
    target.tvVersion_2_14_0 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.tv_version_2_14_0, "field 'tvVersion_2_14_0'", TextView.class);
    target.tvDate_2_14_0 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.tv_date_2_14_0, "field 'tvDate_2_14_0'", TextView.class);
    target.lnVersion_2_15_0 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.ln_version_2_15_0, "field 'lnVersion_2_15_0'", LinearLayout.class);
    target.tvVersion_2_15_0 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.tv_version_2_15_0, "field 'tvVersion_2_15_0'", TextView.class);
    target.tvDate_2_15_0 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.tv_date_2_15_0, "field 'tvDate_2_15_0'", TextView.class);
    // Last triple; a new version needs a new triple here and matching null assignments in unbind.
    target.lnVersion_2_16_0 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.ln_version_2_16_0, "field 'lnVersion_2_16_0'", LinearLayout.class);
    target.tvVersion_2_16_0 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.tv_version_2_16_0, "field 'tvVersion_2_16_0'", TextView.class);
    target.tvDate_2_16_0 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.tv_date_2_16_0, "field 'tvDate_2_16_0'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VersionFragment target = this.target;
    // A second call throws here because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same 28 fields that the constructor assigned, in the same order.
    target.toolbar = null;
    target.lnVersion_2_8_1 = null;
    target.tvVersion_2_8_1 = null;
    target.tvDate_2_8_1 = null;
    target.lnVersion_2_9_0 = null;
    target.tvVersion_2_9_0 = null;
    target.tvDate_2_9_0 = null;
    target.lnVersion_2_10_0 = null;
    target.tvVersion_2_10_0 = null;
    target.tvDate_2_10_0 = null;
    target.lnVersion_2_11_0 = null;
    target.tvVersion_2_11_0 = null;
    target.tvDate_2_11_0 = null;
    target.lnVersion_2_12_0 = null;
    target.tvVersion_2_12_0 = null;
    target.tvDate_2_12_0 = null;
    target.lnVersion_2_13_0 = null;
    target.tvVersion_2_13_0 = null;
    target.tvDate_2_13_0 = null;
    target.lnVersion_2_14_0 = null;
    target.tvVersion_2_14_0 = null;
    target.tvDate_2_14_0 = null;
    target.lnVersion_2_15_0 = null;
    target.tvVersion_2_15_0 = null;
    target.tvDate_2_15_0 = null;
    target.lnVersion_2_16_0 = null;
    target.tvVersion_2_16_0 = null;
    target.tvDate_2_16_0 = null;

    // The parent's release comes last, the reverse of construction where the parent bound first;
    // @CallSuper requires overrides to keep making this call.
    super.unbind();
  }
}
