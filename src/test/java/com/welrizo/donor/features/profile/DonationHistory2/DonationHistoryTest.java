/*
 * Drives the donation history from the profile tab and reads the list back from its adapter.
 * open() waits for an adapter, visits() turns each Visit row into its text with a paid mark, and
 * rebuilt() runs a change and waits until the list holds a different adapter object. filter()
 * makes a whole trip to the filter activity: it builds the activity from the started intent, takes
 * the given steps, checks the result code and hands the result back to the main activity inside
 * rebuilt(). The pay switch and filter results therefore pass only once they replace the adapter.
 * The icon checks read which drawable resource the filter button was given.
 */
package com.welrizo.donor.features.profile.DonationHistory2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welrizo.donor.R;
import com.welrizo.donor.SignedInTest;
import com.welrizo.donor.entity.RecyclerItem;
import com.welrizo.donor.features.donation.DonationEventFragment;
import com.welrizo.donor.features.profile.DonationHistory2.activity.FilterActivity;
import com.welrizo.donor.features.profile.DonationHistory2.entity.Visit;
import com.welrizo.donor.features.profile.ProfileFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;

/** The donation history from the profile tab, its pay switch and its filter screen (the demo user has 4 confirmed donations). */
public class DonationHistoryTest extends SignedInTest {

    /**
     * Set by open() or directly by a test; list() and the other helpers read its view, so they
     * need it set first.
     */
    private DonationHistoryFragment2 history;

    private DonationHistoryFragment2 open() throws Exception {
        startSignedIn();
        history = clickUntil(shown(ProfileFragment.class), R.id.profile_donationHistoryButton, DonationHistoryFragment2.class);
        waitFor(() -> list().getAdapter() != null);
        return history;
    }

    private RecyclerView list() { return history.getView().findViewById(R.id.recycler_view); }

    /** The visits now listed, as "component, paid?". */
    private List<String> visits() {
        List<String> out = new ArrayList<>();
        // Only rows holding a Visit are listed; other RecyclerItem rows in the same data are
        // skipped. A paid visit gives, for example, "Донорство тромбоцитов, paid", and an unpaid
        // one its text alone.
        for (RecyclerItem item : ((DonationHistoryAdapter2) list().getAdapter()).getData())
            if (item.getObject() instanceof Visit) out.add(((Visit) item.getObject()).getText() + (((Visit) item.getObject()).isPaid() ? ", paid" : ""));
        return out;
    }

    /** Waits for the list to be rebuilt after a filter change. */
    private void rebuilt(Runnable change) {
        // The adapter object is the marker: the wait ends only when a different adapter is set, so
        // a change that updated the data in place would keep it waiting.
        RecyclerView.Adapter<?> before = list().getAdapter();
        change.run();
        waitFor(() -> list().getAdapter() != before);
    }

