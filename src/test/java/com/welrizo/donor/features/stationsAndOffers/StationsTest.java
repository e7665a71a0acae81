/*
 * Robolectric tests of the stations tab of MainActivity2. Each test drives the screens through the
 * inherited helpers and checks the station names, texts and intents the app produces.
 * openStationsTab, or startMain, must run before the other helpers, because it sets main and they
 * all read it. Filter options are toggles kept in shared preferences, so each filter call flips
 * one option, and later results depend on every earlier flip. Favourites are kept on the server,
 * and favourites() reads them back directly.
 */
package com.welrizo.donor.features.stationsAndOffers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrizo.donor.R;
import com.welrizo.util.Utils;

import org.junit.Test;

import java.util.Arrays;

/** The stations tab, its city, filters and favourites; a station's page and reviews; the maps. */
public class StationsTest extends StationsAndOffersTest {

    @Test
    public void browseStationsByCityFilterAndFavourites() throws Exception {
        signIn();
        // Grants location, starts the activity, opens the tab and returns the list laid out at
        // 1080 by 4000, so names can read every row.
        RecyclerView list = openStationsTab();
        assertEquals(Arrays.asList("Центр крови на Поликарпова", "Отделение переливания крови больницы №52"), names(list));
        assertEquals("Найдено 2 учреждения в", ((TextView) main.findViewById(R.id.stations_count)).getText().toString());

        // another city of the region, picked in PickCityFragment
        main.findViewById(R.id.city_data).performClick();
        // Waits for the adapter too, because tapListRow builds each row from the adapter and
        // clicks the one whose district title matches.
        waitFor(() -> main.findViewById(R.id.townsRecyclerList) != null && ((ListView) main.findViewById(R.id.townsRecyclerList)).getAdapter() != null);
        tapListRow(main.findViewById(R.id.townsRecyclerList), "Зеленоград");
        tap(R.id.multiselect_button_done);
        // Passing the old list makes waitForList wait for a different RecyclerView instance,
        // instead of returning the one the city change replaced.
        list = waitForList(list);
        assertEquals(3, list.getChildCount());
        assertEquals("Зеленоград, Москва", ((TextView) main.findViewById(R.id.stations_city)).getText().toString());

        // works on Saturdays: the Pekhotnaya branch does not
        list = filter(R.id.filter_saturday, list);
        // The option is stored in shared preferences, so it stays on for every later filter call
        // until it is tapped again.
        assertTrue(Utils.getUseSaturdayFilterSharedPref(context));
        assertEquals(Arrays.asList("Центр крови на Поликарпова", "Станция переливания крови Зеленограда"), names(list));

        // a favourite added from the list shows under the favourites filter
        row(list, "Станция переливания крови Зеленограда").findViewById(R.id.favoriteIcon).performClick();
        // Lets the main looper run so the star's change is handled before the filter panel reloads
        // the list.
        waitFor(() -> true);
        // Polikarpova shows without a tap here because it is already among the demo donor's
        // favourites.
        list = filter(R.id.filter_favorites, list);
        assertEquals(Arrays.asList("Центр крови на Поликарпова", "Станция переливания крови Зеленограда"), names(list));
        row(list, "Центр крови на Поликарпова").findViewById(R.id.favoriteIcon).performClick();
        waitFor(() -> true);
        // This second tap turns Saturday off while favourites stays on, and Polikarpova was just
        // unstarred, so only one station is left.
        list = filter(R.id.filter_saturday, list);
        assertEquals(Arrays.asList("Станция переливания крови Зеленограда"), names(list));
    }




