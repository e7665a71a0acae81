/*
 * Drives the news screen opened from the drawer through its pager. The news field must be set from
 * shown() before page() runs, because page() reads that fragment's child fragments and returns the
 * list of the wanted page once it has a view. laidOut() gives a list a fixed phone size so rows
 * exist to click. open() clicks a row, follows the detail activity it starts and waits for its
 * title. One test scrolls the federal list until a second page arrives and checks two items'
 * details; the other switches to the second tab and opens a station's item.
 */
package com.welrizo.donor.features.news;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welrizo.donor.R;
import com.welrizo.donor.SignedInTest;
import com.welrizo.donor.features.news.pager.EstablishmentNewsDetailActivity;
import com.welrizo.donor.features.news.pager.EstablishmentNewsFragment;
import com.welrizo.donor.features.news.pager.FederalNewsDetailActivity;
import com.welrizo.donor.features.news.pager.FederalNewsFragment;

import org.junit.Test;

/** Federal news page after page, the news of the user's favourite stations, and a news item's page. */
public class NewsTest extends SignedInTest {

    /**
     * Assigned at the start of each test; page() reads its child fragment manager, so it must be
     * set before page() is called.
     */
    private DonorNewsFragment news;

    private <T extends Fragment> RecyclerView page(Class<T> type) {
        // Waits for a child of the wanted type that already has a view, so the findFirst().get()
        // below finds one and getView() is not null.
        waitFor(() -> news.getChildFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null));
        Fragment f = news.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
        // Both pager pages are looked up by this same list id, so it serves for the station page
        // too.
        return f.getView().findViewById(R.id.rv_federal_news);
    }

    /** Lays the list out as on a phone screen, 1080 x 1200 px. */
    private static RecyclerView laidOut(RecyclerView list) {
        // A RecyclerView with no size lays out no rows, and findViewHolderForAdapterPosition would
        // then return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1200);
        return list;
    }

    private static String text(android.app.Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /** Opens the row at this position and returns the detail screen it started, once loaded. */
    private <T extends android.app.Activity> T open(RecyclerView list, int position, Class<T> detail) {
        // The list is laid out again after the scroll so the row at this position is bound before
        // its holder is looked up.
        laidOut(list).scrollToPosition(position);
        click(laidOut(list).findViewHolderForAdapterPosition(position).itemView);
        T shown = follow(main, detail);
        waitFor(() -> text(shown, R.id.tv_title).length() > 0);
        return shown;
    }

    @Test
    public void federalNewsLoadPageByPage() throws Exception {
        startSignedIn();
        drawer(R.drawable.menu_item_05_svg);
        news = shown(DonorNewsFragment.class);
        RecyclerView federal = page(FederalNewsFragment.class);
        // The first page holds 10 items; the check below expects the second page to add 2, for 12.
        waitFor(() -> federal.getAdapter().getItemCount() == 10);
        waitFor(() -> {   // the user scrolls down; near the end the second page is asked for
            // The scroll sits inside the condition, so each check scrolls another 3000 px and lays
            // the list out again until the count reaches 12.
            laidOut(federal).scrollBy(0, 3000);
            return federal.getAdapter().getItemCount() == 12;
        });

        // Position 11 is the last of the 12 rows, the oldest item.
        FederalNewsDetailActivity oldest = open(federal, 11, FederalNewsDetailActivity.class);
        assertEquals("Национальный день донора", text(oldest, R.id.tv_title));
        assertEquals("20.04.2024", text(oldest, R.id.tv_date));
        assertEquals("события", text(oldest, R.id.tv_tags));

        FederalNewsDetailActivity untagged = open(federal, 5, FederalNewsDetailActivity.class);   // "Летом крови не хватает"
        assertEquals("Летом крови не хватает", text(untagged, R.id.tv_title));
        // An item without tags hides its tag field instead of showing it empty.
        assertEquals(View.GONE, untagged.findViewById(R.id.tv_tags).getVisibility());
    }

    @Test
    public void newsOfTheFavouriteStations() throws Exception {
        startSignedIn();   // stations 1 and 4 are the demo user's favourites
        drawer(R.drawable.menu_item_05_svg);
        news = shown(DonorNewsFragment.class);
        ((ViewPager) news.getView().findViewById(R.id.vpNews)).setCurrentItem(1);
        // Pager item 1 is the station page; page() then finds that fragment once its view exists.
        RecyclerView stations = page(EstablishmentNewsFragment.class);
        // The favourite stations give three news rows.
        waitFor(() -> stations.getAdapter().getItemCount() == 3);
        EstablishmentNewsDetailActivity first = open(stations, 0, EstablishmentNewsDetailActivity.class);
        assertEquals("Запуск онлайн-записи", text(first, R.id.tv_title));
        assertEquals("Выберите время в календаре.", text(first, R.id.tv_description));
    }
}
