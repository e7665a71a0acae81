/*
 * Lists delivery types inside a selection dialog. Tapping a row writes that type into the event
 * being edited, shows the type's name in the given label, and dismisses the dialog. The event,
 * label and dialog all belong to the caller, and this adapter changes them directly.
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
import com.welrizo.donor.data.DonorEventDeliveryType;
import com.welrizo.util.FontUtil;

import java.util.List;

public class CreateEventDeliveryTypeAdapter extends ArrayAdapter<DonorEventDeliveryType> {

    protected Context context;
    /**
     * The event is changed in place when a row is tapped; nothing is returned to the caller.
     */
    protected DonorEvent donorEvent;
    protected TextView eventDeliveryTypeTextView;
    protected Dialog dialog;

    public CreateEventDeliveryTypeAdapter(Context _context,
                                          List<DonorEventDeliveryType> deliveryTypes, Dialog _dialog, DonorEvent _replaceableEvent, TextView m_eventDeliveryTypeTextView) {
        // Passing the row layout to the base class does not matter for display, because getView
        // inflates its own rows.
        super(_context, R.layout.dialog_select_event_delivery_type_item, deliveryTypes);
        this.context = _context;

        this.dialog = _dialog;
        this.donorEvent = _replaceableEvent;
        this.eventDeliveryTypeTextView = m_eventDeliveryTypeTextView;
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
        // A recycled row is reused, so the text and click listener are set again on every call.
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            v = inflater.inflate(R.layout.dialog_select_event_delivery_type_item, null);
        }
        final DonorEventDeliveryType deliveryType = getItem(position);

        ((TextView) v.findViewById(R.id.create_event_delivery_type_name))
                .setText(deliveryType.getName());

        // A fresh listener per bind captures this row's deliveryType, so a recycled row never
        // applies the type it showed before.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is updated before the label and the dialog is dismissed last, so a tap
                // fully applies the choice before the dialog closes.
                donorEvent.setDeliveryType(deliveryType);
                eventDeliveryTypeTextView.setText(deliveryType.getName());
                dialog.dismiss();
            }
        });

        FontUtil.setRobotoFont(v);

        return v;
    }
}
