/*
 * Connects PickCityFragment to its layout. The constructor finds the required views and assigns
 * them to the fragment's fields. It routes clicks on the done button to
 * onMultiselectButtonDoneClick through a debouncing listener, and text changes in the search field
 * to searchStatinByName. unbind clears those fields and detaches both listeners. A second call to
 * unbind throws IllegalStateException, because the stored target is nulled on the first.
 */
package com.welrizo.donor.features.pickTown;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class PickCityFragment_ViewBinding extends BaseFragment_ViewBinding {
  private PickCityFragment target;

  private View multiselectButtonDoneView;

  private View searchTownFieldView;

  private TextWatcher searchTownFieldTextWatcher;

  public PickCityFragment_ViewBinding(final PickCityFragment target, View source) {
    super(target, source);

    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.lv_towns = Utils.findRequiredViewAsType(source, R.id.townsRecyclerList, "field 'lv_towns'", ListView.class);
    target.menuButton = Utils.findRequiredViewAsType(source, R.id.menuButton, "field 'menuButton'", ImageButton.class);
    View view;
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.multiselect_button_done, "field 'multiselectButtonDone' and method 'onMultiselectButtonDoneClick'");
    target.multiselectButtonDone = Utils.castView(view, R.id.multiselect_button_done, "field 'multiselectButtonDone'", Button.class);
    multiselectButtonDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMultiselectButtonDoneClick();
      }
    });
    // The search field is not stored on the fragment; it is kept here only so unbind can remove
    // its watcher.
    view = Utils.findRequiredView(source, R.id.searchTownField, "method 'searchStatinByName'");
    searchTownFieldView = view;
    // Only onTextChanged forwards anything, passing the current text on every change; the other
    // two callbacks are empty.
    searchTownFieldTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.searchStatinByName(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(searchTownFieldTextWatcher);
  }

  @Override
  public void unbind() {
    PickCityFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.lv_towns = null;
    target.menuButton = null;
    target.multiselectButtonDone = null;

    // Listeners are detached from the views so they no longer call into the fragment after unbind.
    multiselectButtonDoneView.setOnClickListener(null);
    multiselectButtonDoneView = null;
    ((TextView) searchTownFieldView).removeTextChangedListener(searchTownFieldTextWatcher);
    searchTownFieldTextWatcher = null;
    searchTownFieldView = null;

    super.unbind();
  }
}
