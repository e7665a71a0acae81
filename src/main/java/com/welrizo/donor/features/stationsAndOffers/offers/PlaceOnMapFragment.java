/*
 * Shows the places of one offer on a map. onCreate looks up the offer by the OFFER_ID argument
 * before the view and map exist, so later callbacks can use it. onViewCreated sets the toolbar
 * title and a back arrow. When the map is ready, it adds the offer's markers through
 * OffersMapFragment.addPlaceMarkers and moves to the first one at zoom 12. If no offer is found,
 * the toolbar gets no title and the map no markers.
 */
package com.welrizo.donor.features.stationsAndOffers.offers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.welrizo.donor.R;
import com.welrizo.donor.data.Offer;
import com.welrizo.donor.features.base.FragmentBaseMap;
import com.welrizo.donor.features.stationsAndOffers.stations.StationsMapFragment;
import com.welrizo.realm.OffersRepository;

/**
 * The places of one offer (argument OfferDetailFragment.OFFER_ID) on a map, under a toolbar with
 * the offer's title and a back arrow.
 */
public class PlaceOnMapFragment extends FragmentBaseMap {

    Toolbar toolbar;

    private Offer offer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments that hold OFFER_ID, since getArguments() is
        // used without a null check.
        offer = new OffersRepository().getOfferById(getArguments().getLong(OfferDetailFragment.OFFER_ID));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_place_on_map, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (offer != null) {
            toolbar.setTitle(offer.getOfferTitle());
        }
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow reuses the activity's back handling, so it behaves like the system
                // back key.
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        // With no offer found, the map keeps its default camera and shows no markers.
        if (offer == null) return;
        LatLng first = OffersMapFragment.addPlaceMarkers(googleMap, offer);
        if (first != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(first, 12));
        }
    }

    /**
     * googleMap comes from FragmentBaseMap and is null until the map is ready, so taps made
     * earlier do nothing.
     */
    protected void zoomPlusClicked() {
        if (googleMap != null) googleMap.animateCamera(CameraUpdateFactory.zoomIn());
    }

    protected void zoomMinusClicked() {
        if (googleMap != null) googleMap.animateCamera(CameraUpdateFactory.zoomOut());
    }

    /**
     * Centres on the location from StationsMapFragment.getUserLocation; nothing happens if either
     * the map or the location is missing.
     */
    protected void myLocationClicked() {
        LatLng location = StationsMapFragment.getUserLocation(getContext());
        if (googleMap != null && location != null) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 12));
        }
    }
}
