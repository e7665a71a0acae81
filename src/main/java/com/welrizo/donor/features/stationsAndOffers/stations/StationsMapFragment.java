/*
 * Shows the blood stations of the saved districts as markers on a Google map and opens the tapped
 * station's detail screen. onViewCreated starts loadStations, which reads the saved filter flags,
 * picks one of four station endpoints and enqueues the request. A successful reply replaces the
 * shared stations list and calls showMarkers. onMapReady also calls showMarkers, so markers appear
 * whichever of the reply and the map comes last. Each marker carries its station as a tag.
 * onMarkerClick copies that tag into selectedStation and fills the bottom sheet, and a tap on the
 * sheet hands selectedStation to StationDetailFragment.
 */
package com.welrizo.donor.features.stationsAndOffers.stations;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welrizo.donor.R;
import com.welrizo.donor.data.StationsDataSource;
import com.welrizo.donor.data2.BloodstationData;
import com.welrizo.donor.data2.callback.DonorCallback;
import com.welrizo.donor.features.base.BaseFragmentActivity;
import com.welrizo.donor.features.base.FragmentBaseMap;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.Utils;

import io.nlopez.smartlocation.SmartLocation;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Blood stations of the saved districts on a map, with the same filter flags as the list. A
 * marker tap shows the station in the bottom sheet; a tap on the sheet opens its detail screen.
 * Stations load whether or not the map ever becomes ready; markers are drawn once it is.
 */
public class StationsMapFragment extends FragmentBaseMap implements GoogleMap.OnMarkerClickListener {

    /**
     * Bottom sheet with the tapped station's name and address; hidden until a tap on a marker that
     * has a station tag, and a click on it opens selectedStation.
     */
    LinearLayout stationBottomSheetView;

