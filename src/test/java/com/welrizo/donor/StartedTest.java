package com.welrizo.donor;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.PicassoProvider;
import com.welrizo.donor.data2.AuthWithLoginPasswordData;
import com.welrizo.donor.data2.request.AuthWithLoginPasswordRequest;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.Utils;

import org.junit.Before;

import java.lang.reflect.Field;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Base of the tests that start the app from its launcher up to MainActivity2, as a guest or as the seed's demo user. */
public abstract class StartedTest extends BackendTest {

    /** The controller of the MainActivity2 that startMain brought up, to leave the app and come back. */
    protected ActivityController<MainActivity2> mainController;

    @Before
    public void createProviders() throws Exception {
        // Android creates the manifest's content providers before the app starts; Robolectric only on demand.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // ButterKnife ignores clicks until its main-looper post re-enables them; a test that ended right after a click
        // leaves that post unrun (Robolectric drops it), which would swallow every later click.
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Signs the demo user in through the app's API and keeps the session as the sign-in screen does. */
    protected void signIn() throws Exception {
        AuthWithLoginPasswordData data = ServiceGenerator2.createService(DonorAPI2.class).authWithLoginPassword(
                new AuthWithLoginPasswordRequest(new AuthWithLoginPasswordRequest.LoginData("demo@donor.example", "demo123"))).execute().body();
        Utils.setToken(context, data.getSessionKey());
        Utils.setUserId(context, String.valueOf(data.getUserId().getId()));
    }

    /** Starts the app from the launcher, as AppStartTest does, and returns the screen SplashScreen opened. */
    protected static Intent launch(Intent launch) {
        return AppStartTest.startFromLauncher(launch);
    }

    /** Starts the app from the launcher with the given extras (or none) and brings up MainActivity2. */
    protected MainActivity2 startMain(Intent launch) {
        Intent next = launch(launch);
        mainController = Robolectric.buildActivity(MainActivity2.class, next).setup();
        MainActivity2 main = mainController.get();
        waitFor(() -> true);
        return main;
    }

    protected MainActivity2 startMain() {
        return startMain(new Intent(context, SplashScreen.class));
    }

    /** The user leaves the app for a moment (MainActivity2 pauses) while the answers on their way arrive, then comes back. */
    protected void leaveWhileAnswersArrive() throws InterruptedException {
        mainController.pause();
        Thread.sleep(500);
        waitFor(() -> true);
        mainController.resume();
    }

    /** The fragment shown in MainActivity2's content area. */
    protected static Fragment content(MainActivity2 main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.contentLayout);
    }

    /** Taps the drawer row with the given label, as the user does after opening the drawer. */
    protected static void tapDrawerRow(MainActivity2 main, String label) {
        // A user opens the drawer first; its state change re-chooses the rows for the stored honour cities.
        ((androidx.drawerlayout.widget.DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(android.view.Gravity.START);
        ListView rows = main.findViewById(R.id.navview_listview);
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            TextView name = row.findViewById(R.id.tvName);
            if (label.equals(name == null ? "" : name.getText().toString())) {
                rows.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no drawer row " + label);
    }

    /** All the texts shown in a view and its children, joined by "|". */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    /** The message of the dialog shown last (the app's AlertDialogUtils builds androidx AlertDialogs), or null. */
    protected static String lastDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Presses "Да"/"Ок" (the positive button) of the dialog shown last. */
    protected static void confirmLastDialog() {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    /** Lets the main looper's clock run on by the given time, as delayed posts (the middle tab's) need. */
    protected static void idleFor(long millis) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }
}
