/*
 * Hosts one child screen at a time in R.id.fragmentContainer. The child is chosen from two pieces
 * of state: listType (stations or offers) and listFragment (list or map). Header taps change that
 * state: the title opens PickListTypeDialog, whose result returns through onActivityResult; the
 * toggle icon flips between list and map; the filter icon opens a stations or offers filter screen
 * through MainActivity2. State changes end in setFragment, which replaces the current child. Two
 * local broadcast receivers live from onCreate to onDestroy: one rebuilds the stations child on a
 * refresh, the other shows an offline alert on a load error.
 */
package com.welrizo.donor.features.stationsAndOffers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrizo.donor.R;
import com.welrizo.donor.data.OffersFilter;
import com.welrizo.donor.data.StationsDataSource;
import com.welrizo.donor.data.StationsFilter;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.features.stationsAndOffers.offers.OfferListFragment;
import com.welrizo.donor.features.stationsAndOffers.offers.OffersFilterFragment;
import com.welrizo.donor.features.stationsAndOffers.offers.OffersMapFragment;
import com.welrizo.donor.features.stationsAndOffers.stations.StationFilterFragment;
import com.welrizo.donor.features.stationsAndOffers.stations.StationListFragment;
import com.welrizo.donor.features.stationsAndOffers.stations.StationsMapFragment;
import com.welrizo.realm.OffersRepository;
import com.welrizo.util.AlertDialogUtils;
import com.welrizo.util.NetworkChecking;
import com.welrizo.util.globals.Globals;

public class StationsAndOffersFragment extends BaseFragment {

    public static final String TAG = "StationsAndOffersFragment";
    /**
     * Request code for PickListTypeDialog; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    private static final int PICK_LIST_TYPE_REQUEST = 1;
    private static final int STATION_FILTER_REQUEST = 2;
    /**
     * Public so senders can use the same action strings that the two receivers below filter on.
     */
    public static final String REFRESH_STATIONS = "refreshStations";
    public static final String STATIONS_LOAD_ERROR = "errorLoadStations";
    /**
     * Read from the arguments in onCreate. While non-null, the first child created is a
     * StationListFragment for this id, and the field is then nulled so it is used once.
     */
    String stationIdFromPush;
    /**
     * Set in onViewCreated and null before that, which is why the click handlers check it.
     */
    MainActivity2 mActivity;
    /**
     * Assigned only in updateFragmentWithListType. Maps created in onViewCreated, onResume or the
     * refresh receiver are not stored, so updateMap reaches the last stored map or does nothing.
     */
    StationsMapFragment stationsMapFragment;

    @BindView(R.id.fragmentTitle)
    TextView tv_fragmentTitle;
    @BindView(R.id.filter)
    ImageView im_filter;
    @BindView(R.id.stationsMapOrList)
    ImageView im_stationsMapOrList;


    private ListType listType = ListType.STATIONS;
    private boolean listFragment = true;
    /**
     * Set true on each onViewCreated and cleared by the first REFRESH_STATIONS handled while
     * added. Later refreshes are then ignored until the view is created again.
     */
    private boolean needReloadData;
    /**
     * Latches after the first offline alert and is never reset here, so that alert appears at most
     * once per fragment instance.
     */
    private boolean showError;


