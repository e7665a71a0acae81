/*
 * Lists every DonorReminder constant inside a selection dialog, in the enum's declaration order.
 * Tapping a row stores that reminder on the event being edited, shows its text in the given label,
 * and dismisses the dialog.
 */
package com.welrizo.donor.calendar;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welrizo.donor.R;
import com.welrizo.donor.data.DonorEvent;
import com.welrizo.donor.data.DonorReminder;
import com.welrizo.util.FontUtil;

public class CreateEventRemindersAdapter extends ArrayAdapter<DonorReminder> {

    protected Context context;
    /**
     * The caller's event, changed in place when a row is tapped.
     */
    protected DonorEvent donorEvent;
    protected TextView eventReminderTextView;
    protected Dialog dialog;

    public CreateEventRemindersAdapter(Context _context, Dialog _dialog,
                                       DonorEvent _replaceableEvent, TextView m_eventReminderTextView) {
        // The rows are the enum's values() array, so adding a DonorReminder constant adds a row
        // without changing this class.
        super(_context, R.layout.dialog_select_reminder_item, DonorReminder.values());
        this.context = _context;

        this.donorEvent = _replaceableEvent;
        this.dialog = _dialog;
        this.eventReminderTextView = m_eventReminderTextView;
    }

    @Override
    public int getCount() {
        // If the base count throws, the exception is printed and the dialog shows no rows.
        try {
            return super.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        View v = view;
        // A recycled row is reused, so both its text and its listener are set again below.
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            v = inflater.inflate(R.layout.dialog_select_reminder_item, null);
        }
        final DonorReminder donorReminder = getItem(position);

        ((TextView) v.findViewById(R.id.create_event_reminder_item))
                .setText(donorReminder.getText());

        // The listener is replaced on each bind and captures this row's reminder, so a recycled
        // row sets the reminder it now shows.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event's reminder and the label are both changed before the dialog closes.
                donorEvent.setReminderType(donorReminder);
                eventReminderTextView.setText(donorReminder.getText());
                dialog.dismiss();
            }
        });

        FontUtil.setRobotoFont(v);

        return v;
    }


}
