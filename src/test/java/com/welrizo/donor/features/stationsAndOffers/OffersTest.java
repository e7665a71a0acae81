/*
 * Checks the offers reached from the home feed and the stations tab for the signed-in demo donor.
 * The tests cover activating an offer to see its code and flyer, an online offer's web page, the
 * list's category filter, an offer's places on the map, and how picked cities or towns change
 * which offers load. findCard lays out the home feed at a fixed size and returns the card with a
 * matching title. openOfferCard taps that card and waits for the detail screen, so a test can open
 * the same offer again after leaving it. The St Petersburg cases are told apart by Бесплатная
 * тренировка showing on the home feed while Скидка 20% на обед does not.
 */
package com.welrizo.donor.features.stationsAndOffers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrizo.donor.R;
import com.welrizo.donor.features.stationsAndOffers.offers.FlyerFullActivity;
import com.welrizo.donor.features.stationsAndOffers.offers.OfferDetailFragment;
import com.welrizo.donor.features.stationsAndOffers.offers.PlaceOnMapFragment;
import com.welrizo.donor.features.stationsAndOffers.offers.WebViewKotActivity;

import org.junit.Test;

import java.util.Arrays;

/** Offers from the home feed and the stations tab: activation, code, flyer, web page, category filter, places on the map. */
public class OffersTest extends StationsAndOffersTest {

    /** The demo donor in the app's default region, Moscow (region 35). */
    void signInInMoscow() throws Exception {
        signIn();
    }

    /** Taps the home feed's offer card with the given title. */
    void openOfferCard(String title) {
        tap(R.id.tabOne);
        // The card may not be bound yet when the tab opens, so its lookup is repeated until it
        // appears.
        waitFor(() -> findCard(title) != null);
        findCard(title).performClick();
        // The code container's showing marks the offer detail screen as open.
        waitForShown(R.id.offerDetail_showCodeContainer);
    }

    View findCard(String title) {
        RecyclerView feed = main.findViewById(R.id.recyclerView);
        if (feed == null) return null;
        // Exact measure specs give the feed a 1080 by 8000 area, and the layout then binds every
        // row that fits before the search runs.
        feed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        feed.layout(0, 0, 1080, 8000);
        for (int i = 0; i < feed.getChildCount(); i++) {
            TextView t = feed.getChildAt(i).findViewById(R.id.offerTitle);
            // The clickable card inside the row is returned, not the row itself; null means no
            // bound row carries that title.
            if (t != null && title.equals(t.getText().toString())) return feed.getChildAt(i).findViewById(R.id.offerCardView);
        }
        return null;
    }

