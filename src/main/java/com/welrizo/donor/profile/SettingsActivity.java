/*
 * Shows seven on/off settings, each as a pair of images of which only one is visible, and stores
 * them as booleans in the private shared preferences file "DonorSharedPreferences". onCreate reads
 * all seven with a default of true and writes them straight back. It then wires each pair so a
 * click swaps the visible image, flips the field and saves all seven together. subscribe runs
 * before the save for the push, platelets, whole blood and plasma switches, but not for search,
 * reminders or event close.
 */
package com.welrizo.donor.profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welrizo.donor.DonorActivity;
import com.welrizo.donor.DonorApp;
import com.welrizo.donor.R;

public class SettingsActivity extends DonorActivity {

    /**
     * In-memory copies of the stored switches. Each preference key has the same name as its field,
     * and savePreferences always writes all of them.
     */
    private boolean pushNotifications;
    private boolean search;
    private boolean plasma;
    private boolean wholeBlood;
    private boolean platelets;
    private boolean reminders;
    private boolean eventClose;
    private SharedPreferences preferences;
    private Context mContext;


    private static final String plasmaChannelName = "plasmaChannelName";
    private static final String wholeBloodChannelName = "wholeBloodChannelName";
    private static final String plateletsChannelName = "plateletsChannelName";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // FLAG_SECURE is set on the window before super.onCreate and the layout. Android then
            // blocks screenshots of this screen and keeps it off non-secure displays.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_settings);
            mContext = this;
            preferences = getSharedPreferences("DonorSharedPreferences", Context.MODE_PRIVATE);
            // Missing keys default to true, so on a first visit every switch shows as on.
            pushNotifications = preferences.getBoolean("pushNotifications", true);
            search = preferences.getBoolean("search", true);
            reminders = preferences.getBoolean("reminders",true);
            eventClose = preferences.getBoolean("eventClose",true);
            platelets = preferences.getBoolean("platelets",true);
            wholeBlood = preferences.getBoolean("wholeBlood",true);
            plasma = preferences.getBoolean("plasma",true);
            getSupportActionBar();