    /**
     * Holds the stations of the last successful reply. Each successful reply replaces the whole
     * list, and a failed reply leaves it as it was, so the markers always show the last good list.
     */
    private final List<BloodstationData> stations = new ArrayList<>();
    /**
     * Taken from the tag of the last tapped marker; openStation does nothing while it is null.
     */
    private BloodstationData selectedStation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stations_map, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts hidden, so the sheet only appears once onMarkerClick has a station to show.
        stationBottomSheetView.setVisibility(View.GONE);
        stationBottomSheetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStation();
            }
        });
        // The request starts without waiting for the map. If the reply arrives first, showMarkers
        // returns early and onMapReady draws the markers later.
        loadStations();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        // Routes marker taps to onMarkerClick.
        googleMap.setOnMarkerClickListener(this);
        // If the stations have not arrived yet, the list is empty, so this only clears the map and
        // centres it on the user's location when one is known.
        showMarkers();
    }

    /**
     * Reloads only on request and only while the view exists, so the progress dialog and the
     * request never start for a fragment without a view.
     */
    public void updateDonorStationFromStationsAndOffers(boolean needUpdate) {
        if (needUpdate && getView() != null) {
            loadStations();
        }
    }

    protected void zoomPlusClicked() {
        if (googleMap != null) googleMap.animateCamera(CameraUpdateFactory.zoomIn());
    }

    protected void zoomMinusClicked() {
        if (googleMap != null) googleMap.animateCamera(CameraUpdateFactory.zoomOut());
    }

    protected void myLocationClicked() {
        LatLng location = getUserLocation(getContext());
        if (googleMap != null && location != null) {
            // Zoom 12 is closer than the zoom 10 that showMarkers uses for its first camera move.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 12));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // showMarkers sets this tag to the station itself, so the cast gets back the same object.
        selectedStation = (BloodstationData) marker.getTag();
        if (selectedStation != null) {
            ((TextView) stationBottomSheetView.findViewById(R.id.stationBottomSheetName)).setText(selectedStation.getName());
            ((TextView) stationBottomSheetView.findViewById(R.id.stationBottomSheetAddress)).setText(selectedStation.getAddress());
            stationBottomSheetView.setVisibility(View.VISIBLE);
        }
        // Returning false keeps the map's default handling of the tap, which opens the marker's
        // title window and moves the camera to it.
        return false;
    }

    private void openStation() {
        if (selectedStation == null) return;
        StationDetailFragment fragment = new StationDetailFragment();
        fragment.setDonorStation(selectedStation);
        ((BaseFragmentActivity) getActivity()).setFragmentChildWithAnimation(fragment, R.anim.slide_up, R.anim.slide_down);
    }

    /**
     * The last location MainActivity2 stored ("latitude$longitude"), else the location library's
     * last fix; null when neither is known.
     */
    public static LatLng getUserLocation(Context context) {
        // The "$" is escaped because split takes a regex, in which "$" anchors at the end.
        // "55.7$37.6" gives LatLng(55.7, 37.6); any other number of parts falls through to the
        // library's last fix.
        String[] stored = Utils.getCurrentLocationFromSharedPref(context).split("\\$");
        if (stored.length == 2) {
            return new LatLng(Double.parseDouble(stored[0]), Double.parseDouble(stored[1]));
        }
        Location last = SmartLocation.with(context).location().getLastLocation();
        return last != null ? new LatLng(last.getLatitude(), last.getLongitude()) : null;
    }

    private void loadStations() {
        // The progress dialog cannot be cancelled; onResponse hides it first thing.
        showProgressDialog("Загрузка станций...", false);
        DonorAPI2 api = ServiceGenerator2.createService(DonorAPI2.class);
        String token = Utils.getToken(getContext());
        String cityId = Utils.getDistrictIdLineFromSharedPref(requireActivity());
        // The API takes each yes/no filter as 1 or 0.
        int myGroup = Utils.getUseMyGroupFilterSharedPref(getContext()) ? 1 : 0;
        int saturday = Utils.getUseSaturdayFilterSharedPref(getContext()) ? 1 : 0;
        int giveCodes = Utils.getUseGiveCodesFilterSharedPref(getContext()) ? 1 : 0;
        boolean moscow = Utils.getUseHonorMoscowFilterSharedPref(getContext());
        boolean spb = Utils.getUseHonorSpbFilterSharedPref(getContext());
        int lastDonation = StationsDataSource.isIsLastDonation() ? 1 : 0;
        // The favourite filter is sent as the string "1" when on and as an empty string when off.
        String favorite = Utils.getUseFavoriteSharedPref(getContext()) ? "1" : "";

        Call<List<BloodstationData>> call;
        // The two honour flags select the endpoint. With both set, two extra 1s follow giveCodes;
        // with one set, one extra 1; with neither, the plain endpoint is called. For example,
        // moscow true and spb false calls the Moscow variant with a single extra 1.
        if (moscow && spb) {
            call = api.getBloodstationByCityNoFilterWithMoscowAndSpb(token, cityId, myGroup, saturday, giveCodes, 1, 1, lastDonation, favorite);
        } else if (moscow) {
            call = api.getBloodstationByCityNoFilterWithMoscow(token, cityId, myGroup, saturday, giveCodes, 1, lastDonation, favorite);
        } else if (spb) {
            call = api.getBloodstationByCityNoFilterWithSpb(token, cityId, myGroup, saturday, giveCodes, 1, lastDonation, favorite);
        } else {
            call = api.getBloodstationByCityNoFilter(token, cityId, myGroup, saturday, giveCodes, lastDonation, favorite);
        }

        DonorCallback<List<BloodstationData>> callback = new DonorCallback<List<BloodstationData>>() {
            @Override
            public void onResponse(Call<List<BloodstationData>> call, Response<List<BloodstationData>> response) {
                // The dialog is hidden before the view check, so it is dismissed even when the
                // reply is then dropped.
                hideProgressDialog();
                // The view is gone, so the reply is ignored and the stations list stays untouched.
                if (getView() == null) return;
                if (response.code() == 200 && response.body() != null) {
                    stations.clear();
                    stations.addAll(response.body());
                    showMarkers();
                } else {
                    // Passes the error body, the endpoint path and the status code to
                    // processErrorData; the list and markers stay unchanged.
                    processErrorData(response.errorBody(), "refs/bloodstation/list/byCity/{cityIds}.json", response.code());
                }
            }
        };
        callback.setErrorMessage("Не удалось загрузить список станций");
        callback.setBaseFragment(this);
        // Both setters run before enqueue, so the callback is fully set up before any reply can
        // arrive.
        call.enqueue(callback);
    }

    private void showMarkers() {
        // There is no map yet; onMapReady will call this again.
        if (googleMap == null) return;
        // Removes the previous markers so that a reload does not draw them twice.
        googleMap.clear();
        LatLng first = null;
        for (BloodstationData station : stations) {
            // Stations without both coordinates get no marker. G1 is used as the latitude and G2
            // as the longitude.
            if (TextUtils.isEmpty(station.getG1()) || TextUtils.isEmpty(station.getG2())) continue;
            LatLng position = new LatLng(Double.parseDouble(station.getG1()), Double.parseDouble(station.getG2()));
            googleMap.addMarker(new MarkerOptions().position(position).title(station.getName())).setTag(station);
            // The first plotted station is the camera target when there is no user location.
            if (first == null) first = position;
        }
        LatLng user = getUserLocation(getContext());
        // The user's location wins over the first station. With no location and no plotted
        // station, the camera stays where it is.
        LatLng center = user != null ? user : first;
        if (center != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 10));
        }
    }
}
