/*
 * Exercises the older stations screens under Robolectric with a cache written by seedStations: two
 * stations, their two regions and one district per region. The first test walks MainActivity's
 * stations tab, the region picker, the map menu and station info, then reviews and voting. The
 * second adds a station with no coordinates and checks where the map of one region is centred. The
 * third picks a place for the event editor through StationsListActivity. Each test writes the
 * cache first and only then starts MainActivity or the editor.
 */
package com.welrizo.donor.stations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welrizo.donor.MainActivity;
import com.welrizo.donor.OldScreensTest;
import com.welrizo.donor.R;
import com.welrizo.donor.calendar.EventEditorActivity;
import com.welrizo.donor.data.District;
import com.welrizo.donor.data.DonorStation;
import com.welrizo.donor.data.Region;
import com.welrizo.donor.map.StationsMapActivity;
import com.welrizo.util.CacheUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ru.yandex.yandexmapkit.MapView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The helpers restartIntoMainActivity, selectTab, follow, clickMenu, started and waitFor, and the
 * field context, come from OldScreensTest.
 */
public class OldStationsTest extends OldScreensTest {

    /** Two stations in the station cache, as an earlier sync of the older version stored them. */
    private void seedStations() {
        Gson gson = new Gson();
        // Keys are unquoted and strings single-quoted, which Gson's lenient reading in fromJson
        // accepts. Only the first station has phone and workTime. Station 11's point, 55.75 and
        // 37.61, is the centre the map test expects.
        DonorStation[] stations = gson.fromJson("[{objectId:'11',name:'Станция переливания крови №1',address:'Москва, ул. Первая, 1',"
                + "phone:'+74950000001',workTime:'9-15',regionId:77,regionName:'Москва',districtId:1,districtName:'Центральный',"
                + "locationLatitude:55.75,locationLongitude:37.61},"
                + "{objectId:'12',name:'Областная станция',address:'Тверь, ул. Вторая, 2',regionId:69,regionName:'Тверская область',"
                + "districtId:2,districtName:'Тверь',locationLatitude:56.85,locationLongitude:35.9}]", DonorStation[].class);
        // The arrays are wrapped in a java.util.ArrayList because the second test casts the loaded
        // object back to that type, and Arrays.asList alone gives a different class.
        CacheUtil.saveToCache(new ArrayList<>(Arrays.asList(stations)), "donorStations");
        CacheUtil.saveToCache(new ArrayList<>(Arrays.asList(new Region(77, "Москва"), new Region(69, "Тверская область"))), "regions");
        // Districts point to their region by id: district 1 lies in region 77 and district 2 in
        // region 69.
        CacheUtil.saveToCache(new ArrayList<>(Arrays.asList(new District(1, "Центральный", 77), new District(2, "Тверь", 69))), "districts");
    }

    @Test
    public void stationsTabListsStationsOpensOneAndAsksForARatingBeforeAReview() {
        seedStations();
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = restartIntoMainActivity();
        selectTab(main, "stationsTab");
        ListView list = main.findViewById(R.id.stations_list_view);
        // One section header and the two stations.
        assertEquals(3, list.getAdapter().getCount());

        main.findViewById(R.id.stations_region).performClick();
        // Two regions with one district each give 1 + 2 + 2 = 5 rows.
        ListView regions = follow(main, SelectRegionActivity.class).findViewById(R.id.region_list_view);
        // "All regions", then each region with its district.
        assertEquals(5, regions.getAdapter().getCount());

        // The map is opened here while no region is chosen, unlike the second test, which picks
        // Moscow first.
        clickMenu(main, R.id.action_map);
        assertNull(started(follow(main, StationsMapActivity.class)));

        // Position 0 is the section header, so position 1 is station 11. The click goes to the row
        // view itself, not through the ListView's item click.
        list.getAdapter().getView(1, null, list).performClick();
        StationInfoActivity info = follow(main, StationInfoActivity.class);
        assertEquals("Станция переливания крови №1", ((TextView) info.findViewById(R.id.station_info_title)).getText().toString());
        // The review count shows once Foursquare answers or fails (it can't be reached here).
        waitFor(() -> info.findViewById(R.id.station_info_reviews).getVisibility() == View.VISIBLE);
        info.findViewById(R.id.reviewsRelativeLayout).performClick();
        StationReviewsActivity reviews = follow(info, StationReviewsActivity.class);
        clickMenu(reviews, R.id.action_add_review);
        // Reviews starts voting for a result, so the voting activity is built by hand from that
        // intent.
        StationVotingActivity voting = Robolectric.buildActivity(StationVotingActivity.class,
                shadowOf(reviews).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) voting.findViewById(R.id.reviewEditText)).setText("Быстро и вежливо");
        // Only a text is entered and no rating, so sending is refused with the
        // need_to_rate_station toast.
        clickMenu(voting, R.id.action_add_new_review);
        assertEquals(voting.getString(R.string.need_to_rate_station), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapOfAChosenRegionCentresOnItsStationsWhenOneHasNoLocation() {
        seedStations();
        // A third Moscow station that came without a location.
        ArrayList<DonorStation> stations = (ArrayList<DonorStation>) CacheUtil.loadObjectFromCache("donorStations");
        // Station 13 is in the same region and district as station 11 but has no address and no
        // coordinates.
        stations.add(new Gson().fromJson("{objectId:'13',name:'Выездной пункт',regionId:77,regionName:'Москва',districtId:1,districtName:'Центральный'}", DonorStation.class));
        CacheUtil.saveToCache(stations, "donorStations");
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = restartIntoMainActivity();
        selectTab(main, "stationsTab");

        main.findViewById(R.id.stations_region).performClick();
        ListView regions = follow(main, SelectRegionActivity.class).findViewById(R.id.region_list_view);
        // Position 1 is the first row after "All regions". The expected centre shows this row is
        // Moscow.
        regions.getAdapter().getView(1, null, regions).performClick();
        clickMenu(main, R.id.action_map);
        StationsMapActivity map = follow(main, StationsMapActivity.class);
        // Delayed work on the main looper gets three seconds of simulated time before the centre
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        MapView mapView = map.findViewById(R.id.oldMap);
        // Only station 11 in Moscow has a location, so the centre must be exactly its point.
        // Station 13 must not move it.
        assertEquals(55.75, mapView.getMapController().getMapCenter().getLat(), 1e-9);
        assertEquals(37.61, mapView.getMapController().getMapCenter().getLon(), 1e-9);
    }

    @Test
    public void eventEditorTakesThePlaceFromTheStationPicker() {
        seedStations();
        restartIntoMainActivity();
        EventEditorActivity editor = Robolectric.buildActivity(EventEditorActivity.class,
                new Intent(context, EventEditorActivity.class).putExtra("from_list", true)).setup().get();
        editor.findViewById(R.id.create_event_value_event_place).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        StationsListActivity picker = Robolectric.buildActivity(StationsListActivity.class, pick).setup().get();
        ListView list = picker.findViewById(R.id.stations_list_view);
        // Position 0 is the header, 1 is station 11 and 2 is station 12, whose address the editor
        // must show.
        list.performItemClick(null, 2, 0);
        assertTrue(picker.isFinishing());
        // The two activities were built separately, so the picker's result code and intent are
        // handed to the editor here.
        shadowOf(editor).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Тверь, ул. Вторая, 2", ((TextView) editor.findViewById(R.id.create_event_value_event_place)).getText().toString());
    }
}
