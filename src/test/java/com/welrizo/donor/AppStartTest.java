/*
 * Two Robolectric tests check which screen SplashScreen opens: WelcomeActivity when no token is
 * stored, MainActivity2 when one is. Both tests reach that Intent through startFromLauncher. The
 * first test also launches the opened screen and renders it to a PNG through screenshot.
 * BackendTest's setup has cleared the Realm stores and set the server address before each test
 * runs.
 */
package com.welrizo.donor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start: the manifest's launcher activity, SplashScreen, against the backend stand-in.
 * Run alone (see README) it is the start command: it prints the screen that opened and writes target/start-*.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends BackendTest {

    /** Launches SplashScreen as the launcher does, passes RootBeer's warning where it shows, and waits past the splash. */
    static Intent startFromLauncher(Intent launch) {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        // getLatestAlertDialog gives the last dialog shown in this test, or null; the isShowing
        // check keeps a dismissed dialog from being clicked.
        AlertDialog rootWarning = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        if (rootWarning != null && rootWarning.isShowing())
            rootWarning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This advances the looper's clock rather than waiting in real time, so posts the splash
        // delays by up to 1.6 s run now. If nothing was started by then, next is null and
        // getComponent throws NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Start: SplashScreen opened " + next.getComponent().getClassName());
        return next;
    }

    static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A decor view that has not been laid out measures 0×0, and createBitmap rejects zero
        // sizes, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if the target folder does not exist,
        // FileOutputStream throws.
        File file = new File("target/start-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start: screenshot of " + activity.getClass().getSimpleName() + " in " + file);
    }

    @Test
    public void newInstallOpensWelcome() throws Exception {
        Intent next = startFromLauncher(new Intent(context, SplashScreen.class));
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        screenshot(Robolectric.buildActivity(WelcomeActivity.class, next).setup().get(), "welcome");
    }

    @Test
    public void signedInUserOpensMainScreen() throws Exception {
        // The token is stored before the splash is built, so the splash starts with a signed-in
        // user.
        Utils.setToken(context, "some-token");
        Intent next = startFromLauncher(new Intent(context, SplashScreen.class));
        assertEquals(MainActivity2.class.getName(), next.getComponent().getClassName());
    }
}
