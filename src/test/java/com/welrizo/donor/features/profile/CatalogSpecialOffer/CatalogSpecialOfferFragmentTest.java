/*
 * Tests the offer catalogue reached from the profile editor. openCatalogue() starts the main
 * screen, clicks through to the catalogue and lays the list out so its rows exist. category()
 * finds a row's switch by its title. subscriptions() asks the server directly what the user is
 * subscribed to. The tests read the server rather than only the switch, so a flip has to reach the
 * backend to pass. The second test shrinks the list to one row so the flipped row goes off screen
 * and is bound again.
 */
package com.welrizo.donor.features.profile.CatalogSpecialOffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.IdCatalogRegion;
import com.welrizo.donor.features.profile.EditProfileFragment;
import com.welrizo.donor.features.stationsAndOffers.StationsAndOffersTest;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.Utils;

import org.junit.Test;

import java.util.List;

/** Subscribing to offer categories from the profile's edit screen. */
public class CatalogSpecialOfferFragmentTest extends StationsAndOffersTest {

    /** Opens profile → edit → the offer catalogue, and waits for its switches. */
    RecyclerView openCatalogue() {
        main = startMain();
        waitFor(() -> {
            // The click is inside the condition, so it is tried again until the editor is the
            // content; the null check covers the time before the profile's button exists.
            if (main.findViewById(R.id.profile_editButton) != null) main.findViewById(R.id.profile_editButton).performClick();
            return content(main) instanceof EditProfileFragment;
        });
        waitForShown(R.id.actions_card_view);
        tap(R.id.actions_card_view);
        waitFor(() -> content(main) instanceof CatalogSpecialOfferFragment && ((RecyclerView) main.findViewById(R.id.catalog_special_offer_list)).getAdapter() != null);
        RecyclerView list = main.findViewById(R.id.catalog_special_offer_list);
        // measure(0, 0) passes UNSPECIFIED specs; the 2000 px tall layout then gives room for all
        // four rows to be created.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    /**
     * Only rows attached as children are searched, so a row scrolled off screen is not found and
     * the call fails with an AssertionError.
     */
    static Switch category(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.text_view_item_name)).getText().toString()))
                return list.getChildAt(i).findViewById(R.id.switch_view_item);
        throw new AssertionError("no category " + title);
    }

    /** The user's subscriptions as the server keeps them. */
    List<IdCatalogRegion> subscriptions() {
        try {
            // A synchronous call with the stored token; the IOException is rethrown unchecked so
            // the method can be used inside waitFor lambdas.
            return ServiceGenerator2.createService(DonorAPI2.class).getUserSubscribeState(Utils.getToken(context)).execute().body();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    @Test
    public void subscribeToACategoryOfTheRegionAndUnsubscribe() throws Exception {
        signIn();
        RecyclerView list = openCatalogue();
        // All four categories fit the 2000 px layout, so four rows are children.
        assertEquals(4, list.getChildCount());
        Switch sport = category(list, "Спорт");
        assertTrue(!sport.isChecked());
        sport.performClick();
        // A flipped switch is sent to the server with no save step; the test waits until the
        // server lists it.
        waitFor(() -> subscriptions().size() == 1);
        assertEquals(35, subscriptions().get(0).getRegion().intValue());   // the app's default region
        assertEquals(2, subscriptions().get(0).getCatalog().intValue());

        list = openCatalogue();                              // the next visit shows it on
        sport = category(list, "Спорт");
        // The switch is set from the server's subscriptions when the catalogue is opened again.
        assertTrue(sport.isChecked());
        sport.performClick();
        // Flipping it off removes the only subscription.
        waitFor(() -> subscriptions().isEmpty());
    }

    @Test
    public void aFlippedSwitchStaysOnWhenItsRowScrollsBackIn() throws Exception {
        signIn();
        RecyclerView list = openCatalogue();
        list.layout(0, 0, 1080, list.getChildAt(0).getHeight());   // the four rows do not fit a screen this short
        category(list, "Еда и кафе").performClick();
        waitFor(() -> subscriptions().size() == 1);
        list.scrollBy(0, 10000);                               // off screen and back: the row is bound again
        list.scrollBy(0, -10000);
        // The row is looked up again after rebinding, so this reads the state the adapter gives
        // the rebound row, not the switch that was clicked.
        assertTrue(category(list, "Еда и кафе").isChecked());
    }
}