    /** The ids of the user's favourite stations, as the server keeps them. */
    java.util.List<Integer> favourites() {
        // The request runs synchronously on the test thread, and the IOException is rethrown
        // unchecked so the method declares no exception and can be called inside a waitFor
        // condition.
        try {
            java.util.List<Integer> ids = new java.util.ArrayList<>();
            // Each item's blood station field is a station id, and the ids keep the order of the
            // response body.
            for (com.welrizo.donor.data2.favorite.FavoriteStationsItem f : com.welrizo.donor.network.ServiceGenerator2.createService(com.welrizo.donor.network.API.DonorAPI2.class)
                    .getFavoritesStations(Utils.getToken(context)).execute().body()) ids.add(f.getBlood_station());
            return ids;
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    @Test
    public void openStationReadReviewsAndReviewIt() throws Exception {
        signIn();
        // row throws AssertionError if no shown row has this name; clicking the row opens the
        // station's page.
        row(openStationsTab(), "Центр крови на Поликарпова").performClick();
        waitForShown(R.id.rv_reviews_preview);
        assertEquals("ул. Поликарпова, 14", text(R.id.stationDetail_address));
        assertEquals("Пн 8:00-15:00, Вт 8:00-15:00, Ср 8:00-15:00, Чт 8:00-15:00, Пт 8:00-14:00, Сб 9:00-13:00", text(R.id.stationDetail_workHours));
        assertEquals("Нужна ваша кровь", text(R.id.semaphore_info));       // the demo donor's group 0(I) is short here
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.rv_reviews_preview)).getAdapter().getItemCount());
        tap(R.id.stationDetail_butilRoute);
        // The route button starts an activity whose data is a geo URI of the station's
        // coordinates, and getNextStartedActivity returns that intent.
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("geo:55.7781,37.5310?q="));
        tap(R.id.addToFavorite);                              // it was a favourite: now it is not, on the server too
        // Polls the server until the list is exactly [4]: Polikarpova is gone, and station 4, the
        // one the push test opens, remains.
        waitFor(() -> favourites().equals(Arrays.asList(4)));

        tap(R.id.rl_other_reviews);
        waitForShown(R.id.rv_users_reviews);
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.rv_users_reviews)).getAdapter().getItemCount());
        tap(R.id.iv_back);

        // a low mark needs a comment before the review goes
        waitForShown(R.id.stationDetail_provide_review);
        tap(R.id.stationDetail_provide_review);
        // The review form is a DialogFragment found by its tag, and its views are reached through
        // the dialog's root view.
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("addStationReviewDialog");
        View form = dialog.getDialog().findViewById(R.id.etComment).getRootView();
        for (int bar : new int[]{R.id.ratingbar_open, R.id.ratingbar_comfort, R.id.ratingbar_benevolence})
            ((android.widget.RatingBar) form.findViewById(bar)).setRating(5);
        // With three of the four marks set, the send button stays disabled; it is clicked only
        // after the length-of-stay bar gets a mark.
        assertTrue(!form.findViewById(R.id.btn_provide_review).isEnabled());
        ((android.widget.RatingBar) form.findViewById(R.id.ratingbar_lengthOfStay)).setRating(2);
        form.findViewById(R.id.btn_provide_review).performClick();
        waitFor(() -> true);
        // A mark of 2 with an empty comment brings up an alert instead of sending;
        // alertMessage(true) reads it and closes it with its positive button.
        assertEquals("Внимание! Укажите, пожалуйста, что именно Вам не понравилось", alertMessage(true));
        ((TextView) form.findViewById(R.id.etComment)).setText("Долго ждал в очереди");
        form.findViewById(R.id.btn_provide_review).performClick();
        // With a comment the review is sent, and the page shows the user's own review with that
        // text.
        waitForShown(R.id.container_review);
        assertEquals("Долго ждал в очереди", text(R.id.commentTextView));
    }

    @Test
    public void pushOpensItsStation() throws Exception {
        signIn();
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Starting from SplashScreen with the push extras toStation and object id 4 leads straight
        // to that station's page.
        main = startMain(new android.content.Intent(context, com.welrizo.donor.SplashScreen.class).putExtra("show", "toStation").putExtra("objectId", "4"));
        waitFor(() -> main.findViewById(R.id.stationDetail_name) != null && main.findViewById(R.id.stationDetail_name).isShown());
        assertEquals("Городская станция переливания крови", text(R.id.stationDetail_name));
    }


    @Test
    public void stationsAndOffersOnTheMap() throws Exception {
        openStationsTab();
        tap(R.id.stationsMapOrList);
        waitForShown(R.id.mapZoomPlus);
        // child reads the fragment in the tab's fragmentContainer, which tells map from list and
        // stations from offers.
        assertTrue(child() instanceof com.welrizo.donor.features.stationsAndOffers.stations.StationsMapFragment);
        assertEquals(View.GONE, main.findViewById(R.id.stationBottomSheetView).getVisibility());
        // These taps assert nothing, so the test only needs them to run without an exception.
        tap(R.id.mapZoomPlus);
        tap(R.id.mapMyLocation);

        // the list type switch: offers on the map
        pickListType(1);
        waitFor(() -> child() instanceof com.welrizo.donor.features.stationsAndOffers.offers.OffersMapFragment);
        assertEquals("Предложения для доноров", text(R.id.fragmentTitle));
        // The same toggle now swaps the offers map for the offers list, so it keeps the picked
        // list type.
        tap(R.id.stationsMapOrList);
        waitFor(() -> child() instanceof com.welrizo.donor.features.stationsAndOffers.offers.OfferListFragment);
    }

    @Test
    public void eachFilterAndTheSearchNarrowTheList() throws Exception {
        signIn();
        RecyclerView list = openStationsTab();
        list = filter(R.id.filter_mygroup, list);               // the donor's group 0(I) is short at Polikarpova only
        assertEquals(Arrays.asList("Центр крови на Поликарпова"), names(list));
        // A second call turns the group filter off again, so the codes filter is checked on its
        // own; the preferences check below confirms that state.
        list = filter(R.id.filter_mygroup, list);
        list = filter(R.id.filter_giv_codes, list);             // and only Polikarpova gives donor codes
        assertEquals(Arrays.asList("Центр крови на Поликарпова"), names(list));
        assertTrue(Utils.getUseGiveCodesFilterSharedPref(context) && !Utils.getUseMyGroupFilterSharedPref(context));
        list = filter(R.id.filter_giv_codes, list);

        ((TextView) main.findViewById(R.id.searchStationFiled)).setText("пехотная");
        // Advances the main looper's clock by a second so anything the text change posted with a
        // delay gets to run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Polls with waitForList(null), which fetches the list again on each try, since the search
        // may replace the RecyclerView.
        waitForStations("Отделение переливания крови больницы №52");
    }

    @Test
    public void clearingTheFilterShowsTheFullListAndNoTicks() throws Exception {
        signIn();
        RecyclerView list = openStationsTab();
        // Taps the panel directly because two options are ticked in one opening, which filter
        // cannot do; the two together leave only Polikarpova.
        tap(R.id.filter);
        tap(R.id.filter_saturday);
        tap(R.id.filter_favorites);
        tap(R.id.filter_close);
        list = waitForList(list);
        assertEquals(Arrays.asList("Центр крови на Поликарпова"), names(list));

        list = filter(R.id.filter_clear, list);                 // "Сбросить", then "Готово"
        // Clearing resets both options, so both stations of the first list come back in their
        // first order.
        assertEquals(Arrays.asList("Центр крови на Поликарпова", "Отделение переливания крови больницы №52"), names(list));
        tap(R.id.filter);
        assertEquals(View.GONE, main.findViewById(R.id.filter_saturdayIndicator).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.filter_favoritesIndicator).getVisibility());
    }

    @Test
    public void aGuestsStarIsRefusedWithTheServersMessage() {
        // No signIn here, so the star is tapped as a guest.
        View star = row(openStationsTab(), "Центр крови на Поликарпова").findViewById(R.id.favoriteIcon);
        star.performClick();
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertEquals("Требуется авторизация", alertMessage(true));
        // The star keeps its disabled drawable after the refusal.
        assertEquals(R.drawable.ic_star_disable, shadowOf(((android.widget.ImageView) star).getDrawable()).getCreatedFromResId());
    }
}
