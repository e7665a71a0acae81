/*
 * Binds CityScreenActivity's three view fields to views found by id, and clears them again on
 * unbind.
 */
package com.welrizo.donor.features.cityScreen;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class CityScreenActivity_ViewBinding implements Unbinder {
  private CityScreenActivity target;

  public CityScreenActivity_ViewBinding(CityScreenActivity target) {
    // With no view given, the window's decor view is the search root.
    this(target, target.getWindow().getDecorView());
  }

  public CityScreenActivity_ViewBinding(CityScreenActivity target, View source) {
    this.target = target;

    // Each lookup finds the id and casts it to the given class, failing with the quoted field name
    // if the view is missing or of the wrong type.
    target.bgImageView = Utils.findRequiredViewAsType(source, R.id.image_view_bg, "field 'bgImageView'", ImageView.class);
    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.image_view_logo, "field 'logoImageView'", ImageView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.searchCityField, "field 'search'", EditText.class);
  }

  @Override
  public void unbind() {
    CityScreenActivity target = this.target;
    // Nulling target below makes a second unbind throw instead of repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgImageView = null;
    target.logoImageView = null;
    target.search = null;
  }
}
