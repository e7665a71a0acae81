/*
 * Connects BlocksPagerFragment's annotated view fields to its inflated layout and disconnects them
 * again. The constructor lets the base class bind its own fields first, then looks up each id in
 * the source view, checks the view's type and assigns it to the matching field. unbind clears
 * every one of those fields and then lets the base class unbind.
 */
package com.welrizo.donor.features.profile.pager;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;
import com.teresaholfeld.stories.StoriesProgressView;

public class BlocksPagerFragment_ViewBinding extends BaseFragment_ViewBinding {

  private BlocksPagerFragment target;

  /**
   * findRequiredViewAsType throws when an id is absent or its view has another type, naming the
   * field in the message. A layout missing any of these views therefore fails here, at binding
   * time.
   */
  public BlocksPagerFragment_ViewBinding(BlocksPagerFragment target, View source) {
    super(target, source);

    this.target = target;

    target.imgBackground = Utils.findRequiredViewAsType(source, R.id.img_background, "field 'imgBackground'", ImageView.class);
    target.exo = Utils.findRequiredViewAsType(source, R.id.exo, "field 'exo'", PlayerView.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.rlRootTwo = Utils.findRequiredViewAsType(source, R.id.rl_root_two, "field 'rlRootTwo'", RelativeLayout.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", FrameLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'btnAction'", RelativeLayout.class);
    target.frLeft = Utils.findRequiredViewAsType(source, R.id.fr_left, "field 'frLeft'", FrameLayout.class);
    target.frRight = Utils.findRequiredViewAsType(source, R.id.fr_right, "field 'frRight'", FrameLayout.class);
    target.storiesProgressView = Utils.findRequiredViewAsType(source, R.id.stories, "field 'storiesProgressView'", StoriesProgressView.class);
  }

  @Override
  public void unbind() {
    BlocksPagerFragment target = this.target;
    // target doubles as the bound flag: the first call clears it, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to views of a layout that is no longer in
    // use.
    target.imgBackground = null;
    target.exo = null;
    target.rlRoot = null;
    target.rlRootTwo = null;
    target.close = null;
    target.title = null;
    target.desc = null;
    target.btnAction = null;
    target.frLeft = null;
    target.frRight = null;
    target.storiesProgressView = null;

    super.unbind();
  }
}
