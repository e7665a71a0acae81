package com.welrizo.donor.features.stationsAndOffers;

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


import java.util.ArrayList;
import java.util.List;

/** Helpers of the stations-and-offers tests: the app started from its launcher, the tab's screens driven as a user does. */
public abstract class StationsAndOffersTest extends StartedTest {


    protected MainActivity2 main;

    /** From the launcher to MainActivity2, then the stations tab with location granted; waits for the list. */
    protected RecyclerView openStationsTab() {
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        main = startMain();
        main.findViewById(R.id.tabTwo).performClick();
        return waitForList(null);
    }

    /** Waits until a station list other than the given one shows its rows. */
    protected RecyclerView waitForList(RecyclerView old) {
        waitFor(() -> {
            RecyclerView list = main.findViewById(R.id.stationRecyclerList);
            return list != null && list != old && list.getAdapter() != null && list.isShown();
        });
        RecyclerView list = main.findViewById(R.id.stationRecyclerList);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    protected static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.station_name)).getText().toString());
        return names;
    }

    protected static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.station_name)).getText().toString())) return list.getChildAt(i);
        throw new AssertionError("no station " + name);
    }

    /** Taps a row of a sectioned ListView (city pickers) by its label. */
    protected static void tapListRow(ListView rows, String label) {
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
    protected void tap(int id) {
        main.findViewById(id).performClick();
        waitFor(() -> true);
    }

    protected RecyclerView filter(int option, RecyclerView old) {
        tap(R.id.filter);
        tap(option);
        tap(R.id.filter_close);
        return waitForList(old);
    }

    /** The message of the app's last alert (AlertDialogUtils, an AndroidX dialog); closes it with its button if asked. */
    protected static String alertMessage(boolean close) {
        androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        String message = ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
        if (close) alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        return message;
    }
    protected String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
    protected void waitForShown(int id) {
        waitFor(() -> main.findViewById(id) != null && main.findViewById(id).isShown());
    }
    protected androidx.fragment.app.Fragment child() {
        return content(main).getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** Opens the tab's list type picker (PickListTypeDialog) and picks the given row: 0 stations, 1 offers. */
    protected void pickListType(int row) {
        tap(R.id.listTypeTitle);
        androidx.fragment.app.DialogFragment pick = (androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("pickListTypeDialog");
        ((androidx.appcompat.app.AlertDialog) pick.getDialog()).getListView().performItemClick(null, row, row);
        waitFor(() -> true);
    }

    /** Waits until the station list shows just these stations, in this order. */
    protected void waitForStations(String... expected) {
        waitFor(() -> names(waitForList(null)).equals(java.util.Arrays.asList(expected)));
    }
}
