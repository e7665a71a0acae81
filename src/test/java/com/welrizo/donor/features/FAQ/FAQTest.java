/*
 * Drives the FAQ screen of the signed-in app. A drawer row opens it, and the test waits until the
 * expandable list has an adapter, then checks the two group headers. It then opens the second
 * group and waits for that group's questions to load, while the unopened first group stays empty.
 */
package com.welrizo.donor.features.FAQ;

import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.welrizo.donor.R;
import com.welrizo.donor.SignedInTest;

import org.junit.Test;

/** The FAQ's groups, and a group's questions loaded when it is opened. */
public class FAQTest extends SignedInTest {

    @Test
    public void aGroupShowsItsQuestionsWhenOpened() throws Exception {
        startSignedIn();
        drawer(R.drawable.menu_item_07_new);
        FAQFragment faq = shown(FAQFragment.class);
        ExpandableListView groups = faq.getView().findViewById(R.id.elvMain);
        waitFor(() -> groups.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = groups.getExpandableListAdapter();
        assertEquals("Перед донацией|", texts(adapter.getGroupView(0, false, null, groups)));
        assertEquals("После донации|", texts(adapter.getGroupView(1, false, null, groups)));

        // The packed group position is turned into a flat list position, so the click lands on the
        // second header as a user's tap would, with no direct expand call.
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 1);
        waitFor(() -> adapter.getChildrenCount(1) == 2);
        assertEquals("Когда можно снова сдать кровь?|Цельную кровь — через 60 дней.|", texts(adapter.getChildView(1, 0, false, null, groups)));
        assertEquals(0, adapter.getChildrenCount(0));   // groups not opened load nothing
    }
}
