/*
 * Fills the fragment's four view fields from the inflated layout and wires two listeners: text
 * changes in the search field call searchStationByName, and clicks on the favorites control call
 * showFavorites. The constructor needs the inflated source view, and unbind undoes each step,
 * nulling the fields and detaching both listeners before passing on to the base binding.
 */
package com.welrizo.donor.features.support;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

import io.nlopez.smartlocation.R;

public class PickStationForSupportFragment_ViewBinding extends BaseFragment_ViewBinding {
  private PickStationForSupportFragment target;

  private View searchFieldView;
  private TextWatcher searchFieldTextWatcher;

  private View showFavoritesView;

  public PickStationForSupportFragment_ViewBinding(final PickStationForSupportFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not found or the view has another type, naming
    // the field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rv_stations = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.stationRecyclerView, "field 'rv_stations'", RecyclerView.class);
    target.favoriteIcon = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.favoriteIcon, "field 'favoriteIcon'", ImageView.class);
    view = Utils.findRequiredView(source, com.welrizo.donor.R.id.searchStationFiled, "field 'searchField' and method 'searchStationByName'");
    target.searchField = Utils.castView(view, com.welrizo.donor.R.id.searchStationFiled, "field 'searchField'", EditText.class);
    searchFieldView = view;
    // This watcher is added in addition to the watcher the fragment adds in onViewCreated, so each
    // keystroke reaches both.
    searchFieldTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.searchStationByName(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(searchFieldTextWatcher);
    view = Utils.findRequiredView(source, com.welrizo.donor.R.id.showFavorites, "method 'showFavorites'");
    showFavoritesView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap toggles
    // favorites only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFavorites();
      }
    });
  }

  @Override
  public void unbind() {
    PickStationForSupportFragment target = this.target;
    // Calling unbind a second time throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rv_stations = null;
    target.favoriteIcon = null;
    target.searchField = null;

    ((TextView) searchFieldView).removeTextChangedListener(searchFieldTextWatcher);
    searchFieldTextWatcher = null;
    searchFieldView = null;

    // The views are kept in fields until here so their listeners can be detached, after which they
    // no longer call into the fragment.
    showFavoritesView.setOnClickListener(null);
    showFavoritesView = null;

    super.unbind();
  }
}
