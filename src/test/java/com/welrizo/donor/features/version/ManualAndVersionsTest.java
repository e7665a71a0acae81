/*
 * Opens the manual from the drawer and checks the address its WebView loads, and that the drawer
 * and tabs are locked away while it is shown. It then goes back, opens the versions list from the
 * drawer and follows one version to its detail page.
 */
package com.welrizo.donor.features.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.welrizo.donor.R;
import com.welrizo.donor.SignedInTest;
import com.welrizo.donor.features.manual.ManualFragment;

import org.junit.Test;

/** The user manual (a web page the app cannot reach from here: its address is checked) and the list of versions. */
public class ManualAndVersionsTest extends SignedInTest {

    @Test
    public void manualThenTheVersionsAndOneOfThem() throws Exception {
        startSignedIn();
        drawer(R.drawable.menu_item_owner_manual_svg);
        ManualFragment manual = shown(ManualFragment.class);
        WebView page = manual.getView().findViewById(R.id.webview);
        assertEquals("https://donor-portal.example/mobile/manual/", shadowOf(page).getLastLoadedUrl());
        // While the manual is shown, the drawer is locked closed and the tab bar is gone.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, main.getDrawerLayout().getDrawerLockMode(android.view.Gravity.START));
        assertEquals(View.GONE, main.getTabLayout().getVisibility());

        main.onBackPressed();
        // Going back returns to a screen with the tabs, and the waitFor on tab visibility marks
        // that point.
        waitFor(() -> main.getTabLayout().getVisibility() == View.VISIBLE);
        drawer(R.drawable.qr2);
        VersionFragment versions = shown(VersionFragment.class);
        assertEquals("Версия приложения 2.15.0", ((TextView) versions.getView().findViewById(R.id.tv_version_2_15_0)).getText().toString());
        assertEquals("Дата выхода 11.07.2022", ((TextView) versions.getView().findViewById(R.id.tv_date_2_15_0)).getText().toString());
        // Clicking a version's row opens its detail fragment, which shows the same version title.
        click(versions.getView().findViewById(R.id.ln_version_2_15_0));
        VersionFragmentDetail detail = shown(VersionFragmentDetail.class);
        assertEquals("Версия приложения 2.15.0", ((TextView) detail.getView().findViewById(R.id.tv_version_number)).getText().toString());
        // Only checks that the description is not empty, not its wording.
        assertTrue(((TextView) detail.getView().findViewById(R.id.tv_desc)).length() > 0);
    }
}
