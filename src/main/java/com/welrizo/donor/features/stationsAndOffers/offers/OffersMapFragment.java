/*
 * Once the map is ready, puts a marker on each parsable place of every open and active offer from
 * the repository. The camera moves to the user's location if one is known, otherwise to the first
 * place found, at zoom 10. Each marker's tag holds its offer id; tapping an info window opens
 * OfferDetailFragment for that id through MainActivity2. addPlaceMarkers is also used by
 * PlaceOnMapFragment.
 */
package com.welrizo.donor.features.stationsAndOffers.offers;

import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welrizo.donor.data.Offer;
import com.welrizo.donor.data.OfferPlace;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.base.FragmentBaseMap;
import com.welrizo.donor.features.stationsAndOffers.stations.StationsMapFragment;
import com.welrizo.realm.OffersRepository;

/**
 * Places of the open and active offers on a map. Tapping a marker's info window opens the offer.
 */
public class OffersMapFragment extends FragmentBaseMap {

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        LatLng first = null;
        for (Offer offer : new OffersRepository().getOpenAndActiveOffers()) {
            LatLng position = addPlaceMarkers(googleMap, offer);
            // Offers with no parsable place return null and leave first unset, so the first offer
            // that has a usable place decides the fallback centre.
            if (first == null) first = position;
        }
        LatLng user = StationsMapFragment.getUserLocation(getContext());
        LatLng center = user != null ? user : first;
        // With no user location and no parsable place, the camera stays where it is.
        if (center != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 10));
        }
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                Bundle args = new Bundle();
                // The tag set in addPlaceMarkers is cast to Long here, so that method must keep
                // tagging markers with the offer id.
                args.putLong(OfferDetailFragment.OFFER_ID, (Long) marker.getTag());
                OfferDetailFragment fragment = new OfferDetailFragment();
                fragment.setArguments(args);
                ((MainActivity2) getActivity()).showFragment(fragment);
            }
        });
    }

    /**
     * Adds a marker, tagged with the offer id, for each place of the offer whose coordinates
     * ("longitude,latitude") parse. Returns the first place's position, or null.
     */
    static LatLng addPlaceMarkers(GoogleMap map, Offer offer) {
        LatLng first = null;
        // An offer without a place list adds no markers and returns null.
        if (offer.getOfferPlaces() == null) return null;
        for (OfferPlace place : offer.getOfferPlaces()) {
            // The stored order is longitude first: "37.6,55.7" becomes LatLng(55.7, 37.6). A null
            // coordinate, or text that does not split into exactly two parts, skips the place.
            String[] lonLat = place.getOfferPlaceCoord() == null ? new String[0] : place.getOfferPlaceCoord().split(",");
            if (lonLat.length != 2) continue;
            LatLng position = new LatLng(Double.parseDouble(lonLat[1].trim()), Double.parseDouble(lonLat[0].trim()));
            // The marker uses the place title, or the offer title when the place has none; the
            // snippet is the place address.
            map.addMarker(new MarkerOptions().position(position)
                    .title(place.getOfferPlaceTitle() != null ? place.getOfferPlaceTitle() : offer.getOfferTitle())
                    .snippet(place.getOfferPlaceAddress()))
                    .setTag(offer.getOfferId());
            if (first == null) first = position;
        }
        return first;
    }
}
