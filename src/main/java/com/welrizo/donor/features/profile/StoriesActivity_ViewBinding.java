/*
 * Looks up StoriesActivity's pager and root layout in a source view and assigns them to its
 * fields, and unbind sets both to null. A second unbind throws IllegalStateException.
 */
package com.welrizo.donor.features.profile;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.common.SafeViewPager;

public class StoriesActivity_ViewBinding implements Unbinder {
  private StoriesActivity target;

  public StoriesActivity_ViewBinding(StoriesActivity target) {
    // The window's decor view is the source, so the lookups search the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  public StoriesActivity_ViewBinding(StoriesActivity target, View source) {
    this.target = target;

    target.storiesPager = Utils.findRequiredViewAsType(source, R.id.storiesPager, "field 'storiesPager'", SafeViewPager.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    StoriesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.storiesPager = null;
    target.root = null;
  }
}
