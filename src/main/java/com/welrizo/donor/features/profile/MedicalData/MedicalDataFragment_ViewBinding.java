/*
 * Generated ButterKnife binder that looks up the fragment's five annotated views in the inflated
 * layout and writes them into its fields. The constructor binds after the base class binder has
 * run, and unbind clears the fields and then delegates to the base class.
 */
package com.welrizo.donor.features.profile.MedicalData;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

import io.nlopez.smartlocation.R;

public class MedicalDataFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MedicalDataFragment target;

  /**
   * Each lookup uses findRequiredViewAsType, which throws if the view is missing or has another
   * type; the quoted field name appears in that error.
   */
  public MedicalDataFragment_ViewBinding(MedicalDataFragment target, View source) {
    super(target, source);

    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_donationDate = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.donationDate, "field 'tv_donationDate'", TextView.class);
    target.rv_medicalTestResult = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.medicalTestResult, "field 'rv_medicalTestResult'", RecyclerView.class);
    target.coorRoot = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.coor_root, "field 'coorRoot'", CoordinatorLayout.class);
    target.ivDownload = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.iv_download, "field 'ivDownload'", ImageView.class);
  }

  @Override
  public void unbind() {
    MedicalDataFragment target = this.target;
    // The target is cleared first, so a second unbind call fails with this exception instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed views.
    target.toolbar = null;
    target.tv_donationDate = null;
    target.rv_medicalTestResult = null;
    target.coorRoot = null;
    target.ivDownload = null;

    super.unbind();
  }
}
