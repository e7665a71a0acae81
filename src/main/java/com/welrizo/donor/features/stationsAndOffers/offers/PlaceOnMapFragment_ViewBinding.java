/*
 * Wires PlaceOnMapFragment's own views after the base class has bound the shared ones. The
 * constructor looks up the toolbar and three map buttons in the source view and keeps each button.
 * It routes each button's click to a fragment method for zoom in, zoom out or my location. unbind
 * clears the toolbar field and the button listeners, then hands off to the base class. It may run
 * only once per binding.
 */
package com.welrizo.donor.features.stationsAndOffers.offers;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

import io.nlopez.smartlocation.R;

public class PlaceOnMapFragment_ViewBinding extends BaseFragment_ViewBinding {
    private PlaceOnMapFragment target;
    private View view7f090084;
    private View view7f090082;
    private View view7f090083;

    @UiThread
    public PlaceOnMapFragment_ViewBinding(final PlaceOnMapFragment target, View source) {
        // The base class binds its fields first, so they are already in place before the
        // fragment-specific views are looked up.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if no view with this id exists or it is not a Toolbar; the
        // quoted text names the member in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", androidx.appcompat.widget.Toolbar.class);
        View view;
        view = Utils.findRequiredView(source, com.welrizo.donor.R.id.mapZoomPlus, "method 'zoomPlusClicked'");
        view7f090084 = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a rapid double
        // tap calls zoomPlusClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.zoomPlusClicked();
            }
        });
        view = Utils.findRequiredView(source, com.welrizo.donor.R.id.mapZoomMinus, "method 'zoomMinusClicked'");
        view7f090082 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.zoomMinusClicked();
            }
        });
        view = Utils.findRequiredView(source, com.welrizo.donor.R.id.mapMyLocation, "method 'myLocationClicked'");
        view7f090083 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myLocationClicked();
            }
        });
    }

    @Override
    public void unbind() {
        PlaceOnMapFragment target = this.target;
        // A null target means unbind already ran, so a second call fails here instead of touching
        // released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;

        // Removing the listeners stops the buttons from holding the fragment through the anonymous
        // listener objects.
        view7f090084.setOnClickListener(null);
        view7f090084 = null;
        view7f090082.setOnClickListener(null);
        view7f090082 = null;
        view7f090083.setOnClickListener(null);
        view7f090083 = null;

        super.unbind();
    }
}
