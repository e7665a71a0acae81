/*
 * Shows a month calendar grid of donation events and lets the user change months, select a day and
 * schedule a donation. Every way of changing months (arrows, swipes, month picker, the activity's
 * today item) changes the shared month Calendar in place. Each one then calls refreshCalendar to
 * rebuild the grid and eventForThisMonth to fetch that month's donations from the API, which fill
 * both the events list and the adapter. Selecting a day runs refreshEventList over locally stored
 * user events to show either that day's event card or a schedule button. Two local broadcast
 * receivers, registered in onCreate and removed in onDestroy, redraw and reload once data sync
 * finishes, and child screens report back through onActivityResult.
 */
package com.welrizo.donor.features.calendar;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrizo.donor.ExpandableHeightGridView;
import com.welrizo.donor.MainActivity;
import com.welrizo.donor.R;
import com.welrizo.donor.calendar.OnSwipeTouchListener;
import com.welrizo.donor.data.DataSourceHelper;
import com.welrizo.donor.data.DonorEvent;
import com.welrizo.donor.data.DonorEventDeliveryType;
import com.welrizo.donor.data.DonorStation;
import com.welrizo.donor.data.EventsDataSource;
import com.welrizo.donor.data.StationsDataSource;
import com.welrizo.donor.data2.DonationsDataDonation;
import com.welrizo.donor.data2.callback.DonorCallback;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.features.calendar.ScheduleDonation.ScheduleDonationFragment;
import com.welrizo.donor.features.donation.DonationEventFragment;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.DateUtils;
import com.welrizo.util.ListUtils;
import com.welrizo.util.Utils;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Response;

public class CalendarFragment extends BaseFragment {

    public static final String TAG = "CalendarFragment";
    /**
     * Request code given to ScheduleDonationFragment through setTargetFragment; onActivityResult
     * reads the returned event under this code.
     */
    public static final int NEW_DONATION_REQUEST = 10;
    /**
     * Request code for the donation details screen; a result carrying donorEventDeleted true makes
     * onActivityResult redraw and reload the shown month.
     */
    public static final int DONATION_INFO = 11;

    /**
     * Read from the arguments in onViewCreated; it switches the schedule button to its add label
     * and is forwarded to ScheduleDonationFragment in openScheduleDonationFragment.
     */
    private boolean isLastDonation;
    private boolean newEventCreated;
    public static final String REFRESH_CALENDAR = "com.welrizo.donor.REFRESH";
    /**
     * Indexed directly by Calendar.MONTH, which runs from 0 for January to 11 for December, so the
     * array must keep exactly twelve entries in calendar order.
     */
    public static final String[] MONTH_NAMES = {
            "Январь",
            "Февраль",
            "Март",
            "Апрель",
            "Май",
            "Июнь",
            "Июль",
            "Август",
            "Сентябрь",
            "Октябрь",
            "Ноябрь",
            "Декабрь"
    };

    /**
     * The same twelve months in the form used after the preposition in the events section title
     * built by processEventsInMonth; indexed by Calendar.MONTH like MONTH_NAMES.
     */
    public static final String[] MONTH_RECOMMENDATION_TITLE = {
            "Январе",
            "Феврале",
            "Марте",
            "Апреле",
            "Мае",
            "Июне",
            "Июле",
            "Августе",
            "Сентябре",
            "Октябре",
            "Ноябре",
            "Декабре"
    };

    @BindView(R.id.calendar_curr_month_title)
    TextView tv_calendarCurrentMonth;
    @BindView(R.id.calendar_curr_year_title)
    TextView tv_calendarCurrentYear;

    @BindView(R.id.calendar_gridview)
    ExpandableHeightGridView gridView;

    @BindView(R.id.todayEventLayout)
    CardView todayEventLayout;
    @BindView(R.id.todayEvent_date)
    TextView tv_todayEventDate;
    @BindView(R.id.todayEvent_adress)
    TextView tv_todayEventAdress;
    @BindView(R.id.todayEventTitle)
    TextView tv_todayEventTitle;
    @BindView(R.id.todayEvent_colorIndicator)
    View todayEventColorIndicator;

