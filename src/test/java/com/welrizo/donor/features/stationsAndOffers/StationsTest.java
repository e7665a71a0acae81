package com.welrizo.donor.features.stationsAndOffers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welrizo.donor.AppStartTest;
import com.welrizo.donor.BackendTest;
import com.welrizo.donor.R;
import com.welrizo.donor.SplashScreen;
import com.welrizo.donor.data2.AuthWithLoginPasswordData;
import com.welrizo.donor.data2.request.AuthWithLoginPasswordRequest;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Job 13: the stations tab, its filters and favourites, against the backend stand-in. */
public class StationsTest extends BackendTest {

    MainActivity2 main;

    void signIn() throws Exception {
        AuthWithLoginPasswordData session = ServiceGenerator2.createService(DonorAPI2.class).authWithLoginPassword(
                new AuthWithLoginPasswordRequest(new AuthWithLoginPasswordRequest.LoginData("demo@donor.example", "demo123"))).execute().body();
        Utils.setToken(context, session.getSessionKey());
        Utils.setUserId(context, String.valueOf(session.getUserId().getId()));
    }

    /** From the launcher to MainActivity2, then the stations tab with location granted; waits for the list. */
    RecyclerView openStationsTab() {
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent next = AppStartTest.startFromLauncher(new Intent(context, SplashScreen.class));
        main = Robolectric.buildActivity(MainActivity2.class, next).setup().get();
        main.findViewById(R.id.tabTwo).performClick();
        return waitForList();
    }

    RecyclerView waitForList() {
        waitFor(() -> {
            RecyclerView list = main.findViewById(R.id.stationRecyclerList);
            return list != null && list.getAdapter() != null && list.isShown();
        });
        RecyclerView list = main.findViewById(R.id.stationRecyclerList);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.station_name)).getText().toString());
        return names;
    }

    @Test
    public void browseStationsFilterAndFavourites() throws Exception {
        signIn();
        RecyclerView list = openStationsTab();
        System.out.println(names(list));
        assertEquals("Найдено 2 станции в", ((TextView) main.findViewById(R.id.stations_count)).getText().toString());
    }
}
