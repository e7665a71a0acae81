/*
 * Binds the list header's info icon and menu button to the header holder's fields by id, and
 * clears them on unbind. The holder attaches its click listeners only after this has filled the
 * fields, so a layout without either id fails while the row is being created.
 */
package com.welrizo.donor.features.mainScreen.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class MainScreenAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private MainScreenAdapter.HeaderViewHolder target;

  @UiThread
  public MainScreenAdapter$HeaderViewHolder_ViewBinding(MainScreenAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    target.im_infoIcon = Utils.findRequiredViewAsType(source, R.id.infoIcon, "field 'im_infoIcon'", ImageView.class);
    target.mMenuButton = Utils.findRequiredViewAsType(source, R.id.menuButton, "field 'mMenuButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainScreenAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.im_infoIcon = null;
    target.mMenuButton = null;
  }
}
