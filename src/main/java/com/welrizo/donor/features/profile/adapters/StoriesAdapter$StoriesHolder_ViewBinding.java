/*
 * Binds a StoriesHolder's image, title and overlay fields to views found by id in the item layout,
 * and clears them again on unbind. Each lookup throws if the view is missing or has the wrong
 * type. Unbind may run once: a second call finds the target already cleared and throws.
 */
package com.welrizo.donor.features.profile.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class StoriesAdapter$StoriesHolder_ViewBinding implements Unbinder {
  private StoriesAdapter.StoriesHolder target;

  public StoriesAdapter$StoriesHolder_ViewBinding(StoriesAdapter.StoriesHolder target,
      View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'img'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.semitransparent = Utils.findRequiredViewAsType(source, R.id.semitransparent, "field 'semitransparent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    StoriesAdapter.StoriesHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.title = null;
    target.semitransparent = null;
  }
}
