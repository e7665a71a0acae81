package com.welrizo.donor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.TabHost;

import androidx.appcompat.view.menu.MenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Base of the tests of the older screens, reached as the program reaches them: SplashScreen's failure path,
 * DonorApp.handleException(..., true), opens the old MainActivity with its tabs.
 * Robolectric's own TabHost shadow adds no tab views, so TabHost runs as on a device here.
 */
@Config(shadows = {OldScreensTest.RealTabHost.class, OldScreensTest.RealTabSpec.class})
public abstract class OldScreensTest extends BackendTest {

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {}

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {}

    /** SplashScreen fails to start: DonorApp.handleException restarts into the old MainActivity. */
    protected MainActivity restartIntoMainActivity() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().get();
        DonorApp.handleException(splash, new IllegalStateException("start failed"), true);
        return follow(splash, MainActivity.class);
    }

    protected static void selectTab(MainActivity main, String tag) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Clicks an options-menu item as the action bar does: the item's own click listener runs first. */
    protected static void clickMenu(Activity activity, int itemId) {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        menu.performIdentifierAction(itemId, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The activity the given one started last, as an Intent (null if none). */
    protected static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }
}
