/*
 * Lets the user pick a day from a month grid and hands it back to the fragment that opened this
 * one. The fragment owns one Calendar, month, shared with an AnalyseCalendarAdapter. Arrows,
 * horizontal swipes, the month picker and a Today menu item each move that Calendar to the first
 * of another month and then call refreshCalendar, which rebuilds the adapter's days, the titles
 * and the grid height. Tapping a cell formats its date as dd.MM.yyyy, passes it to the target
 * fragment's onActivityResult under ANALYSE_DATE_EXTRA, and goes back.
 */
package com.welrizo.donor.features.profile.donationHistory;

import static java.util.Calendar.DAY_OF_MONTH;
import static java.util.Calendar.MONTH;
import static java.util.Calendar.YEAR;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrizo.donor.ExpandableHeightGridView;
import com.welrizo.donor.MainActivity;
import com.welrizo.donor.R;
import com.welrizo.donor.calendar.OnSwipeTouchListener;
import com.welrizo.donor.features.base.BaseFragment;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AnalyseCalendarFragment extends BaseFragment{
    /**
     * Indexed by Calendar.MONTH, which runs from 0 for January to 11 for December.
     */
    public static final String[] MONTH_NAMES = {"Январь", "Февраль", "Март", "Апрель", "Май", "Июнь",
            "Июль", "Август", "Сентябрь", "Октябрь", "Ноябрь", "Декабрь"};

    public static final String REFRESH_CALENDAR = "com.welrizo.donor.REFRESH";

    /**
     * Shared by reference with the adapter, which reads it in refreshDays, so navigation must
     * mutate this object; assigning a new Calendar would leave the adapter on the old one.
     */
    public Calendar month;
    public AnalyseCalendarAdapter adapter;

    @BindView(R.id.calendar_curr_month_title)
    TextView tv_calendarCurrentMonth;
    @BindView(R.id.calendar_curr_year_title)
    TextView tv_calendarCurrentYear;
    @BindView(R.id.calendar_gridview)
    ExpandableHeightGridView gridView;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    public static AnalyseCalendarFragment newInstance() {
        Bundle bundle = new Bundle();
        AnalyseCalendarFragment analyseCalendarFragment = new AnalyseCalendarFragment();
        analyseCalendarFragment.setArguments(bundle);
        return analyseCalendarFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        month = Calendar.getInstance();
        // Built in onCreate, so the adapter and its month outlive a view recreation and the grid
        // reopens on the same month.
        adapter = new AnalyseCalendarAdapter(getContext(), month);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_analyse_calendar, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tv_calendarCurrentMonth.setText(MONTH_NAMES[month.get(MONTH)]);
        tv_calendarCurrentYear.setText(String.valueOf(month.get(YEAR)));
        gridView.setExpanded(true);
        gridView.setAdapter(adapter);
        gridView.setSelector(R.drawable.bg_calendar_item_selector);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the cell, then at once returns its date and leaves the screen.
                adapter.setSelectedItem(position);
                updateSelectedDayInfoLayout(position);
            }
        });

        // A right swipe goes to the previous month and a left swipe to the next; vertical swipes
        // do nothing.
        gridView.setOnTouchListener(new OnSwipeTouchListener() {

            @Override
            public void onSwipeRight() {
                prevMonth();
            }

            @Override
            public void onSwipeLeft() {
                nextMonth();
            }

            @Override
            public void onSwipeBottom() {

            }

            @Override
            public void onSwipeTop() {

            }
        });
        setupListeners();
    }

    private void updateSelectedDayInfoLayout(int position) {
        // Any exception, such as one from having no target fragment, is caught and printed, and
        // the screen then stays open.
        try {
            Date date = adapter.dates.get(position).getTime();
            String format = "dd.MM.yyyy";
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
            String dateStr = dateFormat.format(date);
            Intent intent = new Intent();
            intent.putExtra("ANALYSE_DATE_EXTRA", dateStr);
            // Delivers the result straight to the target's onActivityResult with the request code
            // the opener registered, before going back.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            getActivity().onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    public void nextMonth() {
        // Setting day 1 together with the month keeps the date from overflowing, so 31 January
        // plus one month cannot roll into March. December wraps to January of the next year.
        if (month.get(MONTH) != Calendar.DECEMBER) {
            month.set(month.get(YEAR), month.get(MONTH) + 1, 1);
            refreshCalendar();
        } else {
            month.set((month.get(YEAR) + 1), Calendar.JANUARY, 1);
            refreshCalendar();
        }
    }

    public void prevMonth() {
        if (month.get(MONTH) != Calendar.JANUARY) {
            month.set(month.get(YEAR), month.get(MONTH) - 1, 1);
            refreshCalendar();
        } else {
            month.set((month.get(YEAR) - 1), Calendar.DECEMBER, 1);
            refreshCalendar();
        }
    }



    /**
     * Call this after every change to month: the adapter recomputes its dates and the titles are
     * rewritten. Each step has its own try block, so a failure in one still lets the rest run.
     */
    public void refreshCalendar() {
        try {
            adapter.refreshDays();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            tv_calendarCurrentMonth.setText(MONTH_NAMES[month.get(MONTH)]);
            tv_calendarCurrentYear.setText(String.valueOf(month.get(YEAR)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (month == null) {
            month = Calendar.getInstance();
        }

        // The grid height is set only while the fragment is attached, because measureRealHeight
        // reads resources through the fragment.
        if (isAdded()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
            layoutParams.height = measureRealHeight(adapter.getCount());
            gridView.setLayoutParams(layoutParams);
        }

        try {
            // Rebinds the Today menu item on each refresh so it jumps back to the current month;
            // this is skipped when MainActivity supplies no item.
            MenuItem currentDateItem = MainActivity.getMenuItemToday();
            if (currentDateItem != null)
                currentDateItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Calendar c = Calendar.getInstance();
                        month.set(c.get(YEAR), c.get(MONTH), 1);
                        refreshCalendar();
                        Toast.makeText(getActivity(), getResources().getString(R.string.swype_enabled), Toast.LENGTH_LONG).show();
                        return true;
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (month != null) {
            Calendar currentCalendarItem = (Calendar) month.clone();
            currentCalendarItem.set(DAY_OF_MONTH, Calendar.getInstance().get(DAY_OF_MONTH));
        }

    }

    /**
     * Multiplies the number of rows by a 55dp cell converted to pixels and rounded. At density
     * 2.0, 35 cells give 5 rows of 110px, which is 550px. refreshDays makes the count a multiple
     * of seven.
     */
    private int measureRealHeight(int itemsCount) {
        final float scale = this.getResources().getDisplayMetrics().density;
        int pixels = (int) (55.0 * scale + 0.5);
        return (itemsCount / 7) * pixels;
    }

    @OnClick(R.id.left_arrow)
    protected void leftArrowClicked() {
        prevMonth();
    }

    @OnClick(R.id.right_arrow)
    protected void rightArrowClicked() {
        nextMonth();
    }

    @OnClick(R.id.calendar_month_selector_layout)
    protected void monthYearClicked() {
        setMonthYearPicker();
    }

    private void setMonthYearPicker() {
        Calendar c = Calendar.getInstance();
        // The activated year and month come from the shown month. Picking one moves month to its
        // first day and refreshes, and the year range is 1990 to 2030.
        MonthPickerDialog pd = new MonthPickerDialog.Builder(getActivity(), new MonthPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int selectedMonth, int selectedYear) {
                month.set(selectedYear, selectedMonth, 1);
                refreshCalendar();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH))
                .setActivatedMonth(6)
                .setMinYear(1990)
                .setActivatedYear(month.get(YEAR))
                .setMaxYear(2030)
                .setActivatedMonth(month.get(MONTH))
                .setTitle("")
                .setOnMonthChangedListener(new MonthPickerDialog.OnMonthChangedListener() {
                    @Override
                    public void onMonthChanged(int selectedMonth) {
                    }
                })
                .setOnYearChangedListener(new MonthPickerDialog.OnYearChangedListener() {
                    @Override
                    public void onYearChanged(int selectedYear) {
                    }
                })
                .build();

        pd.show();
    }


    private void setupViews() {
    }
}
