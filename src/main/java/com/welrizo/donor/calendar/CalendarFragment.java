/*
 * Shows a month grid of donor events through CalendarAdapter and, under the grid, a panel for the
 * selected day: a planned event, links for recommended donations, or a prompt to add one. The
 * static month Calendar is the shared state. Arrows, swipes, the month/year dialog and the toolbar
 * "today" item each move it to day 1 of the target month and then call refreshCalendar.
 * refreshCalendar reloads the adapter, resizes the grid, works out which cell to highlight and
 * rebuilds the day panel through refreshEventList. Tapping a day selects it; tapping the
 * highlighted cell again calls openItem, which starts the event info or editor activity; a local
 * REFRESH_CALENDAR1 broadcast runs the same refresh while the view exists.
 */
package com.welrizo.donor.calendar;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welrizo.donor.DonorApp;
import com.welrizo.donor.DonorFragment;
import com.welrizo.donor.ExpandableHeightGridView;
import com.welrizo.donor.MainActivity;
import com.welrizo.donor.R;
import com.welrizo.donor.data.DonorEvent;
import com.welrizo.donor.data.EventsDataSource;
import com.welrizo.util.DateUtils;
import com.welrizo.util.ListUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * The view fields are bound only in onCreateView, so they stay null when that method returns
 * early; several methods guard against this with null checks or try/catch blocks.
 */
public class CalendarFragment extends DonorFragment {

    /**
     * The grid's data source. Its dates list maps grid positions to days, and both the highlight
     * logic and the click handling index into it.
     */
    public CalendarAdapter adapter;
    protected MainActivity mainActivity;
    protected Bundle bundle;
    protected RelativeLayout recommendedEventsListHeader;
    protected RelativeLayout plannedEventsListHeader;
    protected ExpandableHeightGridView gridView;
    /**
     * Static, so the shown month is shared by every instance and survives recreating the fragment.
     * Navigation keeps it on day 1 of a month; it only holds a different day when first created
     * from Calendar.getInstance().
     */
    public static Calendar month;
    private ImageView rightArrowImageView;
    private ImageView leftArrowImageView;
    private ScrollView scrollView;
    private LinearLayout recommendedLayoutWholeBlood;
    private LinearLayout recommendedLayoutPlatelets;
    private LinearLayout recommendedLayoutPlasma;


    protected View calendarView;
    /**
     * Reused on every run of calendarUpdater, which clears and refills it before handing it to the
     * adapter.
     */
    public ArrayList<String> items = new ArrayList();
    /**
     * Created in onCreateView with no looper argument, so it posts to the looper of the thread
     * that builds the view. refreshCalendar queues calendarUpdater on it.
     */
    public Handler handler;

    protected LinearLayout todayEventLayout;
    protected TextView todayEventTitleTextView;
    protected ImageView todayEventImageView;

    /**
     * Action string for the local broadcast that bReceiver listens for; any sender using
     * LocalBroadcastManager with this action triggers refreshCalendar.
     */
    public static final String REFRESH_CALENDAR1 = "com.welrizo.donor.REFRESH";

    protected boolean eventListClosed = true;

    /**
     * Adapter index of the cell now highlighted, or -1 when that day is not in the grid. The item
     * click handler compares taps against it to tell a first tap (select) from a repeat tap
     * (open).
     */
    private int previousCalendarPosition;

    /**
     * Month names
     */
    public static final String[] MONTH_NAMES = new String[]{"Январь",
            "Февраль", "Март", "Апрель", "Май", "Июнь", "Июль",
            "Август", "Сентябрь", "Октябрь", "Ноябрь", "Декабрь"};
    /**
     * Working copy of the month while the date dialog is open; month changes only when the Done
     * button copies it back.
     */
    private Calendar datePicker = null;
    private TextView yearPrevious;
    private TextView yearCurrent;
    private TextView yearNext;
    private TextView monthNext;
    private TextView monthCurrent;
    private TextView monthPrevious;

