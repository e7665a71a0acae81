/*
 * Checks the donation-status screen: its ladder of titles with the user's progress, and the
 * rewards pager whose pages show coloured or grey coins for each count. The first test uses the
 * profile's loaded data. The second injects counts through setDonationsCountsData before showing
 * the fragment. The third runs in landscape, so title cards are recycled as the list scrolls. row
 * scrolls a title into view by its index in TITLES, and reward switches the pager page and finds
 * that page's fragment by the tag FragmentPagerAdapter gives it.
 */
package com.welrizo.donor.features.donationstatus;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.welrizo.donor.ProfileStartTest;
import com.welrizo.donor.R;
import com.welrizo.donor.data2.DonationsCountsData;
import com.welrizo.donor.features.donationstatus.pagerFragments.MyRewardsFragment;
import com.welrizo.donor.features.profile.ProfileFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Donation status, its titles and rewards. */
public class DonationStatusFragmentTest extends ProfileStartTest {

    /**
     * The titles in the list's order, highest first. A title's index here is taken as its adapter
     * position, so "Начинающий" is position 6.
     */
    private static final java.util.List<String> TITLES = java.util.Arrays.asList("Легенда", "Гуру", "Эксперт", "Мастер", "Профи", "Продвинутый", "Начинающий");

    /** The card of this title, scrolled into view. */
    private static View row(RecyclerView titles, String title) {
        int position = TITLES.indexOf(title);
        // scrollToPosition only requests the scroll. The card's view exists only after the next
        // layout, hence the wait that follows.
        titles.scrollToPosition(position);
        waitFor(() -> titles.getLayoutManager().findViewByPosition(position) != null);
        View row = titles.getLayoutManager().findViewByPosition(position);
        // Checking the card's title guards against TITLES falling out of step with the adapter's
        // order.
        assertEquals(title, ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        return row;
    }

    private static boolean shows(View root, int id) { return root.findViewById(id).getVisibility() == View.VISIBLE; }

    /** The reward page the rewards pager shows at this position. */
    private static View reward(DonationStatusFragment status, int position) {
        ViewPager pager = status.getView().findViewById(R.id.rewards_pager);
        // Passing false switches the page without animation.
        pager.setCurrentItem(position, false);
        waitFor(() -> true);
        // Index 1 among the status fragment's child fragments is assumed to be MyRewardsFragment.
        // The cast throws if that order changes.
        MyRewardsFragment rewards = (MyRewardsFragment) status.getChildFragmentManager().getFragments().get(1);
        // FragmentPagerAdapter tags each page it adds as "android:switcher:" plus the pager's id
        // and the item position. This lookup finds only pages the adapter has already
        // instantiated.
        Fragment page = rewards.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.rewards_pager + ":" + position);
        return page.getView();
    }

    @Test
    public void statusOpensWithTheUsersCounts() throws Exception {
        startSignedIn();
        waitFor(() -> current() instanceof ProfileFragment && loaded(current(), "donationsCountsData"));
        DonationStatusFragment status = clickUntil(current(), R.id.maininfo_donationStatButton, DonationStatusFragment.class);
        RecyclerView titles = status.getView().findViewById(R.id.titles_recycler);
        waitFor(() -> titles.getChildCount() > 0);
        View beginner = row(titles, "Начинающий");
        assertEquals("4 из 9", ((TextView) beginner.findViewById(R.id.donation_count)).getText().toString());
        assertTrue(shows(beginner, R.id.img_share));
        status.getView().findViewById(R.id.cv_rewards).performClick();
        waitFor(() -> ((TextView) status.getView().findViewById(R.id.rewards_title)).getText().length() > 0);
        assertEquals("Цельная кровь", ((TextView) status.getView().findViewById(R.id.rewards_title)).getText().toString());
        View blood = reward(status, 0);   // 2 donations of whole blood
        // With two whole-blood donations, the first coin is coloured and the five coin is not.
        assertTrue(shows(blood, R.id.img_coin_color_one));
        assertFalse(shows(blood, R.id.img_coin_color_five));
    }

