/*
 * Connects a DonationEventFragment to its layout. The base binding runs first. Then each required
 * view is looked up and cast into the fragment's fields, and seven views get debouncing click
 * listeners that call the fragment's handlers. unbind clears this class's fields and listeners
 * before calling the base unbind.
 */
package com.welrizo.donor.features.donation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

import io.nlopez.smartlocation.R;

public class DonationEventFragment_ViewBinding extends BaseFragment_ViewBinding {
  private DonationEventFragment target;

  /**
   * Each of the seven view7f0a fields keeps one clickable view so unbind can remove its listener.
   * Four of those views are also stored as fragment fields; the other three exist only here.
   */
  private View view7f0a01f9;

  private View view7f0a01fa;

  private View view7f0a01fd;

  private View view7f0a01f7;

  private View view7f0a01fb;

  private View view7f0a01fc;

  private View view7f0a01f6;

  public DonationEventFragment_ViewBinding(final DonationEventFragment target, View source) {
    // The base binding's lookups run before this class's own.
    super(target, source);

    this.target = target;

    View view;
    // The toolbar ID comes from the imported io.nlopez.smartlocation.R. Every other ID in this
    // file names com.welrizo.donor.R in full.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_donationType = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.donationInfotType, "field 'tv_donationType'", TextView.class);
    target.tv_stationAdress = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.donationInfoAddress, "field 'tv_stationAdress'", TextView.class);
    target.tv_donationDate = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.donationInfoDate, "field 'tv_donationDate'", TextView.class);
    target.tv_donationTime = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.donationInfoTime, "field 'tv_donationTime'", TextView.class);
    target.tv_stationName = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.donationInfo_stationName, "field 'tv_stationName'", TextView.class);
    target.tv_dialogTitle = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.dialogTitle, "field 'tv_dialogTitle'", TextView.class);
    target.tvOnlineStatus = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.online_status, "field 'tvOnlineStatus'", TextView.class);
    target.tvOnlineRecordComment = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.online_record_comment, "field 'tvOnlineRecordComment'", TextView.class);
    target.ic_stationLocation = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.icStationLocation, "field 'ic_stationLocation'", ImageView.class);
    // The same view becomes deleteBtn, typed as a plain View, and also gets the listener that
    // calls deleteButtonClicked. The edit, share and confirm buttons below follow the same
    // pattern.
    view = Utils.findRequiredView(source, com.welrizo.donor.R.id.donationInfo_delete, "field 'deleteBtn' and method 'deleteButtonClicked'");
    target.deleteBtn = view;
    view7f0a01f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, com.welrizo.donor.R.id.donationInfo_edit, "field 'editBtn' and method 'editButtonClicked'");
    target.editBtn = view;
    view7f0a01fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, com.welrizo.donor.R.id.donationInfo_share, "field 'shareBtn' and method 'shareButtonClicked'");
    target.shareBtn = view;
    view7f0a01fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, com.welrizo.donor.R.id.donationInfo_confirm, "field 'confirmBtn' and method 'confirmButtonClicked'");
    target.confirmBtn = view;
    view7f0a01f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmButtonClicked();
      }
    });
    // The confirm button's label is bound separately as a TextView.
    target.confirmBtnTextView = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.donationInfo_confirm_textview, "field 'confirmBtnTextView'", TextView.class);
    target.warningContainer = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.warningContainer, "field 'warningContainer'", ViewGroup.class);
    target.tv_userNote = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.donationInfo_usernote, "field 'tv_userNote'", TextView.class);
    target.tv_stationNote = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.donationInfo_stationnote, "field 'tv_stationNote'", TextView.class);
    target.photosRecyclerList = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.photosRecyclerList, "field 'photosRecyclerList'", RecyclerView.class);
    target.lnAdditionalNotes = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.ln_additional_notes, "field 'lnAdditionalNotes'", LinearLayout.class);
    // The note, station and photo buttons are not stored as fragment fields. Only the listener and
    // the view7f0a reference here hold them.
    view = Utils.findRequiredView(source, com.welrizo.donor.R.id.donationInfo_edit_comment, "method 'editUserNoteButtonClicked'");
    view7f0a01fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editUserNoteButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, com.welrizo.donor.R.id.donationInfo_edit_station, "method 'editStationNoteButtonClicked'");
    view7f0a01fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editStationNoteButtonClicked();
      }
    });
    // The handler is named addPhotoButtonClicker on the fragment, and this call must match that
    // exact spelling.
    view = Utils.findRequiredView(source, com.welrizo.donor.R.id.donationInfo_add_photo, "method 'addPhotoButtonClicker'");
    view7f0a01f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPhotoButtonClicker();
      }
    });
  }

  @Override
  public void unbind() {
    DonationEventFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tv_donationType = null;
    target.tv_stationAdress = null;
    target.tv_donationDate = null;
    target.tv_donationTime = null;
    target.tv_stationName = null;
    target.tv_dialogTitle = null;
    target.tvOnlineStatus = null;
    target.tvOnlineRecordComment = null;
    target.ic_stationLocation = null;
    target.deleteBtn = null;
    target.editBtn = null;
    target.shareBtn = null;
    target.confirmBtn = null;
    target.confirmBtnTextView = null;
    target.warningContainer = null;
    target.tv_userNote = null;
    target.tv_stationNote = null;
    target.photosRecyclerList = null;
    target.lnAdditionalNotes = null;

    // Each listener is an anonymous class that holds the fragment, so detaching it lets the views
    // stop referencing the fragment.
    view7f0a01f9.setOnClickListener(null);
    view7f0a01f9 = null;
    view7f0a01fa.setOnClickListener(null);
    view7f0a01fa = null;
    view7f0a01fd.setOnClickListener(null);
    view7f0a01fd = null;
    view7f0a01f7.setOnClickListener(null);
    view7f0a01f7 = null;
    view7f0a01fb.setOnClickListener(null);
    view7f0a01fb = null;
    view7f0a01fc.setOnClickListener(null);
    view7f0a01fc = null;
    view7f0a01f6.setOnClickListener(null);
    view7f0a01f6 = null;

    // The base binding is cleared last, after all of this class's fields and listeners.
    super.unbind();
  }
}