    /**
     * Registered in onCreateView and unregistered in onDestroyView, so refreshes arrive only while
     * the view hierarchy exists.
     */
    private final BroadcastReceiver bReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(REFRESH_CALENDAR1))
                refreshCalendar();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // When there is no container the method returns before the receiver is registered or any
        // field is bound. Later callers such as onResume then rely on their null checks and try
        // blocks.
        if (container == null) {
            return null;
        }

        // A missing user only shows a notice. The calendar is still built, but openItem does
        // nothing until someone logs in.
        if (DonorApp.currentUser == null) {
            Toast.makeText(DonorApp.getAppContext(), "Пожалуйста, войдите, чтобы иметь возможность работать с календарем событий.", Toast.LENGTH_LONG).show();
        }

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        getActivity().setProgressBarIndeterminateVisibility(false);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(REFRESH_CALENDAR1);
        // Registration happens outside the try block, so the receiver is in place even if
        // inflating or binding the layout throws.
        broadcastManager.registerReceiver(bReceiver, intentFilter);
        try {

            calendarView = inflater.inflate(R.layout.fragment_calendar, container, false);
            todayEventLayout = (LinearLayout) this.calendarView.findViewById(R.id.todayEventLayout);
            todayEventTitleTextView = (TextView) this.calendarView.findViewById(R.id.todayEventTitleTextView);
            todayEventImageView = (ImageView) this.calendarView.findViewById(R.id.todayIconImageView);

            plannedEventsListHeader = (RelativeLayout) this.calendarView.findViewById(R.id.calendar_event_list_planned_header);
            recommendedEventsListHeader = (RelativeLayout) this.calendarView.findViewById(R.id.calendar_event_list_recommended_header);

            recommendedLayoutWholeBlood = (LinearLayout) this.calendarView.findViewById(R.id.recommended_layout_1);
            recommendedLayoutPlasma = (LinearLayout) this.calendarView.findViewById(R.id.recommended_layout_2);
            recommendedLayoutPlatelets = (LinearLayout) this.calendarView.findViewById(R.id.recommended_layout_3);
            scrollView = (ScrollView) this.calendarView.findViewById(R.id.calendarScrollView);

            leftArrowImageView = (ImageView) this.calendarView.findViewById(R.id.left_arrow);
            rightArrowImageView = (ImageView) this.calendarView.findViewById(R.id.right_arrow);
            handler = new Handler();

            this.bundle = savedInstanceState;

            mainActivity = (MainActivity) getActivity();
            MainActivity.getmActionBar().setTitle(R.string.tab_calendar_title);
            MainActivity.hideAllActionBarItems();
            MainActivity.showMenuItemInfo();
            MainActivity.showMenuItemList();
            MainActivity.showMenuItemToday();
            // Reuses the static month from an earlier instance, so returning to this screen keeps
            // the month last viewed.
            if (month == null) {
                month = Calendar.getInstance();
            }
            adapter = new CalendarAdapter(this.calendarView.getContext(), month);

            gridView = (ExpandableHeightGridView) this.calendarView.findViewById(R.id.calendar_gridview);
            gridView.setExpanded(true);

            gridView.setAdapter(adapter);

            eventListClosed = true;
            gridView.setSelector(R.drawable.bg_calendar_item_selector);

            // Has to run after the adapter exists; with a null adapter getCurrentDatePosition
            // returns -1.
            previousCalendarPosition = getCurrentDatePosition();

            TextView title = (TextView) this.calendarView.findViewById(R.id.calendar_curr_month_title);
            title.setText(MONTH_NAMES[month.get(Calendar.MONTH)]);

            TextView year = (TextView) this.calendarView.findViewById(R.id.calendar_curr_year_title);
            year.setText(String.valueOf(month.get(Calendar.YEAR)));

            LinearLayout selectMonthLayout = (LinearLayout) this.calendarView.findViewById(R.id.calendar_month_selector_layout);
            selectMonthLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showChooseDateDialog(calendarView, month);
                }
            });

            // The first tap on a cell highlights it and refreshes the day panel. A second tap on
            // the already highlighted cell opens that day through openItem and leaves the
            // selection as it is.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    boolean isOpeningSection = false;
                    try {
                        // -1 means no cell is known to be highlighted, so every touchable child is
                        // reset instead of one cell.
                        if (previousCalendarPosition != -1) {
                            if (previousCalendarPosition == position) {
                                isOpeningSection = true;
                                openItem(adapter.dates.get(position));
                            } else {
                                try {
                                    // Uses the adapter position as a child index. This matches
                                    // only while the grid's children start at position 0; if the
                                    // lookup fails, the exception is caught and the old highlight
                                    // may stay.
                                    parent.getChildAt(previousCalendarPosition).setBackgroundResource(R.drawable.bg_calendar_item);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            for (View v : parent.getTouchables()) {
                                v.setBackgroundResource(R.drawable.bg_calendar_item);
                            }
                        }
                        view.setBackgroundResource(R.drawable.bg_calendar_item_curr_date);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A repeat tap does not move the selection or rebuild the panel; openItem has
                    // already started another activity.
                    if (!isOpeningSection) {
                        previousCalendarPosition = position;
                        updateSelectedDayInfoLayout(position);
                    }

                }
            });

            // Swiping right goes back a month and swiping left goes forward, as with a page turn.
            // Vertical swipes do nothing, so the enclosing scroll view can still scroll.
            gridView.setOnTouchListener(new OnSwipeTouchListener() {
                @Override
                public void onSwipeTop() {
                }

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
            });

            leftArrowImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    prevMonth();
                }
            });

            rightArrowImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nextMonth();
                }
            });

            refreshCalendar();

            // refreshCalendar has just built the panel for the shown month. This call then shows
            // the panel for the device's current date, even if the restored month is a different
            // one.
            refreshEventList(Calendar.getInstance());
        } catch (Exception e) {
            DonorApp.handleException(getActivity(), e, true);
        }
        // Kept in its own try block so a failure while calculating recommendations is only logged
        // and the inflated view is still returned.
        try {
            EventsDataSource.calculateRecommendedEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendarView;
    }

    public void nextMonth() {
        // Setting the day to 1 keeps the move from overflowing. For example, January 31 set to
        // February 31 would roll into March under Calendar's lenient rules. December moves to
        // January of the next year.
        if (month.get(Calendar.MONTH) == 11) {
            month.set(month.get(Calendar.YEAR) + 1, 0, 1);
            refreshCalendar();
        } else {
            month.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, 1);
            refreshCalendar();
        }
    }

    public void prevMonth() {
        // Mirror of nextMonth: January moves to December of the previous year, and any other month
        // steps back one with the day reset to 1.
        if (month.get(Calendar.MONTH) == 0) {
            month.set(month.get(Calendar.YEAR) - 1, 11, 1);
            refreshCalendar();
        } else {
            month.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH) - 1, 1);
            refreshCalendar();
        }
    }

    /**
     * Finds where the shown month's copy of today's day-of-month sits in adapter.dates, using the
     * first entry that DateUtils.isCalendarsEquals matches. It returns -1 when there is no
     * adapter, the list is empty or nothing matches.
     */
    private int getCurrentDatePosition() {
        int position = -1;
        // Clones month so that setting the day does not change the shared static month.
        Calendar now = (Calendar) month.clone();
        Calendar currDate = Calendar.getInstance();
        // The day is capped at the shown month's length, so the 31st in a 30-day month becomes
        // the 30th instead of rolling over into the next month.
        now.set(Calendar.DAY_OF_MONTH, Math.min(currDate.get(Calendar.DAY_OF_MONTH), now.getActualMaximum(Calendar.DAY_OF_MONTH)));

        if (adapter == null) {
            return position;
        }

        if (ListUtils.isEmpty(adapter.dates)) {
            return position;
        }

        for (int i = 0; i < adapter.dates.size(); i++) {
            Calendar date = adapter.dates.get(i);
            if (DateUtils.isCalendarsEquals(now, date)) {
                position = i;
                break;
            }
        }

        return position;
    }

    /**
     * Failures such as a position outside adapter.dates are only logged, leaving the panel as it
     * was.
     */
    private void updateSelectedDayInfoLayout(int position) {

        try {
            refreshEventList(adapter.dates.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the dialog's three month labels and three year labels around the given date. It
     * expects showChooseDateDialog to have bound those TextView fields first; otherwise the
     * exception is logged.
     */
    private void updateDateArrays(Calendar month) {

        try {
            int monthInt = month.get(Calendar.MONTH);
            String monthDates[] = new String[month.getActualMaximum(Calendar.DATE)];
            for (int i = 0, day = 1; day <= month.getActualMaximum(Calendar.DATE); i++, day++) {
                monthDates[i] = String.valueOf(day);
            }
            // January gets an empty "previous" label and December an empty "next" label. This
            // matches the click handlers, which never step the month past either end of the year.
            monthPrevious.setText(monthInt != 0 ? MONTH_NAMES[monthInt - 1] : "");
            monthCurrent.setText(MONTH_NAMES[monthInt]);
            monthNext.setText(monthInt != MONTH_NAMES.length - 1 ? MONTH_NAMES[monthInt + 1] : "");
            int yearInt = month.get(Calendar.YEAR);
            // Year labels always show one year either side, because year stepping has no limit.
            yearPrevious.setText(String.valueOf(yearInt - 1));
            yearCurrent.setText(String.valueOf(yearInt));
            yearNext.setText(String.valueOf(yearInt + 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showChooseDateDialog(View v, Calendar month) {

        final Dialog dialog = new Dialog(v.getContext(), R.style.Dialog);
        dialog.setContentView(R.layout.dialog_select_calendar_date);

        // The fields are rebound to the new dialog's views each time it opens, so updateDateArrays
        // always writes into the dialog now showing.
        monthPrevious = (TextView) dialog.findViewById(R.id.create_event_month_previous);
        monthCurrent = (TextView) dialog.findViewById(R.id.create_event_month_current);
        monthNext = (TextView) dialog.findViewById(R.id.create_event_month_next);
        yearPrevious = (TextView) dialog.findViewById(R.id.create_event_year_previous);
        yearCurrent = (TextView) dialog.findViewById(R.id.create_event_year_current);
        yearNext = (TextView) dialog.findViewById(R.id.create_event_year_next);

        // Copies month through its millisecond value, so browsing in the dialog leaves the
        // calendar untouched until Done is pressed.
        datePicker = Calendar.getInstance();
        datePicker.setTimeInMillis(month.getTimeInMillis());
        updateDateArrays(datePicker);

        // listeners
        final View.OnTouchListener bottomArrowTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((ImageView) v).setImageDrawable(getResources().getDrawable(R.drawable.ic_create_event_arrow_bottom_focused));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageView) v).setImageDrawable(getResources().getDrawable(R.drawable.ic_create_event_arrow_bottom));
                }
                return false;
            }
        };
        final View.OnTouchListener topArrowTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((ImageView) v).setImageDrawable(getResources().getDrawable(R.drawable.ic_create_event_arrow_top_focused));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageView) v).setImageDrawable(getResources().getDrawable(R.drawable.ic_create_event_arrow_top));
                }
                return false;
            }
        };
        // Tapping the "previous month" label and the top month arrow do the same thing: step back
        // one month, but not before January, and without changing the year.
        monthPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datePicker.get(Calendar.MONTH) != 0) {
                    datePicker.add(Calendar.MONTH, -1);
                }
                updateDateArrays(datePicker);
            }
        });
        ImageView monthTop = (ImageView) dialog.findViewById(R.id.create_event_month_top);
        monthTop.setOnTouchListener(topArrowTouchListener);
        monthTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datePicker.get(Calendar.MONTH) != 0) {
                    datePicker.add(Calendar.MONTH, -1);
                }
                updateDateArrays(datePicker);
            }
        });
        // Tapping the "next month" label and the bottom month arrow step forward one month but
        // stop at December.
        monthNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datePicker.get(Calendar.MONTH) != 11) {
                    datePicker.add(Calendar.MONTH, 1);
                }
                updateDateArrays(datePicker);
            }
        });
        ImageView monthBottom = (ImageView) dialog.findViewById(R.id.create_event_month_bottom);
        monthBottom.setOnTouchListener(bottomArrowTouchListener);
        monthBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datePicker.get(Calendar.MONTH) != 11) {
                    datePicker.add(Calendar.MONTH, 1);
                }
                updateDateArrays(datePicker);
            }
        });
        // The "previous year" label and the top year arrow both move the working date back one
        // year; the month stays as selected.
        yearPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker.set(Calendar.YEAR, datePicker.get(Calendar.YEAR) - 1);
                updateDateArrays(datePicker);
            }
        });
        ImageView yearTop = (ImageView) dialog.findViewById(R.id.create_event_year_top);
        yearTop.setOnTouchListener(topArrowTouchListener);
        yearTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker.set(Calendar.YEAR, datePicker.get(Calendar.YEAR) - 1);
                updateDateArrays(datePicker);
            }
        });
        // The "next year" label and the bottom year arrow move the working date forward one year.
        yearNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker.set(Calendar.YEAR, datePicker.get(Calendar.YEAR) + 1);
                updateDateArrays(datePicker);
            }
        });
        ImageView yearBottom = (ImageView) dialog.findViewById(R.id.create_event_year_bottom);
        yearBottom.setOnTouchListener(bottomArrowTouchListener);
        yearBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker.set(Calendar.YEAR, datePicker.get(Calendar.YEAR) + 1);
                updateDateArrays(datePicker);
            }
        });
        Button cancelDialogBtn = (Button) dialog.findViewById(R.id.cancel_button);
        // Cancel closes the dialog without touching month, so the grid keeps the month shown
        // before the dialog opened.
        cancelDialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button setDateDialogBtn = (Button) dialog.findViewById(R.id.done_button);
        setDateDialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies only the chosen year and month into the static month, with the day set to
                // 1, the same rule the arrow and swipe navigation uses.
                CalendarFragment.month.set(datePicker.get(Calendar.YEAR), datePicker.get(Calendar.MONTH), 1);
                refreshCalendar();
                dialog.dismiss();
            }
        });

        // Full-width, content-height layout is applied to the dialog window before show().
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setLayout(layoutParams.width, layoutParams.height);

        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilds the grid and the day panel each time the fragment comes back into view, so
        // events changed on other screens appear.
        refreshCalendar();
        if (gridView != null) {
            // Passing -1 clears any grid selection left from before the pause. The highlight drawn
            // by the click handler is a background change and is handled separately.
            gridView.setSelection(-1);
        }

        scrollToTheTop();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView so the receiver does not outlive the view it
        // refreshes.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(bReceiver);
        super.onDestroyView();
    }

    private void scrollToTheTop() {
        if (scrollView != null) {
            // Posted instead of run at once, so the scroll happens on a later pass of the message
            // queue, after the views set up in this pass have been laid out.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            });
        }
    }

    /**
     * Each step has its own try block so that one failure, for example a null adapter when
     * onCreateView returned early, does not stop the later steps.
     */
    public void refreshCalendar() {
        try {
            adapter.refreshDays();
            adapter.notifyDataSetChanged();
            // calendarUpdater is queued and runs after this method returns, so the adapter is
            // notified twice: once here and once with the new item list.
            handler.post(calendarUpdater);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            TextView title = (TextView) calendarView.findViewById(R.id.calendar_curr_month_title);
            title.setText(MONTH_NAMES[month.get(Calendar.MONTH)]);
            TextView year = (TextView) calendarView.findViewById(R.id.calendar_curr_year_title);
            year.setText(String.valueOf(month.get(Calendar.YEAR)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (month == null) {
            month = Calendar.getInstance();
        }
        if (isAdded() && gridView != null) {
            // The grid is given an explicit height from its item count so that it fits inside the
            // scroll view. The isAdded check keeps getResources() in measureRealHeight from being
            // used when the fragment is not attached.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView.getLayoutParams();
            params.height = measureRealHeight(adapter.getCount());
            gridView.setLayoutParams(params);
        }

        try {
            // The listener is attached again on every refresh because the menu item belongs to the
            // activity and may not exist when the fragment is created. Tapping it jumps to day 1
            // of the current month and shows a notice.
            MenuItem todayItem = MainActivity.getMenuItemToday();
            if (todayItem != null) {
                todayItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Calendar now = Calendar.getInstance();
                        month.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1);
                        refreshCalendar();
                        Toast toast = Toast.makeText(getActivity(), getResources().getString(R.string.swype_enabled), Toast.LENGTH_LONG);
                        toast.show();

                        return true;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Recomputed after the adapter reload so the click handler's compare-and-open logic refers
        // to today's cell in the month now shown, or -1 when that day is not in the grid.
        previousCalendarPosition = getCurrentDatePosition();
        if (month != null) {
            Calendar now = (Calendar) month.clone();
            Calendar currDate = Calendar.getInstance();
            // Uses the same day-of-month cap as getCurrentDatePosition. If today is the 31st and
            // April is shown, the panel is built for April 30.
            now.set(Calendar.DAY_OF_MONTH, Math.min(currDate.get(Calendar.DAY_OF_MONTH), now.getActualMaximum(Calendar.DAY_OF_MONTH)));
            try {
                refreshEventList(now);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Converts a 55dp row height to pixels and multiplies it by the number of full weeks. At
     * density 2.0 each row is (int)(110.5) = 110 px, so 42 cells give 6 rows, or 660 px. 38 cells
     * give 5 rows by integer division.
     */
    private int measureRealHeight(int itemsCount) {
        final float scale = getResources().getDisplayMetrics().density;
        int itemHeight = (int) (scale * 55.0 + 0.5);
        int res = (itemsCount / 7) * itemHeight;

        return res;
    }

    public Runnable calendarUpdater = new Runnable() {
        // fills the adapter with random day markers
        @Override
        public void run() {
            // items is shared with the adapter through setItems, so it is cleared before
            // refilling. nextInt(10) > 6 keeps an index only for 7, 8 or 9, which is three values
            // in ten, for indices 0 to 30.
            items.clear();
            for (int i = 0; i < 31; i++) {
                if (new Random().nextInt(10) > 6) {
                    items.add(Integer.toString(i));
                }
            }
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Fills the panel under the grid for one day. The first matching event is shown; if there is
     * none, buttons for recommended donations on that date are shown; if neither exists, a "no
     * events" prompt with an add icon is shown. In every case, tapping the panel then opens that
     * day through openItem.
     */
    public void refreshEventList(final Calendar selectedDate) {
        boolean wasDateSelected = false;
        try {
            // The three sources are simply combined, so the same event can appear more than once.
            // Only the first entry whose date matches is used, because the loop breaks after
            // handling it.
            List<DonorEvent> filteredEvents = new ArrayList<>();
            filteredEvents.addAll(EventsDataSource.findEventsByDate(selectedDate));
            filteredEvents.addAll(EventsDataSource.getPlannedEventsForList());
            filteredEvents.addAll(EventsDataSource.getUserEvents());
            if (!filteredEvents.isEmpty()) {
                for (DonorEvent currentEvent : filteredEvents) {
                    if (DateUtils.isCalendarsEquals(currentEvent.getDate(), selectedDate)) {
                        wasDateSelected = true;
                        todayEventLayout.setVisibility(View.VISIBLE);
                        // The branch chooses the title, colour and icon. Donations show the event
                        // title in lower case in brackets, with a check icon when finished or an
                        // attention icon when not, picked by delivery type. Event types with no
                        // case of their own show their raw title and hide the icon.
                        switch (currentEvent.getEventType()) {
                            case DONATION:
                                if (currentEvent.finished) {
                                    todayEventTitleTextView.setText(getString(R.string.donation_planned_done) + " (" + currentEvent.getTitle().toLowerCase() + ")");
                                } else {
                                    todayEventTitleTextView.setText(getString(R.string.donation_planned) + " (" + currentEvent.getTitle().toLowerCase() + ")");
                                }
                                todayEventImageView.setVisibility(View.VISIBLE);
                                todayEventTitleTextView.setTextColor(getResources().getColor(android.R.color.black));
                                if (currentEvent.finished) {
                                    switch (currentEvent.getDeliveryType()) {
                                        case PLASMA:
                                            todayEventImageView.setImageResource(R.drawable.check_plasma_icon2);
                                            break;
                                        case WHOLE_BLOOD:
                                            todayEventImageView.setImageResource(R.drawable.check_whole_blood_icon2);
                                            break;
                                        case PLATELETS:
                                            todayEventImageView.setImageResource(R.drawable.check_platelets_icon2);
                                            break;
                                        case GRANULOCYTES:
                                            todayEventImageView.setImageResource(R.drawable.check_granulocytes_icon2);
                                            break;
                                    }
                                } else {
                                    switch (currentEvent.getDeliveryType()) {
                                        case PLASMA:
                                            todayEventImageView.setImageResource(R.drawable.attention_plasma_icon2);
                                            break;
                                        case WHOLE_BLOOD:
                                            todayEventImageView.setImageResource(R.drawable.attention_whole_blood_icon2);
                                            break;
                                        case PLATELETS:
                                            todayEventImageView.setImageResource(R.drawable.attention_platelets_icon2);
                                            break;
                                        case GRANULOCYTES:
                                            todayEventImageView.setImageResource(R.drawable.attention_granulocytes_icon2);
                                            break;
                                    }
                                }
                                break;
                            case ANALYSIS:
                                if (currentEvent.finished) {
                                    todayEventTitleTextView.setText(getString(R.string.analisys_planned_done));
                                } else {
                                    todayEventTitleTextView.setText(getString(R.string.analisys_planned));
                                }
                                todayEventImageView.setImageResource(R.drawable.analysis_icon2);
                                todayEventImageView.setVisibility(View.VISIBLE);
                                todayEventTitleTextView.setTextColor(getResources().getColor(android.R.color.black));
                                break;
                            case CONTRAINDICATION:
                                todayEventTitleTextView.setText(getString(R.string.contras_planned));
                                todayEventImageView.setVisibility(View.VISIBLE);
                                todayEventTitleTextView.setTextColor(getResources().getColor(android.R.color.black));
                                todayEventImageView.setImageResource(R.drawable.contraindication_icon2);
                                break;
                            default:
                                todayEventTitleTextView.setText(currentEvent.getTitle());
                                todayEventImageView.setImageResource(0);
                                todayEventImageView.setVisibility(View.GONE);
                                todayEventTitleTextView.setTextColor(getResources().getColor(android.R.color.black));
                                break;
                        }
                        wasDateSelected = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All three recommendation buttons are hidden first, so buttons from the previously
        // selected day never stay visible.
        recommendedLayoutPlatelets.setVisibility(View.GONE);
        recommendedLayoutWholeBlood.setVisibility(View.GONE);
        recommendedLayoutPlasma.setVisibility(View.GONE);

        // Recommendations are checked only when no event matched. Each matching recommendation
        // shows the button for its delivery type and hides the event panel; several on one day can
        // show several buttons, since the break only leaves the switch.
        if (!wasDateSelected) {
            List<DonorEvent> recommendedEvents = EventsDataSource.getRecommendedEvents();
            for (final DonorEvent currentRecommendation : recommendedEvents) {
                if (DateUtils.isCalendarsEquals(currentRecommendation.getDate(), selectedDate)) {
                    switch (currentRecommendation.getDeliveryType()) {
                        case PLASMA:
                            recommendedLayoutPlasma.setVisibility(View.VISIBLE);
                            // Opens the editor prefilled with the recommendation's date, event
                            // type id and delivery type id. The extra from_list is set to true;
                            // openItem's recommendation path does not set it.
                            recommendedLayoutPlasma.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(DonorApp.getAppContext(), EventEditorActivity.class);
                                    intent.putExtra("eventDate", DateUtils.getShortDate(currentRecommendation.getDate()));
                                    intent.putExtra("eventType", currentRecommendation.getEventType().getId());
                                    intent.putExtra("eventDeliveryType", currentRecommendation.getDeliveryType().getId());
                                    intent.putExtra("from_list", true);
                                    CalendarFragment.this.startActivity(intent);
                                }
                            });
                            wasDateSelected = true;
                            todayEventLayout.setVisibility(View.GONE);
                            break;
                        case WHOLE_BLOOD:
                            recommendedLayoutWholeBlood.setVisibility(View.VISIBLE);
                            recommendedLayoutWholeBlood.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(DonorApp.getAppContext(), EventEditorActivity.class);
                                    intent.putExtra("eventDate", DateUtils.getShortDate(currentRecommendation.getDate()));
                                    intent.putExtra("eventType", currentRecommendation.getEventType().getId());
                                    intent.putExtra("eventDeliveryType", currentRecommendation.getDeliveryType().getId());
                                    intent.putExtra("from_list", true);
                                    CalendarFragment.this.startActivity(intent);
                                }
                            });
                            wasDateSelected = true;
                            todayEventLayout.setVisibility(View.GONE);
                            break;
                        case PLATELETS:
                            recommendedLayoutPlatelets.setVisibility(View.VISIBLE);
                            recommendedLayoutPlatelets.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(DonorApp.getAppContext(), EventEditorActivity.class);
                                    intent.putExtra("eventDate", DateUtils.getShortDate(currentRecommendation.getDate()));
                                    intent.putExtra("eventType", currentRecommendation.getEventType().getId());
                                    intent.putExtra("eventDeliveryType", currentRecommendation.getDeliveryType().getId());
                                    intent.putExtra("from_list", true);
                                    CalendarFragment.this.startActivity(intent);
                                }
                            });
                            wasDateSelected = true;
                            todayEventLayout.setVisibility(View.GONE);
                            break;
                    }
                }
            }
        }
        // Reached when neither an event nor a handled recommendation matched, including
        // recommendations whose delivery type has no case above. isDetached guards the getString
        // call on a fragment that has been taken off its activity.
        if (!wasDateSelected && !isDetached()) {
            try {
                todayEventLayout.setVisibility(View.VISIBLE);
                todayEventTitleTextView.setText(getString(R.string.no_events_today));
                todayEventImageView.setImageResource(R.drawable.add_icon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // selectedDate is final, so the listener opens the day this panel was built for, even
            // if month changes later.
            todayEventLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openItem(selectedDate);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless a user is logged in. Dates are compared as DateUtils.getShortDate
     * strings, so only the day matters, not the time. It tries three things in order, and each
     * successful step sets opened so the later ones are skipped.
     */
    private void openItem(Calendar selectedDate) {
        if (DonorApp.currentUser != null) {
            String dateString = DateUtils.getShortDate(selectedDate);
            boolean opened = false;
            // First choice: a user event on that day opens the info screen with the event id.
            if (ListUtils.isNotEmpty(EventsDataSource.getUserEvents())) {
                for (DonorEvent currentEvent : EventsDataSource.getUserEvents()) {
                    if (dateString.equals(DateUtils.getShortDate(currentEvent.getDate()))) {

                        Intent intent = new Intent(DonorApp.getAppContext(), EventInfoActivity.class);
                        intent.putExtra("targetDonorEventId", currentEvent.getId());
                        mainActivity.startActivity(intent);
                        opened = true;
                        break;
                    }
                }
            }

            // Second choice: a recommendation on that day opens the editor prefilled with its type
            // and delivery type.
            if (!opened && ListUtils.isNotEmpty(EventsDataSource.getRecommendedEvents())) {
                for (DonorEvent currentEvent : EventsDataSource.getRecommendedEvents()) {
                    if (dateString.equals(DateUtils.getShortDate(currentEvent.getDate()))) {
                        Intent intent = new Intent(DonorApp.getAppContext(), EventEditorActivity.class);
                        intent.putExtra("eventDate", DateUtils.getShortDate(currentEvent.getDate()));
                        intent.putExtra("eventType", currentEvent.getEventType().getId());
                        intent.putExtra("eventDeliveryType", currentEvent.getDeliveryType().getId());
                        mainActivity.startActivity(intent);
                        opened = true;
                        break;
                    }
                }
            }

            // Last choice: an empty editor that receives only the date.
            if (!opened) {
                Intent intent = new Intent(mainActivity, EventEditorActivity.class);
                intent.putExtra("eventDate", DateUtils.getShortDate(selectedDate));
                CalendarFragment.this.startActivity(intent);
            }
        }
    }


}
