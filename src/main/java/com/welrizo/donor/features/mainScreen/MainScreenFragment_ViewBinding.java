/*
 * Binds MainScreenFragment to its inflated layout. The constructor looks up the required recycler
 * view and panel-open button, stores the recycler view in the fragment and sends debounced clicks
 * on the button to openDonationPanelClicked. unbind undoes both.
 */
package com.welrizo.donor.features.mainScreen;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class MainScreenFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MainScreenFragment target;

  private View view7f0a0209;

  public MainScreenFragment_ViewBinding(final MainScreenFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.donationPanel_openButton, "method 'openDonationPanelClicked'");
    view7f0a0209 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDonationPanelClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MainScreenFragment target = this.target;
    // The target is nulled before the views are released, so a second unbind throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    view7f0a0209.setOnClickListener(null);
    view7f0a0209 = null;

    super.unbind();
  }
}
