/*
 * Builds the list of offer places, lets the user narrow it by typing, and opens a detail screen
 * when an entry is tapped. `prepareList` reads the open, active offers from the repository. It
 * keeps only the categories allowed by the stored filter, copies offer data onto each place inside
 * a Realm write transaction and sorts the places by distance from the last known location.
 * `offerPlaceList` holds that full result, and each search builds a new filtered list from it for
 * the adapter. `prepareList` runs at the end of `onViewCreated` because it needs the adapter
 * already attached and the UI state controller already built.
 */
package com.welrizo.donor.features.stationsAndOffers.offers;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.welrizo.donor.R;
import com.welrizo.donor.data.Offer;
import com.welrizo.donor.data.OfferCategory;
import com.welrizo.donor.data.OfferPlace;
import com.welrizo.donor.data.OffersFilter;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.features.stationsAndOffers.offers.adapter.OffersAdapter;
import com.welrizo.realm.OffersRepository;
import com.welrizo.realm.RealmConfig;
import com.welrizo.util.UiStateController;

import io.nlopez.smartlocation.SmartLocation;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OfferListFragment extends BaseFragment {

    @BindView(R.id.offerRecyclerList)
    RecyclerView rv_offers;
    private UiStateController uiStateController;
    private OffersAdapter adapter;

    /**
     * Full, sorted result of `prepareList`; searches read it but never change it.
     */
    private final List<OfferPlace> offerPlaceList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created before any view exists; `onViewCreated` attaches it to the
        // recycler.
        adapter = new OffersAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_offers_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Built from four sections of the layout; this class only switches it to the empty state.
        uiStateController = new UiStateController.Builder()
                .withErrorUi(view.findViewById(R.id.error_ui))
                .withLoadingUi(view.findViewById(R.id.loading_ui))
                .withEmptyUi(view.findViewById(R.id.empty_ui))
                .withContentUi(view.findViewById(R.id.content)).build();

        rv_offers.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_offers.setAdapter(adapter);

        adapter.setOnOfferClickListener(new OffersAdapter.OnOfferClickListener() {
            @Override
            public void onOfferClick(OfferPlace place, int position) {
                // The tapped place's offer id goes to the detail fragment as a long under the key
                // "offerId".
                Fragment fragment = new OfferDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("offerId", place.getOfferId());
                fragment.setArguments(bundle);
                ((MainActivity2) getActivity()).showFragment(fragment);
            }
        });
        // Called last so the adapter, its click listener and `uiStateController` are all ready
        // when it runs.
        prepareList();
    }


    @OnTextChanged(R.id.searchOfferFiled)
    protected void searchOfferByName(CharSequence charSequence) {
        List<OfferPlace> list = new ArrayList<>();

        for (OfferPlace i : offerPlaceList) {
            // Matching is a case-insensitive substring test on trimmed text: " CAFE" becomes
            // "cafe" and matches "Main Cafe"; an empty query matches every title, which restores
            // the full list.
            if (i.getOfferPlaceTitle().toLowerCase().trim().contains(charSequence.toString().toLowerCase().trim()))
                list.add(i);
        }
        adapter.setOfferList(list);
    }

    private void prepareList() {
        // Cleared first so that a repeated call does not add the same places twice.
        offerPlaceList.clear();
        OffersRepository offersRepository = new OffersRepository();
        List<Offer> offers = offersRepository.getOpenAndActiveOffers();
        // A null result from the repository is treated as no offers.
        if (offers == null) {
            offers = new ArrayList<>();
        }

        // A null or empty category set in the filter lets every category through.
        OffersFilter offersFilter = offersRepository.getOffersFilter();
        for (Offer offer : offers) {
            // A temporary category object is built only for the `contains` test, so the match
            // depends on how OfferCategory compares for equality.
            OfferCategory offerFilterCategory = new OfferCategory();
            offerFilterCategory.setCategory(offer.getOfferCategory());

            if (offer.getOfferPlaces() != null) {
                if (offersFilter.getCategory() == null || offersFilter.getCategory().isEmpty()
                        || offersFilter.getCategory().contains(offerFilterCategory)) {

                    for (OfferPlace place : offer.getOfferPlaces()) {

                        // Each place gets its own Realm instance and write transaction, which is
                        // opened, committed and closed before the place is added to the list.
                        Realm offersRealm = Realm.getInstance(RealmConfig.getOffersConfig());
                        offersRealm.beginTransaction();

                        place.setCategory(offer.getOfferCategory());
                        place.setCaregoryColor(offer.getColorCode());

                        // An offer id of -1 marks a place that does not yet carry its offer's
                        // data, so the id, image and title are copied onto it only then.
                        if (place.getOfferId() == -1) {
                            place.setOfferId(offer.getOfferId());
                            place.setOfferImage(offer.getOfferImage());
                            place.setOfferTitle(offer.getOfferTitle());
                        }

                        offersRealm.commitTransaction();
                        offersRealm.close();
                        offerPlaceList.add(place);
                    }
                }
            }
        }

        // The last known location may be null; the adapter receives it either way.
        Location lastLocation =  SmartLocation.with(getActivity()).location().getLastLocation();
        adapter.setUserLocation(lastLocation);

        // sort items
        if (lastLocation != null) Collections.sort(offerPlaceList, new Comparator<OfferPlace>() {
            @Override
            public int compare(OfferPlace offerPlace, OfferPlace offerPlace2) {
                Location placeLocation = new Location("p1");
                // Coordinates are stored as "longitude,latitude": "14.42,50.08" gives longitude
                // 14.42 and latitude 50.08.
                String[] loc1 = offerPlace.getOfferPlaceCoord().split(",");
                String[] loc2 = offerPlace2.getOfferPlaceCoord().split(",");
                Location place2Location = new Location("p2");

                // If either string does not split into exactly two parts, the two places count as
                // equal.
                if (loc1.length == 2 && loc2.length == 2) {
                    placeLocation.setLatitude (Double.valueOf(loc1[1]));
                    placeLocation.setLongitude(Double.valueOf(loc1[0]));

                    place2Location.setLatitude (Double.valueOf(loc2[1]));
                    place2Location.setLongitude(Double.valueOf(loc2[0]));

                    // Both distances are measured in meters from the user, so nearer places come
                    // first.
                    float distanceInMetersToPlace = lastLocation.distanceTo(placeLocation);
                    float distanceInMetersToPlace2 = lastLocation.distanceTo(place2Location);

                    return (distanceInMetersToPlace == distanceInMetersToPlace2) ? 0 :
                            ((distanceInMetersToPlace < distanceInMetersToPlace2) ? -1 : 1);
                }
                return 0;
            }
        });

        // When the list is empty, the adapter is left unchanged and the empty state shows a
        // message instead.
        if (!offerPlaceList.isEmpty()) {
            adapter.setOfferList(offerPlaceList);
        } else {
            uiStateController.setUiStateEmpty(getString(R.string.no_offers_in_this_city));
        }
    }
}
