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
}