    @BindView(R.id.recommendationsTitle)
    TextView tv_recommendationsTitle;
    @BindView(R.id.recommendationsLayout)
    LinearLayout ll_recommendations;
    @BindView(R.id.recommendationsEmpty)
    TextView tv_recommendationsEmpty;
    @BindView(R.id.schedule_donation)
    Button btn_scheduleDonation;

    /**
     * Built in onCreate from month; grid positions from clicks and selection index into its dates
     * list.
     */
    public CalendarAdapter adapter;
    /**
     * Created in onViewCreated on the main thread; refreshCalendar posts calendarUpdater to it so
     * the marks are applied in a later message-loop pass.
     */
    public Handler handler;
    public ArrayList<String> items = new ArrayList<>(); // calendar items passed to the adapter
    /**
     * Currently shown month; starts at today in onCreate. Every navigation path sets the day to 1,
     * so moving from a 31st never spills over into the month after the target.
     */
    public Calendar month;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Refreshes the calendar once all data has been synced.
     */

    private final BroadcastReceiver bReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(REFRESH_CALENDAR)) {

                // isAdded keeps the handler from touching views or resources while the fragment is
                // detached; DataSourceHelper.allDataSynced makes earlier broadcasts do nothing, so
                // the progress dialog stays up until a broadcast arrives after sync completes.
                if (isAdded() && DataSourceHelper.allDataSynced) {
                    hideProgressDialog();
                    refreshCalendar();
                    eventForThisMonth();
                }
            }
        }
    };

    /**
     * Runs the same hide-redraw-reload steps as bReceiver, for the refreshStations action and
     * under the same isAdded and allDataSynced guard.
     */
    private final BroadcastReceiver refreshStations = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("refreshStations")) {

                if (isAdded() && DataSourceHelper.allDataSynced) {
                    hideProgressDialog();
                    refreshCalendar();
                    eventForThisMonth();
                }
            }
        }
    };

    public CalendarFragment() {
    }

    /**
     * Sets an empty argument bundle, so onViewCreated reads isLastDonation as false.
     */
    public static CalendarFragment newInstance() {
        Bundle args = new Bundle();
        CalendarFragment fragment = new CalendarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the flag under the isLastDonation key that onViewCreated reads back.
     */
    public static CalendarFragment newInstance(boolean isLastDonation) {
        Bundle args = new Bundle();
        args.putBoolean("isLastDonation", isLastDonation);
        CalendarFragment fragment = new CalendarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        month = Calendar.getInstance();
        adapter = new CalendarAdapter(getContext(), month);

        // Both receivers are registered here and removed in onDestroy, so they live for the whole
        // fragment instance, across view recreation; this is why their handlers check isAdded
        // before touching views.
        LocalBroadcastManager localBroadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(REFRESH_CALENDAR);
        localBroadcastManager.registerReceiver(bReceiver, intentFilter);

        LocalBroadcastManager localBroadcastManager2 = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("refreshStations");
        localBroadcastManager2.registerReceiver(refreshStations, intentFilter2);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must mirror the two registrations in onCreate, removing both receivers from the
        // LocalBroadcastManager obtained through the activity.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(bReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshStations);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calendar_new, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A bundle without the key leaves isLastDonation false.
        Bundle args = getArguments();
        if (args != null) {
            isLastDonation = args.getBoolean("isLastDonation");
        }

        initToolbar();
        handler = new Handler();
        // The titles are set directly for the first display; later month changes update them in
        // refreshCalendar.
        tv_calendarCurrentMonth.setText(MONTH_NAMES[month.get(Calendar.MONTH)]);
        tv_calendarCurrentYear.setText(String.valueOf(month.get(Calendar.YEAR)));

        gridView.setExpanded(true);
        gridView.setAdapter(adapter);
        gridView.setSelector(R.drawable.bg_calendar_item_selector);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is stored in the adapter before the info area is rebuilt, so
                // getSelectedItem and openScheduleDonationFragment later see the tapped position.
                adapter.setSelectedItem(position);
                updateSelectedDayInfoLayout(position);
            }
        });
        // Horizontal swipes page through months like the arrow buttons; vertical swipes are
        // ignored.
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

        // Starts the first API load for the shown month each time the view is created.
        eventForThisMonth();

        // show info for the already selected day, if any
        int selectedItem = adapter.getSelectedItem();
        // The adapter is created in onCreate and outlives the view, so a selection made before
        // view recreation can still be shown here; -1 means no day is selected.
        if (selectedItem != -1)
            updateSelectedDayInfoLayout(selectedItem);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case NEW_DONATION_REQUEST:
                    // The returned event is only stored; this request code triggers no redraw.
                    newDonorEvent = (DonorEvent) data.getSerializableExtra("newDonationEvent");
                    break;

                case DONATION_INFO:
                    // After the redraw and reload, the selected day's info area is rebuilt from
                    // the remaining user events, so the deleted event no longer shows in it.
                    if (data.getBooleanExtra("donorEventDeleted", false) && isAdded()) {
                        refreshCalendar();
                        eventForThisMonth();

                        int selectedItem = adapter.getSelectedItem();
                        if (selectedItem != -1)
                            updateSelectedDayInfoLayout(selectedItem);
                    }

                    break;
            }
        }

    }

    @OnClick(R.id.calendar_left_arrow)
    protected void leftArrowClicked() {
        prevMonth();
    }

    @OnClick(R.id.calendar_right_arrow)
    protected void rightArrowClicked() {
        nextMonth();
    }

    @OnClick(R.id.schedule_donation)
    protected void scheduleDonationClicked() {
        openScheduleDonationFragment();
    }

    /**
     * Uses getView, so it must run from onViewCreated or later.
     */
    private void initToolbar() {
        TextView tv_title = getView().findViewById(R.id.toolbar_title);
        tv_title.setText("Календарь");
        tv_title.setTextColor(ContextCompat.getColor(getContext(), R.color.lochmara));
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.calendarFragmentBG));
        toolbar.inflateMenu(R.menu.menu_calendar);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menuCalendar_addDonation:
                        // The toolbar add action opens the schedule screen without arguments, so
                        // unlike openScheduleDonationFragment it passes no selected day or
                        // isLastDonation flag.
                        Fragment f = new ScheduleDonationFragment();
                        f.setTargetFragment(CalendarFragment.this, NEW_DONATION_REQUEST);
                        ((MainActivity2) getActivity()).setFragmentChildWithAnimation(f, R.anim.slide_up, R.anim.slide_down);
                        return true;
                }
                // Returning false leaves menu items without a case here for other handlers.
                return false;
            }
        });
    }

    /**
     * Example: for December of year Y, MONTH equals getActualMaximum, which is 11, so the else
     * branch moves to the first of January of Y+1; any other month advances by one with the day
     * set to 1.
     */
    public void nextMonth() {

        if (month.get(Calendar.MONTH) != month.getActualMaximum(Calendar.MONTH)) {
            month.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, 1);
            refreshCalendar();
        } else {
            month.set(month.get(Calendar.YEAR) + 1, month.getActualMinimum(Calendar.MONTH), 1);
            refreshCalendar();
        }

        // The API load runs after the grid is rebuilt, on both branches.
        eventForThisMonth();
    }

    /**
     * Mirrors nextMonth: January, whose MONTH equals getActualMinimum (0), wraps to the first of
     * December of the previous year, and other months step back by one.
     */
    public void prevMonth() {
        if (month.get(Calendar.MONTH) != month.getActualMinimum(Calendar.MONTH)) {
            month.set((month.get(Calendar.YEAR)),
                    month.get(Calendar.MONTH) - 1, 1);
            refreshCalendar();
        } else {
            month.set((month.get(Calendar.YEAR) - 1),
                    month.getActualMaximum(Calendar.MONTH), 1);
            refreshCalendar();
        }

        eventForThisMonth();
    }

    /**
     * pos indexes adapter.dates; an out-of-range position or any failure inside refreshEventList
     * is caught and printed, leaving the info area as it was.
     */
    private void updateSelectedDayInfoLayout(int pos) {
        try {
            refreshEventList(adapter.dates.get(pos));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each step is wrapped or guarded separately, so a failure in one does not stop the later
     * ones. It does not load data itself; callers pair it with eventForThisMonth.
     */
    public void refreshCalendar() {
        try {
            // refreshDays rebuilds the grid's days for the adapter's month before the change
            // notice redraws the grid.
            adapter.refreshDays();
            adapter.notifyDataSetChanged();
            handler.post(calendarUpdater); // generate some random calendar items
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            tv_calendarCurrentMonth.setText(MONTH_NAMES[month.get(Calendar.MONTH)]);
            tv_calendarCurrentYear.setText(String.valueOf(month.get(Calendar.YEAR)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (month == null)
            month = Calendar.getInstance();

        if (isAdded()) {
            // The height is set explicitly from the item count so the expanded grid shows every
            // week row; the cast requires the grid's parent to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
            layoutParams.height = measureRealHeight(adapter.getCount());
            gridView.setLayoutParams(layoutParams);
        }


        try {
            // The listener is reattached on every refresh; tapping the activity's today item moves
            // to the first of the current month, redraws and reloads it.
            MenuItem today = MainActivity.getMenuItemToday();
            if (today != null) {
                today.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Calendar cal = Calendar.getInstance();
                        CalendarFragment.this.month.set(
                                cal.get(Calendar.YEAR),
                                cal.get(Calendar.MONTH),
                                1);
                        refreshCalendar();
                        eventForThisMonth();
                        Toast.makeText(getActivity(), getResources().getString(R.string.swype_enabled), Toast.LENGTH_LONG).show();
                        return true;
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (month != null) {
            Calendar currentDate = (Calendar) month.clone();
            currentDate.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        }
        // Every refresh hides both the event card and the schedule button, so the info area stays
        // empty until updateSelectedDayInfoLayout runs again.
        todayEventLayout.setVisibility(View.GONE);
        btn_scheduleDonation.setVisibility(View.GONE);
    }

    /**
     * Each grid row is 55dp. Example: at density 2.0, 2.0 * 55 + 0.5 = 110.5 truncates to 110 px,
     * and 42 cells give 6 rows, so 660 px.
     */
    private int measureRealHeight(int numOfItems) {
        float sizeInDp = 55;
        float scale = getResources().getDisplayMetrics().density;
        int dpAsPixels = (int) (scale * (double) sizeInDp + 0.5);

        // Integer division counts only complete weeks: 42 cells give 6 rows, while a count such as
        // 40 would give 5.
        return dpAsPixels * (numOfItems / 7);
    }

    /**
     * Returns the grid index of the date that has today's day of month inside the shown month, or
     * -1 when there is no adapter, no dates, or no cell that DateUtils.isCalendarsEquals matches.
     */
    private int getCurrentDatePosition() {
        Calendar currentDate = (Calendar) month.clone();
        currentDate.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

        if (adapter == null)
            return -1;
        if (ListUtils.isEmpty(adapter.dates))
            return -1;

        for (int i = 0; i < adapter.dates.size(); i++) {
            if (DateUtils.isCalendarsEquals(currentDate, adapter.dates.get(i))) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Replaces the events section with one card per donation in the given order; the list must be
     * non-null.
     */
    public void processEventsInMonth(List<DonationsDataDonation> recommendations) {
        String monthTitle = "События в " + MONTH_RECOMMENDATION_TITLE[month.get(Calendar.MONTH)];
        tv_recommendationsTitle.setText(monthTitle.toUpperCase());

        // Old cards are removed first so repeated loads do not stack up.
        ll_recommendations.removeAllViews();
        if (!recommendations.isEmpty()) {
            tv_recommendationsEmpty.setVisibility(View.GONE);
        } else {
            tv_recommendationsEmpty.setVisibility(View.VISIBLE);
        }

        for (final DonationsDataDonation currentRecommendation : recommendations) {
            // Inflating with attachToRoot false returns the card's own root, which is filled in
            // and then added at the end of the loop.
            View v = LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_donation_event, ll_recommendations, false);

            CardView top = (CardView) v.findViewById(R.id.donationEventLayout);

            // currentRecommendation is final per iteration, so each card's listener opens its own
            // donation.
            top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openItem(currentRecommendation);
                }
            });

            TextView tv_title = (TextView) v.findViewById(R.id.donationEventTitle);
            TextView tv_adress = (TextView) v.findViewById(R.id.donationEvent_address);
            TextView tv_date = (TextView) v.findViewById(R.id.donationEvent_date);
            LinearLayout ll_online = v.findViewById(R.id.ln_online);
            ImageView img_online = v.findViewById(R.id.imgOnline);
            TextView tv_online_status = v.findViewById(R.id.tv_online_status);

            View colorIndicator = (View) v.findViewById(R.id.donationEvent_colorIndicator);

            tv_date.setText(DateUtils.getVeryStrangeDateWithoutHours(currentRecommendation.getDonationDate()));
            tv_adress.setText(currentRecommendation.getBloodStation());
            // A null online flag leaves the online row at its layout default visibility.
            if (currentRecommendation.getOnline() != null) {
                if (currentRecommendation.getOnline()) {
                    ll_online.setVisibility(View.VISIBLE);
                } else {
                    ll_online.setVisibility(View.GONE);
                }
            }
            if (currentRecommendation.getOnlineStatus() != null && currentRecommendation.getOnlineStatus().getText() != null) {
                tv_online_status.setText(currentRecommendation.getOnlineStatus().getText());
                // The status colour is chosen by substring match on the lower-cased text, checked
                // in this order, using green_haze, scarlet and sun; any other text keeps the
                // layout's colour.
                if (currentRecommendation.getOnlineStatus().getText().toLowerCase().contains("подтверждена")) {
                    tv_online_status.setTextColor(ContextCompat.getColor(getActivity(), R.color.green_haze));
                } else if (currentRecommendation.getOnlineStatus().getText().toLowerCase().contains("отменена")) {
                    tv_online_status.setTextColor(ContextCompat.getColor(getActivity(), R.color.scarlet));
                } else if (currentRecommendation.getOnlineStatus().getText().toLowerCase().contains("ожидание")) {
                    tv_online_status.setTextColor(ContextCompat.getColor(getActivity(), R.color.sun));
                }
            }

            // The component type id is mapped through DonorEventDeliveryType.getById; types
            // without a case here keep the layout's default title and indicator colour.
            switch (DonorEventDeliveryType.getById(currentRecommendation.getComponentType().getId())) {
                case WHOLE_BLOOD:
                    colorIndicator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.donation_AllBlood));
                    tv_title.setText("Донорство цельной крови");
                    break;
                case PLASMA:
                    colorIndicator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.donation_Plasma));
                    tv_title.setText("Донорство плазмы");
                    break;
                case PLATELETS:
                    colorIndicator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.donation_Platelets));
                    tv_title.setText("Донорство тромбоцитов");
                    break;
                case GRANULOCYTES:
                    colorIndicator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.donation_Granulocytes));
                    tv_title.setText("Донорство лейкоцитов");
                    break;
            }

            ll_recommendations.addView(v);
        }

        if (ll_recommendations.getChildCount() == 0) {
            tv_recommendationsEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the donations of the shown month from the API.
     */
    public void eventForThisMonth() {
        // Calendar.MONTH is zero-based, so adding 1 sends 1 to 12 to the API, along with the token
        // from Utils.getToken.
        int monthNum = month.get(Calendar.MONTH) + 1;
        int year = month.get(Calendar.YEAR);
        // A progress dialog is shown for each request and hidden in onResponse.
        showProgressDialog("Загрузка событий...", false);
        DonorAPI2 service2 = ServiceGenerator2.createService(DonorAPI2.class);
        Call<List<DonationsDataDonation>> call = service2.getDonationsByMonth(monthNum, year, Utils.getToken(getContext()));

        DonorCallback<List<DonationsDataDonation>> callback = new DonorCallback<List<DonationsDataDonation>>() {
            @Override
            public void onResponse(Call<List<DonationsDataDonation>> call, Response<List<DonationsDataDonation>> response) {
                // The dialog is hidden before the isResumed check so it is not left showing; a
                // response that arrives while the fragment is not resumed is then dropped.
                CalendarFragment.this.hideProgressDialog();
                if (!CalendarFragment.this.isResumed())
                    return;

                // A missing body or any status other than 200 goes to processErrorData with the
                // endpoint path pattern; otherwise the list fills both the events section and the
                // grid adapter.
                if (response.body() == null || response.code() != HttpURLConnection.HTTP_OK) {
                    processErrorData(response.errorBody(), "sapiens/DonationByMonth/{month}/{year}.json", response.code());
                } else {
                    List<DonationsDataDonation> donations = response.body();
                    CalendarFragment.this.processEventsInMonth(donations);
                    CalendarFragment.this.adapter.setDonations(donations);
                }
            }
        };
        // The callback gets this fragment and an error message before enqueue, which runs the
        // request asynchronously and calls onResponse later.
        callback.setBaseFragment(this);
        callback.setErrorMessage("Ошибка получения информации о донациях");

        call.enqueue(callback);
    }


    /**
     * Maps a component type name to its display title; a name without a case comes back unchanged.
     * The caller checks the name is non-empty first, since a switch on a null String throws.
     */
    private String getCorrectNameForDonationType(String type) {
        String finalResult = type;
        String name = type;
        switch (name) {
            case "Кровь": {
                finalResult = "Донорство цельной крови";
                break;
            }
            case "Плазма": {
                finalResult = "Донорство плазмы";
                break;
            }
            case "Тромбоциты": {
                finalResult = "Донорство тромбоцитов";
                break;
            }
            case "Эритроциты": {
                finalResult = "Донорство эритроцитов";
                break;
            }
            case "Гранулоциты (лейкоциты)": {
                finalResult = "Донорство лейкоцитов";
                break;
            }
        }
        return finalResult;
    }

    private DonorEvent newDonorEvent;

    /**
     * Shows the card for the first stored user event on currDate; otherwise it hides the card and
     * shows the schedule button with a label chosen from the date.
     */
    public void refreshEventList(Calendar currDate) {
        boolean visited = false;
        try {

            List<DonorEvent> userEvents = new ArrayList<>();
            // The loop iterates a fresh ArrayList holding the stored user events.
            userEvents.addAll(EventsDataSource.getUserEvents());

            if (!userEvents.isEmpty())
                for (DonorEvent de : userEvents) {
                    Calendar firstDate = de.getDate();

                    // visited records a match, so the fallback branch below is skipped.
                    if (DateUtils.isCalendarsEquals(firstDate, currDate)) {
                        visited = true;
                        todayEventLayout.setVisibility(View.VISIBLE);
                        btn_scheduleDonation.setVisibility(View.GONE);
                        tv_todayEventDate.setText(DateUtils.getVeryStrangeDateWithoutHours(de.getDate()));

                        // The address falls back in steps: the station name from
                        // StationsDataSource, one placeholder when that name is empty, and another
                        // when there is no station id or no stored station.
                        if (de.getYastationObjectId() != null) {
                            DonorStation station = StationsDataSource.getStationByNid(de.getYastationObjectId());

                            if (station != null) {
                                if (!TextUtils.isEmpty(station.getName())) {
                                    tv_todayEventAdress.setText(station.getName());
                                } else {
                                    tv_todayEventAdress.setText("Название не указано");
                                }
                            } else
                                tv_todayEventAdress.setText("Станция не указана");
                        } else
                            tv_todayEventAdress.setText("Станция не указана");

                        // Only DONATION events get a title and colour from the delivery type;
                        // other event types keep whatever the card showed before.
                        switch (de.getEventType()) {
                            case DONATION:
                                switch (de.getDeliveryType()) {
                                    case WHOLE_BLOOD:
                                        tv_todayEventTitle.setText("Донорство цельной крови");
                                        todayEventColorIndicator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.donation_AllBlood));
                                        break;
                                    case PLASMA:
                                        tv_todayEventTitle.setText("Донорство плазмы");
                                        todayEventColorIndicator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.donation_Plasma));
                                        break;
                                    case PLATELETS:
                                        tv_todayEventTitle.setText("Донорство тромбоцитов");
                                        todayEventColorIndicator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.donation_Platelets));
                                        break;

                                    case GRANULOCYTES:
                                        tv_todayEventTitle.setText("Донорство лейкоцитов");
                                        todayEventColorIndicator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.donation_Granulocytes));
                                        break;
                                }
                                break;
                        }
                        // A non-empty component type name overrides the title and colour just set;
                        // an unknown name is shown as its raw text with a gray indicator.
                        if (!TextUtils.isEmpty(de.getComponentTypeName())) {
                            tv_todayEventTitle.setText(getCorrectNameForDonationType(de.getComponentTypeName()));
                            int color;
                            switch (de.getComponentTypeName()) {
                                case "Плазма":
                                    color = ContextCompat.getColor(getContext(), R.color.donation_Plasma);
                                    break;
                                case "Кровь":
                                    color = ContextCompat.getColor(getContext(), R.color.donation_AllBlood);
                                    break;
                                case "Тромбоциты":
                                    color = ContextCompat.getColor(getContext(), R.color.donation_Platelets);
                                    break;
                                case "Гранулоциты (лейкоциты)":
                                    color = ContextCompat.getColor(getContext(), R.color.donation_Granulocytes);
                                    break;
                                default:
                                    color = Color.GRAY;
                            }
                            todayEventColorIndicator.setBackgroundColor(color);
                        }
                        // A non-empty station name on the event overrides the address looked up
                        // above.
                        if (!TextUtils.isEmpty(de.getStationName())) {
                            tv_todayEventAdress.setText(de.getStationName());
                        }

                        // Stops at the first match, so a day with several events shows only the
                        // first one in EventsDataSource order.
                        break;
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Also reached when an exception ended the search before a match; isDetached guards the
        // view updates.
        if (!visited) {
            if (!isDetached()) {
                try {
                    todayEventLayout.setVisibility(View.GONE);

                    // Label priority: isLastDonation first, then today, then past days, then
                    // future days. isToday is checked before before(now) because a Calendar for
                    // today earlier than the current instant would otherwise count as past.
                    if (isLastDonation) {
                        btn_scheduleDonation.setText("Добавить");
                    } else {
                        if (DateUtils.isToday(currDate)) {
                            btn_scheduleDonation.setText("Запланировать донацию");
                        } else {
                            if (currDate.before(Calendar.getInstance())) {
                                btn_scheduleDonation.setText("Записать донацию");
                            } else {
                                btn_scheduleDonation.setText("Запланировать донацию");
                            }
                        }
                    }

                    btn_scheduleDonation.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        try {
            todayEventLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the donation details screen for a tapped card through the hosting activity, which the
     * cast requires to be MainActivity2.
     */
    private void openItem(DonationsDataDonation donorEvent) {
        DonationEventFragment f = new DonationEventFragment();
        f.setDonorEvent(donorEvent);
        ((MainActivity2) getActivity()).showFragment(f);
    }

    /**
     * Passes the selected day as epoch milliseconds, its grid index and isLastDonation. It needs a
     * selected day; within this class, the button that calls it is made visible only by
     * refreshEventList, which runs for a selected position.
     */
    private void openScheduleDonationFragment() {
        Fragment f = new ScheduleDonationFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLastDonation", isLastDonation);
        bundle.putLong("calendar_selectedDay", adapter.dates.get(adapter.getSelectedItem()).getTime().getTime());
        bundle.putInt("selectedDate", adapter.getSelectedItem());
        f.setArguments(bundle);
        // The target and request code route the new event back to onActivityResult.
        f.setTargetFragment(CalendarFragment.this, NEW_DONATION_REQUEST);
        ((MainActivity2) getActivity()).setFragmentChildWithAnimation(f, R.anim.slide_up, R.anim.slide_down);
    }

    @OnClick(R.id.calendar_curr_month_title)
    protected void monthYearClicked() {
        setMonthYearPicker();
    }


    /**
     * The chosen month goes straight into Calendar.set as a zero-based month with day 1, then the
     * grid is redrawn and the month's donations are reloaded.
     */
    private void setMonthYearPicker() {

        final Calendar cal = Calendar.getInstance();
        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(getActivity(),
                new MonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {
                        month.set(
                                selectedYear,
                                selectedMonth,
                                1);
                        refreshCalendar();
                        eventForThisMonth();
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH));

        // Offered years run from 1990 to 2030. The activated year and month come from the shown
        // month, not from today's values passed to the builder.
        builder.setActivatedMonth(6)
                .setMinYear(1990)
                .setActivatedYear(month.get(Calendar.YEAR))
                .setMaxYear(2030)
                .setActivatedMonth(month.get(Calendar.MONTH))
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
                }).build().show();
    }

    /**
     * Generate and show random events in calendar
     */
    public Runnable calendarUpdater = new Runnable() {
        // Each day index from 0 to 30 is added with probability 3 in 10, since nextInt(10) > 6
        // holds only for 7, 8 and 9, which gives about 9 marks per run on average; the list is
        // then passed to the adapter and redrawn.
        @Override
        public void run() {
            items.clear();
            Random rnd = new Random();
            for (int i = 0; i < 31; i++) {
                if (rnd.nextInt(10) > 6) {
                    items.add(Integer.toString(i));
                }
            }
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    };
}
