/*
 * Checks two repositories on the BackendTest setup. OffersRepository merges a new offer list with
 * locally kept state, and StationsRepository toggles a favourite station.
 */
package com.welrizo.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.welrizo.donor.BackendTest;
import com.welrizo.donor.data.Offer;
import com.welrizo.donor.data2.BloodstationData;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class RepositoriesTest extends BackendTest {

    /**
     * The offer carries only offerId. All other fields keep Gson's defaults, so each offer starts
     * with the same status.
     */
    private static Offer offer(long id) {
        return new Gson().fromJson("{\"offerId\":" + id + "}", Offer.class);
    }

    private static long[] ids(List<Offer> offers) {
        // The ids are sorted, so the assertions do not depend on the order the repository returns.
        return offers.stream().mapToLong(Offer::getOfferId).sorted().toArray();
    }

    @Test
    public void savingOffersKeepsLocalStatusAndHidesOffersNoLongerSent() {
        OffersRepository repository = new OffersRepository();
        repository.saveOffers(Arrays.asList(offer(1), offer(2)));
        repository.changeOfferStatus(repository.getOfferById(1), 1);
        // In the second list, offer 1 is kept, offer 2 is missing and offer 3 is new.
        repository.saveOffers(Arrays.asList(offer(1), offer(3)));

        assertEquals(1, repository.getOfferById(1).getStatus());
        assertFalse(repository.getOfferById(2).isVisible());
        assertTrue(Arrays.equals(new long[]{1}, ids(repository.getActiveOffers())));
        // Offer 3 keeps the default status. It counts as open and active but not as active; offer
        // 2 is in neither list.
        assertTrue(Arrays.equals(new long[]{1, 3}, ids(repository.getOpenAndActiveOffers())));
    }

    @Test
    public void favouriteStationToggles() {
        StationsRepository repository = new StationsRepository();
        BloodstationData station = new BloodstationData();
        station.setId(5);
        // The same call adds the station and later removes it. It is looked up by the string "5"
        // for the int id 5.
        repository.addOrRemoveStationsToFavorite(station);
        assertTrue(repository.isContainsInFavorete("5"));
        assertEquals(1, repository.getAllFavoriteDonorStations().size());
        repository.addOrRemoveStationsToFavorite(station);
        assertFalse(repository.isContainsInFavorete("5"));
    }
}