    /**
     * The id travels in the arguments Bundle so that onCreate can read it back from getArguments.
     */
    public static StationsAndOffersFragment newInstance(String stationIdFromPush) {

        Bundle args = new Bundle();

        StationsAndOffersFragment fragment = new StationsAndOffersFragment();
        args.putString("stationIdFromPush", stationIdFromPush);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arg = getArguments();
        if (arg != null) {
            stationIdFromPush = arg.getString("stationIdFromPush");
        }


        // Registered in onCreate rather than with the view, so refreshes and errors are received
        // until onDestroy even while the view is gone.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(bReceiver, new IntentFilter(REFRESH_STATIONS));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(stationsLoadErrorReceiver, new IntentFilter(STATIONS_LOAD_ERROR));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stations_and_offres, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Assumes the host is MainActivity2; the cast fails for any other activity.
        mActivity = ((MainActivity2) getActivity());

        super.onViewCreated(view, savedInstanceState);

        // Re-arms the refresh receiver so the next REFRESH_STATIONS hides the progress dialog
        // again.
        needReloadData = true;
        // Besides setting the icon, this calls updateFragmentWithListType, which queues a
        // replacement child for the current state.
        updateFragmentIcon();
        updateUIFilter();
        tv_fragmentTitle.setText(listType.getTitle());

        // A pending push id wins over listType and listFragment, but only when no child is
        // attached to the container.
        if (getChildFragmentManager().findFragmentById(R.id.fragmentContainer) == null) {

            if (stationIdFromPush != null) {
                setFragment(StationListFragment.newInstance(stationIdFromPush));
                stationIdFromPush = null;
            } else {
                if (listFragment) {
                    if (listType == ListType.STATIONS) {
                        setFragment(new StationListFragment());
                    } else { //Список офферов
                        setFragment(new OfferListFragment());
                    }
                } else {
                    if (listType == ListType.STATIONS) {
                        setFragment(new StationsMapFragment());
                    } else { //Карта офферов
                        setFragment(new OffersMapFragment());
                    }
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Repeats the selection from onViewCreated so an empty container is refilled on resume. A
        // push id used earlier is already null, so the saved state decides.
        if (getChildFragmentManager().findFragmentById(R.id.fragmentContainer) == null) {

            if (stationIdFromPush != null) {
                setFragment(StationListFragment.newInstance(stationIdFromPush));
                stationIdFromPush = null;
            } else {
                if (listFragment) {
                    if (listType == ListType.STATIONS) {
                        setFragment(new StationListFragment());
                    } else { //Список офферов
                        setFragment(new OfferListFragment());
                    }
                } else {
                    if (listType == ListType.STATIONS) {
                        setFragment(new StationsMapFragment());
                    } else { //Карта офферов
                        setFragment(new OffersMapFragment());
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The order matters: the title and child follow the new type before the filter icon is
        // recomputed, because updateUIFilter branches on listType. The data is expected to carry a
        // ListType under "listType".
        if (resultCode == Activity.RESULT_OK && requestCode == PICK_LIST_TYPE_REQUEST) {
            listType = (ListType) data.getSerializableExtra("listType");
            tv_fragmentTitle.setText(listType.getTitle());
            updateFragmentWithListType();
            updateUIFilter();
        }
    }


    @OnClick(R.id.listTypeTitle)
    void onListTypeClicked() {
        if (mActivity != null) {
            // Each header action resets the activity's stationLastClickedPosition to 0 before
            // doing its own work.
            mActivity.stationLastClickedPosition = 0;
        }
        Bundle args = new Bundle();
        // The current type goes to the dialog, and setTargetFragment routes its answer back to
        // onActivityResult with PICK_LIST_TYPE_REQUEST.
        args.putSerializable("listType", this.listType);
        PickListTypeDialog dialogFragment = new PickListTypeDialog();
        dialogFragment.setTargetFragment(this, PICK_LIST_TYPE_REQUEST);
        dialogFragment.setArguments(args);
        dialogFragment.show(getFragmentManager(), "pickListTypeDialog");
    }


    @OnClick(R.id.filter)
    void filterClicked() {
        if (mActivity != null) {
            mActivity.stationLastClickedPosition = 0;
        }
        // Only the stations filter gets this fragment as its target. The offers filter has none,
        // so no result reaches onActivityResult for it.
        if (listType == ListType.STATIONS) {
            Fragment filterFragment = StationFilterFragment.newInstance(Globals.FILTER_FROM_STATION_LIST);
            filterFragment.setTargetFragment(this, STATION_FILTER_REQUEST);
            ((MainActivity2) getActivity()).showFragment(filterFragment);
        } else {
            OffersFilterFragment filterFragment = new OffersFilterFragment();
            ((MainActivity2) getActivity()).showFragment(filterFragment);
        }
    }


    @OnClick(R.id.stationsMapOrList)
    protected void stationMapClicked() {
        if (mActivity != null) {
            mActivity.stationLastClickedPosition = 0;
        }
        // Example: stations list shown, listFragment true becomes false, the icon switches to
        // ic_station_list, and a new StationsMapFragment is stored and set as the child.
        listFragment = !listFragment;
        updateFragmentIcon();
    }


    /**
     * Forwards the flag only to the stored stations map; without one this is a no-op.
     */
    public void updateMap(boolean needUpdate) {
        if (stationsMapFragment != null) {
            stationsMapFragment.updateDonorStationFromStationsAndOffers(needUpdate);
        }
    }


    /**
     * Looks the map up by tag, so repeated calls show one instance instead of adding another.
     * Other children in the container are not hidden.
     */
    private void showMapFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();

        Fragment stationMapFragment = fragmentManager.findFragmentByTag("stationMapFragment");

        if (stationMapFragment == null) {
            StationsMapFragment map = new StationsMapFragment();
            fragmentManager.beginTransaction().add(R.id.fragmentContainer, map, "stationMapFragment").show(map).commit();

        } else {
            fragmentManager.beginTransaction().show(stationMapFragment).commit();
        }


    }


    /**
     * Same tag-based reuse as showMapFragment, for the stations list.
     */
    private void showListFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();

        Fragment stationsListFragment = fragmentManager.findFragmentByTag("stationListFragment");

        if (stationsListFragment == null) {
            StationListFragment list = new StationListFragment();
            fragmentManager.beginTransaction().add(R.id.fragmentContainer, list, "stationListFragment").show(list).commit();
        } else {
            fragmentManager.beginTransaction().show(stationsListFragment).commit();
        }

    }

    /**
     * replace drops whatever child is in the container, so each call discards the previous child's
     * state. commit is asynchronous, so the new child attaches later.
     */
    private void setFragment(Fragment fragment) {
        getChildFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
    }


    /**
     * Always ends by rebuilding the child, so any icon refresh also recreates the list or map.
     */
    private void updateFragmentIcon() {
        if (listFragment) {
            im_stationsMapOrList.setImageResource(R.drawable.ic_stations_map);

        } else {
            im_stationsMapOrList.setImageResource(R.drawable.ic_station_list);
        }
        updateFragmentWithListType();
    }

    /**
     * Covers four cases: stations list, offers list, stations map (kept in stationsMapFragment),
     * and offers map.
     */
    private void updateFragmentWithListType() {
        if (listFragment) {
            if (listType == ListType.STATIONS) {
                setFragment(new StationListFragment());
            } else { //Список офферов
                setFragment(new OfferListFragment());
            }
        } else {
            if (listType == ListType.STATIONS) {
                stationsMapFragment = new StationsMapFragment();
                setFragment(stationsMapFragment);
            } else { //Карта офферов
                setFragment(new OffersMapFragment());
            }
        }
    }

    /**
     * The icon turns active when any filter criterion is set. A null stations filter counts as a
     * default one, so with no region and both flags false the plain ic_filter is shown. The offers
     * filter is used without a null check, so the repository must return one.
     */
    private void updateUIFilter() {
        StationsFilter stationsFilter = StationsDataSource.getStationsFilter();
        if (stationsFilter == null) {
            stationsFilter = new StationsFilter();
        }

        OffersFilter offersFilter = new OffersRepository().getOffersFilter();

        if (listType == ListType.STATIONS) {
            if (stationsFilter.getRegionId() == null
                    && stationsFilter.getRegionId() == null
                    && !stationsFilter.isOnlyFavorites() && !stationsFilter.isOnlyInLoyalty()) {
                im_filter.setImageResource(R.drawable.ic_filter);
            } else {
                im_filter.setImageResource(R.drawable.ic_filter_active);
            }
        } else {
            if (offersFilter.getCategory() != null && !offersFilter.getCategory().isEmpty()) {
                im_filter.setImageResource(R.drawable.ic_filter_active);
            } else {
                im_filter.setImageResource(R.drawable.ic_filter);
            }
        }

    }

    /**
     * Unregisters both receivers that were registered in onCreate, using the same activity-bound
     * LocalBroadcastManager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(getActivity())
                .unregisterReceiver(bReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(stationsLoadErrorReceiver);
    }


    /**
     * Handles REFRESH_STATIONS. While added, only the first broadcast after onViewCreated passes
     * and hides the progress dialog. It then rebuilds the stations child if the fragment is
     * resumed; offers children are left alone.
     */
    private final BroadcastReceiver bReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(REFRESH_STATIONS)) {
                if (isAdded()) {
                    if (!needReloadData) return;

                    needReloadData = false;

                    hideProgressDialog();
                }

                // When the fragment is not added, the guard above is skipped, but isResumed is
                // then false, so nothing is rebuilt.
                if (isResumed() && listType == ListType.STATIONS) {
                    if (listFragment) {
                        setFragment(new StationListFragment());
                    } else {
                        setFragment(new StationsMapFragment());
                    }
                }
            }

        }
    };

    /**
     * Reacts to STATIONS_LOAD_ERROR only while added, with no connectivity, and before any alert
     * has been shown. In every other case the progress dialog is left as it is.
     */
    private final BroadcastReceiver stationsLoadErrorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.getAction().equals(STATIONS_LOAD_ERROR)) return;

            if (!isAdded()) return;


            if (NetworkChecking.getConnectivityStatus(context) == NetworkChecking.TYPE_NOT_CONNECTED
                    && !showError) {
                showError = true;
                hideProgressDialog();
                if (getActivity() != null) {
                    AlertDialogUtils.showAlertDialog(getActivity(), "Не удалось загрузить список станций. " +
                            "Проверьте ваше соединение с интернетом.");
                }
            }
        }
    };


}
