/*
 * Shows the user's events under year headers, newest first, and reloads them on every resume. On
 * resume, initData loads the user's events plus recommended ones; with the donations_only extra it
 * keeps only finished donations. It then sorts them and switches between the list and the empty
 * message. updateList builds a flat list of year strings, each followed by that year's events, and
 * hands it to AllEventsAdapter. Tapping a recorded event opens its details, tapping a recommended
 * one opens the editor filled in from it, and the menu's add button opens an empty editor.
 */
package com.welrizo.donor.calendar;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.welrizo.donor.DonorActivity;
import com.welrizo.donor.DonorApp;
import com.welrizo.donor.R;
import com.welrizo.donor.data.DonorEvent;
import com.welrizo.donor.data.DonorEventType;
import com.welrizo.donor.data.EventsDataSource;
import com.welrizo.util.DateUtils;
import com.welrizo.util.ListUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AllEventsActivity extends DonorActivity { // Активити списка всех событий (донаций, анализов и рекомендованных событий)
	private MenuItem menuItemAdd; // иконка добавления нового события

	private ActionBar mActionBar;
	private ArrayList<DonorEvent> allEvents;

	private ListView listView;
	private TextView noEventsTextView;


	private AllEventsAdapter adapter;
	private AllEventsSeparatedListAdapter listAdapter;

	private ArrayList<Object> finalList;

	/**
	 * Set from the donations_only extra; it changes the title, the data filter, the menu and the
	 * extra passed on to the details screen.
	 */
	private boolean isDonationsOnly = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE); // FLAG_SECURE чтобы не сохранилось в превью
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_events);

		// Only the presence of the extra matters, not its value.
		if (getIntent().hasExtra("donations_only"))
			this.isDonationsOnly = true;

		initActionBar();
		noEventsTextView = (TextView) findViewById(R.id.noEventsTextView);
		listView = findViewById(R.id.allEventsListView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// Year header rows are plain strings, so the instanceof check skips them.
					Object obj = listView.getAdapter().getItem(position);
					if (obj instanceof DonorEvent) {
						if (!((DonorEvent) obj).isRecommended) {
							// открываем информацию о событии
							Intent intent = new Intent(DonorApp.getAppContext(), EventInfoActivity.class);
							intent.putExtra("targetDonorEventId", ((DonorEvent) obj).getId());
							intent.putExtra("from_list", true);
							if (isDonationsOnly)
								intent.putExtra("donations_only", "donations_only");
							startActivity(intent);
						} else {
							// предлагаем внести событие
							Intent intent = new Intent(DonorApp.getAppContext(), EventEditorActivity.class);
							// The date, event type and delivery type of the recommended event fill
							// in the editor.
							intent.putExtra("eventDate", DateUtils.getShortDate(((DonorEvent) obj).getDate()));
							intent.putExtra("eventType", ((DonorEvent) obj).getEventType().getId());
							intent.putExtra("eventDeliveryType", ((DonorEvent) obj).getDeliveryType().getId());
							intent.putExtra("from_list", true);
							startActivity(intent);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// initData must run first, because it replaces allEvents and prepares the finalList
			// that updateList fills.
			initData();
			updateList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateList() {

		// allEvents is already sorted newest first, so years are collected in descending order;
		// for example, events in 2021, 2021 and 2019 give ["2021", "2019"].
		ArrayList<String> listYears = new ArrayList<>();
		if (ListUtils.isNotEmpty(allEvents)) {
			for (int i = 0; i < allEvents.size(); i++) {
				String year = String.valueOf(allEvents.get(i).getDate().get(Calendar.YEAR));
				if (!ListUtils.stringListContainsString(listYears, year))
					listYears.add(year);
			}
		}


		if (ListUtils.isNotEmpty(listYears)) {
			for (int i = 0; i < listYears.size(); i++) {
				// Each year string becomes a header row followed by that year's events, so the
				// example gives ["2021", e1, e2, "2019", e3].
				finalList.add(listYears.get(i));
				finalList.addAll(getEventsForYear(listYears.get(i)));
			}
		}


		// A new adapter is created on every refresh instead of updating the old one.
		adapter = new AllEventsAdapter(this, finalList);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}

	/**
	 * Matches events by comparing year strings and keeps the sorted order of allEvents.
	 */
	private List<DonorEvent> getEventsForYear(String year) {
		ArrayList<DonorEvent> result = new ArrayList<DonorEvent>();
		if (ListUtils.isNotEmpty(allEvents)) {
			for (int i = 0; i < allEvents.size(); i++) {
				if (String.valueOf(allEvents.get(i).getDate().get(Calendar.YEAR)).equals(year)) {
					result.add(allEvents.get(i));
				}
			}
		}
		return result;
	}

	private void initActionBar() {
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true); // показываем стрелку назад
		mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#D82B2C")));
		if (isDonationsOnly)
			mActionBar.setTitle(R.string.all_events_list_donations);
		else
			mActionBar.setTitle(R.string.all_events_list);
	}

	/**
	 * Метод, который загружает все события и срабатывает при каждом возобновлении активити
	 */
	private void initData() {
		// Rebuilt from scratch on every resume; if one source throws, the error is logged and the
		// other source still loads.
		allEvents = new ArrayList<>();

		try {
			allEvents.addAll(EventsDataSource.getUserEvents()); // пользовательские события
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!isDonationsOnly) {
			try {
				allEvents.addAll(EventsDataSource.getRecommendedEvents()); // рекомендованные события
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				// Replaces the list with finished donations only; recommended events are not
				// loaded in this mode.
				allEvents = filterEventsForDonationsOnly();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// сортировка от новых событий к старым
		Collections.sort(allEvents, new Comparator<DonorEvent>() {
			// Returns -1 when the first argument's date is later, so later dates come first; for
			// example, a June event sorts ahead of a March one.
			public int compare(DonorEvent event2, DonorEvent event1) {
				long mM1 = event2.getDate().getTimeInMillis();
				long mM2 = event1.getDate().getTimeInMillis();
				if (mM1 == mM2) {
					return 0;
				} else if (mM1 > mM2) {
					return -1;
				} else {
					return 1;
				}
			}
		});


		// finalList is recreated only when there are events; with none, updateList adds no rows.
		if (ListUtils.isNotEmpty(allEvents))
			finalList = new ArrayList<Object>();

		if (ListUtils.isEmpty(allEvents)) {
			noEventsTextView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);

		} else {
			noEventsTextView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Метод для фильтрации данных только по донациям
	 */
	private ArrayList<DonorEvent> filterEventsForDonationsOnly() {
		ArrayList<DonorEvent> list = new ArrayList<>();
		if (ListUtils.isNotEmpty(allEvents)) {
			for (DonorEvent donorEvent : allEvents) {
				if (donorEvent.getEventType() == DonorEventType.DONATION && donorEvent.finished) {
					list.add(donorEvent);
				}
			}
		}

		return list;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
		}
		// Returns true for every item, marking each selection as handled.
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) { // добавляем все необходимые кнопки
		getMenuInflater().inflate(R.menu.all_events_list_menu, menu);

		menuItemAdd = menu.findItem(R.id.action_add_new_event);
		menuItemAdd.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				Intent intent = new Intent(DonorApp.getAppContext(), EventEditorActivity.class);
				intent.putExtra("from_list", true);
				startActivity(intent);
				// Returning false leaves the click to the menu's normal handling as well.
				return false;
			}
		});

		if (isDonationsOnly) {
			// Adding is hidden in donations-only mode.
			menuItemAdd.setVisible(false);
		}

		return true;
	}

}
