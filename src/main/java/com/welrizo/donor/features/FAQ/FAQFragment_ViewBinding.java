/*
 * Binds FAQFragment's toolbar and list fields to views found under the given root. On unbind, it
 * clears those fields and then lets the base binding clear its own part.
 */
package com.welrizo.donor.features.FAQ;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

import io.nlopez.smartlocation.R;

public class FAQFragment_ViewBinding extends BaseFragment_ViewBinding {
  private FAQFragment target;

  public FAQFragment_ViewBinding(FAQFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the view is missing or has the wrong type, so the layout
    // must contain both ids.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.elvMain = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.elvMain, "field 'elvMain'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    FAQFragment target = this.target;
    // A second unbind throws, since target is cleared on the first call. The fields are nulled
    // before the base class unbinds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.elvMain = null;

    super.unbind();
  }
}
