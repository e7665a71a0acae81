/*
 * Looks up MainActivity2's drawer, navigation view, menu list, bottom tab bar, donation-panel
 * close button, panel container and content frame in a root view, and stores them in fields of the
 * activity. Clicks on the close button are sent to closeDonationPanelClicked. The one-argument
 * constructor takes the window's decor view as root, so the layout must be in place first. unbind
 * clears those fields and the click listener, and throws if it is called a second time.
 */
package com.welrizo.donor.features.MainActivity2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.welrizo.donor.R;
import com.welrizo.donor.features.MainActivity2.view.CustomTabLayout;

public class MainActivity2_ViewBinding implements Unbinder {
  private MainActivity2 target;

  private View view7f0a0208;

  public MainActivity2_ViewBinding(MainActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity2_ViewBinding(final MainActivity2 target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not of the requested class; the quoted
    // text names the field in that message.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavigationView'", NavigationView.class);
    target.lv_navItems = Utils.findRequiredViewAsType(source, R.id.navview_listview, "field 'lv_navItems'", ListView.class);
    // The tab bar must be a CustomTabLayout in the layout, or the cast check fails.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", CustomTabLayout.class);
    view = Utils.findRequiredView(source, R.id.donationPanel_closeButton, "field 'btn_closeDonationPanel' and method 'closeDonationPanelClicked'");
    target.btn_closeDonationPanel = Utils.castView(view, R.id.donationPanel_closeButton, "field 'btn_closeDonationPanel'", ImageView.class);
    // The close button is kept so that unbind can remove its listener after the target reference
    // is gone.
    view7f0a0208 = view;
    // The debouncing listener ignores a repeat click that arrives while the previous one is still
    // pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDonationPanelClicked();
      }
    });
    target.donationPanelContainer = Utils.findRequiredView(source, R.id.donationPanelContainer, "field 'donationPanelContainer'");
    target.contentLayoutFrame = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayoutFrame'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail on the null check above.
    this.target = null;

    target.mDrawerLayout = null;
    target.mNavigationView = null;
    target.lv_navItems = null;
    target.tabLayout = null;
    target.btn_closeDonationPanel = null;
    target.donationPanelContainer = null;
    target.contentLayoutFrame = null;

    view7f0a0208.setOnClickListener(null);
    view7f0a0208 = null;
  }
}
