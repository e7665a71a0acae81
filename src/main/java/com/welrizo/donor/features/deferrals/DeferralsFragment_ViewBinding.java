/*
 * Binds DeferralsFragment's toolbar, empty-state text and list on top of the fields bound by
 * BaseFragment_ViewBinding, and clears them again on unbind.
 */
package com.welrizo.donor.features.deferrals;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

import io.nlopez.smartlocation.R;

public class DeferralsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private DeferralsFragment target;

  public DeferralsFragment_ViewBinding(DeferralsFragment target, View source) {
    // The base class binds its own fields first from the same source view.
    super(target, source);

    this.target = target;

    // The plain R here is the imported smartlocation one, while the other two ids use the app's R
    // by full name.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.emptyInfoTextView = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.empty_info_text, "field 'emptyInfoTextView'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.deferralsList, "field 'listView'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    DeferralsFragment target = this.target;
    // A second unbind throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.emptyInfoTextView = null;
    target.listView = null;

    // This class clears its own fields first, then the base class clears its fields.
    super.unbind();
  }
}
