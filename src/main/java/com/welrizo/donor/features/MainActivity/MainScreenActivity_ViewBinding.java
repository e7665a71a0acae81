/*
 * Looks up the main screen's drawer, navigation view, menu list, donation-panel open and close
 * buttons and panel container in a root view, and stores them in fields of a MainScreenActivity.
 * It also routes clicks on the close button to closeDonationPanelClicked. The one-argument
 * constructor uses the window's decor view as the root, so the activity's layout must already be
 * set. unbind nulls the same fields and removes the click listener, and works only once.
 */
package com.welrizo.donor.features.MainActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.welrizo.donor.R;

public class MainScreenActivity_ViewBinding implements Unbinder {
  private MainScreenActivity target;

  private View view7f0a0208;

  public MainScreenActivity_ViewBinding(MainScreenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainScreenActivity_ViewBinding(final MainScreenActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavigationView'", NavigationView.class);
    target.lv_navItems = Utils.findRequiredViewAsType(source, R.id.navview_listview, "field 'lv_navItems'", ListView.class);
    target.btn_openDonationPanel = Utils.findRequiredViewAsType(source, R.id.donationPanel_openButton, "field 'btn_openDonationPanel'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.donationPanel_closeButton, "field 'btn_closeDonationPanel' and method 'closeDonationPanelClicked'");
    target.btn_closeDonationPanel = Utils.castView(view, R.id.donationPanel_closeButton, "field 'btn_closeDonationPanel'", ImageView.class);
    // The close button is kept here so that unbind can detach its listener after the activity's
    // fields are cleared.
    view7f0a0208 = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDonationPanelClicked();
      }
    });
    target.donationPanelContainer = Utils.findRequiredView(source, R.id.donationPanelContainer, "field 'donationPanelContainer'");
  }

  @Override
  public void unbind() {
    MainScreenActivity target = this.target;
    // A second unbind finds target already null and fails here, before touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawerLayout = null;
    target.mNavigationView = null;
    target.lv_navItems = null;
    target.btn_openDonationPanel = null;
    target.btn_closeDonationPanel = null;
    target.donationPanelContainer = null;

    view7f0a0208.setOnClickListener(null);
    view7f0a0208 = null;
  }
}
