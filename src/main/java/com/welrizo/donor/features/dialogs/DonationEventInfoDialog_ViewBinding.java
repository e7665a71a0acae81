/*
 * Connects DonationEventInfoDialog to its inflated layout. The constructor finds each view by id
 * under source, stores it in the dialog's field, and wires the delete, edit, confirm and close
 * views to the matching dialog methods. unbind reverses this by nulling those fields and removing
 * the click listeners, and it can succeed only once per binding.
 */
package com.welrizo.donor.features.dialogs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class DonationEventInfoDialog_ViewBinding implements Unbinder {
  private DonationEventInfoDialog target;

  /**
   * These four fields hold the views that were given click listeners, kept so that unbind can
   * detach each one.
   */
  private View view2131362298;

  private View view2131362295;

  private View view2131362297;

  private View view2131362092;

  /**
   * Must run on the main thread, after the layout is inflated, since every bound id has to exist
   * under source already.
   */
  @UiThread
  public DonationEventInfoDialog_ViewBinding(final DonationEventInfoDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup fails when the id is absent from the layout or the view has a different type;
    // the quoted text names the field or method in that error.
    target.tv_donationType = Utils.findRequiredViewAsType(source, R.id.donationInfotType, "field 'tv_donationType'", TextView.class);
    target.tv_stationAdress = Utils.findRequiredViewAsType(source, R.id.donationInfoAddress, "field 'tv_stationAdress'", TextView.class);
    target.tv_donationDate = Utils.findRequiredViewAsType(source, R.id.donationInfoDate, "field 'tv_donationDate'", TextView.class);
    target.tv_donationTime = Utils.findRequiredViewAsType(source, R.id.donationInfoTime, "field 'tv_donationTime'", TextView.class);
    target.tv_stationName = Utils.findRequiredViewAsType(source, R.id.donationInfo_stationName, "field 'tv_stationName'", TextView.class);
    target.tv_dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialogTitle, "field 'tv_dialogTitle'", TextView.class);
    target.ic_stationLocation = Utils.findRequiredViewAsType(source, R.id.icStationLocation, "field 'ic_stationLocation'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.donationInfo_delete, "field 'deleteBtn' and method 'deleteButtonClicked'");
    target.deleteBtn = view;
    view2131362297 = view;
    // DebouncingOnClickListener ignores further taps until the current one has been handled on the
    // main thread, so a quick double tap does not run deleteButtonClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.donationInfo_edit, "field 'editBtn' and method 'editButtonClicked'");
    target.editBtn = view;
    view2131362298 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.donationInfo_confirm, "field 'confirmBtn' and method 'confirmButtonClicked'");
    target.confirmBtn = view;
    view2131362295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmButtonClicked();
      }
    });
    target.confirmBtnTextView = Utils.findRequiredViewAsType(source, R.id.donationInfo_confirm_textview, "field 'confirmBtnTextView'", TextView.class);
    target.warningContainer = Utils.findRequiredViewAsType(source, R.id.warningContainer, "field 'warningContainer'", ViewGroup.class);
    // The close view is bound only to a method, so no field of the dialog receives it.
    view = Utils.findRequiredView(source, R.id.closeDonationInfo, "method 'closeDonationInfo'");
    view2131362092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDonationInfo();
      }
    });
  }

  @Override
  public void unbind() {
    DonationEventInfoDialog target = this.target;
    // A second call to unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_donationType = null;
    target.tv_stationAdress = null;
    target.tv_donationDate = null;
    target.tv_donationTime = null;
    target.tv_stationName = null;
    target.tv_dialogTitle = null;
    target.ic_stationLocation = null;
    target.deleteBtn = null;
    target.editBtn = null;
    target.confirmBtn = null;
    target.confirmBtnTextView = null;
    target.warningContainer = null;

    // Removing the listeners stops the views from keeping the dialog reachable through the
    // anonymous listeners.
    view2131362297.setOnClickListener(null);
    view2131362297 = null;
    view2131362298.setOnClickListener(null);
    view2131362298 = null;
    view2131362295.setOnClickListener(null);
    view2131362295 = null;
    view2131362092.setOnClickListener(null);
    view2131362092 = null;
  }
}
