/*
 * Lets the user create a new donor event or edit a stored one, then validates it, saves it and
 * schedules its reminder alarms. onCreate builds a DonorEvent either from the launching intent's
 * extras or by cloning the stored event, and the spinners, the date dialog and the station and
 * contraindication screens write into that one donorEvent field as the user changes them. The Save
 * item locks the form with disableForm, runs EventChecker and may ask for confirmation in a
 * warning dialog. saveEvent then stores the event, calls setupNotifications and finishes with the
 * event as the result. enableForm undoes the lock after a cancelled warning, a rejected event or
 * any return from a started screen.
 */
package com.welrizo.donor.calendar;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.welrizo.donor.DonorActivity;
import com.welrizo.donor.DonorApp;
import com.welrizo.donor.R;
import com.welrizo.donor.ReminderReceiver;
import com.welrizo.donor.data.ContrasData;
import com.welrizo.donor.data.DataSourceHelper;
import com.welrizo.donor.data.DonorEvent;
import com.welrizo.donor.data.DonorEventDeliveryType;
import com.welrizo.donor.data.DonorEventType;
import com.welrizo.donor.data.DonorReminder;
import com.welrizo.donor.data.EventsDataSource;
import com.welrizo.donor.data.StationsDataSource;
import com.welrizo.donor.stations.StationsListActivity;
import com.welrizo.util.DateUtils;
import com.welrizo.util.StringsUtil;

import java.util.Calendar;

/**
 * The screen keeps one working DonorEvent for its whole lifetime, and every control listener
 * changes it directly. createNewEvent, fixed in onCreate, decides between the insert path and the
 * update path when the user saves.
 */
public class EventEditorActivity extends DonorActivity {

    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to tell a
     * station pick from a contraindication pick.
     */
    private static final int SELECT_STATION = 1;
    private static final int SELECT_CONTRAS = 2;
    /**
     * Set in onCreate from whether targetDonorEventId is empty. It hides the remove item, selects
     * checkNewEvent or checkEditEvent, selects saveDonorEvent or updateDonorEvent, and decides
     * which way saveEvent may change the finished flag.
     */
    private boolean createNewEvent = true;
    /**
     * Id of the event being edited, read from the intent; the empty string marks a new event and
     * is also what a missing extra turns into.
     */
    String targetDonorEventId = "";
    private ActionBar mActionBar;

    private EditText valueEventPlace;
    private Spinner valueEventTypeSpinner;
    private LinearLayout placeLinearLayout,contrasLinearLayout;
    private EditText contrasEditText;
    private RelativeLayout donationTypeLayout, contrasTypeMainLayout,placeRelativeLayout, reminderRelativeLayout;
    private Spinner valueReminderSpinner;
    private Spinner donationEventTypeSpinner;

    private TextView dayPrevious, dayCurrent, dayNext;
    private TextView monthPrevious, monthCurrent, monthNext;
    private TextView yearPrevious, yearCurrent, yearNext;
    private TextView hourPrevious, hourCurrent, hourNext;
    private TextView minutePrevious, minuteCurrent, minuteNext;
    private TextView dateTab, timeTab;
    private TextView valueEventDate, valueComment;

    private DonorEvent donorEvent;
    /**
     * Cleared by disableForm and set by enableForm; the event-date field opens the date dialog
     * only while this is true, so the date cannot change during a save.
     */
    protected boolean isFormEditable = true;
    private MenuItem menuItemSave;
    private MenuItem menuItemRemove;
    /**
     * Working copy of the event date for the date dialog. It is recreated from donorEvent each
     * time the dialog opens and reaches the event only through the Done button.
     */
    private Calendar datePicker = null;

