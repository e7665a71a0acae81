/*
 * Lists donor stations inside a selection dialog. Each row shows the town and short address, or
 * the full address when there is no short address. Tapping a row copies the station's full address
 * and object id into the event being edited, puts the full address in the given label, and
 * dismisses the dialog.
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
import com.welrizo.donor.data.DonorStation;
import com.welrizo.util.FontUtil;
import com.welrizo.util.StringsUtil;

import java.util.List;

public class CreateEventStationsAdapter extends ArrayAdapter<DonorStation> {
    protected Context context;
    protected DonorEvent donorEvent;
    /**
     * The caller's address label; it always receives the full address, even when the row showed
     * the shorter form.
     */
    protected TextView eventAdressTextView;
    protected Dialog dialog;

    public CreateEventStationsAdapter(Context _context,
                                      List<DonorStation> objects, Dialog _dialog, DonorEvent _replaceableEvent, TextView _eventAddressTextView) {
        // Rows are the given stations in list order.
        super(_context, R.layout.dialog_select_place_station_item, objects);
        this.context = _context;

        this.dialog = _dialog;
        this.donorEvent = _replaceableEvent;
        this.eventAdressTextView = _eventAddressTextView;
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
        // A recycled row is reused, so the address text and listener are set again on each call.
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            v = inflater.inflate(R.layout.dialog_select_place_station_item, null);
        }
        final DonorStation stationItem = getItem(position);

        TextView stationAdress = ((TextView) v.findViewById(R.id.create_event_station_adress));
        // Example: a station with town "A" and short address "B" shows "A, B"; if the short
        // address is empty, the full address is shown instead.
        if (StringsUtil.isNotEmpty(stationItem.getShortAddress()))
            stationAdress.setText(stationItem.getTown() + ", " + stationItem.getShortAddress());
        else
            stationAdress.setText(stationItem.getAddress());

        // The listener captures this row's station, so recycled rows never apply a station they
        // showed earlier.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                donorEvent.setAdress(stationItem.getAddress());
                // Both the station id and the yastation id receive the same getObjectId value.
                donorEvent.setStationId(stationItem.getObjectId());
                donorEvent.setYastationObjectId(stationItem.getObjectId());
                eventAdressTextView.setText(stationItem.getAddress());
                dialog.dismiss();
            }
        });

        // The font is applied after the text is set, on every bind.
        FontUtil.setRobotoFont(v);
        return v;
    }


}
