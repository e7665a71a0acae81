package com.welrizo.donor.features.profile.Messages;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrizo.donor.ProfileStartTest;
import com.welrizo.donor.R;
import com.welrizo.donor.features.profile.ProfileFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MessagesFragmentTest extends ProfileStartTest {

    @Test
    public void inboxPagesReadsAndDeletes() throws Exception {
        for (int n = 1; n <= 12; n++) server.push(LOGIN, "Новость " + n, "Текст " + n);
        startSignedIn();
        waitFor(() -> current() instanceof ProfileFragment && current().isResumed());
        MessagesFragment inbox = clickUntil(current(), R.id.profile_messagesButton, MessagesFragment.class);
        RecyclerView list = inbox.getView().findViewById(R.id.recycler_view);
        TextView total = inbox.getView().findViewById(R.id.text_view_total_messages);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        assertEquals("15", total.getText().toString());
        for (int id : new int[]{R.id.drawer_layout, R.id.contentLayout, R.id.donationPanel_closeButton, R.id.tabLayout, R.id.donationPanelContainer, R.id.contentLayout2, R.id.donationPanelFragmentContainer}) { View v = main.findViewById(id); System.out.println("H " + main.getResources().getResourceEntryName(id) + " " + v.getHeight() + " vis " + v.getVisibility()); }
        androidx.recyclerview.widget.LinearLayoutManager lm = (androidx.recyclerview.widget.LinearLayoutManager) list.getLayoutManager();
        System.out.println("H " + list.getHeight() + " children " + lm.getChildCount() + " first " + lm.findFirstVisibleItemPosition());
        list.scrollToPosition(9);
        waitFor(() -> true);
        System.out.println("H " + list.getHeight() + " children " + lm.getChildCount() + " first " + lm.findFirstVisibleItemPosition()+ " count " + list.getAdapter().getItemCount());
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        System.out.println(((TextView) inbox.getView().findViewById(R.id.text_view_total_messages_title)).getText());
        list.scrollToPosition(0);
        waitFor(() -> list.getChildCount() > 0);
        View first = list.getChildAt(0);
        assertEquals("Новость 12", ((TextView) first.findViewById(R.id.text_view_title)).getText().toString());
        first.performClick();
        for (int k = 0; k < 20; k++) { waitFor(() -> true); Thread.sleep(100); }
        for (int k = 0; k < list.getChildCount(); k++) System.out.println("ROW " + ((TextView) list.getChildAt(k).findViewById(R.id.text_view_title)).getText() + " " + list.getChildAt(k).findViewById(R.id.text_view_description).getVisibility());
        waitFor(() -> list.getChildAt(0).findViewById(R.id.text_view_description).getVisibility() == View.VISIBLE);
        list.getChildAt(0).findViewById(R.id.iv_message_delete).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "14".equals(total.getText().toString()));
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("Новость 11", ((TextView) list.getChildAt(0).findViewById(R.id.text_view_title)).getText().toString());
    }
}
