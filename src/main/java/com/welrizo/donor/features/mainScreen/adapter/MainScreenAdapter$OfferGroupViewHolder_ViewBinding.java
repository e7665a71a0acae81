/*
 * Connects the offer-group row's title text and filter icon to the holder's fields by id, and
 * clears them on unbind. The holder attaches its filter click listener right after binding, and a
 * missing or wrongly typed view makes the lookup throw while the row is created.
 */
package com.welrizo.donor.features.mainScreen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class MainScreenAdapter$OfferGroupViewHolder_ViewBinding implements Unbinder {
  private MainScreenAdapter.OfferGroupViewHolder target;

  @UiThread
  public MainScreenAdapter$OfferGroupViewHolder_ViewBinding(MainScreenAdapter.OfferGroupViewHolder target,
      View source) {
    this.target = target;

    target.tv_groupTitle = Utils.findRequiredViewAsType(source, R.id.groupTitle, "field 'tv_groupTitle'", TextView.class);
    target.im_filterIcon = Utils.findRequiredViewAsType(source, R.id.filter, "field 'im_filterIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainScreenAdapter.OfferGroupViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_groupTitle = null;
    target.im_filterIcon = null;
  }
}