    @Test
    public void countsEarnTitlesAndRewards() throws Exception {
        // 22 free donations (12 whole blood, 5 plasma, 5 platelets) and 2 paid plasma ones, as sapiens/donationsCounts.json gives them
        DonationsCountsData counts = new Gson().fromJson("{\"AllDonationCount\":24,\"ChargeTypesCounts\":["
                + "{\"ChargeType\":{\"id\":2},\"DonationCount\":22,\"ComponentCountList\":[{\"ComponentType\":{\"id\":2},\"DonationCount\":12},"
                + "{\"ComponentType\":{\"id\":3},\"DonationCount\":5},{\"ComponentType\":{\"id\":4},\"DonationCount\":5}]},"
                + "{\"ChargeType\":{\"id\":3},\"DonationCount\":2,\"ComponentCountList\":[{\"ComponentType\":{\"id\":3},\"DonationCount\":2}]}]}",
                DonationsCountsData.class);
        startSignedIn();
        DonationStatusFragment status = new DonationStatusFragment();
        // The counts are set on the fragment before it is shown, so this test does not wait for
        // the profile's data.
        status.setDonationsCountsData(counts);
        main.showFragment(status);
        waitFor(() -> status.isResumed());
        RecyclerView titles = status.getView().findViewById(R.id.titles_recycler);
        waitFor(() -> titles.getChildCount() > 0);
        assertTrue(shows(row(titles, "Профи"), R.id.img_share));          // 20-39: the current title
        // Titles below the current one show the done mark. The title above it, "Мастер", does not.
        assertTrue(shows(row(titles, "Продвинутый"), R.id.img_done));     // passed
        assertFalse(shows(row(titles, "Мастер"), R.id.img_done));
        status.getView().findViewById(R.id.cv_rewards).performClick();
        View blood = reward(status, 0);   // 12
        // With 12 whole-blood donations, the ten coin is coloured and its grey frame hidden, while
        // the twenty coin stays grey. The coloured and grey views of one tier are expected to be
        // exclusive.
        assertTrue(shows(blood, R.id.img_coin_color_ten));
        assertFalse(shows(blood, R.id.img_coin_color_twenty));
        assertFalse(shows(blood, R.id.fr_coin_gey_ten));
        assertTrue(shows(blood, R.id.fr_coin_gey_twenty));
        View plasma = reward(status, 1);   // 5 free + 2 paid
        // The plasma page counts free and paid donations together: 5 + 2 = 7, which passes five
        // but not ten.
        assertTrue(shows(plasma, R.id.img_coin_color_five));
        assertFalse(shows(plasma, R.id.img_coin_color_ten));
        View free = reward(status, 3);     // 22 free
        // Page 3 counts only free donations: 22 reaches twenty but not thirty. Page 2 is not
        // checked.
        assertTrue(shows(free, R.id.img_coin_color_twenty));
        assertFalse(shows(free, R.id.img_coin_color_thirty));
        View combo = reward(status, 4);    // min(12, 7, 5) complete sets
        // Five complete sets earn the five coin but not the ten.
        assertTrue(shows(combo, R.id.img_coin_color_five));
        assertFalse(shows(combo, R.id.img_coin_color_ten));
    }

    @Test
    @Config(qualifiers = "+land")   // the phone held sideways shows two cards, so cards scrolled off lend their views to those coming in
    public void theCurrentCardScrolledIntoViewShowsNoDisabledOvals() throws Exception {
        startSignedIn();
        waitFor(() -> current() instanceof ProfileFragment && loaded(current(), "donationsCountsData"));
        DonationStatusFragment status = clickUntil(current(), R.id.maininfo_donationStatButton, DonationStatusFragment.class);
        RecyclerView titles = status.getView().findViewById(R.id.titles_recycler);
        waitFor(() -> titles.getChildCount() > 0);
        titles.scrollBy(0, 10000);                // a swipe down past the six titles not reached
        View beginner = row(titles, "Начинающий");
        // The current title's card must have no drawable on its ovals and arches, even though in
        // landscape it may reuse a view that another card filled.
        for (int image : new int[]{R.id.img_big_oval, R.id.img_small_oval, R.id.img_arches})
            assertNull(((android.widget.ImageView) beginner.findViewById(image)).getDrawable());
    }
}
