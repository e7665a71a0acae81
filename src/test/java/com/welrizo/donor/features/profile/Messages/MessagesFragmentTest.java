/*
 * Checks the profile's message inbox against messages pushed to the test server for the signed-in
 * login. The tests cover paging in pages of ten, opening a message, deleting one or all, and a
 * page whose answer arrives while the screen is left. open waits for a resumed profile before
 * tapping its messages button. title reads a row by child index, so every read comes after a wait
 * for the rows to be bound.
 */
package com.welrizo.donor.features.profile.Messages;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrizo.donor.ProfileStartTest;
import com.welrizo.donor.R;
import com.welrizo.donor.features.profile.ProfileFragment;

import org.junit.Test;

/** The push-message inbox. */
public class MessagesFragmentTest extends ProfileStartTest {

    /**
     * The child index counts on-screen rows, not adapter positions, so row 0 is the newest message
     * only while the list is scrolled to the top.
     */
    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.text_view_title)).getText().toString();
    }

    private MessagesFragment open() {
        // A tap made before the profile is resumed could be lost, hence the wait before tapping
        // until the inbox is shown.
        waitFor(() -> current() instanceof ProfileFragment && current().isResumed());
        return clickUntil(current(), R.id.profile_messagesButton, MessagesFragment.class);
    }

    @Test
    public void inboxPagesOpensAndDeletes() throws Exception {
        for (int n = 1; n <= 12; n++) server.push(LOGIN, "Новость " + n, "Текст " + n);
        startSignedIn();
        MessagesFragment inbox = open();
        RecyclerView list = inbox.getView().findViewById(R.id.recycler_view);
        TextView total = inbox.getView().findViewById(R.id.text_view_total_messages);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);   // the first page
        // Twelve pushed messages plus the three the login already has make 15, while only ten are
        // loaded so far.
        assertEquals("15", total.getText().toString());
        list.scrollToPosition(9);
        // Position 9 is the last row of the first page.
        waitFor(() -> list.getAdapter().getItemCount() == 15);   // the second page, at the end of the list
        list.scrollToPosition(0);
        // Newest first: the last pushed, Новость 12, heads the list.
        waitFor(() -> list.getChildCount() > 0 && "Новость 12".equals(title(list, 0)));
        // A message's text stays hidden until its row is tapped.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.text_view_description).getVisibility());
        list.getChildAt(0).performClick();
        waitFor(() -> list.getChildAt(0).findViewById(R.id.text_view_description).getVisibility() == View.VISIBLE);
        assertEquals("Текст 12", ((TextView) list.getChildAt(0).findViewById(R.id.text_view_description)).getText().toString());
        list.getChildAt(0).findViewById(R.id.iv_message_delete).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting the top message lowers the total to 14 and moves Новость 11 to the top.
        waitFor(() -> "14".equals(total.getText().toString()) && list.getChildCount() > 0 && "Новость 11".equals(title(list, 0)));
        inbox.getView().findViewById(R.id.tv_delete_all).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        main.onBackPressed();
        // The inbox is reopened as a fresh screen, so the zero total and the hidden delete-all
        // button must hold for it and not only for the emptied list.
        MessagesFragment again = open();
        TextView totalAgain = again.getView().findViewById(R.id.text_view_total_messages);
        waitFor(() -> ((RecyclerView) again.getView().findViewById(R.id.recycler_view)).getAdapter() != null);
        assertEquals("0", totalAgain.getText().toString());
        assertEquals(View.GONE, again.getView().findViewById(R.id.tv_delete_all).getVisibility());
    }

    @Test
    public void aPageArrivingWhileAwayStillLetsTheNextOneLoad() throws Exception {
        for (int n = 1; n <= 12; n++) server.push(LOGIN, "Новость " + n, "Текст " + n);
        startSignedIn();
        RecyclerView list = open().getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        list.scrollBy(0, 10000);   // to the end: the second page is asked for
        // The second page's answer comes while the inbox is left; scrolling up and down again must
        // still bring all 15.
        leaveWhileAnswersArrive();
        list.scrollBy(0, -10000);
        list.scrollBy(0, 10000);
        waitFor(() -> list.getAdapter().getItemCount() == 15);
    }

    @Test
    public void deletingTheOpenedMessageOpensNoOther() throws Exception {
        server.push(LOGIN, "Новость 1", "Текст 1");
        server.push(LOGIN, "Новость 2", "Текст 2");
        startSignedIn();
        RecyclerView list = open().getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0 && "Новость 2".equals(title(list, 0)));
        list.getChildAt(0).performClick();
        waitFor(() -> list.getChildAt(0).findViewById(R.id.text_view_description).getVisibility() == View.VISIBLE);
        list.getChildAt(0).findViewById(R.id.iv_message_delete).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getChildCount() > 0 && "Новость 1".equals(title(list, 0)));
        // The row now at the top must not keep the deleted row's opened state.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.text_view_description).getVisibility());
    }
}
