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
import com.welrizo.donor.StartedTest;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.util.Utils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 13: the stations tab, its city, filters and favourites, against the backend stand-in. */
public class StationsTest extends StartedTest {

    MainActivity2 main;

    /** From the launcher to MainActivity2, then the stations tab with location granted; waits for the list. */
    RecyclerView openStationsTab() {
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        main = startMain();
        main.findViewById(R.id.tabTwo).performClick();
        return waitForList(null);
    }

    /** Waits until a station list other than the given one shows its rows. */
    RecyclerView waitForList(RecyclerView old) {
        waitFor(() -> {
            RecyclerView list = main.findViewById(R.id.stationRecyclerList);
            return list != null && list != old && list.getAdapter() != null && list.isShown();
        });
        RecyclerView list = main.findViewById(R.id.stationRecyclerList);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.station_name)).getText().toString());
        return names;
    }

    static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.station_name)).getText().toString())) return list.getChildAt(i);
        throw new AssertionError("no station " + name);
    }

    /** Taps a row of a sectioned ListView (city pickers) by its label. */
    static void tapListRow(ListView rows, String label) {
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            TextView title = row.findViewById(R.id.district_title);
            if (title != null && label.equals(title.getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** Taps a view and lets the main looper run, as between two taps of a user (ButterKnife ignores a second click in the same frame). */
    void tap(int id) {
        main.findViewById(id).performClick();
        waitFor(() -> true);
    }

    RecyclerView filter(int option, RecyclerView old) {
        tap(R.id.filter);
        tap(option);
        tap(R.id.filter_close);
        return waitForList(old);
    }

    @Test
    public void browseStationsByCityFilterAndFavourites() throws Exception {
        signIn();
        RecyclerView list = openStationsTab();
        assertEquals(Arrays.asList("Центр крови на Поликарпова", "Отделение переливания крови больницы №52"), names(list));
        assertEquals("Найдено 2 учреждения в", ((TextView) main.findViewById(R.id.stations_count)).getText().toString());

        // another city of the region, picked in PickCityFragment
        main.findViewById(R.id.city_data).performClick();
        waitFor(() -> main.findViewById(R.id.townsRecyclerList) != null && ((ListView) main.findViewById(R.id.townsRecyclerList)).getAdapter() != null);
        tapListRow(main.findViewById(R.id.townsRecyclerList), "Зеленоград");
        tap(R.id.multiselect_button_done);
        list = waitForList(list);
        assertEquals(3, list.getChildCount());
        assertEquals("Зеленоград, Москва", ((TextView) main.findViewById(R.id.stations_city)).getText().toString());

        // works on Saturdays: the Pekhotnaya branch does not
        list = filter(R.id.filter_saturday, list);
        assertTrue(Utils.getUseSaturdayFilterSharedPref(context));
        assertEquals(Arrays.asList("Центр крови на Поликарпова", "Станция переливания крови Зеленограда"), names(list));

        // a favourite added from the list shows under the favourites filter
        row(list, "Станция переливания крови Зеленограда").findViewById(R.id.favoriteIcon).performClick();
        waitFor(() -> true);
        list = filter(R.id.filter_favorites, list);
        assertEquals(Arrays.asList("Центр крови на Поликарпова", "Станция переливания крови Зеленограда"), names(list));
        row(list, "Центр крови на Поликарпова").findViewById(R.id.favoriteIcon).performClick();
        waitFor(() -> true);
        list = filter(R.id.filter_saturday, list);
        assertEquals(Arrays.asList("Станция переливания крови Зеленограда"), names(list));
    }

    /** The message of the app's last alert (AlertDialogUtils, an AndroidX dialog); closes it with its button if asked. */
    static String alertMessage(boolean close) {
        androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        String message = ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
        if (close) alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        return message;
    }

    String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    void waitForShown(int id) {
        waitFor(() -> main.findViewById(id) != null && main.findViewById(id).isShown());
    }

    @Test
    public void openStationReadReviewsAndReviewIt() throws Exception {
        signIn();
        row(openStationsTab(), "Центр крови на Поликарпова").performClick();
        waitForShown(R.id.rv_reviews_preview);
        assertEquals("ул. Поликарпова, 14", text(R.id.stationDetail_address));
        assertEquals("Пн 8:00-15:00, Вт 8:00-15:00, Ср 8:00-15:00, Чт 8:00-15:00, Пт 8:00-14:00, Сб 9:00-13:00", text(R.id.stationDetail_workHours));
        assertEquals("Нужна ваша кровь", text(R.id.semaphore_info));       // the demo donor's group 0(I) is short here
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.rv_reviews_preview)).getAdapter().getItemCount());

        tap(R.id.rl_other_reviews);
        waitForShown(R.id.rv_users_reviews);
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.rv_users_reviews)).getAdapter().getItemCount());
        tap(R.id.iv_back);

        // a low mark needs a comment before the review goes
        waitForShown(R.id.stationDetail_provide_review);
        tap(R.id.stationDetail_provide_review);
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("addStationReviewDialog");
        View form = dialog.getDialog().findViewById(R.id.etComment).getRootView();
        for (int bar : new int[]{R.id.ratingbar_open, R.id.ratingbar_comfort, R.id.ratingbar_benevolence})
            ((android.widget.RatingBar) form.findViewById(bar)).setRating(5);
        assertTrue(!form.findViewById(R.id.btn_provide_review).isEnabled());
        ((android.widget.RatingBar) form.findViewById(R.id.ratingbar_lengthOfStay)).setRating(2);
        form.findViewById(R.id.btn_provide_review).performClick();
        waitFor(() -> true);
        assertEquals("Внимание! Укажите, пожалуйста, что именно Вам не понравилось", alertMessage(true));
        ((TextView) form.findViewById(R.id.etComment)).setText("Долго ждал в очереди");
        form.findViewById(R.id.btn_provide_review).performClick();
        waitForShown(R.id.container_review);
        assertEquals("Долго ждал в очереди", text(R.id.commentTextView));
    }

    @Test
    public void pushOpensItsStation() throws Exception {
        signIn();
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        main = startMain(new android.content.Intent(context, com.welrizo.donor.SplashScreen.class).putExtra("show", "toStation").putExtra("objectId", "4"));
        waitFor(() -> main.findViewById(R.id.stationDetail_name) != null && main.findViewById(R.id.stationDetail_name).isShown());
        assertEquals("Городская станция переливания крови", text(R.id.stationDetail_name));
    }

    androidx.fragment.app.Fragment child() {
        return content(main).getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    @Test
    public void stationsAndOffersOnTheMap() throws Exception {
        openStationsTab();
        tap(R.id.stationsMapOrList);
        waitForShown(R.id.mapZoomPlus);
        assertTrue(child() instanceof com.welrizo.donor.features.stationsAndOffers.stations.StationsMapFragment);
        assertEquals(View.GONE, main.findViewById(R.id.stationBottomSheetView).getVisibility());
        tap(R.id.mapZoomPlus);
        tap(R.id.mapMyLocation);

        // the list type switch: offers on the map
        tap(R.id.listTypeTitle);
        androidx.appcompat.app.AlertDialog pick = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        pick.getListView().performItemClick(null, 1, 1);
        waitFor(() -> child() instanceof com.welrizo.donor.features.stationsAndOffers.offers.OffersMapFragment);
        assertEquals("Предложения для доноров", text(R.id.fragmentTitle));
        tap(R.id.stationsMapOrList);
        waitFor(() -> child() instanceof com.welrizo.donor.features.stationsAndOffers.offers.OfferListFragment);
    }
}
