/*
 * Binds PickStationFragment's toolbar, station list and filter icon fields to its layout after the
 * StationListFragment binding. Clicks on the filter button go to showFilter. Each text change in
 * the search field goes to searchStationByName through a TextWatcher. The clickable view, the
 * search view and its watcher are kept in fields so unbind can detach them, clear the fragment's
 * fields, and then call the base unbind.
 */
package com.welrizo.donor.features.calendar.ScheduleDonation;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.stationsAndOffers.stations.StationListFragment_ViewBinding;

public class PickStationFragment_ViewBinding extends StationListFragment_ViewBinding {
    /**
     * Set to null by unbind; a second unbind therefore throws instead of acting on views that are
     * already cleared.
     */
    private PickStationFragment target;

    private View view2131363293;

    private View view2131363240;

    /**
     * The same watcher object must be kept, because removeTextChangedListener only removes the
     * exact instance that was added.
     */
    private TextWatcher view2131363240TextWatcher;

    @UiThread
    public PickStationFragment_ViewBinding(final PickStationFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Each lookup throws if the id is absent from source or the view has a different type.
        target.toolbar = Utils.findRequiredViewAsType(source, io.nlopez.smartlocation.R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rv_stations = Utils.findRequiredViewAsType(source, R.id.stationRecyclerList, "field 'rv_stations'", RecyclerView.class);
        target.im_filter = Utils.findRequiredViewAsType(source, R.id.filterIcon, "field 'im_filter'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.showFilter, "method 'showFilter'");
        view2131363293 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showFilter();
            }
        });
        view = Utils.findRequiredView(source, R.id.searchStationFiled, "method 'searchStationByName'");
        view2131363240 = view;
        // Only onTextChanged forwards anything; its first argument is the field's full current
        // text, so the search always gets the whole query and not just the changed part.
        view2131363240TextWatcher = new TextWatcher() {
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
        ((TextView) view).addTextChangedListener(view2131363240TextWatcher);
    }

    @Override
    public void unbind() {
        PickStationFragment target = this.target;
        // A second unbind fails here before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.rv_stations = null;
        target.im_filter = null;

        view2131363293.setOnClickListener(null);
        view2131363293 = null;
        ((TextView) view2131363240).removeTextChangedListener(view2131363240TextWatcher);
        // The watcher is removed from the search view first, then both references are dropped.
        view2131363240TextWatcher = null;
        view2131363240 = null;

        // The base unbind runs last, after this class's own bindings are cleared.
        super.unbind();
    }
}
