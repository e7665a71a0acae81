/*
 * Adapter for a month grid of day cells laid out in Monday-first weeks. refreshDays fills dates
 * with one Calendar per cell, including leading and trailing days from the neighbouring months,
 * and getView draws each cell. Cells are styled for today, for days outside the shown month and
 * for the selected position. They are then recoloured when a donation falls on that date,
 * according to its component type and whether it is past. setDonations and setSelectedItem redraw
 * through notifyDataSetChanged; refreshDays does not, and it resets the selection.
 */
package com.welrizo.donor.features.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welrizo.donor.DonorApp;
import com.welrizo.donor.R;
import com.welrizo.donor.data.DonorEventDeliveryType;
import com.welrizo.donor.data2.DonationsDataDonation;
import com.welrizo.util.DateUtils;
import com.welrizo.util.ListUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarAdapter extends BaseAdapter {

    /**
     * The shown month. The constructor moves the passed Calendar itself to day 1, so the caller's
     * object changes too, and refreshDays measures from it.
     */
    private final Calendar month;
	/**
	 * One Calendar per grid cell, in display order; a grid position indexes this list directly.
	 */
	protected List<Calendar> dates=new ArrayList<>();
	private final Context mContext;
	private ArrayList<String> items;
	private List<DonationsDataDonation> donations;
	/**
	 * -1 means no cell is selected; any other value is a grid position, compared with the position
	 * in getView.
	 */
	private int selectedItem = -1;



	/**
	 * Pads each one-character string with a leading zero in the passed list itself. For example,
	 * "7" becomes "07" while "12" stays as it is. A null list throws NullPointerException.
	 */
	public void setItems(ArrayList<String> items) {
		for (int i = 0; i != items.size(); i++) {
			if (items.get(i).length() == 1) {
				items.set(i, "0" + items.get(i));
			}
		}
		this.items = items;
	}


	public void setDonations(List<DonationsDataDonation> donations) {
		this.donations = donations;
		notifyDataSetChanged();
	}

	public void setSelectedItem(int selectedItem) {
		this.selectedItem = selectedItem;
		notifyDataSetChanged();
	}

	public int getSelectedItem() {
		return selectedItem;
	}

	/**
	 * Returns the stored Calendar itself, not a copy. A position outside 0 to getCount()-1 throws
	 * IndexOutOfBoundsException.
	 */
	public Calendar getDateByPosition(int position) {
	    return dates.get(position);
    }

    public CalendarAdapter(Context context, Calendar month) {
        this.month = month;
        this.mContext = context;
        // Must run before refreshDays, which reads the weekday of the 1st from this Calendar.
        month.set(Calendar.DAY_OF_MONTH, 1);
		this.items = new ArrayList<>();
		refreshDays();
	}

	public int getCount() {
	    if (dates != null) {
			return dates.size();
		}
		return 0;
	}

	/**
	 * No item object is exposed here; the Calendar for a cell comes from getDateByPosition.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    View view = convertView;
		// Recycled views are reused, so the styling below resets text color, typeface and
		// background instead of assuming a fresh cell.
		if (view == null) {
			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.view_calendar_item, null);
		}

	    Calendar calendarCurrent = dates.get(position);
		// Boxed so the donation loop can compare these with equals against the auto-boxed Calendar
		// fields.
		Integer month2 = calendarCurrent.get(Calendar.MONTH);
		Integer year = calendarCurrent.get(Calendar.YEAR);
		Integer day = calendarCurrent.get(Calendar.DAY_OF_MONTH);

		TextView gridCell = (TextView) view.findViewById(R.id.calendar_date_item_text);
		gridCell.setTextColor(DonorApp.getAppContext().getResources().getColor(R.color.calendar_item_text_normal));
		gridCell.setText(String.valueOf(calendarCurrent.get(Calendar.DAY_OF_MONTH)));
		gridCell.setTypeface(null, Typeface.NORMAL);

		// Today gets bold text, and days outside the shown month get light grey text. Each branch
		// resets the background to white, so a recycled cell drops the circle of the day it showed
		// before.
		if (DateUtils.isToday(calendarCurrent)) {
			gridCell.setBackgroundColor(Color.WHITE);
			gridCell.setTypeface(null, Typeface.BOLD);
		}
		else if (!DateUtils.compareMonth(calendarCurrent, month)){
			gridCell.setBackgroundColor(Color.WHITE);
			gridCell.setTextColor(Color.rgb(200, 200, 200));
			gridCell.setTypeface(null, Typeface.NORMAL);
		} else {
			gridCell.setBackgroundColor(Color.WHITE);
			gridCell.setTextColor(Color.BLACK);
			gridCell.setTypeface(null, Typeface.NORMAL);
		}
        if (selectedItem == position) {
            gridCell.setBackgroundResource(R.drawable.calendar_item_default_bg_active);
            // -1 as an ARGB int is 0xFFFFFFFF, which is opaque white.
            gridCell.setTextColor(-1);
        }




	List<DonationsDataDonation> donationsCalendar = donations;

  if(ListUtils.isNotEmpty(donationsCalendar)){
      // One Calendar is reused for every donation to split each donation date into day, month and
      // year.
      Calendar calendar2 = Calendar.getInstance();

      for (DonationsDataDonation donation : donationsCalendar) {
          calendar2.setTime(donation.getDonationDate());

          // Matches on day, month and year. When several donations share a date, the last one in
          // the list decides the cell's look.
          if (day.equals(calendar2.get(Calendar.DAY_OF_MONTH)) && month2.equals(calendar2.get(Calendar.MONTH)) && year.equals(calendar2.get(Calendar.YEAR))) {

              int color;
              // Each known component type picks its own color. A selected cell gets a solid
              // background with contrasting text. An unselected past donation gets a white circle
              // stroked in that color, and a future one gets a stroked background resource.
              switch (DonorEventDeliveryType.getById(donation.getComponentType().getId())){
              case PLATELETS:
                  color = ContextCompat.getColor(parent.getContext(), R.color.donation_Platelets);
                  if (selectedItem == position) {
                      gridCell.setTextColor(Color.WHITE);
                      gridCell.setBackgroundResource(R.drawable.platelets_solid_bg);
                  } else if(donation.getDonationDate().getTime() < System.currentTimeMillis()){
                      GradientDrawable drawable = ((GradientDrawable) ContextCompat.getDrawable(parent.getContext(), R.drawable.calenar_item_bg_circle));
                      drawable.setColor(parent.getContext().getResources().getColor(R.color.white));
                      drawable.setStroke(1, ContextCompat.getColor(parent.getContext(), R.color.donation_Platelets));
                      gridCell.setBackground(drawable);
                  }
                  else{
                      gridCell.setBackgroundResource(R.drawable.platelets_stroke_bg);
                  }
                  break;

              case PLASMA:
                  color = ContextCompat.getColor(parent.getContext(), R.color.donation_Plasma);

                  if (selectedItem == position) {
                      gridCell.setTextColor(Color.WHITE);
                      gridCell.setBackgroundResource(R.drawable.plasma_solid_bg);
                  } else if(donation.getDonationDate().getTime() < System.currentTimeMillis()){
                      GradientDrawable drawable = ((GradientDrawable) ContextCompat.getDrawable(parent.getContext(), R.drawable.calenar_item_bg_circle));
                      drawable.setColor(parent.getContext().getResources().getColor(R.color.white));
                      drawable.setStroke(1, ContextCompat.getColor(parent.getContext(), R.color.donation_Plasma));
                      gridCell.setBackground(drawable);
                  }
                  else{
                          gridCell.setBackgroundResource(R.drawable.plasma_stoke_bg);
                  }
                  break;

              case WHOLE_BLOOD:
                  color = ContextCompat.getColor(parent.getContext(), R.color.donation_AllBlood);

                  if (selectedItem == position) {
                      gridCell.setTextColor(Color.WHITE);
                      gridCell.setBackgroundResource(R.drawable.all_blood_solid_bg);
                  } else if(donation.getDonationDate().getTime() < System.currentTimeMillis()){
                      GradientDrawable drawable = ((GradientDrawable) ContextCompat.getDrawable(parent.getContext(), R.drawable.calenar_item_bg_circle));
                      drawable.setColor(parent.getContext().getResources().getColor(R.color.white));
                      drawable.setStroke(1, ContextCompat.getColor(parent.getContext(), R.color.donation_AllBlood));
                      gridCell.setBackground(drawable);
                  }
                  else{
                      gridCell.setBackgroundResource(R.drawable.all_blood_stroke_bg);
                  }
                  break;

              case ERYTHROCYTE:
                  color = ContextCompat.getColor(parent.getContext(), R.color.eucalyptus);

                  if (selectedItem == position) {
                      gridCell.setTextColor(Color.WHITE);
                      gridCell.setBackgroundResource(R.drawable.erytrocyte_solid_bg);
                  } else if(donation.getDonationDate().getTime() < System.currentTimeMillis()){
                      GradientDrawable drawable = ((GradientDrawable) ContextCompat.getDrawable(parent.getContext(), R.drawable.calenar_item_bg_circle));
                      drawable.setColor(parent.getContext().getResources().getColor(R.color.white));
                      drawable.setStroke(1, ContextCompat.getColor(parent.getContext(), R.color.eucalyptus));
                      gridCell.setBackground(drawable);
                  }
                  else{
                      gridCell.setBackgroundResource(R.drawable.erythtocyte_stroke_bg);
                  }
                  break;

              case GRANULOCYTES:
                  color = ContextCompat.getColor(parent.getContext(), R.color.donation_Granulocytes);
                  if (selectedItem == position) {
                      gridCell.setTextColor(Color.BLACK);
                      gridCell.setBackgroundResource(R.drawable.granulocytes_solid_bg);
                  } else if(donation.getDonationDate().getTime() < System.currentTimeMillis()){

                      GradientDrawable drawable = ((GradientDrawable) ContextCompat.getDrawable(parent.getContext(), R.drawable.calenar_item_bg_circle));
                      drawable.setColor(parent.getContext().getResources().getColor(R.color.white));
                      drawable.setStroke(1, ContextCompat.getColor(parent.getContext(), R.color.donation_Granulocytes));
                      gridCell.setBackground(drawable);
                  }
                  else{
                      gridCell.setBackgroundResource(R.drawable.granulocytes_stroke_bg);
                  }
                  break;
              case ERYTHROCYTE_ONE_UNIT:
                  color = ContextCompat.getColor(parent.getContext(), R.color.erythrocyte_one_unit);
                  if (selectedItem == position) {
                      gridCell.setTextColor(Color.WHITE);
                      gridCell.setBackgroundResource(R.drawable.erythrocyte_one_unit_bg);
                  } else if (donation.getDonationDate().getTime() < System.currentTimeMillis()) {

                      GradientDrawable drawable = ((GradientDrawable) ContextCompat.getDrawable(parent.getContext(), R.drawable.calenar_item_bg_circle));
                      drawable.setColor(parent.getContext().getResources().getColor(R.color.white));
                      drawable.setStroke(1, ContextCompat.getColor(parent.getContext(), R.color.erythrocyte_one_unit));
                      gridCell.setBackground(drawable);
                  } else {
                      gridCell.setBackgroundResource(R.drawable.erythrocyte_one_unit_stroke_bg);
                  }
                  break;
              case ERYTHROCYTE_TWO_UNITS:
                  color = ContextCompat.getColor(parent.getContext(), R.color.erythrocyte_two_units);
                  if (selectedItem == position) {
                      gridCell.setTextColor(Color.WHITE);
                      gridCell.setBackgroundResource(R.drawable.erythrocyte_two_units_bg);
                  } else if (donation.getDonationDate().getTime() < System.currentTimeMillis()) {

                      GradientDrawable drawable = ((GradientDrawable) ContextCompat.getDrawable(parent.getContext(), R.drawable.calenar_item_bg_circle));
                      drawable.setColor(parent.getContext().getResources().getColor(R.color.white));
                      drawable.setStroke(1, ContextCompat.getColor(parent.getContext(), R.color.erythrocyte_two_units));
                      gridCell.setBackground(drawable);
                  } else {
                      gridCell.setBackgroundResource(R.drawable.erythrocyte_two_units_stroke_bg);
                  }
                  break;
              default:
                  // Any other type falls back to grey for the fill applied below.
                  color = Color.GRAY;
                  break;
          }
                  // Runs for every matching donation after the switch and replaces any background
                  // and text color set inside it. The result is white text on a filled circle:
                  // black when the cell is selected, otherwise the type's color.
                  if (selectedItem == position) {
                      gridCell.setTextColor(Color.WHITE);
                      // mutate gives this cell its own drawable state, so setColor does not tint
                      // the shared circle_solid_bg used by other cells.
                      GradientDrawable drawable = ((GradientDrawable) ContextCompat.getDrawable(parent.getContext(), R.drawable.circle_solid_bg).mutate());
                      drawable.setColor(parent.getContext().getResources().getColor(R.color.black));
                      gridCell.setBackground(drawable);
                  } else {
                      gridCell.setTextColor(Color.WHITE);
                      GradientDrawable drawable = ((GradientDrawable) ContextCompat.getDrawable(parent.getContext(), R.drawable.circle_solid_bg).mutate());
                      drawable.setColor(color);
                      gridCell.setBackground(drawable);
                  }
                }
           }
		}
		return view;
	}
	
	/**
	 * Rebuilds dates for month. It does not call notifyDataSetChanged, so a visible grid keeps its
	 * old cells until the adapter is notified.
	 */
	public void refreshDays()
	{
		if(items!=null) items.clear();

		// Weekday of the first day of the month
		int firstDayOfMonth = month.get(Calendar.DAY_OF_WEEK);
		int lastDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);

		// Days of the previous month shown before the 1st in a Monday-first grid
		int startDay = 0;
		// DAY_OF_WEEK counts Sunday as 1 and Monday as 2. A Sunday 1st therefore needs six leading
		// days, and any other weekday needs DAY_OF_WEEK minus 2; for example, Wednesday (4) gives
		// 2.
		if(firstDayOfMonth<2) {
			startDay = 6;
		} else {
			startDay = month.get(Calendar.DAY_OF_WEEK) - 2;
		}

		int endDay = startDay + lastDay;
		// Trailing next-month days that complete the last week; the outer % 7 makes this 0 when
		// the month already ends on a Sunday. Example: a Wednesday 1st with 31 days gives endDay
		// 33; 33 % 7 = 5 and (7 - 5) % 7 = 2, so there are 35 cells in five rows.
		int endOfDaysWithNextMonth = (7 - endDay % 7) % 7;

		Calendar mCal= Calendar.getInstance();

		// Steps back startDay calendar days from the 1st of the month.
		mCal.setTimeInMillis(month.getTimeInMillis());
		mCal.add(Calendar.DAY_OF_MONTH, -startDay);
		this.dates.clear();
		// Leading, in-month and trailing days together, which always add up to a multiple of
		// seven.
		final int MAX_TOTAL_DAYS = endDay + endOfDaysWithNextMonth;

		for (int i = 0; (i < MAX_TOTAL_DAYS); i++) {
			// Each cell stores a clone, because mCal keeps moving forward one day per step.
			dates.add((Calendar) mCal.clone());
			mCal.add(Calendar.DAY_OF_MONTH, 1);
		}
		// The selection is cleared because old positions point at different dates after the
		// rebuild.
		selectedItem = -1;
	}
}