    /**
     * Number of selectable years starting at curYear; the year step buttons stop at curYear + 4 so
     * the index into years stays within these five slots.
     */
    private final int yearsInPicker = 5;
    /**
     * Read once when the activity is constructed; it is the first entry of years and the lower
     * bound of the year buttons.
     */
    private final int curYear = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Month labels indexed directly by Calendar.MONTH, which runs from 0 to 11.
     */
    private final String[] months = {"Янв", "Фев", "Мар", "Апр", "Май", "Июн", "Июл", "Авг", "Сен", "Окт", "Ноя", "Дек"};
    /**
     * Refilled by updateDateArrays on every call with curYear through curYear + 4.
     */
    private final String[] years = new String[yearsInPicker];
    private final String[] hours = {"00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"};
    /**
     * Twelve labels in steps of five. updateDateArrays indexes them with minute / 5, so minute 37
     * gives index 7 and is shown as 35.
     */
    private final String[] minutes = {"00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // FLAG_SECURE keeps this window's content out of screenshots and non-secure displays.
            // It is set before the content view is attached.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
            super.onCreate(savedInstanceState);
            // A window feature must be requested before setContentView; requesting it afterwards
            // throws.
            supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
            setContentView(R.layout.activity_create_event);

            // The progress indicator starts hidden. disableForm shows it while a save is pending,
            // and enableForm hides it again.
            this.setProgressBarIndeterminateVisibility(false);

            // initActionBar has to run before the new/edit branch below, because both branches set
            // the title on mActionBar.
            initActionBar();

            // getExtras() returns null when the intent carries no extras. The resulting exception
            // is caught and printed, and the id keeps its empty initial value.
            try {
                targetDonorEventId = getIntent().getExtras().getString("targetDonorEventId");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A bundle without this key returns null, which is turned into the empty string so
            // that the new-event check below has a single form to test.
            if (targetDonorEventId == null) {
                targetDonorEventId = "";
            }

            // An empty id means create mode: the event is built from optional extras, each of
            // which falls back to a default when it is absent.
            if (StringsUtil.isEmpty(targetDonorEventId)) {
                // creating new event
                String eventDateString = null;
                try {
                    // Optional preset day for the new event, parsed by DateUtils.getShortDate.
                    // Without it the event starts from the current moment, and the hour is then
                    // forced to 08.
                    eventDateString = getIntent().getExtras().getString("eventDate");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                donorEvent = new DonorEvent();
                Calendar eventDate;
                if (eventDateString != null) {
                    eventDate = DateUtils.getShortDate(eventDateString);
                } else {
                    eventDate = Calendar.getInstance();
                }
                // Calendar.HOUR_OF_DAY is the 24-hour field, so the hour is 08 in either half of
                // the day. Minutes and seconds are left as they are.
                eventDate.set(Calendar.HOUR_OF_DAY, 8);
                donorEvent.setDate(eventDate);
                // The caller may preset the type and the delivery type as ids. getInt returns -1
                // when the key is missing, and that value selects the DEFAULT constants instead of
                // a lookup.
                Integer eventType = -1;
                try {
                    eventType = getIntent().getExtras().getInt("eventType", -1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (eventType != -1) {
                    donorEvent.setEventType(DonorEventType.getById(eventType));
                } else {
                    donorEvent.setEventType(DonorEventType.DEFAULT);
                }
                Integer eventDeliveryType = -1;
                try {
                    eventDeliveryType = getIntent().getExtras().getInt("eventDeliveryType", -1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (eventDeliveryType != -1) {
                    donorEvent.setDeliveryType(DonorEventDeliveryType.getById(eventDeliveryType));
                } else {
                    donorEvent.setDeliveryType(DonorEventDeliveryType.DEFAULT);
                }
                createNewEvent = true;
                mActionBar.setTitle(R.string.event_activity_name);
            } else {
                try {
                    // Edit mode works on the object returned by clone(), and saveEvent writes it
                    // back with updateDonorEvent under targetDonorEventId. If getUserEventById
                    // returns null, or clone throws, donorEvent ends up missing and the next
                    // access fails into the outer catch.
                    donorEvent = (DonorEvent) EventsDataSource.getUserEventById(targetDonorEventId).clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                createNewEvent = false;
                mActionBar.setTitle(R.string.redact_event_activity_name);
            }
            // These section containers are shown or hidden by the event-type listener according to
            // the chosen type.
            donationTypeLayout =  findViewById(R.id.create_event_layout_event_delivery_type);
            contrasTypeMainLayout=  findViewById(R.id.create_event_layout_contras_type);
            placeRelativeLayout= findViewById(R.id.placeRelativeLayoutParent);
            reminderRelativeLayout= findViewById(R.id.create_event_layout_reminder);
            contrasLinearLayout= findViewById(R.id.contrasLinearLayout);
            placeLinearLayout=findViewById(R.id.placeLinearLayout);
            valueEventTypeSpinner =  findViewById(R.id.create_event_value_event_type_spinner);
            // Spinner positions 0, 1 and 2 hold the display names of DONATION, ANALYSIS and
            // CONTRAINDICATION. Both the listener and the preselection loop below match on these
            // names, not on positions.
            final String[] eventTypes = {DonorEventType.DONATION.getName(), DonorEventType.ANALYSIS.getName(), DonorEventType.CONTRAINDICATION.getName()};
            ArrayAdapter<String> eventTypesAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item, eventTypes);
            eventTypesAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            valueEventTypeSpinner.setAdapter(eventTypesAdapter);
            // Each selection writes the event type and toggles the sections. DONATION shows
            // delivery type, place and reminder; ANALYSIS hides delivery type; CONTRAINDICATION
            // hides place and reminder and shows the contraindication picker. The listener is
            // attached before setSelection, so the layout follows the preselected type once the
            // spinner reports it.
            valueEventTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        String data = parent.getAdapter().getItem(position).toString();
                        if (data.equals(eventTypes[0])) {
                            donationTypeLayout.setVisibility(View.VISIBLE);
                            contrasTypeMainLayout.setVisibility(View.GONE);
                            placeRelativeLayout.setVisibility(View.VISIBLE);
                            reminderRelativeLayout.setVisibility(View.VISIBLE);
                            donorEvent.setEventType(DonorEventType.DONATION);
                        } else if (data.equals(eventTypes[1])) {
                            donationTypeLayout.setVisibility(View.GONE);
                            contrasTypeMainLayout.setVisibility(View.GONE);
                            placeRelativeLayout.setVisibility(View.VISIBLE);
                            reminderRelativeLayout.setVisibility(View.VISIBLE);
                            donorEvent.setEventType(DonorEventType.ANALYSIS);
                        } else {
                            donationTypeLayout.setVisibility(View.GONE);
                            contrasTypeMainLayout.setVisibility(View.VISIBLE);
                            placeRelativeLayout.setVisibility(View.GONE);
                            reminderRelativeLayout.setVisibility(View.GONE);
                            donorEvent.setEventType(DonorEventType.CONTRAINDICATION);
                            ((TextView) view).setEllipsize(TextUtils.TruncateAt.END); // Set ellipsize for selected type in spinner
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }

            });
            // Finds the position whose name equals the event's type name. When nothing matches,
            // index stays -1, no selection is made and the spinner keeps its first entry.
            String currentEventType = donorEvent.getEventType().getName();
            int index = -1;
            for (int i = 0; i < 3; i++) {
                if (eventTypes[i].equals(currentEventType)) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                valueEventTypeSpinner.setSelection(index);
            }

            contrasEditText=findViewById(R.id.contrasEditText);
            // The field is prefilled only for a contraindication event that already has a
            // non-empty reason.
            if(donorEvent.getEventType()==DonorEventType.CONTRAINDICATION && StringsUtil.isNotEmpty(donorEvent.getContraindicationReason()))
                contrasEditText.setText(donorEvent.getContraindicationReason());
            // Both the text field and its surrounding layout open ChooseContrasActivity. The pick
            // comes back through onActivityResult under SELECT_CONTRAS.
            contrasEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it=new Intent(EventEditorActivity.this,ChooseContrasActivity.class);
                    startActivityForResult(it, SELECT_CONTRAS );
                }
            });
            contrasLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it=new Intent(EventEditorActivity.this,ChooseContrasActivity.class);
                    startActivityForResult(it, SELECT_CONTRAS );
                }
            });
            donationEventTypeSpinner =  findViewById(R.id.create_event_textfield_value_spinner);
            // Positions 0 to 3 hold the names of WHOLE_BLOOD, PLASMA, PLATELETS and GRANULOCYTES;
            // the loop at the preselection below relies on exactly four entries.
            final String[] deliveryTypes = {DonorEventDeliveryType.WHOLE_BLOOD.getName(), DonorEventDeliveryType.PLASMA.getName(), DonorEventDeliveryType.PLATELETS.getName(), DonorEventDeliveryType.GRANULOCYTES.getName()};
            ArrayAdapter<String> deliveryTypesAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item, deliveryTypes);
            deliveryTypesAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            donationEventTypeSpinner.setAdapter(deliveryTypesAdapter);
            donationEventTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Maps the chosen label back to an enum constant by comparing getName() with
                    // every value. A label that matches no constant leaves the delivery type as it
                    // was.
                    DonorEventDeliveryType[] vals = DonorEventDeliveryType.values();
                    for (int i = 0; i < DonorEventDeliveryType.values().length; i++) {
                        if (vals[i].getName().equals(parent.getAdapter().getItem(position).toString())) {
                            donorEvent.setDeliveryType(vals[i]);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // Preselection is skipped when the event has no delivery type, which leaves the
            // spinner on its first entry.
            if (donorEvent.getDeliveryType() != null) {
                String currentDeliveryType = donorEvent.getDeliveryType().getName();
                index = -1;
                for (int i = 0; i < 4; i++) {
                    if (deliveryTypes[i].equals(currentDeliveryType)) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    donationEventTypeSpinner.setSelection(index);
                }
            }

            valueEventDate =  findViewById(R.id.create_event_value_event_date);
            // Shows the starting date. The date dialog's Done button refreshes this text after it
            // writes a new date into the event.
            valueEventDate.setText(DateUtils.getEventFormatDate(donorEvent.getDate()));
            valueEventDate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isFormEditable) {
                        showSelectEventDateDialog(v);
                    }
                }
            });

            valueEventPlace =  findViewById(R.id.create_event_value_event_place);
            valueEventPlace.setText(donorEvent.getAdress());

            // Both the place field and its container open StationsListActivity, adding the current
            // station_id only when it is non-empty. The chosen station returns through
            // onActivityResult under SELECT_STATION.
            valueEventPlace.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), StationsListActivity.class);
                    if (donorEvent.getStationId() != null && !donorEvent.getStationId().equals("")) {
                        intent.putExtra("station_id", donorEvent.getStationId());
                    }
                    startActivityForResult(intent, SELECT_STATION);
                }
            });
            placeLinearLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), StationsListActivity.class);
                    if (donorEvent.getStationId() != null && !donorEvent.getStationId().equals("")) {
                        intent.putExtra("station_id", donorEvent.getStationId());
                    }
                    startActivityForResult(intent, SELECT_STATION);
                }
            });

            valueReminderSpinner =  findViewById(R.id.create_event_value_reminder);
            // Position i holds the text of the reminder with id i, for i from 0 to values().length
            // - 1. The preselection and the listener both match on this text.
            String[] reminders = new String[DonorReminder.values().length];
            for (int i = 0; i < DonorReminder.values().length; i++)
                reminders[i] = DonorReminder.getById(i).getText();
            ArrayAdapter<String> reminderObjectsAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item, reminders);
            reminderObjectsAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            valueReminderSpinner.setAdapter(reminderObjectsAdapter);

            String currentReminderObject = donorEvent.getReminderType().getText();
            index = -1;
            int length = reminders.length;
            for (int i = 0; i < length; i++) {
                if (reminders[i].equals(currentReminderObject)) {
                    index = i;
                    break;
                }
            }
            // When the stored reminder text matches no entry, the last entry is selected. For
            // example, with four reminders and no match, position 3 is chosen.
            if (index != -1) {
                valueReminderSpinner.setSelection(index);
            } else {
                valueReminderSpinner.setSelection(length - 1);
            }

            // Attached only after the preselection. Like the delivery-type listener, it maps the
            // label back to the enum constant by its text.
            valueReminderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    DonorReminder[] vals = DonorReminder.values();
                    for (int i = 0; i < vals.length; i++) {
                        if (vals[i].getText().equals(parent.getAdapter().getItem(position).toString())) {
                            donorEvent.setReminderType(vals[i]);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            valueComment =  findViewById(R.id.create_event_value_comment);
            // The comment is the only field read back from its view at save time; every other
            // field is written into donorEvent by its own listener or result handler.
            valueComment.setText(donorEvent.getComment());
        } catch (Exception e) {
            // Any failure during setup is passed to DonorApp.handleException together with this
            // activity.
            DonorApp.handleException(this, e, true);
        }
    }

    /**
     * Turns on the up arrow, which onOptionsItemSelected handles, and sets the bar colour.
     * onCreate needs mActionBar to be set here before it sets the title.
     */
    private void initActionBar() {
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#D82B2C")));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.event_activity_menu, menu);

        // The remove item is hidden while a new event is being created.
        menuItemRemove = menu.findItem(R.id.action_remove);
        if (createNewEvent) {
            menuItemRemove.setVisible(false);
        }
        menuItemRemove.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            // For a new event this closes the screen. For an existing event it only locks the form
            // through disableForm, and it consumes the click either way.
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (createNewEvent) {
                    finish();
                } else {
                    try {
                        disableForm();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                return true;
            }
        });

        menuItemSave = menu.findItem(R.id.action_save);
        menuItemSave.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                try {
                    // Saving waits until DataSourceHelper.allDataSynced is true. Until then only a
                    // toast appears, and the form is never locked.
                    if (DataSourceHelper.allDataSynced) {
                        // The form is locked before validation so the controls cannot change
                        // donorEvent while a warning dialog is open. A rejection and each
                        // cancelled warning call enableForm to unlock it.
                        disableForm();
                        donorEvent.setComment(valueComment.getText().toString());
                        EventChecker.EventError eventError;

                        // New events are checked as fresh entries against the finished events.
                        // Edits pass targetDonorEventId as well.
                        if(createNewEvent){
                            eventError = EventChecker.checkNewEvent(EventsDataSource.getFinishedUserEvents(), donorEvent, true);
                        }else{
                            eventError = EventChecker.checkEditEvent(EventsDataSource.getFinishedUserEvents(),targetDonorEventId,donorEvent);
                        }

                        // IntervalError opens the generic warning layout; NumberError opens the
                        // interval layout showing the checker's message. Both dialogs let the user
                        // continue to saveEvent or cancel back to an editable form. Any other
                        // error type appears as a toast and blocks the save.
                        if (eventError != null) {
                            if (eventError.getErrorType() == EventChecker.ErrorType.IntervalError) {
                                showWarningDialog(EventEditorActivity.this, new WarningDialogCallback() {

                                    @Override
                                    public void onContinue() {
                                        saveEvent();
                                    }

                                    @Override
                                    public void onCancel() {
                                        enableForm();
                                    }
                                });
                            } else if (eventError.getErrorType() == EventChecker.ErrorType.NumberError) {
                                showWarningIntervalDialog(EventEditorActivity.this, new WarningDialogCallback() {

                                    @Override
                                    public void onContinue() {
                                        saveEvent();
                                    }

                                    @Override
                                    public void onCancel() {
                                        enableForm();
                                    }
                                }, eventError.getErrorMessage());
                            } else {
                                Toast.makeText(DonorApp.getAppContext(), eventError.getErrorMessage(), Toast.LENGTH_LONG).show();
                                enableForm();
                                return true;
                            }
                        } else {
                            saveEvent();
                        }
                    } else {
                        Toast.makeText(DonorApp.getAppContext(),"Данные еще не синхронизированы. Пожалуйста, подождите!", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false leaves the click unconsumed, so it also reaches
                // onOptionsItemSelected, which takes no action for this id.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the up arrow is acted on here, and it closes the screen without saving. Every item
        // is reported as handled.
        if(item.getItemId()==android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * Result of a warning dialog. The save handler connects onContinue to saveEvent and onCancel
     * to enableForm.
     */
    private interface WarningDialogCallback {

        void onContinue();

        void onCancel();

    }

    private void saveEvent() {
        // A new event dated before now is stored as finished, and an edited event moved past now
        // is stored as not finished; every other case keeps the flag. For example, a new event set
        // for yesterday at 08:00 becomes finished, and an edited past event moved to next week
        // becomes unfinished.
        if (createNewEvent && donorEvent.getDate().before(Calendar.getInstance())) {
            donorEvent.setFinished(true);
        }
        if (!createNewEvent && donorEvent.getDate().after(Calendar.getInstance())) {
            donorEvent.setFinished(false);
        }
        donorEvent.getParseObject();
        if (createNewEvent) {
            EventsDataSource.saveDonorEvent(donorEvent);
        } else {
            EventsDataSource.updateDonorEvent(donorEvent, targetDonorEventId);
        }
        // Alarms are scheduled after the store call. The event then goes back to the caller in the
        // "event" extra with RESULT_OK, and the screen closes.
        setupNotifications(donorEvent);
        setResult(RESULT_OK, new Intent().putExtra("event", donorEvent));
        finish();
    }

    /**
     * Used for EventChecker.ErrorType.IntervalError. Continue, Cancel and cancelling the dialog,
     * for example with Back, each call one callback method before dismissing. A dialog cancelled
     * this way therefore re-enables the form just as the Cancel button does.
     */
    protected void showWarningDialog(Context context, final WarningDialogCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        dialog.setContentView(R.layout.dialog_event_edit_warning);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onCancel();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.continue_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                callback.onContinue();
                dialog.dismiss();
            }

        });
        dialog.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel();
                dialog.dismiss();
            }
        });

        // The width is set to fill the screen only after the content is set; the height wraps the
        // layout.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Wired the same way as showWarningDialog, but its layout shows messageText; it is used for
     * NumberError. A failure while setting the text is printed, and the dialog is still shown.
     */
    private void showWarningIntervalDialog(Context context, final WarningDialogCallback callback, String messageText) {
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        dialog.setContentView(R.layout.dialog_event_edit_warning_interval);

        TextView message = (TextView) dialog.findViewById(R.id.warning_message_text_view);
        try {
            message.setText(messageText);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onCancel();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.continue_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                callback.onContinue();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.onCancel();
                dialog.dismiss();
            }
        });

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Builds the custom date and time picker. The Date tab shows the day, month and year columns,
     * and the Time tab shows hour and minute. Each column displays its previous, current and next
     * values. Tapping those values or the arrows steps datePicker by one unit within fixed bounds,
     * then redraws every column through updateDateArrays.
     */
    protected void showSelectEventDateDialog(View v) {

        final Dialog dialog = new Dialog(v.getContext(), R.style.Dialog);
        dialog.setContentView(R.layout.dialog_select_event_date);

        // The dialog opens on the Date tab, which the highlight colour marks; the tab listeners
        // swap the colours and the visible columns.
        dateTab = (TextView) dialog.findViewById(R.id.create_event_datepicker_date_tab);
        dateTab.setTextColor(getResources().getColor(R.color.rose_madder));
        timeTab = (TextView) dialog.findViewById(R.id.create_event_datepicker_time_tab);
        timeTab.setTextColor(getResources().getColor(R.color.black));
        final LinearLayout daySelector = (LinearLayout) dialog.findViewById(R.id.create_event_datepicker_day_selector);
        final LinearLayout monthSelector = (LinearLayout) dialog.findViewById(R.id.create_event_datepicker_month_selector);
        final LinearLayout yearSelector = (LinearLayout) dialog.findViewById(R.id.create_event_datepicker_year_selector);
        final LinearLayout hourSelector = (LinearLayout) dialog.findViewById(R.id.create_event_datepicker_hour_selector);
        final LinearLayout minuteSelector = (LinearLayout) dialog.findViewById(R.id.create_event_datepicker_minute_selector);

        dateTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                daySelector.setVisibility(View.VISIBLE);
                monthSelector.setVisibility(View.VISIBLE);
                yearSelector.setVisibility(View.VISIBLE);
                hourSelector.setVisibility(View.GONE);
                minuteSelector.setVisibility(View.GONE);

                dateTab.setTextColor(getResources().getColor(R.color.rose_madder));
                timeTab.setTextColor(getResources().getColor(R.color.black));
            }
        });

        timeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                daySelector.setVisibility(View.GONE);
                monthSelector.setVisibility(View.GONE);
                yearSelector.setVisibility(View.GONE);
                hourSelector.setVisibility(View.VISIBLE);
                minuteSelector.setVisibility(View.VISIBLE);
                dateTab.setTextColor(getResources().getColor(R.color.black));
                timeTab.setTextColor(getResources().getColor(R.color.rose_madder));
            }
        });

        dayPrevious = (TextView) dialog.findViewById(R.id.create_event_day_previous);
        dayCurrent = (TextView) dialog.findViewById(R.id.create_event_day_current);
        dayNext = (TextView) dialog.findViewById(R.id.create_event_day_next);
        monthPrevious = (TextView) dialog.findViewById(R.id.create_event_month_previous);
        monthCurrent = (TextView) dialog.findViewById(R.id.create_event_month_current);
        monthNext = (TextView) dialog.findViewById(R.id.create_event_month_next);
        yearPrevious = (TextView) dialog.findViewById(R.id.create_event_year_previous);
        yearCurrent = (TextView) dialog.findViewById(R.id.create_event_year_current);
        yearNext = (TextView) dialog.findViewById(R.id.create_event_year_next);
        hourPrevious = (TextView) dialog.findViewById(R.id.create_event_hour_previous);
        hourCurrent = (TextView) dialog.findViewById(R.id.create_event_hour_current);
        hourNext = (TextView) dialog.findViewById(R.id.create_event_hour_next);
        minutePrevious = (TextView) dialog.findViewById(R.id.create_event_minute_previous);
        minuteCurrent = (TextView) dialog.findViewById(R.id.create_event_minute_current);
        minuteNext = (TextView) dialog.findViewById(R.id.create_event_minute_next);

        // A fresh Calendar is created on each opening and copied from the event's date by
        // milliseconds, so edits stay off donorEvent until Done.
        datePicker = Calendar.getInstance();
        datePicker.setTimeInMillis(donorEvent.getDate().getTimeInMillis());

        updateDateArrays(datePicker);

        // Swaps the arrow icon while it is pressed. Returning false lets the same touch still
        // reach the arrow's click listener.
        final View.OnTouchListener arrowBottomTouchListener = new View.OnTouchListener() {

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
        final View.OnTouchListener arrowTopTouchListener = new View.OnTouchListener() {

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

        // Day steps stop at 1 and at the month's actual maximum instead of moving into a
        // neighbouring month.
        dayPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (datePicker.get(Calendar.DAY_OF_MONTH) != 1)
                    datePicker.set(Calendar.DAY_OF_MONTH, datePicker.get(Calendar.DAY_OF_MONTH) - 1);
                updateDateArrays(datePicker);

            }
        });
        // Each column has text controls and an arrow in each direction; the top arrow repeats the
        // previous-value step, and the bottom arrow repeats the next-value step.
        ImageView dayTop = (ImageView) dialog.findViewById(R.id.create_event_day_top);
        dayTop.setOnTouchListener(arrowTopTouchListener);
        dayTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (datePicker.get(Calendar.DAY_OF_MONTH) != 1)
                    datePicker.set(Calendar.DAY_OF_MONTH, datePicker.get(Calendar.DAY_OF_MONTH) - 1);
                updateDateArrays(datePicker);

            }
        });
        dayNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (datePicker.get(Calendar.DAY_OF_MONTH) != datePicker.getActualMaximum(Calendar.DAY_OF_MONTH))
                    datePicker.set(Calendar.DAY_OF_MONTH, datePicker.get(Calendar.DAY_OF_MONTH) + 1);
                updateDateArrays(datePicker);

            }
        });
        ImageView dayBottom = (ImageView) dialog.findViewById(R.id.create_event_day_bottom);
        dayBottom.setOnTouchListener(arrowBottomTouchListener);
        dayBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (datePicker.get(Calendar.DAY_OF_MONTH) != datePicker.getActualMaximum(Calendar.DAY_OF_MONTH))
                    datePicker.set(Calendar.DAY_OF_MONTH, datePicker.get(Calendar.DAY_OF_MONTH) + 1);
                updateDateArrays(datePicker);

            }
        });

        // Month steps stop at 0 and 11, so the year never changes here. Calendar.add clamps the
        // day to the new month's length, so day 31 moved into a 30-day month becomes day 30.
        monthPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (datePicker.get(Calendar.MONTH) != 0)
                    datePicker.add(Calendar.MONTH, -1);
                updateDateArrays(datePicker);

            }
        });
        ImageView monthTop = (ImageView) dialog.findViewById(R.id.create_event_month_top);
        monthTop.setOnTouchListener(arrowTopTouchListener);
        monthTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (datePicker.get(Calendar.MONTH) != 0)
                    datePicker.add(Calendar.MONTH, -1);
                updateDateArrays(datePicker);

            }
        });
        monthNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (datePicker.get(Calendar.MONTH) != 11)
                    datePicker.add(Calendar.MONTH, 1);
                updateDateArrays(datePicker);

            }
        });
        ImageView monthBottom = (ImageView) dialog.findViewById(R.id.create_event_month_bottom);
        monthBottom.setOnTouchListener(arrowBottomTouchListener);
        monthBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (datePicker.get(Calendar.MONTH) != 11)
                    datePicker.add(Calendar.MONTH, 1);
                updateDateArrays(datePicker);

            }
        });

        // Year steps stop when the year equals curYear or curYear + 4, matching the five entries
        // in years. A date already earlier than curYear passes the lower check and can step
        // further back; updateDateArrays computes the labels for such years. Setting YEAR on 29
        // February into a non-leap year lets the lenient calendar roll over to 1 March.
        yearPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (datePicker.get(Calendar.YEAR) != curYear)
                    datePicker.set(Calendar.YEAR, datePicker.get(Calendar.YEAR) - 1);
                updateDateArrays(datePicker);

            }
        });
        ImageView yearTop = (ImageView) dialog.findViewById(R.id.create_event_year_top);
        yearTop.setOnTouchListener(arrowTopTouchListener);
        yearTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (datePicker.get(Calendar.YEAR) != curYear)
                    datePicker.set(Calendar.YEAR, datePicker.get(Calendar.YEAR) - 1);
                updateDateArrays(datePicker);

            }
        });
        yearNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (datePicker.get(Calendar.YEAR) != curYear + 4)
                    datePicker.set(Calendar.YEAR, datePicker.get(Calendar.YEAR) + 1);
                updateDateArrays(datePicker);

            }
        });
        ImageView yearBottom = (ImageView) dialog.findViewById(R.id.create_event_year_bottom);
        yearBottom.setOnTouchListener(arrowBottomTouchListener);
        yearBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (datePicker.get(Calendar.YEAR) != curYear + 4)
                    datePicker.set(Calendar.YEAR, datePicker.get(Calendar.YEAR) + 1);
                updateDateArrays(datePicker);

            }
        });

        // Hours step within 0 to 23 on HOUR_OF_DAY, so the day never changes here.
        hourPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (datePicker.get(Calendar.HOUR_OF_DAY) != 0)
                    datePicker.set(Calendar.HOUR_OF_DAY, datePicker.get(Calendar.HOUR_OF_DAY) - 1);
                updateDateArrays(datePicker);

            }
        });
        ImageView hourTop = (ImageView) dialog.findViewById(R.id.create_event_hour_top);
        hourTop.setOnTouchListener(arrowTopTouchListener);
        hourTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (datePicker.get(Calendar.HOUR_OF_DAY) != 0)
                    datePicker.set(Calendar.HOUR_OF_DAY, datePicker.get(Calendar.HOUR_OF_DAY) - 1);
                updateDateArrays(datePicker);

            }
        });
        hourNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (datePicker.get(Calendar.HOUR_OF_DAY) != 23)
                    datePicker.set(Calendar.HOUR_OF_DAY, datePicker.get(Calendar.HOUR_OF_DAY) + 1);
                updateDateArrays(datePicker);

            }
        });
        ImageView hourBottom = (ImageView) dialog.findViewById(R.id.create_event_hour_bottom);
        hourBottom.setOnTouchListener(arrowBottomTouchListener);
        hourBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (datePicker.get(Calendar.HOUR_OF_DAY) != 23)
                    datePicker.set(Calendar.HOUR_OF_DAY, datePicker.get(Calendar.HOUR_OF_DAY) + 1);
                updateDateArrays(datePicker);
            }
        });

        // Minutes move by five and keep any offset from a multiple of five: 37 steps down to 32,
        // which is shown as 30 because the labels use minute / 5. From 01 to 04 the step goes
        // below zero, and the lenient calendar carries it into the previous hour, so 03 becomes
        // 58.
        minutePrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (datePicker.get(Calendar.MINUTE) != 0)
                    datePicker.set(Calendar.MINUTE, datePicker.get(Calendar.MINUTE) - 5);
                updateDateArrays(datePicker);

            }
        });
        ImageView minuteTop = (ImageView) dialog.findViewById(R.id.create_event_minute_top);
        minuteTop.setOnTouchListener(arrowTopTouchListener);
        minuteTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (datePicker.get(Calendar.MINUTE) != 0)
                    datePicker.set(Calendar.MINUTE, datePicker.get(Calendar.MINUTE) - 5);
                updateDateArrays(datePicker);

            }
        });
        // The upper check is < 55, so 55 and any later minute cannot step up. 52 steps to 57,
        // which is shown as 55.
        minuteNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (datePicker.get(Calendar.MINUTE) < 55)
                    datePicker.set(Calendar.MINUTE, datePicker.get(Calendar.MINUTE) + 5);
                updateDateArrays(datePicker);

            }
        });
        ImageView minuteBottom = (ImageView) dialog.findViewById(R.id.create_event_minute_bottom);
        minuteBottom.setOnTouchListener(arrowBottomTouchListener);
        minuteBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (datePicker.get(Calendar.MINUTE) < 55)
                    datePicker.set(Calendar.MINUTE, datePicker.get(Calendar.MINUTE) + 5);
                updateDateArrays(datePicker);

            }
        });

        Button cancelButton = (Button) dialog.findViewById(R.id.cancel_button);
        // Cancel only dismisses the dialog. donorEvent was never touched, so the picked values are
        // dropped.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        Button doneButton = (Button) dialog.findViewById(R.id.done_button);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // This is the only place where the picked date reaches donorEvent. The visible
                // date text is then redrawn from the event.
                donorEvent.setDate(datePicker);
                valueEventDate.setText(DateUtils.getEventFormatDate(donorEvent.getDate()));
                dialog.dismiss();
            }
        });

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Recomputes the three visible labels of every column from the given calendar, with an empty
     * string where a column has no neighbour. For example, on day 1 of a 31-day month the day
     * column shows "", 1 and 2, and at minute 55 the minute column shows 50, 55 and "".
     */
    private void updateDateArrays(Calendar datePicker) {
        String dayPrevious_text = "";
        String dayCurrent_text = "";
        String dayNext_text = "";
        String monthPrevious_text = "";
        String monthCurrent_text = "";
        String monthNext_text = "";
        String yearPrevious_text = "";
        String yearCurrent_text = "";
        String yearNext_text = "";
        String hourPrevious_text = "";
        String hourCurrent_text = "";
        String hourNext_text = "";
        String minutePrevious_text = "";
        String minuteCurrent_text = "";
        String minuteNext_text = "";

        int currentDay = datePicker.get(Calendar.DAY_OF_MONTH);
        // Zero-based positions into the label arrays: years are counted from curYear, and minutes
        // are grouped by five.
        int currentDay_index = currentDay - 1;
        int currentMonth = datePicker.get(Calendar.MONTH);
        int currentYear = datePicker.get(Calendar.YEAR);
        int currentYear_index = currentYear - curYear;
        int currentHour = datePicker.get(Calendar.HOUR_OF_DAY);
        int currentMinute = datePicker.get(Calendar.MINUTE);
        int currentMinute_index = currentMinute / 5;

        int index = 0;
        for (int i = curYear; i < (curYear + yearsInPicker); i++) {
            years[index] = String.valueOf(i);
            index++;
        }

        // Day labels are rebuilt for the current month's length, so the next-day label turns empty
        // at day 28, 29, 30 or 31 as the month requires.
        String[] day_names = new String[datePicker.getActualMaximum(Calendar.DAY_OF_MONTH)];

        index = 0;
        for (int i = 1; i <= datePicker.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
            day_names[index] = String.valueOf(i);
            index++;
        }
        if (currentDay_index != 0) {
            dayPrevious_text = day_names[currentDay - 2];
        }
        dayCurrent_text = day_names[currentDay_index];
        if (currentDay_index != day_names.length - 1) {
            dayNext_text = day_names[currentDay];
        }

        if (currentMonth != 0) {
            monthPrevious_text = months[currentMonth - 1];
        }
        monthCurrent_text = months[currentMonth];
        if (currentMonth != months.length - 1) {
            monthNext_text = months[currentMonth + 1];
        }

        // Years before the current one are not in the array, so they are calculated
        if (currentYear_index < 0) {
            // Example: with the picker year two below curYear, the index is -2 and the labels read
            // curYear - 3, curYear - 2 and curYear - 1.
            yearPrevious_text = String.valueOf(Integer.parseInt(years[0]) + currentYear_index - 1);
            yearCurrent_text = String.valueOf(Integer.parseInt(years[0]) + currentYear_index);
            yearNext_text = String.valueOf(Integer.parseInt(years[0]) + currentYear_index + 1);
        } else {
            // Inside the range, the previous and next labels come from years and are blank at
            // curYear and at curYear + 4.
            if (currentYear_index != 0) {
                yearPrevious_text = years[currentYear_index - 1];
            }
            yearCurrent_text = years[currentYear_index];
            if (currentYear_index != years.length - 1) {
                yearNext_text = years[currentYear_index + 1];
            }
        }

        if (currentHour != 0) {
            hourPrevious_text = hours[currentHour - 1];
        }
        hourCurrent_text = hours[currentHour];
        if (currentHour != hours.length - 1) {
            hourNext_text = hours[currentHour + 1];
        }

        if (currentMinute_index != 0) {
            minutePrevious_text = minutes[currentMinute_index - 1];
        }
        minuteCurrent_text = minutes[currentMinute_index];
        if (currentMinute_index != minutes.length - 1) {
            minuteNext_text = minutes[currentMinute_index + 1];
        }

        dayPrevious.setText(dayPrevious_text);
        dayCurrent.setText(dayCurrent_text);
        dayNext.setText(dayNext_text);

        monthPrevious.setText(monthPrevious_text);
        monthCurrent.setText(monthCurrent_text);
        monthNext.setText(monthNext_text);

        yearPrevious.setText(yearPrevious_text);
        yearCurrent.setText(yearCurrent_text);
        yearNext.setText(yearNext_text);

        hourPrevious.setText(hourPrevious_text);
        hourCurrent.setText(hourCurrent_text);
        hourNext.setText(hourNext_text);

        minutePrevious.setText(minutePrevious_text);
        minuteCurrent.setText(minuteCurrent_text);
        minuteNext.setText(minuteNext_text);
    }

    /**
     * Alternative place picker: a dialog that lists StationsDataSource.getFilteredDonorStations()
     * through CreateEventStationsAdapter, which receives the dialog, donorEvent and the place
     * field.
     */
    protected void showSelectPlaceDialog(View v) {

        final Dialog dialog = new Dialog(v.getContext(), R.style.Dialog);
        dialog.setContentView(R.layout.dialog_select_place);
        ListView stationsList = (ListView) dialog.findViewById(R.id.stations_list);
        CreateEventStationsAdapter adapter = new CreateEventStationsAdapter(getBaseContext(), StationsDataSource.getFilteredDonorStations(), dialog, donorEvent, valueEventPlace);
        stationsList.setAdapter(adapter);

        dialog.show();
    }

    protected void setupNotifications(DonorEvent currentEvent) {
        // Nothing is scheduled when the event's notification time is not later than now; the
        // analysis alarm below sits inside this check too.
        if (currentEvent.getNotificationTime().getTime().after(Calendar.getInstance().getTime())) {

            AlarmManager alarmMgr = (AlarmManager) EventEditorActivity.this.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(EventEditorActivity.this, ReminderReceiver.class);
            intent.putExtra("targetDonorEventId", currentEvent.getId());
            intent.putExtra("reminderType", 0);

            // The request code is the hash of the event id string, and reminderType 0 marks the
            // main reminder for ReminderReceiver.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(EventEditorActivity.this, String.valueOf(currentEvent.getId()).hashCode(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            // RTC_WAKEUP takes wall-clock milliseconds and wakes the device when the alarm comes
            // due.
            alarmMgr.set(AlarmManager.RTC_WAKEUP, currentEvent.getNotificationTime().getTimeInMillis(), pendingIntent);
            // A second alarm is set only for ANALYSIS events whose getAnalysisResult() is true. It
            // uses the same hash plus one as its request code and reminderType 1, and fires at
            // getAnalisysNotificationTime().
            if (currentEvent.getEventType().equals(DonorEventType.ANALYSIS) && currentEvent.getAnalysisResult()) {
                Intent analysisIntent = new Intent(EventEditorActivity.this, ReminderReceiver.class);
                analysisIntent.putExtra("targetDonorEventId", currentEvent.getId());
                analysisIntent.putExtra("reminderType", 1);

                PendingIntent analysisPendingIntent = PendingIntent.getBroadcast(EventEditorActivity.this, String.valueOf(currentEvent.getId()).hashCode() + 1, analysisIntent, PendingIntent.FLAG_IMMUTABLE);

                alarmMgr.set(AlarmManager.RTC_WAKEUP, currentEvent.getAnalisysNotificationTime().getTimeInMillis(), analysisPendingIntent);
            }
        }
    }

    /**
     * Hides the keyboard, locks the main controls and shows the progress indicator. Clearing
     * isFormEditable also keeps the date dialog closed. Exceptions are caught and printed.
     */
    protected void disableForm() {
        try {
            DonorApp.hideSoftKeyboard(this);

            isFormEditable = false;
            valueComment.setEnabled(false);
            valueEventTypeSpinner.setEnabled(false);
            donationEventTypeSpinner.setEnabled(false);
            valueReminderSpinner.setEnabled(false);
            placeLinearLayout.setEnabled(false);
            valueEventDate.setEnabled(false);
            valueEventPlace.setEnabled(false);
            this.setProgressBarIndeterminateVisibility(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses disableForm. It runs when a warning is cancelled, when the checker rejects the
     * event, and after every activity result.
     */
    protected void enableForm() {
        isFormEditable = true;
        try {
            valueComment.setEnabled(true);
            valueEventTypeSpinner.setEnabled(true);
            valueEventPlace.setEnabled(true);
            donationEventTypeSpinner.setEnabled(true);
            valueReminderSpinner.setEnabled(true);
            placeLinearLayout.setEnabled(true);
            valueEventDate.setEnabled(true);
            this.setProgressBarIndeterminateVisibility(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result carries data. Any other result code changes nothing except unlocking
        // the form.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_STATION:
                    // The returned station_id is stored both as the station id and as the
                    // yastation object id. The address fills the event and the visible field.
                    donorEvent.setStationId(data.getStringExtra("station_id"));
                    donorEvent.setYastationObjectId(data.getStringExtra("station_id"));
                    donorEvent.setAdress(data.getStringExtra("address"));
                    valueEventPlace.setText(data.getStringExtra("address"));

                    break;
                case SELECT_CONTRAS:
                    try {
                        // The pick arrives as a serialized ContrasData.ContrasJSONObject under
                        // "object". Its short title becomes the reason and its days the duration.
                        // A missing or different extra throws before any setter runs, so the event
                        // stays as it was.
                        ContrasData.ContrasJSONObject contrasJSONObject=(ContrasData.ContrasJSONObject) data.getSerializableExtra("object");
                        donorEvent.setContraindicationReason(contrasJSONObject.titleShort);
                        donorEvent.setContraindicationDuration(contrasJSONObject.days);
                        contrasEditText.setText(contrasJSONObject.titleShort);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }
        // Runs for every request code and every result, including a cancelled pick.
        enableForm();
    }

}
