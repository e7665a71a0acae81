/*
 * Lets the user pick a blood station from the list managed by StationListFragment and returns it
 * to the fragment that opened this screen. newInstance passes a last-donation flag, which onCreate
 * reads back. onCreate also registers a local broadcast receiver for "refreshStations", and
 * onDestroy unregisters it. onViewCreated writes the flag into StationsDataSource, takes the
 * stored StationsFilter or makes a new one, and starts a station query with a progress dialog when
 * nothing is cached or synced. It then applies the filter, and typing in the search field updates
 * the filter text and applies it again. Tapping a station sends it to the target fragment's
 * onActivityResult as a RESULT_OK Intent and pops this screen.
 */
package com.welrizo.donor.features.calendar.ScheduleDonation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.welrizo.donor.R;
import com.welrizo.donor.data.StationsDataSource;
import com.welrizo.donor.data.StationsFilter;
import com.welrizo.donor.data2.BloodstationData;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.stationsAndOffers.stations.StationFilterFragment;
import com.welrizo.donor.features.stationsAndOffers.stations.StationListFragment;
import com.welrizo.donor.features.stationsAndOffers.stations.StationsAdapter;
import com.welrizo.util.globals.Globals;

public class PickStationFragment extends StationListFragment {

    /**
     * Argument key for the last-donation flag.
     */
    public static final String IS_LAST_DONATION = "IS_LAST_DONATION";
    /**
     * Extra key for the chosen BloodstationData in the result Intent.
     */
    public static final String DONOR_STATION = "donorStation";
    @BindView(io.nlopez.smartlocation.R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.filterIcon)
    ImageView im_filter;

    @BindView(R.id.stationRecyclerList)
    RecyclerView rv_stations;

    private StationsAdapter adapter;

    /**
     * Read from the arguments in onCreate and written into StationsDataSource in onViewCreated; it
     * is false when no arguments are given.
     */
    boolean isLastDonation;
    /**
     * Holds the search text and options that decide which stations are listed; it is null until
     * onViewCreated or the first text change creates it.
     */
    private StationsFilter filter;
    private boolean needReloadData;

    public PickStationFragment() { }

    public static PickStationFragment newInstance(boolean isLastDonation) {

        Bundle args = new Bundle();

        PickStationFragment fragment = new PickStationFragment();
        args.putBoolean(IS_LAST_DONATION, isLastDonation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            isLastDonation = args.getBoolean(IS_LAST_DONATION);
        }

        // The receiver is registered in onCreate and removed in onDestroy, so it stays active for
        // the fragment's whole life and not just while its view exists.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                bReceiver, new IntentFilter("refreshStations"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(bReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pick_station, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The flag goes into static StationsDataSource state before the filter is read and any
        // query or filtering below runs.
        StationsDataSource.setLastDonation(isLastDonation);

        // create filter
        filter = StationsDataSource.getStationsFilter();
        // Reuses the filter stored in StationsDataSource and falls back to a new StationsFilter
        // only when none is stored.
        if (filter == null)
            filter = new StationsFilter();

        initToolbar();

        // load stations if none are cached and they have not been synced yet
        if ((StationsDataSource.getDonorStations() == null ||
                StationsDataSource.getDonorStations().isEmpty()) &&
                !StationsDataSource.stationsSynced) {
            // Example: with an empty cached list and stationsSynced false, a query starts and the
            // dialog shows; if stationsSynced is true, an empty list triggers no new query.
            needReloadData = true;
            StationsDataSource.queryDonorStations();
            showProgressDialog("Загрузка станций...", false);
        }

        // The layout manager must be set before the RecyclerView can lay out any rows.
        rv_stations.setLayoutManager(new LinearLayoutManager(getContext()));
        updateUIFilter();
        // Applies the current filter once each time the view is created; searchStationByName
        // repeats this on every keystroke.
        filter.filterDonorStationsArray();
    }

    @OnTextChanged(R.id.searchStationFiled)
    protected void searchStationByName(CharSequence cs) {
        // Creates a filter if none exists, so typing works even when onViewCreated has not set
        // one.
        if (filter == null)
            filter = new StationsFilter();
        filter.setText(cs.toString());
        filter.filterDonorStationsArray();
    }

    @OnClick(R.id.showFilter)
    protected void showFilter() {
        // The cast means the host activity must be MainActivity2, otherwise this click throws
        // ClassCastException.
        StationFilterFragment filterDialog =
                StationFilterFragment.newInstance(Globals.FILTER_FROM_PICK_STATION);
        ((MainActivity2) getActivity()).showFragment(filterDialog);
    }

    public void initToolbar() {

        // Same toolbar setup as the donation-type picker, but with this screen's title; it must
        // run after the view exists.
        TextView toolbar_title = getView().findViewById(R.id.toolbar_title);
        toolbar_title.setText("Учреждения");
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));

        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrow_back_white_24dp);
        drawable.setColorFilter(ContextCompat.getColor(getActivity(), R.color.backIcon), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawable);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    private void updateUIFilter() {
        // Shows the plain icon only when no region is set and neither favorites-only nor
        // loyalty-only is on. Example: region null with onlyFavorites true gives ic_filter_active.
        if (filter.getRegionId() == null && filter.getRegionId() == null &&
                !filter.isOnlyFavorites() && !filter.isOnlyInLoyalty())
            im_filter.setImageResource(R.drawable.ic_filter);
        else
            im_filter.setImageResource(R.drawable.ic_filter_active);
    }

    private final BroadcastReceiver bReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(final Context context, final Intent intent) {

        }
    };

    @Override
    protected StationsAdapter getStationsAdapter() {

        // Supplies the adapter that StationListFragment uses; it is created with null data.
        StationsAdapter adapter = new StationsAdapter(null);

        adapter.setOnStationClickListener(new StationsAdapter.OnStationClickListener() {
            @Override
            public void onStationClick(BloodstationData donorStation, int position) {
                // Sends the tapped station to the target fragment as a RESULT_OK Intent under
                // DONOR_STATION, then pops this screen.
                Intent resultData = new Intent();
                resultData.putExtra(DONOR_STATION, donorStation);
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, resultData);
                getActivity().onBackPressed();
            }

            @Override
            public void addToFavoriteClick(BloodstationData donorStation, int position) {
                Log.i("myLog", "PickStationFragment addToFavorite click");

                Intent resultData = new Intent();
                resultData.putExtra(DONOR_STATION, donorStation);
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, resultData);
                getActivity().onBackPressed();
            }
        });
        return adapter;
    }
}