    @Test
    public void activateAnOfferFromTheHomeFeedAndSeeItsCodeAgain() throws Exception {
        signInInMoscow();
        // The activity is started anew after signing in, and main refers to it from here on.
        main = startMain();
        openOfferCard("Скидка 20% на обед");
        assertEquals("Еда и кафе", text(R.id.offerDetail_offerCategory));
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.offerDetail_placeRecyclerView)).getAdapter().getItemCount());

        tap(R.id.offerDetail_showCode);
        // The QR code shows once the activation's answer arrives, and tapping it opens the flyer
        // full screen.
        waitForShown(R.id.QRCodeImage);
        tap(R.id.QRCodeImage);
        FlyerFullActivity flyer = follow(main, FlyerFullActivity.class);
        // The flyer URL must be a server path ending in qr- followed by digits and .png.
        assertTrue(flyer.getIntent().getStringExtra(OfferDetailFragment.FLYER_URL).matches(".*/files/img/qr-\\d+\\.png"));
        flyer.findViewById(R.id.backButton).performClick();
        assertTrue(flyer.isFinishing());

        // the activation is the server's: the feed knows it, and the card opens on the code
        main.onBackPressed();
        // A new activity keeps nothing from the earlier tap, so the code seen now has to come from
        // the server's record.
        main = startMain();
        openOfferCard("Скидка 20% на обед");
        // On this second opening the detail fragment's arguments carry SIMPLE_OFFER.
        assertTrue(((OfferDetailFragment) content(main)).getArguments().containsKey(OfferDetailFragment.SIMPLE_OFFER));
        tap(R.id.offerDetail_showCode);
        assertEquals(View.VISIBLE, main.findViewById(R.id.offerDetail_qrCodeLayout).getVisibility());

        // an online offer gives a link to its page instead of a code
        main.onBackPressed();
        openOfferCard("Месяц онлайн-кинотеатра");
        tap(R.id.offerDetail_showCode);
        waitForShown(R.id.link_offer_btn);
        tap(R.id.link_offer_btn);
        // The link opens its page as a started activity, so the wait lasts until one is recorded.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        WebViewKotActivity page = follow(main, WebViewKotActivity.class);
        assertTrue(page.getIntent().getStringExtra("url").matches(".*/files/offer/\\d+\\.html"));
    }

    @Test
    public void offersListFilterAndPlaceOnMap() throws Exception {
        signInInMoscow();
        openStationsTab();
        tap(R.id.tabOne);                                   // the home feed loads the region's offers
        waitFor(() -> findCard("Месяц онлайн-кинотеатра") != null);
        tap(R.id.tabTwo);
        // List type 1 switches the tab to its offer list, which holds two offers for Moscow.
        pickListType(1);
        waitForShown(R.id.offerRecyclerList);
        RecyclerView offers = main.findViewById(R.id.offerRecyclerList);
        assertEquals(2, offers.getAdapter().getItemCount());

        // only the sports category
        tap(R.id.filter);
        waitForShown(R.id.offerCategorysRecyclerView);
        RecyclerView categories = main.findViewById(R.id.offerCategorysRecyclerView);
        categories.measure(0, 0);
        categories.layout(0, 0, 1080, 2000);
        // Each bound category row titled Спорт is tapped; the list was laid out first so that its
        // rows exist as children.
        for (int i = 0; i < categories.getChildCount(); i++)
            if ("Спорт".equals(((TextView) categories.getChildAt(i).findViewById(R.id.offerCategory)).getText().toString()))
                categories.getChildAt(i).performClick();
        tap(R.id.filter_close);
        waitForShown(R.id.offerRecyclerList);
        offers = main.findViewById(R.id.offerRecyclerList);
        // The sports category narrows the two offers to one.
        assertEquals(1, offers.getAdapter().getItemCount());
        offers.measure(0, 0);
        offers.layout(0, 0, 1080, 2000);
        assertEquals("Бесплатная тренировка", ((TextView) offers.getChildAt(0).findViewById(R.id.offerTitle)).getText().toString());

        // its places on the map
        offers.getChildAt(0).findViewById(R.id.offerCardView).performClick();
        waitForShown(R.id.showOnMapIcon);
        tap(R.id.showOnMapIcon);
        // The map screen counts as ready once its zoom control exists, and the zoom tap must then
        // run without an exception.
        waitFor(() -> content(main) instanceof PlaceOnMapFragment && main.findViewById(R.id.mapZoomPlus) != null);
        tap(R.id.mapZoomPlus);
    }

    @Test
    public void aCityPickedOnTheStationsTabChangesTheHomeTabsOffers() throws Exception {
        signIn();
        openStationsTab();
        tap(R.id.city_data);                                // PickCityFragment: St Petersburg instead of Moscow
        waitFor(() -> main.findViewById(R.id.townsRecyclerList) != null && ((android.widget.ListView) main.findViewById(R.id.townsRecyclerList)).getAdapter() != null);
        // Each tap toggles a town, so tapping St Petersburg and then Moscow leaves only St
        // Petersburg picked.
        tapListRow(main.findViewById(R.id.townsRecyclerList), "Санкт-Петербург");
        tapListRow(main.findViewById(R.id.townsRecyclerList), "Москва");
        tap(R.id.multiselect_button_done);
        waitForList(null);
        tap(R.id.tabOne);
        waitFor(() -> findCard("Бесплатная тренировка") != null);
        // A null from findCard means Moscow's lunch offer is gone from the home feed.
        assertEquals(null, findCard("Скидка 20% на обед"));
    }

    @Test
    public void deselectingCitiesKeepsTheRegionOfTheCityLeft() throws Exception {
        signIn();
        openStationsTab();
        tap(R.id.city_data);                                // PickCityFragment: two more Moscow towns and Kolpino, then all but Kolpino off again
        waitFor(() -> main.findViewById(R.id.townsRecyclerList) != null && ((android.widget.ListView) main.findViewById(R.id.townsRecyclerList)).getAdapter() != null);
        // Each tap toggles a town: Zelenograd, Kolpino and Podolsk go on, Podolsk goes off, then
        // Moscow and Zelenograd go off, which leaves Kolpino alone.
        for (String town : new String[]{"Зеленоград", "Колпино", "Подольск", "Подольск", "Москва", "Зеленоград"})
            tapListRow(main.findViewById(R.id.townsRecyclerList), town);
        tap(R.id.multiselect_button_done);
        waitForList(null);
        tap(R.id.tabOne);
        waitFor(() -> findCard("Бесплатная тренировка") != null);
        // The home feed then matches the St Petersburg case above, so the region kept is
        // Kolpino's.
        assertEquals(null, findCard("Скидка 20% на обед"));
    }

    @Test
    public void pickingAnotherTownInTheOffersFilterLoadsItsOffers() throws Exception {
        signInInMoscow();
        openStationsTab();
        tap(R.id.tabOne);                                   // the home feed loads Moscow's offers
        waitFor(() -> findCard("Скидка 20% на обед") != null);
        tap(R.id.tabTwo);
        pickListType(1);
        waitForShown(R.id.offerRecyclerList);
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.offerRecyclerList)).getAdapter().getItemCount());

        // St Petersburg instead of Moscow, in PickTownFragment
        tap(R.id.filter);
        // Here the town picker is opened from the filter itself, not from the stations tab's city
        // field.
        tap(R.id.filter_pickTown);
        waitFor(() -> main.findViewById(R.id.townsRecyclerList) != null && ((android.widget.ListView) main.findViewById(R.id.townsRecyclerList)).getAdapter() != null);
        tapListRow(main.findViewById(R.id.townsRecyclerList), "Санкт-Петербург");
        tapListRow(main.findViewById(R.id.townsRecyclerList), "Москва");
        tap(R.id.multiselect_button_done);
        // The filter's town title confirms the pick before the filter is closed.
        waitFor(() -> text(R.id.filter_townTitle).equals("Санкт-Петербург"));
        tap(R.id.filter_close);
        waitForShown(R.id.offerRecyclerList);
        RecyclerView offers = main.findViewById(R.id.offerRecyclerList);
        offers.measure(0, 0);
        offers.layout(0, 0, 1080, 2000);
        // Only one row is laid out: St Petersburg's single offer.
        assertEquals(1, offers.getChildCount());
        assertEquals("Бесплатная тренировка", ((TextView) offers.getChildAt(0).findViewById(R.id.offerTitle)).getText().toString());
    }
}
