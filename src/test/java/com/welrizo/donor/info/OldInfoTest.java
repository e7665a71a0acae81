/*
 * Tests of the older MainActivity's info tab. One test follows its help links to the
 * recommendations and contraindications activities and checks the content they build. It then
 * waits for the news page's toast about a missing connection. The other test recreates the
 * contraindications activity and checks that its list is still filled.
 */
package com.welrizo.donor.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.welrizo.donor.MainActivity;
import com.welrizo.donor.OldScreensTest;
import com.welrizo.donor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class OldInfoTest extends OldScreensTest {

    @Test
    public void infoTabShowsHelpRecommendationsContraindicationsAndNews() {
        MainActivity main = restartIntoMainActivity();
        selectTab(main, "infoTab");

        main.findViewById(R.id.help_recommendations).performClick();
        RecommendationsActivity recommendations = follow(main, RecommendationsActivity.class);
        // The container holds one child per entry of the activity's conditions array.
        assertEquals(RecommendationsActivity.conditions.length,
                ((LinearLayout) recommendations.findViewById(R.id.recommendations_conditions_text_container)).getChildCount());

        main.findViewById(R.id.help_contras).performClick();
        ContrasActivity contras = follow(main, ContrasActivity.class);
        assertEquals(2, ((ViewPager) contras.findViewById(R.id.contras_pager)).getAdapter().getCount());

        // The news page reads an RSS feed on a host that can't be reached here: the app says so.
        waitFor(() -> "Проверьте соединение с интернетом!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void contraindicationsKeepTheirListWhenRecreated() {
        MainActivity main = restartIntoMainActivity();
        selectTab(main, "infoTab");
        main.findViewById(R.id.help_contras).performClick();
        // Builds the activity from the intent main started, so it gets the same extras the real
        // launch would.
        ActivityController<ContrasActivity> contras = Robolectric.buildActivity(ContrasActivity.class, started(main)).setup();
        contras.recreate();   // as on rotation
        assertNotEquals(0, ((ListView) contras.get().findViewById(R.id.contras_list)).getCount());
    }
}
