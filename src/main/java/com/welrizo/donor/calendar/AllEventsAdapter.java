/*
 * Renders a mixed list in which String items are year headers and DonorEvent items are event rows,
 * choosing the row layout by item type. For an event, the status label, its colour, the icon and
 * the title depend on which case applies: recommended, a contraindication with a reason, finished,
 * or planned. The event and delivery types refine that choice. The formatted date is set last.
 * Errors while building a row are logged, and the row is returned as far as it got. getCount falls
 * back to 0 if the base count throws.
 */
package com.welrizo.donor.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrizo.donor.R;
import com.welrizo.donor.data.DonorEvent;
import com.welrizo.donor.data.DonorEventType;
import com.welrizo.util.DateUtils;
import com.welrizo.util.StringsUtil;

import java.util.List;

public class AllEventsAdapter extends ArrayAdapter<Object> { // класс, отображающий все события
	/**
	 * Used for inflating rows and reading string resources.
	 */
	protected Context context;

	public AllEventsAdapter(Context context, List<Object> items) {
		// This layout id is not used for rows, because getView inflates its own layouts.
		super(context, R.layout.view_review_item, items);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Starts as the recycled view, which is returned only if inflation throws; otherwise a
		// fresh row is inflated on each call.
		View view = convertView;
		if ((getItem(position)) instanceof DonorEvent) {
			try {
				// Inflated with a null parent, so the layout parameters on the row's root are not
				// applied from a parent.
				view = LayoutInflater.from(context).inflate(R.layout.view_all_events_list_item, null);
				TextView statusTextView = (TextView) view.findViewById(R.id.typeStatusTextView);
				TextView eventDateTextView = (TextView) view.findViewById(R.id.eventDateTextView);
				TextView eventTitleTextView = (TextView) view.findViewById(R.id.eventTitleTextView);
				ImageView iconImageView = (ImageView) view.findViewById(R.id.eventIconImageView);

				DonorEvent event = (DonorEvent) getItem(position);
				// Default title; the branches below overwrite it for known types.
				eventTitleTextView.setText(event.getTitle());

				if (!event.isRecommended) {
					// A contraindication without a reason falls through to the finished or planned
					// branches.
					if (event.getEventType() == DonorEventType.CONTRAINDICATION && StringsUtil.isNotEmpty(event.getContraindicationReason())) {
						statusTextView.setText(context.getResources().getString(R.string.status_contraindication));
						statusTextView.setTextColor(Color.parseColor("#b72526"));
						iconImageView.setImageResource(R.drawable.contraindication_icon);
						// The contraindication reason replaces the title.
						eventTitleTextView.setText(event.getContraindicationReason());
					} else if (event.finished) {
						statusTextView.setText(context.getResources().getString(R.string.status_done));
						statusTextView.setTextColor(Color.parseColor("#78a69d"));

						// Event types other than DONATION and ANALYSIS keep the default title and
						// the layout's icon.
						switch (event.getEventType()) {
							case DONATION:
								// Each delivery type gets its own check icon and name; any other
								// value keeps the defaults.
								switch (event.getDeliveryType()) {
									case WHOLE_BLOOD:
										iconImageView.setImageResource(R.drawable.check_whole_blood_icon);
										eventTitleTextView.setText(R.string.name_whole_blood);
										break;
									case PLATELETS:
										iconImageView.setImageResource(R.drawable.check_platelets_icon);
										eventTitleTextView.setText(R.string.name_platelets);
										break;
									case PLASMA:
										iconImageView.setImageResource(R.drawable.check_plasma_icon);
										eventTitleTextView.setText(R.string.name_plasma);
										break;
									case GRANULOCYTES:
										iconImageView.setImageResource(R.drawable.check_granulocytes_icon);
										eventTitleTextView.setText(R.string.name_granulocytes);
										break;
								}
								break;
							case ANALYSIS:
								iconImageView.setImageResource(R.drawable.analysis_icon);
								eventTitleTextView.setText(R.string.name_analysis);
								break;
						}
					} else {
						statusTextView.setText(context.getResources().getString(R.string.status_planned));
						statusTextView.setTextColor(Color.parseColor("#b72526"));
						// Same mapping as for finished events, but with attention icons.
						switch (event.getEventType()) {
							case DONATION:
								switch (event.getDeliveryType()) {
									case WHOLE_BLOOD:
										iconImageView.setImageResource(R.drawable.attention_whole_blood_icon);
										eventTitleTextView.setText(R.string.name_whole_blood);
										break;
									case PLATELETS:
										iconImageView.setImageResource(R.drawable.attention_platelets_icon);
										eventTitleTextView.setText(R.string.name_platelets);
										break;
									case PLASMA:
										iconImageView.setImageResource(R.drawable.attention_plasma_icon);
										eventTitleTextView.setText(R.string.name_plasma);
										break;
									case GRANULOCYTES:
										iconImageView.setImageResource(R.drawable.attention_granulocytes_icon);
										eventTitleTextView.setText(R.string.name_granulocytes);
										break;
								}
								break;
							case ANALYSIS:
								// Planned analyses set only the icon, so the event's own title
								// stays.
								iconImageView.setImageResource(R.drawable.analysis_icon);
								break;
						}
					}
				} else {
					statusTextView.setText(context.getResources().getString(R.string.status_recommended));
					statusTextView.setTextColor(Color.parseColor("#b72526"));
					// Recommended events get an icon and name only for donations; other types keep
					// the default icon and title.
					switch (event.getEventType()) {
						case DONATION:
							switch (event.getDeliveryType()) {
								case WHOLE_BLOOD:
									iconImageView.setImageResource(R.drawable.whole_blood_icon);
									eventTitleTextView.setText(R.string.name_whole_blood);
									break;
								case PLATELETS:
									iconImageView.setImageResource(R.drawable.platelets_icon);
									eventTitleTextView.setText(R.string.name_platelets);
									break;
								case PLASMA:
									iconImageView.setImageResource(R.drawable.plasma_icon);
									eventTitleTextView.setText(R.string.name_plasma);
									break;
								case GRANULOCYTES:
									iconImageView.setImageResource(R.drawable.granulocytes_icon);
									eventTitleTextView.setText(R.string.name_granulocytes);
									break;
							}
							break;
					}
				}

				// Runs for every event row after the status branches.
				eventDateTextView.setText(DateUtils.getStrangeDate(event.getDate()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				view = LayoutInflater.from(context).inflate(R.layout.view_all_events_list_header, null);
				TextView textView = (TextView) view.findViewById(R.id.list_header_title);
				// For example, the item "2021" is shown as "2021", a space, then the year string
				// resource.
				textView.setText((String) getItem(position) + " " + context.getResources().getString(R.string.year));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return view;
	}

	@Override
	public int getCount() {
		int result = 0;
		try {
			// Falls back to 0 if the base count throws, for example when the adapter was built on
			// a null list.
			result = super.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
