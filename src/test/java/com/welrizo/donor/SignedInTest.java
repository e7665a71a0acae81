package com.welrizo.donor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrizo.donor.features.MainActivity.DonorMenuItem;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.profile.ProfileFragment;
import com.welrizo.util.Utils;

import org.junit.Before;
import org.robolectric.shadows.ShadowView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** StartedTest with the screen kept at hand: the demo user or a new account, drawer rows by icon, taps that wait for data. */
public abstract class SignedInTest extends StartedTest {

    protected MainActivity2 main;

    @Before
    public void realViewAnimations() {
        ShadowView.setUseRealViewAnimations(true);   // view animations run as frames are drawn (the honour screens' drops never end)
    }

    /** The demo user's app: MainActivity2 on the profile tab. */
    protected MainActivity2 startSignedIn() throws Exception {
        signIn();
        return main = startMain();
    }

    /** Registers a new account on the stand-in, confirms its e-mail, keeps its session and opens the app. */
    protected MainActivity2 startAsNewUser(String email) throws Exception {
        int id = call("POST", "users/register.json", "{\"user\":{\"email\":\"" + email + "\",\"password\":\"secret1\"}}").get("id").getAsInt();
        JsonObject session = call("GET", "users/checkEmail/" + id + "/" + server.lastCode(email) + ".json", null).getAsJsonObject("session");
        Utils.setToken(context, session.get("sessionKey").getAsString());
        Utils.setUserId(context, session.getAsJsonObject("userId").get("id").getAsString());
        return main = startMain();
    }

    /** A call straight to the stand-in (as the signed-in user when there is a session): what another app or page would do. */
    protected JsonObject call(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (Utils.getToken(context) != null) c.setRequestProperty("X-AUTHORIZE-KEY", Utils.getToken(context));
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return answer.startsWith("{") ? JsonParser.parseString(answer).getAsJsonObject() : new JsonObject();
    }

    /** Opens the drawer and taps its row with this icon (the rows follow the user's honour regions, known once the drawer moves). */
    protected void drawer(int icon) {
        ListView rows = main.findViewById(R.id.navview_listview);
        int[] at = {-1};
        waitFor(() -> {
            main.openMenu();   // the drawer slides on the clock, so time is let pass
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (int k = 0; k < rows.getCount(); k++) if (((DonorMenuItem) rows.getItemAtPosition(k)).getIconId() == icon) at[0] = k;
            main.closeMenu();   // closed before the tap, the row's own closing has nothing to animate
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return at[0] >= 0;
        });
        rows.performItemClick(null, at[0], at[0]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The profile tab once the user's profile has arrived. */
    protected ProfileFragment profileLoaded() {
        ProfileFragment profile = shown(ProfileFragment.class);
        waitFor(() -> ((TextView) profile.getView().findViewById(R.id.profile_userCode)).getText().toString().startsWith("Код донора"));
        return profile;
    }

    /** Taps the view with this id on the shown fragment until the screen of the given class opens (buttons wait for data). */
    protected <T extends Fragment> T clickUntil(Fragment on, int id, Class<T> opens) {
        try {
            waitFor(() -> {
                if (on.getView() != null && current() == on) on.getView().findViewById(id).performClick();
                return opens.isInstance(current());
            });
        } catch (AssertionError e) {
            throw new AssertionError(opens.getSimpleName() + " did not open; shown: " + current(), e);
        }
        return shown(opens);
    }

    /** A user's tap: clicks, then lets the main looper run (ButterKnife ignores a second click before that). */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Fragment current() { return content(main); }

    /** Waits until the main content shows a resumed fragment of this class and returns it. */
    protected <T extends Fragment> T shown(Class<T> type) {
        waitFor(() -> type.isInstance(current()) && current().isResumed());
        return type.cast(current());
    }
}
