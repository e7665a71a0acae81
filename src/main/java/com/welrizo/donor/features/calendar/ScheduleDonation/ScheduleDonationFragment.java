/*
 * Runs one screen that either plans a donation or records one already made, chosen by the
 * isLastDonation argument, and can also edit an existing donation passed in the arguments.
 * onCreate turns the arguments into a DonorEvent, a station and a selected day and time, builds
 * the month grid adapter and asks for the station's work time. onViewCreated fills the views and
 * starts a chain of requests: all donations, then deferrals, which together mark blocked days on
 * the grid, then the profile, which decides whether the online-record card appears. The donation
 * type, station and time-slot pickers are separate fragments that report back through
 * onActivityResult under the request codes. The complete button checks the station, day and time
 * and sends an add or edit request; in record mode a successful save is followed by a month lookup
 * and a confirm call for each matching donation. Every network callback drops its reply once the
 * fragment is no longer resumed.
 */
package com.welrizo.donor.features.calendar.ScheduleDonation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.welrizo.donor.ExpandableHeightGridView;
import com.welrizo.donor.MainActivity;
import com.welrizo.donor.R;
import com.welrizo.donor.calendar.OnSwipeTouchListener;
import com.welrizo.donor.data.DataSourceHelper;
import com.welrizo.donor.data.DeferralInfo;
import com.welrizo.donor.data.DonorEvent;
import com.welrizo.donor.data.DonorEventDeliveryType;
import com.welrizo.donor.data.DonorEventType;
import com.welrizo.donor.data.DonorStartEndDates;
import com.welrizo.donor.data2.AddDonationResult;
import com.welrizo.donor.data2.AvailableSlotsResult;
import com.welrizo.donor.data2.BloodstationData;
import com.welrizo.donor.data2.DonationsData;
import com.welrizo.donor.data2.DonationsDataChargeType;
import com.welrizo.donor.data2.DonationsDataDonation;
import com.welrizo.donor.data2.ProfileData;
import com.welrizo.donor.data2.Slot;
import com.welrizo.donor.data2.StationWorkTimeData;
import com.welrizo.donor.data2.callback.DonorCallback;
import com.welrizo.donor.data2.request.AddDonationRequest;
import com.welrizo.donor.data2.request.AddDonationRequestDonation;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.features.dialogs.DonationEventInfoDialog;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.AlertDialogUtils;
import com.welrizo.util.DateUtils;
import com.welrizo.util.ListUtils;
import com.welrizo.util.Utils;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class ScheduleDonationFragment extends BaseFragment {

    /**
     * Argument key for the initially selected day as epoch milliseconds; onCreate treats a missing
     * key or -1 as none and keeps today.
     */
    public static final String CALENDAR = "calendar_selectedDay";
    public static final String NEW_DONATION_EVENT = "newDonationEvent";
    public static final String EDIT_DONATION_EVENT = "editDonationEvent";
    /**
     * Argument keys for a preselected BloodstationData and for a DonationsDataDonation to edit; a
     * non-null donation to edit switches the fragment into edit mode and replaces any station
     * passed under STATION.
     */
    public static final String STATION = "station";
    /**
     * Argument key for a grid cell index to preselect; -1 means no cell is selected.
     */
    public static final String SELECTED_DATE = "selectedDate";
    /**
     * Request codes that onActivityResult uses to tell which picker returned; each picker fragment
     * receives its code through setTargetFragment.
     */
    private static final int PICK_DONATION_TYPE_REQUEST = 1;
    private static final int PICK_STATION_REQUEST = 2;
    public static final int AVAILABLE_SLOT_REQUEST = 552;

    @BindView(R.id.onlineRecordCard)
    View onlineRecordCard;

    @BindView(R.id.onlineRecordSwitch)
    Switch onlineRecordSwitch;

    @BindView(R.id.scheduleDonation_complete)
    Button btn_scheduleDonationComplete;

    @BindView(R.id.donationEvent_colorIndicator)
    View donationEvent_colorIndicator;

    @BindView(R.id.donationEventTitle)
    TextView tv_donationEventTitle;

    @BindView(R.id.scheduleDonation_title)
    TextView scheduleDonationTitle;

    @BindView(R.id.station_name)
    TextView tv_stationName;

    @BindView(R.id.station_address)
    TextView tv_stationAddress;

    @BindView(R.id.donationTime)
    TextView tv_donationTime;

    @BindView(R.id.calendar_curr_month_title)
    TextView tv_calendarCurrentMonth;

    @BindView(R.id.calendar_curr_year_title)
    TextView tv_calendarCurrentYear;

    /**
     * Grid adapter for calendarForCalendarView; its dates list and selected index are read
     * directly by getAvailableSlots, getDateForRequest and the grid click handler.
     */
    public ScheduleDonationCalendarAdapter adapter;

    @BindView(R.id.calendar_gridview)
    ExpandableHeightGridView gridView;

    @BindView(R.id.togetherInfoTextView)
    TextView togetherInfoTextView;

    @BindView(R.id.donationTimeContainer)
    CardView donationTimeContainer;

    /**
     * Chosen day; set to now in onCreate, cleared by refreshCalendar when paging, and filled again
     * by a grid tap. completeButtonClicked copies the chosen hour and minute into it before
     * saving.
     */
    public Calendar calendar_selectedDay;

    @BindView(R.id.togetherSwitch)
    Switch togetherSwitch;

    /**
     * Chosen time of day, of which only the hour and minute are read. Null means no time yet,
     * which blocks saving in planning mode; picking a new station or day clears it unless editing.
     */
    public Calendar calendar_selectedTime;
    /**
     * Grid index to preselect, read from the arguments.
     */
    public int selectedDate = -1;
    /**
     * Selected day as a Date, used as the day for the station work-time request.
     */
    public Date selectedDay;

    @BindView(R.id.chargeTypeSwitch)
    Switch chargeTypeSwitch;

    private DonorEvent donorEvent;

    /**
     * Selected donation type; defaults to whole blood and drives the title, the indicator color
     * and how long each earlier donation blocks the grid in updateDisableDates.
     */
    private DonorEventDeliveryType donorEventDeliveryType = DonorEventDeliveryType.WHOLE_BLOOD;

    /**
     * True only when the arguments carried a donation to edit; it selects the edit endpoint, keeps
     * the chosen time across station and day changes and makes the time label show that time.
     */
    private boolean editEvent;

    DonationsDataDonation editDonorEvent;

    private BloodstationData donorStation;
    private List<DonationsDataDonation> donations;
    private List<DeferralInfo> deferrals;
    private List<DonorStartEndDates> arrDonorStartEndDates;

    /**
     * Gate for both broadcast receivers: they resubmit the form only while this is true.
     */
    private boolean isWaitLoadingStationsData = false;

    private boolean isFreeDonation = true; //true=безвозмездная, false=возмездная
    private boolean isTogether = false;
    private boolean isOnlineRecord = false;
    /**
     * Record-mode flag from the arguments: true records a donation already made, false plans one.
     * It changes titles and button texts, hides the time card and the blocked days, and routes a
     * successful save to confirmation.
     */
    private boolean isLastDonation;

    /**
     * Month the grid shows, kept apart from calendar_selectedDay; paging moves it to day 1 of
     * another month.
     */
    private Calendar calendarForCalendarView;
    /**
     * Last slot picked from the slots dialog; reset to null whenever updateDonationTime gets no
     * slot.
     */
    private Slot currentSlot;
    private StationWorkTimeData stationWorkTimeData;
    /**
     * Loaded by loadProfile; its donorUK value, together with the station's online flag, decides
     * whether the online-record card is offered.
     */
    private ProfileData profileData;

    private ReviewManager reviewManager;

    /**
     * Builds a fragment with no station and no donation to edit, so it opens in create mode with
     * no grid cell selected.
     */
    public static ScheduleDonationFragment newInstance(boolean isLastDonation) {
        Bundle args = new Bundle();
        args.putBoolean("isLastDonation", isLastDonation);
        args.putInt(SELECTED_DATE, -1);

        ScheduleDonationFragment fragment = new ScheduleDonationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Month names indexed by Calendar.MONTH, so index 0 is January; used for the grid header.
     */
    public static final String[] MONTH_NAMES = { "Январь", "Февраль", "Март", "Апрель", "Май", "Июнь", "Июль", "Август",
            "Сентябрь", "Октябрь", "Ноябрь", "Декабрь" };

    /**
     * The same twelve months in another grammatical form, with the same indexing.
     */
    public static final String[] MONTH_RECOMMENDATION_TITLE = { "Январе", "Феврале", "Марте", "Апреле", "Мае", "Июне",
            "Июле", "Августе", "Сентябре", "Октябре", "Ноябре", "Декабре" };

    /**
     * Listens for the refreshStations local broadcast. When the fragment is attached, waiting for
     * data and DataSourceHelper reports all data synced, it clears the wait flag first so a second
     * broadcast cannot submit twice, hides the progress dialog and repeats the complete-button
     * step.
     */
    private final BroadcastReceiver bReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive( Context context, Intent intent ) {
            String action = intent.getAction();
            if(action.equals( "refreshStations") ) {
                if( isAdded() && isWaitLoadingStationsData && DataSourceHelper.allDataSynced ) {
                    isWaitLoadingStationsData = false;
                    hideProgressDialog();
                    completeButtonClicked();
                }
            }
        }
    };

    /**
     * Same resubmit logic as bReceiver, triggered by the app's REFRESH local broadcast instead;
     * both receivers share the one wait flag, so whichever fires first clears it for the other.
     */
    private final BroadcastReceiver eventsUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive( Context context, Intent intent ) {
            String action = intent.getAction();

            if(action.equals( "com.welrizo.donor.REFRESH" )) {
                if( isAdded() && isWaitLoadingStationsData && DataSourceHelper.allDataSynced ) {
                    isWaitLoadingStationsData = false;
                    hideProgressDialog();
                    completeButtonClicked();
                }
            }

        }
    };

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        LocalBroadcastManager.getInstance( getActivity() ).registerReceiver( bReceiver,
                new IntentFilter( "refreshStations" ) );

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction( "com.welrizo.donor.REFRESH" );
        LocalBroadcastManager.getInstance( getActivity() )
                .registerReceiver( eventsUpdateReceiver, intentFilter );

        calendar_selectedDay = Calendar.getInstance();
        calendar_selectedTime = null;

        initDonorEvent();

        //Source data
        if( getArguments() != null ) {
            Bundle args = getArguments();
            isLastDonation = args.getBoolean( "isLastDonation" );
            selectedDate = getArguments().getInt( SELECTED_DATE, -1 );
            // -1 is the sentinel for no preset day; any other value moves calendar_selectedDay to
            // that instant.
            long timeInMillis = getArguments().getLong( CALENDAR, -1 );
            if( timeInMillis != -1 ) {
                calendar_selectedDay.setTime(new Date(timeInMillis));
            }

            // Station from the arguments, possibly null; edit mode overwrites it below.
            this.donorStation = (BloodstationData) getArguments().getSerializable( STATION );

            editDonorEvent = (DonationsDataDonation) getArguments().getSerializable( EDIT_DONATION_EVENT );

            // Edit mode: ids are carried as strings on DonorEvent, and a new BloodstationData with
            // just id, name and address is built so the rest of the screen can treat it like a
            // picked station.
            if( editDonorEvent != null ) {
                editEvent = true;
                donorEvent = new DonorEvent();
                donorEvent.setId( String.valueOf( editDonorEvent.getId() ) );
                // The donation's component type id is mapped back to a delivery type, which then
                // drives title, color and blocked ranges.
                donorEventDeliveryType = DonorEventDeliveryType.getById( editDonorEvent.getComponentType().getId() );
                donorEvent.setDeliveryType( donorEventDeliveryType );
                donorEvent.setStationId( String.valueOf( editDonorEvent.getStationId() ) );
                donorEvent.setStationName( editDonorEvent.getBloodStation() );
                this.donorStation = new BloodstationData();
                this.donorStation.setId( editDonorEvent.getStationId() );
                this.donorStation.setName( editDonorEvent.getBloodStation() );
                this.donorStation.setAddress( editDonorEvent.getStationAddress() );
                Calendar selectedCal = Calendar.getInstance();

                selectedCal.setTime( editDonorEvent.getDonationDate() );
                donorEvent.setDate( selectedCal );

                // Only the hour and minute of this calendar are read later, so its date part being
                // today does not matter; the donation date itself lives in donorEvent.
                calendar_selectedTime = Calendar.getInstance();
                calendar_selectedTime.set(Calendar.HOUR_OF_DAY, selectedCal.get( Calendar.HOUR_OF_DAY ) );
                calendar_selectedTime.set( Calendar.MINUTE, selectedCal.get( Calendar.MINUTE ) );
                calendar_selectedTime.set( Calendar.SECOND, selectedCal.get( Calendar.SECOND ) );

                // Any charge type other than the unpaid one is treated as paid.
                isFreeDonation = editDonorEvent.getChargeType().getId() ==
                        DonationsDataChargeType.Type.UNPAID.getId();

                // The clone gives calendar_selectedDay its own Calendar, so grid taps that set its
                // year, month and date do not change the object donorEvent.getDate() returned.
                calendar_selectedDay = (Calendar)donorEvent.getDate().clone();
            }
        }

        // The grid gets its own copy, so paging months moves only this calendar and leaves the
        // selected day alone.
        calendarForCalendarView = (Calendar) calendar_selectedDay.clone();

        adapter = new ScheduleDonationCalendarAdapter( getContext(), calendarForCalendarView );
        adapter.setSelectedItem(selectedDate);

        // In edit mode the cell is found from the donation's day instead of from the index
        // argument.
        if(editEvent) {
            adapter.finSelectedItemByDate(calendar_selectedDay);
        }

        // Taken from donorEvent so edit mode starts with the edited donation's day; in create mode
        // it comes from the fresh event.
        selectedDay = donorEvent.getDate().getTime(); //set initial date

        //request station work time
        requestStationWorkTime();
    }

    /**
     * Hides and unchecks the card first, then shows it checked only when the station is marked
     * available online and the loaded profile has a donorUK value. Until the profile reply arrives
     * profileData is null, so the card stays hidden.
     */
    private void updateOnlineRecordCard() {
        onlineRecordCard.setVisibility( View.GONE );
        onlineRecordSwitch.setChecked(false);
        if(donorStation != null && donorStation.getAvailableOnline() != null && donorStation.getAvailableOnline()) {
            if(profileData != null && profileData.getDonorUK() != null) {
                onlineRecordCard.setVisibility( View.VISIBLE );
                onlineRecordSwitch.setChecked(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in onCreate; both receivers are added once per instance
        // there and removed here.
        LocalBroadcastManager.getInstance( getActivity() ).unregisterReceiver( bReceiver );
        LocalBroadcastManager.getInstance( getActivity() ).unregisterReceiver( eventsUpdateReceiver );
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return inflater.inflate( R.layout.fragment_schedule_donation, container, false );
    }

    @Override
    public void onViewCreated( View v, Bundle savedInstanceState ) {
        super.onViewCreated( v, savedInstanceState );

        ((MainActivity2)getActivity()).hideMenu();

        setScreenTitle();

        //show active state to complete button
        if( calendar_selectedDay != null &&
                !DateUtils.isToday( calendar_selectedDay ) &&
                calendar_selectedDay.before( Calendar.getInstance() ) ) {
            // A past day other than today reads as write in planning mode; record mode reads as
            // confirm whatever the day; today or later in planning mode reads as schedule.
            if(isLastDonation){
                btn_scheduleDonationComplete.setText(getString(R.string.сonfirm));
            } else {
                btn_scheduleDonationComplete.setText(getString(R.string.write));
            }
        } else if(isLastDonation){
            btn_scheduleDonationComplete.setText(getString(R.string.сonfirm));
        } else {
            btn_scheduleDonationComplete.setText(getString(R.string.schedule));
        }

        // Title text and indicator color per donation type; both erythrocyte variants share one
        // color. A type not listed keeps the layout defaults.
        switch( donorEventDeliveryType ) {

            case WHOLE_BLOOD:
                tv_donationEventTitle.setText("Донорство цельной крови");
                donationEvent_colorIndicator.setBackgroundColor( ContextCompat.getColor(getContext(), R.color.donation_AllBlood) );
                break;

            case PLATELETS:
                tv_donationEventTitle.setText("Донорство тромбоцитов");
                donationEvent_colorIndicator.setBackgroundColor( ContextCompat.getColor(getContext(), R.color.donation_Platelets) );
                break;

            case GRANULOCYTES:
                tv_donationEventTitle.setText("Донорство лейкоцитов");
                donationEvent_colorIndicator.setBackgroundColor( ContextCompat.getColor(getContext(), R.color.donation_Granulocytes) );
                break;

            case PLASMA:
                tv_donationEventTitle.setText("Донорство плазмы");
                donationEvent_colorIndicator.setBackgroundColor( ContextCompat.getColor(getContext(), R.color.donation_Plasma) );
                break;

            case EXAMINATION:
                tv_donationEventTitle.setText("Обследование");
                donationEvent_colorIndicator.setBackgroundColor( ContextCompat.getColor(getContext(), R.color.donation_Examination) );
                break;

            case ERYTHROCYTE_ONE_UNIT:
                tv_donationEventTitle.setText( "Донорство эритроцитов (1 ед.)" );
                donationEvent_colorIndicator.setBackgroundColor( ContextCompat.getColor(getContext(), R.color.eucalyptus) );
                break;

            case ERYTHROCYTE_TWO_UNITS:
                tv_donationEventTitle.setText( "Донорство эритроцитов (2 ед.)" );
                donationEvent_colorIndicator.setBackgroundColor( ContextCompat.getColor(getContext(), R.color.eucalyptus) );
                break;

        }

        // With no station yet the name view shows a prompt and the address view is hidden; tapping
        // the address view is what opens the station picker.
        if( donorStation == null ) {
            tv_stationName.setText("Выберите место донации");
            tv_stationAddress.setVisibility(View.GONE);
        } else {
            tv_stationName.setText(donorStation.getName());
            tv_stationAddress.setVisibility(View.VISIBLE);
            tv_stationAddress.setText(donorStation.getAddress());
        }

        //init calendar
        initCalendarView();
        // initCalendarView runs first so the grid has its adapter; updateDonationTime now finds
        // bound views, unlike the call made from onCreate.
        updateDonationTime(null);
        updateOnlineRecordCard();

        // Setting the switches fires their OnCheckedChanged handlers, which read the same values
        // back into the fields.
        chargeTypeSwitch.setChecked(isFreeDonation);
        togetherSwitch.setChecked(isTogether);
        // Starts the donations, deferrals and profile chain that fills the blocked days and the
        // online-record card.
        requestAllDonations();

        // Record mode has no slot to choose, so the time card is hidden and completeButtonClicked
        // skips the time check.
        if(isLastDonation){
            donationTimeContainer.setVisibility(View.GONE);
        } else {
            donationTimeContainer.setVisibility(View.VISIBLE);
        }
    }

    private void setScreenTitle() {
        if(isLastDonation){
            scheduleDonationTitle.setText(getText(R.string.add_made_donation));
        } else {
            scheduleDonationTitle.setText(getText(R.string.donation_planning));
        }
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        if( resultCode == Activity.RESULT_OK ) {

            if( requestCode == PICK_DONATION_TYPE_REQUEST ) {
                // Blocked ranges depend on the type through getFinishDisableDate, so they are
                // recomputed for the new type.
                DonorEventDeliveryType newType = (DonorEventDeliveryType) data.getSerializableExtra("selectionDonationType");
                donorEventDeliveryType = newType;
                if( donorEvent != null ) {
                    donorEvent.setDeliveryType( newType );
                }
                updateDisableDates();
            }

            else if( requestCode == PICK_STATION_REQUEST ) {
                // A new station drops the chosen time in create mode and needs that station's work
                // time for the selected day.
                BloodstationData station = (BloodstationData) data.getSerializableExtra("donorStation");

                if( this.donorEvent != null ) {
                    this.donorEvent.setStationId( String.valueOf( station.getId() ));
                }
                donorStation = station;
                if (!editEvent) calendar_selectedTime = null;
                requestStationWorkTime();
            }

            else if( requestCode == AVAILABLE_SLOT_REQUEST ) {
                //pick time
                Slot slot = data.getParcelableExtra("AvailableSlot");
                // A slot value that does not parse leaves the previous hour and minute in place,
                // yet the slot title is still shown.
                Pair<Integer, Integer> time = getTime(slot);
                if (calendar_selectedTime == null) {
                    calendar_selectedTime = Calendar.getInstance();
                }

                if (time != null) {
                    calendar_selectedTime.set(Calendar.HOUR_OF_DAY, time.first);
                    calendar_selectedTime.set(Calendar.MINUTE, time.second);
                }

                updateDonationTime(slot);
            }

        }

    }

    /**
     * Reads hour and minute from the second space-separated part of the slot value, which must
     * split on ':' into exactly three pieces; any other shape returns null. For a value ending in
     * ' 09:05:00' the pieces are '09', '05', '00', the leading zeros are dropped and the result is
     * (9, 5). Pieces that are not digits make Integer.valueOf throw NumberFormatException.
     */
    @Nullable
    private Pair<Integer, Integer> getTime(Slot slot) {
        String[] timeWrap = slot.getValue().split(" ");
        if (timeWrap != null && timeWrap.length == 2) {
            String[] timeAndDate = timeWrap[1].split(":");
            if (timeAndDate != null && timeAndDate.length == 3) {
                String hour = timeAndDate[0], min = timeAndDate[1];

                if(hour.length() == 2 && hour.startsWith("0")) {
                    hour = hour.substring(1, 2);
                }
                if(min.length() == 2 && min.startsWith("0")) {
                    min = min.substring(1, 2);
                }

                Integer i1 = Integer.valueOf(hour),
                        i2 = Integer.valueOf(min);
                return new Pair<>(i1, i2);
            }
        }
        return null;
    }

    /**
     * First link of the load chain: stores the user's donations, then loads deferrals. On a failed
     * reply in record mode the rate-app dialog is offered before the error is handled, and the
     * chain stops there.
     */
    private void requestAllDonations() {
        Call<DonationsData> call = ServiceGenerator2.createService(DonorAPI2.class)
                .getAllDonations(Utils.getToken(getContext()));
        DonorCallback<DonationsData> callback = new DonorCallback<DonationsData>() {
            @Override
            public void onResponse(Call<DonationsData> call, Response<DonationsData> response) {
                // A reply arriving after the user left this screen is dropped, which also stops
                // the rest of the chain.
                if(!isResumed()) {
                    return;
                }
                if (response.body() != null && response.code() == HttpURLConnection.HTTP_OK) {
                    DonationsData donationsData = response.body();
                    donations = donationsData.getDonations();

                    loadDonationCountData();
                } else {
                    if(isLastDonation) {
                        showRateAppFallbackDialog();
                    }
                    processErrorData(response.errorBody(), "sapiens/allDonations", response.code());
                }
            }
        };

        callback.setBaseFragment(this);
        callback.setErrorMessage("Ошибка получения информации о донациях");
        call.enqueue(callback);
    }

    /**
     * Second link: deferrals are stored only on a good reply, otherwise the earlier list, null at
     * first, is kept. The blocked days and the profile load run either way, and record mode offers
     * the rate-app dialog.
     */
    private void loadDonationCountData() {
        Call<List<DeferralInfo>> call = ServiceGenerator2.createService(DonorAPI2.class).myDefferals(Utils.getToken(getContext()));
        DonorCallback<List<DeferralInfo>> callback = new DonorCallback<List<DeferralInfo>>() {
            @Override
            public void onResponse(Call<List<DeferralInfo>> call, Response<List<DeferralInfo>> response) {
                if(!isResumed()) {
                    return;
                }
                if (response.body() != null && response.code() == HttpURLConnection.HTTP_OK) {
                    deferrals = response.body();
                }
                updateDisableDates();
                loadProfile();
                if(isLastDonation) {
                    showRateAppFallbackDialog();
                }
            }
        };
        callback.setErrorMessage( "Не удалось получить список отводов" );
        callback.setBaseFragment( this );
        call.enqueue( callback );
    }

    /**
     * Rebuilds the blocked ranges from scratch: one per stored donation, from its date to the end
     * date for the currently selected type, plus one per deferral from start to stop. The donation
     * whose id matches donorEvent is skipped, so in edit mode the donation being edited does not
     * block its own days. Record mode builds the list but never hands it to the adapter, so any
     * day can be picked.
     */
    private void updateDisableDates() {
        arrDonorStartEndDates = new ArrayList<>();
        //add loaded donations, except the edited one
        if( ListUtils.isNotEmpty(donations) ) {
            for( DonationsDataDonation donationsDataDonation : donations ) {
                if(!String.valueOf(donationsDataDonation.getId()).equals(this.donorEvent.getId())) {
                    DonorStartEndDates d = new DonorStartEndDates(donationsDataDonation.getDonationDate(), donationsDataDonation.getFinishDisableDate(donorEventDeliveryType));
                    d.setColor(donationsDataDonation.getComponentColor());
                    arrDonorStartEndDates.add( d );
                }
            }
        }
        //add deferrals dates
        if( ListUtils.isNotEmpty(  deferrals ) ) {
            for( DeferralInfo defer : deferrals ) {
                DonorStartEndDates dates = new DonorStartEndDates(defer.getStartDate(), defer.getStopDate());
                // Deferral ranges get one fixed color resource, while donation ranges take their
                // component color.
                dates.setColor(R.color.black);
                arrDonorStartEndDates.add( dates );
            }
        }
        if(!isLastDonation) {
            adapter.setDisableDates( arrDonorStartEndDates );
        }
    }

    @OnClick(R.id.donation_type)
    protected void donationTypeClicked() {
        // The type picker receives the online-record switch state.
        Fragment fragmentForGoto = PickDonationTypeFragment.newInstance(onlineRecordSwitch.isChecked());
        fragmentForGoto.setTargetFragment(this, PICK_DONATION_TYPE_REQUEST);

        ((MainActivity2)getActivity()).showFragment(fragmentForGoto);
    }

    @OnClick(R.id.station_address)
    protected void stationAddressClicked() {
        // The station picker is told which mode this screen is in.
        Fragment fragmentForGoto = PickStationFragment.newInstance(isLastDonation);
        fragmentForGoto.setTargetFragment(this, PICK_STATION_REQUEST);

        ((MainActivity2)getActivity()).showFragment(fragmentForGoto);
    }

    @OnClick(R.id.donationTime)
    protected void donationTimeClicked() {
        // Copies the picked station's id onto the event; without a station id there is nothing to
        // query and the tap does nothing.
        if( donorEvent != null && donorStation != null) {
            donorEvent.setStationId(String.valueOf(donorStation.getId()));
        }
        if(donorEvent != null && donorEvent.getStationId()!=null) {
            getAvailableSlots();
        }
    }

    /**
     * Asks the server for free slots at the selected station on the selected grid day, and does
     * nothing while the grid has no dates or no selected cell. The charge type is 2 for unpaid and
     * 3 for paid, replaced by 1 when the donation type id is 1; available is 1 when the
     * online-record switch is on.
     */
    void getAvailableSlots() {
        if(adapter == null || adapter.dates == null || adapter.dates.isEmpty() || adapter.getSelectedItem() == -1){
            return;
        }
        String date = getDateForRequest();
        DonorAPI2 donorAPI2 = ServiceGenerator2.createService(DonorAPI2.class);
        int eventTypeId = donorEvent.getDeliveryType().getId();
        int chargeType = isFreeDonation ? 2 : 3;
        int available = onlineRecordSwitch.isChecked() ? 1 : 0;
        if(eventTypeId == 1) {
            chargeType = 1;
        }
        Call<AvailableSlotsResult> call = donorAPI2.getAvailableSlots(Utils.getToken(getContext()),
                donorStation.getId(),
                date,
                eventTypeId,
                chargeType,
                available
        );

        DonorCallback<AvailableSlotsResult> callback = new DonorCallback<AvailableSlotsResult>() {
            @Override
            public void onResponse( Call<AvailableSlotsResult> call, Response<AvailableSlotsResult> response ) {
                // Hidden before the resumed check, so it closes even when the reply is dropped.
                hideProgressDialog();

                if(!isResumed()) {
                    return;
                }

                // A 200 reply without an error shows the slots; an error carrying a user message
                // shows that message; an error without one, or an empty body, opens the dialog
                // with a null result. Other status codes go to processErrorData.
                if(response.code() == HttpURLConnection.HTTP_OK) {
                    if (response.body() != null) {
                        if (!response.body().isError()) {
                            showAvailableSlotsDialog(response.body(), false);
                        } else {
                            if (response.body().getUserMessage() != null) {
                                AlertDialogUtils.showAlertDialog(requireActivity(), response.body().getUserMessage());
                            } else {
                                showAvailableSlotsDialog(null, true);
                            }
                        }
                    } else {
                        showAvailableSlotsDialog(null, true);
                    }
                } else {
                    processErrorData(response.errorBody(), "sapiens/AvailableSlots.json", response.code());
                }
            }
        };
        callback.setBaseFragment(this);
        callback.setErrorMessage( editEvent ? "Ошибка редактирования донации" : "Ошибка создания донации"
        );
        call.enqueue( callback );
    }

    /**
     * Formats the selected grid cell as yyyy-MM-dd by hand. Calendar.MONTH is zero-based, hence
     * the +1, and month and day get a leading zero: month index 4 and day 7 give '05' and '07'.
     */
    @NonNull
    private String getDateForRequest() {
        Calendar date = adapter.dates.get(adapter.getSelectedItem());
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH) + 1;
        int day = date.get(Calendar.DAY_OF_MONTH);
        String yearStr = String.valueOf(year);
        String mothStr = String.valueOf(month);
        String dateStr = String.valueOf(day);

        if(mothStr.length() == 1) {
            mothStr = "0" + mothStr;
        }

        if(dateStr.length() == 1) {
            dateStr = "0" + dateStr;
        }
        return  yearStr + "-" + mothStr + "-" + dateStr;
    }

    /**
     * The dialog reports the picked slot back through setTargetFragment, arriving in
     * onActivityResult under AVAILABLE_SLOT_REQUEST.
     */
    void showAvailableSlotsDialog(AvailableSlotsResult result, boolean showEmptyState) {
        AvailableSlotsDialogFragment dialog = AvailableSlotsDialogFragment.newInstance(result);
        dialog.setTargetFragment(this, AVAILABLE_SLOT_REQUEST);
        dialog.show(getParentFragmentManager(), "AvailableSlotsDialogFragment");
    }

    /**
     * Checks the form and hands off to saveDonorEvent; the broadcast receivers also call it. A
     * station is required in both modes; planning mode also needs a day and a time, whose hour and
     * minute are copied into the day before it becomes the event date. Record mode sets the date
     * later, in saveDonorEvent.
     */
    @OnClick(R.id.scheduleDonation_complete)
    protected void completeButtonClicked() {
        if( donorStation == null ) {
            AlertDialogUtils.showAlertDialog(getContext(), "Для продолжения выберите станцию");
            return;
        }
        if(!isLastDonation) {
            if (calendar_selectedDay == null) {
                AlertDialogUtils.showAlertDialog(getContext(), "Для продолжения выберите дату и время");
                return;
            }
            if (calendar_selectedTime == null) {
                AlertDialogUtils.showAlertDialog(getContext(), "Для продолжения выберите дату и время");
                return;
            }
            // Hour and minute from the chosen time overwrite those of the day; the year, month and
            // date stay as tapped.
            calendar_selectedDay.set(Calendar.HOUR_OF_DAY, calendar_selectedTime.get(Calendar.HOUR_OF_DAY));
            calendar_selectedDay.set(Calendar.MINUTE, calendar_selectedTime.get(Calendar.MINUTE));
            donorEvent.setDate(calendar_selectedDay);
        }

        // The station's id and address are copied onto the event just before the save.
        donorEvent.setYastationObjectId( String.valueOf( donorStation.getId() ));
        donorEvent.setAdress( donorStation.getAddress() );

        if(!editEvent) {
            showProgressDialog("Создание события...", false);
        } else {
            showProgressDialog( "Обновление события...", false );
        }

        saveDonorEvent();
    }

    /**
     * Keeps isFreeDonation equal to the switch; saveDonorEvent and getAvailableSlots turn it into
     * charge type 2 or 3.
     */
    @OnCheckedChanged(R.id.chargeTypeSwitch)
    protected void chargeTypeSwitchCheckedChanged() {
        isFreeDonation = chargeTypeSwitch.isChecked();
    }

    /**
     * Normal save, without the force flag.
     */
    private void saveDonorEvent() {
        saveDonorEvent(false);
    }

    /**
     * Builds an add or edit request from donorEvent and the form. force is 1 only on the retry
     * after the user accepts the 416 warning. A date already past marks the event finished. The
     * date string carries a numeric zone offset from Z; in record mode it comes from
     * calendar_selectedDay, and if that is null no date is set.
     */
    private void saveDonorEvent(Boolean force) {
        if( donorEvent.getDate().before(Calendar.getInstance ()) ) {
            donorEvent.setFinished( true );
        }
        AddDonationRequestDonation event = new AddDonationRequestDonation();

        SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ssZ" );
        if(!isLastDonation) {
            event.setDonationDate( sdf.format( donorEvent.getDate().getTime() ) );
        } else {
            if (calendar_selectedDay != null) {
                donorEvent.setDate(calendar_selectedDay);
                event.setDonationDate( sdf.format( donorEvent.getDate().getTime() ) );
            }
        }
        event.setBloodStation( this.donorStation.getId() );
        event.setDonationType( donorEvent.getDeliveryType().getId() );
        event.setChargeType( isFreeDonation ? 2 : 3 );
        event.setCreateTogether(isTogether ? 1 : 0);
        // Same condition as updateOnlineRecordCard, so the switch counts only when the card could
        // have been shown; otherwise online record is sent as 0.
        if(donorStation != null && donorStation.getAvailableOnline() != null &&
                donorStation.getAvailableOnline() && profileData != null && profileData.getDonorUK() != null) {
            event.setOnlineRecord(onlineRecordSwitch.isChecked() ? 1 : 0);
        } else {
            event.setOnlineRecord(0);
        }
        event.setForce(force ? 1 : 0);
        AddDonationRequest body = new AddDonationRequest();
        body.setDonation( event );

        Call<AddDonationResult> call;
        DonorAPI2 donorAPI2 = ServiceGenerator2.createService( DonorAPI2.class );
        if( editEvent ) {
            call = donorAPI2.editDonation(
                    donorEvent.getId(),
                    body,
                    Utils.getToken( getContext() )
            );
        } else {
            call = donorAPI2.addDonation( body, Utils.getToken( getContext() ) );
        }

        DonorCallback<AddDonationResult> callback = new DonorCallback<AddDonationResult>() {
            @Override
            public void onResponse( Call<AddDonationResult> call, Response<AddDonationResult> response ) {
                hideProgressDialog();
                if( !isResumed() ) {
                    return;
                }
                // A 200 in record mode moves on to confirming the donation just added; in planning
                // mode it offers the share link when the server returned one and then shows the
                // closing dialog. A 416 asks whether to save anyway; anything else goes to
                // processErrorData.
                if( response.code() == HttpURLConnection.HTTP_OK ) {
                    //если это добавление прошедшей донации, то выполняем подтверждение
                    if(isLastDonation){
                        eventForThisMonth(response);
                    } else {
                        // Both branches end in showDonationWarnDialog; the share chooser opens
                        // first only when the reply carries a link.
                        if (response.body().getTogetherShareUrl() != null) {
                            ShareCompat.IntentBuilder.from(getActivity())
                                    .setType("text/plain")
                                    .setChooserTitle("Сдадим кровь вместе")
                                    .setText(response.body().getTogetherShareUrl())
                                    .startChooser();
                            showDonationWarnDialog();
                        } else {
                            showDonationWarnDialog();
                        }
                    }
                } else if(response.code() == 416) {
                    // Continue resends the same form with force set; Cancel leaves the screen as
                    // it is.
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    saveDonorEvent(true);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    //No button clicked
                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("Внимание");
                    builder.setMessage("Вы запланировали слишком много донаций в этом году. Рекомендуется сделать перерыв." +
                            " Действительно хотите запланировать донацию?");
                    builder.setPositiveButton("Продолжить", dialogClickListener);
                    builder.setNegativeButton("Отменить", dialogClickListener);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    processErrorData( response.errorBody(), "sapiens/2.0/AddDonationManual or sapiens/editDonation/{donationId}.json", response.code() );
                }
            }
        };
        callback.setBaseFragment( this );
        callback.setErrorMessage( editEvent ? "Ошибка редактирования донации" : "Ошибка создания донации" );
        call.enqueue( callback );
    }

    /**
     * Closes the screen. With the online-record card shown and switched on it goes back at once;
     * otherwise a non-cancelable notice appears, so its single button is the only way out, and
     * that button also goes back.
     */
    void showDonationWarnDialog() {
        //если онлайн активирована, то сразу выходим
        if(onlineRecordCard.getVisibility() == View.VISIBLE && onlineRecordSwitch.isChecked()) {
            getActivity().onBackPressed();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("Обращаем внимание, что планирование осуществляется для личных целей и не означает запись в учреждение!");
        builder.setCancelable(false);
        builder.setPositiveButton("ОК",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        getActivity().onBackPressed();
                    }
                });
        builder.show();
    }

    /**
     * Record mode: finds the donation just added by loading the chosen month, with Calendar.MONTH
     * + 1 giving 1 to 12, and matching the day of month, then confirms each donation on that day.
     * If the chosen day is null or nothing matches, nothing more happens once the progress dialog
     * closes.
     */
    private void eventForThisMonth(Response<AddDonationResult> addDonationResponse) {
        if (calendar_selectedDay == null) {
            return;
        }
        final int month = calendar_selectedDay.get(Calendar.MONTH) + 1;
        final int year = calendar_selectedDay.get(Calendar.YEAR);
        final int day = calendar_selectedDay.get(Calendar.DAY_OF_MONTH);
        showProgressDialog("Загрузка событий...", false);
        Call<List<DonationsDataDonation>> call = ServiceGenerator2.createService(DonorAPI2.class).
                getDonationsByMonth(month, year, Utils.getToken(getContext()));
        DonorCallback<List<DonationsDataDonation>> callback = new DonorCallback<List<DonationsDataDonation>>() {
            @Override
            public void onResponse(Call<List<DonationsDataDonation>> call, Response<List<DonationsDataDonation>> response) {
                hideProgressDialog();
                if (!isResumed()) {
                    return;
                }
                if (response.body() != null && response.code() == HttpURLConnection.HTTP_OK) {
                    List<DonationsDataDonation> donations = response.body();
                    for (DonationsDataDonation donation : donations) {
                        if(DateUtils.getDayOfMonth(donation.getDonationDate()) == day){
                            confirmDonation(addDonationResponse, donation.getId());
                        }
                    }
                } else {
                    processErrorData(response.errorBody(), "sapiens/DonationByMonth/{month}/{year}.json", response.code());
                }
            }
        };
        callback.setBaseFragment(this);
        callback.setErrorMessage("Ошибка получения информации о донациях");
        call.enqueue(callback);
    }

    /**
     * Confirms one donation by id; the add response is passed in only for its share link. Success,
     * with or without a share link, leaves the screen; errors go to processErrorData2.
     */
    private void confirmDonation(Response<AddDonationResult> response, int donationId) {
        showProgressDialog("Подтверждение донации...", false);
        Call<Void> call = ServiceGenerator2.createService(DonorAPI2.class).confirmDonation(donationId, Utils.getToken(getContext()));
        DonorCallback<Void> callback = new DonorCallback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> voidResponse) {
                hideProgressDialog();
                if( !isResumed() ) {
                    return;
                }
                if(voidResponse.code() == HttpURLConnection.HTTP_OK){
                    if (response.body().getTogetherShareUrl() != null) {
                        ShareCompat.IntentBuilder.from(getActivity())
                                .setType("text/plain")
                                .setChooserTitle("Сдадим кровь вместе")
                                .setText(response.body().getTogetherShareUrl())
                                .startChooser();
                        getActivity().onBackPressed();
                    } else {
                        getActivity().onBackPressed();
                    }
                } else {
                    processErrorData2( voidResponse.errorBody(), "sapiens/confirmDonation/{donationId}.json", voidResponse.code() );
                }
            }
        };
        callback.setErrorMessage("Ошибка подтверждения донации");
        callback.setBaseFragment(this);
        call.enqueue(callback);
    }

    /**
     * Leaves the screen without saving.
     */
    @OnClick(R.id.closeButton)
    protected void closeButtonClicked() {
        getActivity().onBackPressed();
    }

    /**
     * The arrow buttons page the grid the same way as the swipes do.
     */
    @OnClick(R.id.prevArrow)
    protected void leftArrowClicked() {
        prevMonth();
    }

    @OnClick(R.id.nextArrow)
    protected void rightArrowClicked() {
        nextMonth();
    }

    /**
     * Fills the header from calendarForCalendarView, attaches the adapter and wires taps and
     * swipes; called from onViewCreated.
     */
    private void initCalendarView() {
        tv_calendarCurrentMonth.setText(MONTH_NAMES[calendarForCalendarView.get(Calendar.MONTH)]);
        tv_calendarCurrentYear.setText(String.valueOf(calendarForCalendarView.get(Calendar.YEAR)));

        gridView.setExpanded(true);
        gridView.setAdapter(adapter);
        gridView.setSelector(R.drawable.bg_calendar_item_selector);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> parent, View v, int position, long id ) {
                // A tap copies year, month and date into calendar_selectedDay and keeps its hour
                // and minute, then relabels the button, updates selectedDay, drops the chosen time
                // unless editing and reloads the work time for the new day.
                adapter.setSelectedItem(position);
                Calendar dateCalendar = adapter.dates.get(position);
                if (calendar_selectedDay == null) {
                    calendar_selectedDay = Calendar.getInstance();
                }
                calendar_selectedDay.set( Calendar.YEAR, dateCalendar.get( Calendar.YEAR ) );
                calendar_selectedDay.set( Calendar.MONTH, dateCalendar.get( Calendar.MONTH ) );
                calendar_selectedDay.set( Calendar.DATE, dateCalendar.get( Calendar.DATE ) );

                // Labels follow onViewCreated, except that record mode shows add here.
                if( !DateUtils.isToday( dateCalendar ) && dateCalendar.before( Calendar.getInstance() ) ) {
                    if(isLastDonation) {
                        btn_scheduleDonationComplete.setText(getString(R.string.add));
                    } else {
                        btn_scheduleDonationComplete.setText(getString(R.string.write));
                    }
                } else {
                    if(isLastDonation) {
                        btn_scheduleDonationComplete.setText(getString(R.string.add));
                    } else {
                        btn_scheduleDonationComplete.setText(getString(R.string.schedule));
                    }
                }
                selectedDay = calendar_selectedDay.getTime(); //set selected date
                if (!editEvent) calendar_selectedTime = null;
                requestStationWorkTime();
            }
        });

        // A right swipe goes back a month and a left swipe forward; vertical swipes do nothing.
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
            public void onSwipeTop() {

            }

            @Override
            public void onSwipeBottom() {

            }
        });
    }

    /**
     * Opens a completion dialog for a future event or an info dialog for a past one, both keyed by
     * the event id.
     */
    private void showCompleteDialog() {
        if( donorEvent.getDate().getTime().getTime() > System.currentTimeMillis() ) {
            Bundle b = new Bundle();
            b.putString( "targetDonorEventId", donorEvent.getId() );

            DialogFragment dialog = new DonationScheduleCompleteDialog();
            dialog.setArguments( b );
            dialog.show( getActivity().getSupportFragmentManager(), "donationCompleteDialog" );
        } else {
            Bundle b = new Bundle();
            b.putString( "targetDonorEventId", donorEvent.getId() );
            DialogFragment dialog = new DonationEventInfoDialog();
            dialog.setArguments( b );
            dialog.show( getActivity().getSupportFragmentManager(), "donationInfoDialog" );
        }

    } // end showCompleteDialog

    /**
     * December wraps to January of the next year; other months step forward. The day is set to 1
     * so a long month, say on day 31, cannot roll past the target month.
     */
    public void nextMonth() {
        if( calendarForCalendarView.get( Calendar.MONTH ) == 11 ) {
            calendarForCalendarView.set( calendarForCalendarView.get( Calendar.YEAR ) + 1, 0, 1 );
            refreshCalendar();
            return;
        }

        calendarForCalendarView.set( calendarForCalendarView.get( Calendar.YEAR ), calendarForCalendarView
                .get( Calendar.MONTH ) + 1,
                1 );

        refreshCalendar();

    } // end nextMonth

    /**
     * January wraps to December of the previous year; other months step back, again on day 1.
     */
    public void prevMonth() {
        if( calendarForCalendarView.get( Calendar.MONTH ) == 0 ) {
            calendarForCalendarView.set( calendarForCalendarView.get( Calendar.YEAR ) - 1, 11, 1 );
            refreshCalendar();
            return;
        }
        calendarForCalendarView.set( calendarForCalendarView.get( Calendar.YEAR ), calendarForCalendarView
                .get( Calendar.MONTH ) - 1,
                1 );

        refreshCalendar();
    } // end prevMonth

    //used to measuring a translated position where to fit it the gridView
    private int measureRealHeight( int nrOfItems ) {
        // Rows come from integer division by 7 columns, so 40 items give 5 rows. Each row is 55 dp
        // in pixels: at density 2.0 that is 110 px, so 42 items give 6 rows and 660 px.
        double columnHeight = 55.0;
        int rows = ((nrOfItems) / 7);
        float gridPadding = getResources().getDisplayMetrics().density;
        // +0.5 rounds the dp-to-px conversion
        int height = (int) ((gridPadding * columnHeight) + 0.5) * rows;
        return height;
    } // end measureRealHeight

    /**
     * Looks up the grid index of today's day of month inside the selected day's month and year;
     * returns -1 when there is no adapter, no dates or no match.
     */
    private int getCurrentDatePosition() {
        Calendar tmp_c = null;
        if( calendar_selectedDay != null ) {
            tmp_c = (Calendar) calendar_selectedDay.clone();
        }

        // Only the day of month is replaced by today's, so the search lands on today only when the
        // selected month is the current one.
        tmp_c.set( Calendar.DATE, Calendar.getInstance().get( Calendar.DATE ) );
        if( adapter == null ) {
            return -1;
        }
        if( ListUtils.isEmpty(adapter.dates) ) {
            return -1;
        }
        for( int i = 0; i < adapter.dates.size(); i++ ) {
            if( DateUtils.isCalendarsEquals(tmp_c, adapter.dates.get(i)) ) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rebuilds the grid for calendarForCalendarView and clears calendar_selectedDay. It is set
     * back to now only when the viewed month and year equal the current month and year. On any
     * other month the user must tap a day before completeButtonClicked accepts
     * the form.
     */
    public void refreshCalendar() {
        // Each step sits in its own try, so a failure in one still lets the later steps run.
        try {
            adapter.refreshDays();
            adapter.notifyDataSetChanged();
            calendar_selectedDay = null;
        } catch( Exception e ) {
            e.printStackTrace();
        }

        // update title
        try {
            tv_calendarCurrentMonth.setText( MONTH_NAMES[calendarForCalendarView.get( Calendar.MONTH )] );
            tv_calendarCurrentYear.setText( String.valueOf( calendarForCalendarView.get( Calendar.YEAR ) ) );
        } catch( Exception e ) {
            e.printStackTrace();
        }

        if( calendarForCalendarView == null ) {
            calendarForCalendarView = Calendar.getInstance();
        }

        //repaint the gridView to fit the whole screen

        if( isAdded() ) {
            // Only while attached, because the height uses getResources.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView.getLayoutParams();
            params.height = measureRealHeight( adapter.getCount() );
            gridView.setLayoutParams( params );
        }

        // assign listener to go to today
        try {
            // The toolbar's today item jumps back to the current month and shows a hint; it is
            // re-wired on every refresh.
            MenuItem item = MainActivity.getMenuItemToday();
            if( item != null ) {
                item.setOnMenuItemClickListener( new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick( MenuItem item ) {
                        Calendar c = Calendar.getInstance();
                        calendarForCalendarView.set( c.get( Calendar.YEAR ), c.get( Calendar.MONTH ), 1 );
                        refreshCalendar();
                        Toast.makeText( getActivity(), getResources().getString( R.string.swype_enabled ), Toast.LENGTH_LONG ).show();

                        return true;
                    }
                } );
            }
        } catch( Exception e ) {
            e.printStackTrace();
        }

        if( calendarForCalendarView != null ) {
            //update the nav calendar
            Calendar tmpCalendar = (Calendar) calendarForCalendarView.clone();
            tmpCalendar.set( Calendar.DATE, Calendar.getInstance().get( Calendar.DATE ) );

            // The button is relabeled only in this branch. Since the day was just set to now, the
            // first test is false, so the label becomes add in record mode or schedule otherwise;
            // on other months it keeps its earlier text.
            if( calendarForCalendarView.get( Calendar.MONTH ) == Calendar.getInstance().get( Calendar.MONTH )
                    && calendarForCalendarView.get( Calendar.YEAR ) == Calendar.getInstance().get( Calendar.YEAR ) ) { //this month
                calendar_selectedDay = Calendar.getInstance();

                if( !DateUtils.isToday( calendar_selectedDay ) && calendar_selectedDay.before( Calendar.getInstance() ) ) {
                    if(isLastDonation) {
                        btn_scheduleDonationComplete.setText(getString(R.string.add));
                    } else {
                        btn_scheduleDonationComplete.setText(getString(R.string.write));
                    }
                } else {
                    if(isLastDonation) {
                        btn_scheduleDonationComplete.setText(getString(R.string.add));
                    } else {
                        btn_scheduleDonationComplete.setText(getString(R.string.schedule));
                    }
                }
            }
        }

    } // end refreshCalendar

    /**
     * A new donation event of type DONATION with the current delivery type; onCreate calls this
     * before it reads the arguments.
     */
    private void initDonorEvent() {
        donorEvent = new DonorEvent();
        donorEvent.setEventType(DonorEventType.DONATION);
        donorEvent.setDeliveryType(donorEventDeliveryType);
    }

    /**
     * Formats the chosen time as hour without a leading zero and two-digit minutes, so 9:05 stays
     * 9:05 and 14:30 stays 14:30. calendar_selectedTime must be non-null, which edit mode ensures
     * in onCreate.
     */
    @NonNull
    private String convertCalendarTimeToHour() {
        final SimpleDateFormat sdf = new SimpleDateFormat("H:mm", Locale.getDefault());
        return sdf.format(calendar_selectedTime.getTime());
    }

    //***************************** togetherSwitch *****************************

    @OnCheckedChanged(R.id.togetherSwitch)
    protected void togetherSwitchCheckedChanged(){
        // The flag is sent as createTogether 1 or 0, and a share link in the reply is offered
        // after saving.
        isTogether = togetherSwitch.isChecked();
        togetherInfoTextView.setVisibility(isTogether ? View.VISIBLE : View.GONE );
    }

    @OnCheckedChanged(R.id.onlineRecordSwitch)
    protected void onlineRecordSwitchCheckedChanged() {
        // Mirrors the switch state.
        isOnlineRecord = onlineRecordSwitch.isChecked();
    }

    /**
     * Clears the previous work time and the time label, then loads the work time of the selected
     * station for selectedDay as yyyy-MM-dd. Without a station, event or day it stops after
     * clearing. It is also called from onCreate, before views exist, which is why
     * updateDonationTime checks for a bound view.
     */
    private void requestStationWorkTime() {
        Log.i( "myLog", "requestStationWorkTime");
        stationWorkTimeData = null;
        updateDonationTime(null);
        if(donorStation == null || donorEvent == null || selectedDay == null) {
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Call<StationWorkTimeData> call = ServiceGenerator2.createService(DonorAPI2.class)
                .getStationWorkTime(donorStation.getId(), sdf.format(selectedDay));
        DonorCallback<StationWorkTimeData> callback = new DonorCallback<StationWorkTimeData>() {
            @Override
            public void onResponse(Call<StationWorkTimeData> call, Response<StationWorkTimeData> response) {
                if(!isResumed()) {
                    return;
                }
                // A good reply stores the data and redraws the time label; a failed one leaves the
                // data null.
                if (response.body() != null && response.code() == HttpURLConnection.HTTP_OK) {
                    stationWorkTimeData = response.body();
                    updateDonationTime(null);
                }
            }
        };

        callback.setErrorMessage( "Не удалось получить время работы станции" );
        callback.setBaseFragment( this );
        call.enqueue( callback );
    }

    /**
     * Shows the slot's short title, or '-' when the slot or its title is missing, and remembers
     * the slot. In edit mode the label is then overwritten with the chosen time, so edits always
     * show H:mm.
     */
    private void updateDonationTime(Slot slot) {
        if(tv_donationTime == null) {
            //views are not bound yet
            return;
        }
        if(slot != null) {
            currentSlot = slot;
            if(slot.getSmallTitle() != null) {
                tv_donationTime.setText(slot.getSmallTitle());
            } else {
                tv_donationTime.setText("-");
            }
        } else {
            currentSlot = null;
            tv_donationTime.setText("-");
        }
        if(editEvent) {
            tv_donationTime.setText(convertCalendarTimeToHour());
        }
    }
    /**
     * Skipped without a stored user id and token. The progress dialog is hidden whenever the
     * reply arrives.
     */
    private void loadProfile() {
        String uid = Utils.getUserId(getContext());
        String token = Utils.getToken(getContext());
        if(uid == null || token == null) {
            return;
        }

        showProgressDialog("Загрузка профиля", false);

        Call<ProfileData> call = ServiceGenerator2.createService( DonorAPI2.class )
                .getProfile(uid, token);

        DonorCallback<ProfileData> callback = new DonorCallback<ProfileData>() {
            @Override
            public void onResponse( Call<ProfileData> call, Response<ProfileData> response ) {
                hideProgressDialog();

                if( !isResumed() ) {
                    return;
                }

                // A loaded profile can make the online-record card appear, checked.
                if( response.body() != null && response.code() == HttpURLConnection.HTTP_OK ) {
                    profileData = response.body();
                    updateOnlineRecordCard();
                } else {
                    processErrorData(response.errorBody(), "users/getProfile/{userId}.json", response.code());
                }
            }
        };

        callback.setErrorMessage("Не удалось загрузить профиль");
        callback.setBaseFragment(this);
        call.enqueue(callback);
    }

    @OnClick(R.id.calendar_curr_month)
    protected void monthYearClicked(){
        setMonthYearPicker();
    }

    /**
     * Opens a month-and-year picker. The later setActivatedMonth and setActivatedYear calls start
     * it on the month the grid shows, and years are limited by the builder's min and max. Picking
     * a month moves the grid to day 1 of it and refreshes, which clears the selected day unless it
     * is the current month.
     */
    private void setMonthYearPicker() {
        Calendar calendar = Calendar.getInstance();
        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(getActivity(), new MonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {
                        // The picked month index goes straight into Calendar.set, matching the
                        // Calendar.MONTH value the builder was given.
                        calendarForCalendarView.set(selectedYear, selectedMonth, 1);
                        refreshCalendar();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));

        builder.setActivatedMonth(6)
                .setMinYear(1990)
                .setActivatedYear(calendarForCalendarView.get(Calendar.YEAR))
                .setMaxYear(2030)
                .setTitle("")
                .setActivatedMonth(calendarForCalendarView.get(Calendar.MONTH))
                .setOnMonthChangedListener(new MonthPickerDialog.OnMonthChangedListener() {
                    @Override
                    public void onMonthChanged(int selectedMonth) {}
                })
                .setOnYearChangedListener(new MonthPickerDialog.OnYearChangedListener() {
                    @Override
                    public void onYearChanged(int selectedYear) {}
                })
                .build()
                .show();
    }

    // Показать оценку приложения
    public void showRateApp() {

        // Uses the Play in-app review API: requestReviewFlow, then launchReviewFlow with the
        // returned ReviewInfo. If the request fails, the app's own rating dialog is shown instead;
        // the launch result is not acted on.
        reviewManager = ReviewManagerFactory.create( requireActivity() );
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener( task -> {
            if( task.isSuccessful() ) {
                // We got the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();

                Task<Void> flow = reviewManager.launchReviewFlow( requireActivity(), reviewInfo );
                flow.addOnCompleteListener( task2 -> {
                } );

            } else {
                // Запасной диалог оценки
                showRateAppFallbackDialog();
            }
        } );
    }

    /**
     * Offers rating unless the fragment is detached or the stored flag says the user already rated
     * or declined for good. Rate opens the store and sets the flag, the neutral button sets the
     * flag only, and the negative button sets nothing, so the dialog can come back on a later
     * call.
     */
    private void showRateAppFallbackDialog() {
        if( !isAdded() ) {
            return;
        }

        // Диалог оценки приложения
        if( Utils.checkIsUserRateApp( requireActivity() ) ) {
            // don't show dialog
            return;
        }

        new AlertDialog.Builder( requireActivity() )
                .setTitle( R.string.rate_app_title )
                .setMessage( R.string.rate_app_message )
                .setPositiveButton( R.string.rate_btn_pos, (dialog, which) -> {
                    rateApp();
                    Utils.setIsUserRateApp( requireActivity(), true );
                } )
                .setNegativeButton( R.string.rate_btn_neg, (dialog, which) -> {
                } )
                .setNeutralButton( R.string.rate_btn_nut, (dialog, which) -> {
                    Utils.setIsUserRateApp( requireActivity(), true );
                } )
                .setOnDismissListener( dialog -> {
                } )
                .show();
    }

    // Открыть страницу приложения в магазине
    void rateApp() {
        // Opens the store app by market URI; NO_HISTORY keeps it out of the back stack and
        // NEW_DOCUMENT with MULTIPLE_TASK opens it as its own task. When no app handles market
        // links, the ActivityNotFoundException falls back to the store web page.
        String packageName = requireActivity().getApplicationContext().getPackageName();
        Uri uriStore = Uri.parse( "market://details?id=" + packageName );
        Intent intent = new Intent( Intent.ACTION_VIEW, uriStore );
        intent.addFlags( Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK );

        try {
            startActivity( intent );
        } catch( ActivityNotFoundException anfe ) {
            startActivity( new Intent( Intent.ACTION_VIEW,
                    Uri.parse( "https://play.google.com/store/apps/details?id=" + packageName ) ) );
        }
    }
}
