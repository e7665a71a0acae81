/*
 * Lists event types in a dialog and applies the one the user taps to a DonorEvent owned by the
 * calling screen. Each row shows a type's name, and tapping it records the type on that event and
 * copies the name into the caller's text view. It also hides the two delivery-type views for
 * ANALYSIS and shows them for any other type, then closes the dialog. Rows are reused whenever
 * Android passes a recycled view.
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
import com.welrizo.donor.data.DonorEventType;
import com.welrizo.util.FontUtil;

import java.util.List;

public class CreateEventTypeAdapter extends ArrayAdapter<DonorEventType> {
	
	/**
	 * All of these belong to the calling screen; the adapter writes to them only from a row's
	 * click handler.
	 */
	protected Dialog dialog;
	protected DonorEvent donorEvent;
	protected TextView eventTypeTextView;
	protected Context context;
	protected View eventDeliveryTypeView;
	protected View eventDeliveryTypeViewDecor;

	public CreateEventTypeAdapter(Context context, List<DonorEventType> eventTypes,
			Dialog dialog, DonorEvent donorEvent, TextView eventTypeTextView,
			View eventDeliveryTypeView, View eventDeliveryTypeViewDecor) {
		super(context, R.layout.dialog_select_event_type_item, eventTypes);
		this.context = context;
		this.dialog = dialog;
		this.donorEvent = donorEvent;
		this.eventTypeTextView = eventTypeTextView;
		this.eventDeliveryTypeView = eventDeliveryTypeView;
		this.eventDeliveryTypeViewDecor = eventDeliveryTypeViewDecor;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
			View view;
			// A recycled row is reused as is, so only a fresh row is inflated.
			if (convertView == null)
			{
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.dialog_select_event_type_item, null);
			}
			view = convertView;
			
			final DonorEventType donorEventType = getItem(position);	
			TextView name = (TextView) view.findViewById(R.id.create_event_type_name);
			name.setText(donorEventType.getName());
			
			// The listener is set again on every bind, so a recycled row always applies the type
			// at its current position.
			view.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) 
				{
					donorEvent.setEventType(donorEventType);
					eventTypeTextView.setText(donorEventType.getName());
					// ANALYSIS hides both delivery-type views; any other type shows them, so
					// choosing again after ANALYSIS restores them.
					if(donorEventType.equals(DonorEventType.ANALYSIS))
					{
						eventDeliveryTypeView.setVisibility(View.GONE);
						eventDeliveryTypeViewDecor.setVisibility(View.GONE);
					}
					else {
						eventDeliveryTypeView.setVisibility(View.VISIBLE);
						eventDeliveryTypeViewDecor.setVisibility(View.VISIBLE);
					}
					dialog.dismiss();
				}
			});
			FontUtil.setRobotoFont(view);
		return view;
	}
	
	@Override
	public int getCount() {
		// If the superclass count throws, the stack trace is printed and the list reports zero
		// rows instead of failing.
		try {
			return super.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
}