            final ImageView pushNotificationsOnBtn = (ImageView) findViewById(R.id.push_notifications_on_btn);
            final ImageView pushNotificationsOffBtn = (ImageView) findViewById(R.id.push_notifications_off_btn);
            // Saving right after loading writes the defaults out, so every key exists in storage
            // from the first visit onward.
            savePreferences();
            // Exactly one image of each pair is visible, matching the flag: true shows the on
            // image and hides the off one.
            pushNotificationsOnBtn.setVisibility(pushNotifications ? View.VISIBLE : View.GONE);
            pushNotificationsOffBtn.setVisibility(pushNotifications ? View.GONE : View.VISIBLE);
            // Tapping the visible on image turns the switch off, and the off image's handler does
            // the reverse. Each handler updates the views first, then the field, then storage.
            pushNotificationsOnBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pushNotificationsOnBtn.setVisibility(View.GONE);
                    pushNotificationsOffBtn.setVisibility(View.VISIBLE);
                    pushNotifications = false;
                    // subscribe runs after the flag changes, so it sees the new value, and before
                    // the save.
                    subscribe();
                    savePreferences();
                }
            });
            pushNotificationsOffBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pushNotificationsOffBtn.setVisibility(View.GONE);
                    pushNotificationsOnBtn.setVisibility(View.VISIBLE);
                    pushNotifications = true;
                    subscribe();
                    savePreferences();
                }
            });

            // Search has no subscribe call; its flag is only stored. The same holds for reminders
            // and event close below.
            final ImageView searchOnBtn = (ImageView) findViewById(R.id.search_on_btn);
            final ImageView searchOffBtn = (ImageView) findViewById(R.id.search_off_btn);
            searchOnBtn.setVisibility(search ? View.VISIBLE : View.GONE);
            searchOffBtn.setVisibility(search ? View.GONE : View.VISIBLE);
            searchOnBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchOnBtn.setVisibility(View.GONE);
                    searchOffBtn.setVisibility(View.VISIBLE);
                    search = false;
                    savePreferences();
                }
            });
            searchOffBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchOffBtn.setVisibility(View.GONE);
                    searchOnBtn.setVisibility(View.VISIBLE);
                    search = true;
                    savePreferences();
                }
            });

            // Same pattern as search: swap the images, flip the flag, save.
            final ImageView remindersOnBtn = (ImageView) findViewById(R.id.reminders_on_btn);
            final ImageView remindersOffBtn = (ImageView) findViewById(R.id.reminders_off_btn);
            remindersOnBtn.setVisibility(reminders ? View.VISIBLE : View.GONE);
            remindersOffBtn.setVisibility(reminders ? View.GONE : View.VISIBLE);
            remindersOnBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remindersOnBtn.setVisibility(View.GONE);
                    remindersOffBtn.setVisibility(View.VISIBLE);
                    reminders = false;
                    savePreferences();
                }
            });
            remindersOffBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remindersOffBtn.setVisibility(View.GONE);
                    remindersOnBtn.setVisibility(View.VISIBLE);
                    reminders = true;
                    savePreferences();
                }
            });

            final ImageView eventCloseOnBtn = (ImageView) findViewById(R.id.event_close_on_btn);
            final ImageView eventCloseOffBtn = (ImageView) findViewById(R.id.event_close_off_btn);
            eventCloseOnBtn.setVisibility(eventClose ? View.VISIBLE : View.GONE);
            eventCloseOffBtn.setVisibility(eventClose ? View.GONE : View.VISIBLE);
            eventCloseOnBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eventCloseOnBtn.setVisibility(View.GONE);
                    eventCloseOffBtn.setVisibility(View.VISIBLE);
                    eventClose = false;
                    savePreferences();
                }
            });
            eventCloseOffBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eventCloseOffBtn.setVisibility(View.GONE);
                    eventCloseOnBtn.setVisibility(View.VISIBLE);
                    eventClose = true;
                    savePreferences();
                }
            });


            // The donation-type switches (platelets, whole blood, plasma) call subscribe on every
            // change, just like push notifications.
            final ImageView plateletsOnBtn = (ImageView) findViewById(R.id.platelets_on_btn);
            final ImageView plateletsOffBtn = (ImageView) findViewById(R.id.platelets_off_btn);
            plateletsOnBtn.setVisibility(platelets ? View.VISIBLE : View.GONE);
            plateletsOffBtn.setVisibility(platelets ? View.GONE : View.VISIBLE);
            plateletsOnBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    plateletsOnBtn.setVisibility(View.GONE);
                    plateletsOffBtn.setVisibility(View.VISIBLE);
                    platelets = false;
                    subscribe();
                    savePreferences();
                }
            });
            plateletsOffBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    plateletsOffBtn.setVisibility(View.GONE);
                    plateletsOnBtn.setVisibility(View.VISIBLE);
                    platelets = true;
                    subscribe();
                    savePreferences();
                }
            });

            final ImageView wholeBloodOnBtn = (ImageView) findViewById(R.id.whole_blood_on_btn);
            final ImageView wholeBloodOffBtn = (ImageView) findViewById(R.id.whole_blood_off_btn);
            wholeBloodOnBtn.setVisibility(wholeBlood ? View.VISIBLE : View.GONE);
            wholeBloodOffBtn.setVisibility(wholeBlood ? View.GONE : View.VISIBLE);
            wholeBloodOnBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wholeBloodOnBtn.setVisibility(View.GONE);
                    wholeBloodOffBtn.setVisibility(View.VISIBLE);
                    wholeBlood = false;
                    subscribe();
                    savePreferences();
                }
            });
            wholeBloodOffBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wholeBloodOffBtn.setVisibility(View.GONE);
                    wholeBloodOnBtn.setVisibility(View.VISIBLE);
                    wholeBlood = true;
                    subscribe();
                    savePreferences();
                }
            });


            // Last pair, wired the same way as platelets and whole blood.
            final ImageView plasmaOnBtn = (ImageView) findViewById(R.id.plasma_on_btn);
            final ImageView plasmaOffBtn = (ImageView) findViewById(R.id.plasma_off_btn);
            plasmaOnBtn.setVisibility(plasma ? View.VISIBLE : View.GONE);
            plasmaOffBtn.setVisibility(plasma ? View.GONE : View.VISIBLE);
            plasmaOnBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    plasmaOnBtn.setVisibility(View.GONE);
                    plasmaOffBtn.setVisibility(View.VISIBLE);
                    plasma = false;
                    subscribe();
                    savePreferences();
                }
            });
            plasmaOffBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    plasmaOffBtn.setVisibility(View.GONE);
                    plasmaOnBtn.setVisibility(View.VISIBLE);
                    plasma = true;
                    subscribe();
                    savePreferences();
                }
            });



        } catch (Exception ex) {
            // Any failure during setup is passed to DonorApp.handleException instead of escaping
            // onCreate.
            DonorApp.handleException(this, ex, true);
        }
    }
    /**
     * Called by the push, platelets, whole blood and plasma handlers after their flag changes and
     * before saving.
     */
    public void subscribe() {
    }
    /**
     * Writes all seven fields through one editor, whatever changed. commit stores them
     * synchronously on the calling thread, so the values are on disk by the time a click handler
     * returns.
     */
    public void savePreferences(){
        SharedPreferences.Editor ed = preferences.edit();
        ed.putBoolean("pushNotifications", pushNotifications);
        ed.putBoolean("search", search);
        ed.putBoolean("reminders",reminders);
        ed.putBoolean("eventClose",eventClose);
        ed.putBoolean("platelets",platelets);
        ed.putBoolean("wholeBlood",wholeBlood);
        ed.putBoolean("plasma",plasma);
        ed.commit();
    }

}
