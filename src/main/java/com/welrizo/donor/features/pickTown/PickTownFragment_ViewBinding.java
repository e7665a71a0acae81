/*
 * Connects PickTownFragment's view fields and handlers to views in its layout, and detaches them
 * again. The constructor looks up the toolbar, the list, the menu button and the done button;
 * ButterKnife's required lookups throw an error naming the field if a view is missing. Done-button
 * clicks go to onMultiselectButtonDoneClick, and every search text change goes to
 * searchStatinByName. unbind reverses all of this and may run only once.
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

import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

import io.nlopez.smartlocation.R;

public class PickTownFragment_ViewBinding extends BaseFragment_ViewBinding {
  private PickTownFragment target;

  /**
   * Kept so that unbind can remove the listeners it attached.
   */
  private View multiselectButtonDoneView;

  private View searchTownFieldView;

  private TextWatcher searchTownFieldTextWatcher;

  public PickTownFragment_ViewBinding(final PickTownFragment target, View source) {
    super(target, source);

    this.target = target;

    // R here is the one imported from io.nlopez.smartlocation, so the toolbar id comes from that
    // class. The other ids name com.welrizo.donor.R explicitly.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.lv_towns = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.townsRecyclerList, "field 'lv_towns'", ListView.class);
    target.menuButton = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.menuButton, "field 'menuButton'", ImageButton.class);
    View view;
    // The found view is kept in view, so the same object gets the click listener and is saved for
    // unbind.
    target.multiselectButtonDone = Utils.castView(view = Utils.findRequiredView(source, com.welrizo.donor.R.id.multiselect_button_done, "field 'multiselectButtonDone' and method 'onMultiselectButtonDoneClick'"), com.welrizo.donor.R.id.multiselect_button_done, "field 'multiselectButtonDone'", Button.class);
    multiselectButtonDoneView = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks, so one tap triggers the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMultiselectButtonDoneClick();
      }
    });
    searchTownFieldView = Utils.findRequiredView(source, com.welrizo.donor.R.id.searchTownField, "method 'searchStatinByName'");
    // Only onTextChanged forwards, passing the field's full current text. The search field must be
    // a TextView or a subclass for the listener cast to succeed.
    searchTownFieldTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.searchStatinByName(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) searchTownFieldView).addTextChangedListener(searchTownFieldTextWatcher);
  }

  @Override
  public void unbind() {
    PickTownFragment target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the fragment from holding views after unbind.
    target.toolbar = null;
    target.lv_towns = null;
    target.menuButton = null;
    target.multiselectButtonDone = null;

    multiselectButtonDoneView.setOnClickListener(null);
    multiselectButtonDoneView = null;
    ((TextView) searchTownFieldView).removeTextChangedListener(searchTownFieldTextWatcher);
    searchTownFieldTextWatcher = null;
    searchTownFieldView = null;

    // The parent binding is unbound last, after this class's own listeners and fields are
    // released.
    super.unbind();
  }
}
