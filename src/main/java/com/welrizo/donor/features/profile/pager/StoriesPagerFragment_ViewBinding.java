/*
 * Binds five views of a StoriesPagerFragment layout onto the fragment's fields and later clears
 * them. The constructor runs the base binding first and then looks up each view. unbind clears
 * these fields before passing on to the base class's unbind.
 */
package com.welrizo.donor.features.profile.pager;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class StoriesPagerFragment_ViewBinding extends BaseFragment_ViewBinding {
  private StoriesPagerFragment target;

  public StoriesPagerFragment_ViewBinding(StoriesPagerFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws at once, naming the field, if the id is absent or the view has another
    // type, so a mismatched layout fails here.
    target.imgBackground = Utils.findRequiredViewAsType(source, R.id.img_background, "field 'imgBackground'", ImageView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", FrameLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'btnAction'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    StoriesPagerFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBackground = null;
    target.close = null;
    target.title = null;
    target.desc = null;
    target.btnAction = null;

    super.unbind();
  }
}