    /** Opens the filter screen, takes the given steps there, applies it and waits for the list its result rebuilds. */
    private void filter(Consumer<FilterActivity> steps) {
        click(history.getView().findViewById(R.id.filter_button));
        // The request is taken before the filter activity exists; its intent is used both to build
        // the activity and to deliver the result back.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, request.intent).setup().get();
        steps.accept(filter);
        click(filter.findViewById(R.id.text_view_apply));
        Intent result = shadowOf(filter).getResultIntent();
        // Apply must end with RESULT_OK; the same code is passed on below.
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        // The delivery runs inside rebuilt() so the wait compares against the adapter from before
        // the result arrived.
        rebuilt(() -> shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result));
    }

    @Test
    public void historyListsConfirmedDonationsNewestFirstAndOpensOne() throws Exception {
        open();
        assertEquals("4", ((TextView) history.getView().findViewById(R.id.text_view_total_visits)).getText().toString());
        // Two of the four listed visits are whole-blood ones, matching this counter.
        assertEquals("2", ((TextView) history.getView().findViewById(R.id.text_view_blood_solid)).getText().toString());
        assertEquals(List.of("Донорство тромбоцитов, paid", "Донорство цельной крови", "Донорство плазмы", "Донорство цельной крови"), visits());

        // A list with no size binds no rows; the 4000 px height gives room for every row so the
        // holder below is not null.
        list().measure(0, 0);
        list().layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder first = list().findViewHolderForAdapterPosition(1);
        click(first.itemView.findViewById(R.id.card_view_root));
        shown(DonationEventFragment.class);
    }

    @Test
    public void leavingWhileTheHistoryLoadsStillShowsIt() throws Exception {
        startSignedIn();
        history = clickUntil(shown(ProfileFragment.class), R.id.profile_donationHistoryButton, DonationHistoryFragment2.class);
        leaveWhileAnswersArrive();
        // The wait needs both an adapter and a closed progress dialog after the screen was left
        // while answers came in.
        waitFor(() -> list().getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void switchAndFilterNarrowTheList() throws Exception {
        open();
        // The paid side of the switch leaves only the one paid visit.
        rebuilt(() -> click(history.getView().findViewById(R.id.constraint_layout_paid)));
        assertEquals(List.of("Донорство тромбоцитов, paid"), visits());
        rebuilt(() -> click(history.getView().findViewById(R.id.constraint_layout_free)));
        // The free side leaves the other three.
        assertEquals(3, visits().size());

        // the filter screen: plasma only, any pay type
        filter(f -> {
            click(f.findViewById(R.id.donation_pay_type_all));
            click(f.findViewById(R.id.donation_type_plasma));
        });
        assertEquals(List.of("Донорство плазмы"), visits());

        // this year only, picked in the years dialog
        filter(f -> {
            click(f.findViewById(R.id.donation_type_all));
            click(f.findViewById(R.id.constraint_layout_years));
            // The positive button accepts the dialog's preselected choice, which the count below
            // takes to be the current year.
            click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        });
        // The offsets are the days back at which the four visits are expected; counting those in
        // the current calendar year gives the expected size. In mid-February, for example, only
        // the visit 30 days back is still this year, so thisYear is 1.
        int thisYear = 0;
        for (int day : new int[]{-300, -200, -100, -30}) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, day);
            if (c.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) thisYear++;
        }
        assertEquals(thisYear, visits().size());
    }

    @Test
    public void switchAfterAFilterResultShowsTheListItsHighlightSays() throws Exception {
        open();
        rebuilt(() -> click(history.getView().findViewById(R.id.constraint_layout_free)));
        filter(f -> click(f.findViewById(R.id.donation_pay_type_all)));   // the filter screen: any pay type, which clears the switch
        rebuilt(() -> click(history.getView().findViewById(R.id.constraint_layout_free)));
        assertEquals(3, visits().size());
        // The active side draws its title white and the other black, so the colours show which
        // side the switch is on.
        assertEquals(Color.WHITE, ((TextView) history.getView().findViewById(R.id.text_view_free_title)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) history.getView().findViewById(R.id.text_view_paid_title)).getCurrentTextColor());
    }

    /** The resource the filter button now shows: the active icon marks a filter in use. */
    private int filterIcon() {
        // Robolectric's drawable shadow gives the resource id the drawable was created from.
        return shadowOf(((ImageView) history.getView().findViewById(R.id.filter_button)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void cancellingTheYearsDialogLeavesNoFilterOn() throws Exception {
        open();
        filter(f -> {
            click(f.findViewById(R.id.constraint_layout_years));
            click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE));
        });
        // ic_main_screen_filter is the icon with no filter in use; a cancelled years choice must
        // not set one.
        assertEquals(R.drawable.ic_main_screen_filter, filterIcon());
    }

    @Test
    public void aClearedFilterIsNotShownAsActive() throws Exception {
        open();
        filter(f -> click(f.findViewById(R.id.text_view_clear)));
        assertEquals(R.drawable.ic_main_screen_filter, filterIcon());
    }
}
