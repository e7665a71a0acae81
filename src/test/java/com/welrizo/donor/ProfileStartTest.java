package com.welrizo.donor;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.PicassoProvider;
import com.welrizo.donor.data2.AuthWithLoginPasswordData;
import com.welrizo.donor.data2.request.AuthWithLoginPasswordRequest;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.Utils;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Base of the profile tests: the seed's demo user signed in, the app started from the launcher into MainActivity2 (profile tab). */
@Config(qualifiers = "w411dp-h891dp")   // a phone's screen, so the lists have room to show rows
public abstract class ProfileStartTest extends BackendTest {

    protected static final String LOGIN = "demo@donor.example", PASSWORD = "demo123";
    protected MainActivity2 main;

    /** Signs in through the app's API and keeps the session as the sign-in screen does. */
    protected void signIn(String login, String password) throws Exception {
        AuthWithLoginPasswordData data = ServiceGenerator2.createService(DonorAPI2.class).authWithLoginPassword(
                new AuthWithLoginPasswordRequest(new AuthWithLoginPasswordRequest.LoginData(login, password))).execute().body();
        Utils.setToken(context, data.getSessionKey());
        Utils.setUserId(context, String.valueOf(data.getUserId().getId()));
    }

    protected MainActivity2 startSignedIn() throws Exception {
        signIn(LOGIN, PASSWORD);
        Robolectric.setupContentProvider(PicassoProvider.class);   // Android creates the manifest's providers at start; Robolectric only on demand
        Intent next = AppStartTest.startFromLauncher(new Intent(context, SplashScreen.class));
        main = Robolectric.buildActivity(MainActivity2.class, next).setup().get();
        return main;
    }

    protected Fragment current() { return main.getSupportFragmentManager().findFragmentById(R.id.contentLayout); }

    /** Clicks the view with this id on the fragment until a fragment of the given class shows (buttons wait for their data). */
    protected <T extends Fragment> T clickUntil(Fragment on, int id, Class<T> opens) {
        waitFor(() -> {
            if (!opens.isInstance(current()) && on.getView() != null) on.getView().findViewById(id).performClick();
            return opens.isInstance(current()) && current().isResumed();
        });
        return opens.cast(current());
    }

    /** The AppCompat alert dialog (as AlertDialogUtils shows) shown last, or null. */
    protected static androidx.appcompat.app.AlertDialog dialog() {
        androidx.appcompat.app.AlertDialog last = null;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
            if (d instanceof androidx.appcompat.app.AlertDialog) last = (androidx.appcompat.app.AlertDialog) d;
        return last;
    }

    /** Whether the object's field (private state the screen fills from the server) holds a value yet. */
    protected static boolean loaded(Object o, String field) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(o) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
