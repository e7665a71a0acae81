/*
 * Builds and runs the profile screen inside MainActivity. onCreateView inflates the layout, shows
 * the next planned donation date and the count of finished donations, and wires rows and buttons
 * to other screens and to logout. onResume then fills the name, sex and blood fields from
 * DonorApp.currentUser through updateProfile, so these values are refreshed each time the screen
 * comes back into view. The exit and change buttons are switched off while an action runs, and
 * onResume or finishBackgroundProcess switch them on again.
 */
package com.welrizo.donor.profile;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welrizo.donor.DonorApp;
import com.welrizo.donor.EntranceActivity;
import com.welrizo.donor.Flurry;
import com.welrizo.donor.MainActivity;
import com.welrizo.donor.R;
import com.welrizo.donor.calendar.AllEventsActivity;
import com.welrizo.donor.convert.ParseUser;
import com.welrizo.donor.data.DonorEvent;
import com.welrizo.donor.data.DonorEventType;
import com.welrizo.donor.data.DonorUtil;
import com.welrizo.donor.data.EventsDataSource;
import com.welrizo.donor.profile.honorarydonor.AchievementActivity;
import com.welrizo.donor.profile.honorarydonor.HonoraryDonorActivity;
import com.welrizo.donor.tutorial.TutorialActivity;
import com.welrizo.util.DateUtils;
import com.welrizo.util.ListUtils;
import com.welrizo.util.StringsUtil;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Holds view references found in onCreateView; the click listeners, updateProfile and the
 * background-process helpers all expect those references to be set first.
 */
public class ProfileViewFragment extends Fragment {
    protected Button exitButton;
    protected Button changeButton;

    TextView nameValueView;
    TextView sexValueView;
    TextView bloodValueView;

    RelativeLayout donationsRelativeLayout;
    RelativeLayout tutorialRelativeLayout;
    RelativeLayout honoraryDonorRelativeLayout;

    /**
     * Set from getActivity() in onCreateView and used by the change button to start the edit
     * screen.
     */
    private MainActivity mainActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no parent container no view is built, and every view field stays null.
		if (container == null) {
			return null;
		}

		try {
			View view = inflater.inflate(R.layout.fragment_profile_view,
					container, false);
			exitButton = (Button) view.findViewById(R.id.exit_button);
			changeButton = (Button) view.findViewById(R.id.change_button);
            donationsRelativeLayout = (RelativeLayout) view.findViewById(R.id.donationsRelativeLayout);
            honoraryDonorRelativeLayout = (RelativeLayout) view.findViewById(R.id.honoraryDonorRelativeLayout);
            tutorialRelativeLayout = (RelativeLayout) view.findViewById(R.id.tutorialRelativeLayout);
            donationsRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AllEventsActivity.class);
                    intent.putExtra("donations_only", "donations_only");
                    startActivity(intent);
                }
            });
            honoraryDonorRelativeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startHonoraryActivity();
                }
            });
            tutorialRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), TutorialActivity.class);
                    intent.putExtra("from_profile", "from_profile");
                    startActivity(intent);
                }
            });
            List<DonorEvent> eventList;
            String closestDate = "Нет";
            // After sorting by DonorEvent's natural order, the loop takes the first event that
            // lies after now and is a DONATION, then breaks, so only that one date is shown. If
            // nothing matches, closestDate keeps its default text.
            if (ListUtils.isNotEmpty((eventList = EventsDataSource.getUnfinishedUserEvents()))) {
                Collections.sort(eventList);
                for (DonorEvent event : eventList) {
                    if (event.getDate().after(Calendar.getInstance()) && event.getEventType().equals(DonorEventType.DONATION)) {
                      closestDate = DateUtils.getShortDate(event.getDate());
                    break;
                    }
                }
            }

            TextView bloodDonationCount = (TextView) view.findViewById(R.id.blood_donation_count_value);
            String bloodDonationString = "Нет";
            // Only finished DONATION events are counted. An empty event list and a count of zero
            // give the same layout: the empty label is shown, the arrow and number are hidden, and
            // the donations row cannot be clicked, so it never opens an empty list.
            if (ListUtils.isNotEmpty(EventsDataSource.getUserEvents())) {
                int bloodDonationCounter = 0;

                    for (DonorEvent event : EventsDataSource.getUserEvents()){
                        if (event.getEventType() == DonorEventType.DONATION && event.getFinished()) {
                            bloodDonationCounter++;
                        }
                    }
                if (bloodDonationCounter == 0){
                    view.findViewById(R.id.blood_donation_count_empty).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.donation_count_arrow).setVisibility(View.GONE);
                    view.findViewById(R.id.blood_donation_count_value).setVisibility(View.GONE);
                    donationsRelativeLayout.setClickable(false);
                    } else {
                    view.findViewById(R.id.blood_donation_count_empty).setVisibility(View.GONE);
                    view.findViewById(R.id.donation_count_arrow).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.blood_donation_count_value).setVisibility(View.VISIBLE);
                    donationsRelativeLayout.setClickable(true);
                    bloodDonationString = String.valueOf(bloodDonationCounter);
                    }
            } else {
                view.findViewById(R.id.blood_donation_count_empty).setVisibility(View.VISIBLE);
                view.findViewById(R.id.donation_count_arrow).setVisibility(View.GONE);
                view.findViewById(R.id.blood_donation_count_value).setVisibility(View.GONE);
                donationsRelativeLayout.setClickable(false);
            }
            bloodDonationCount.setText(bloodDonationString);
			// This cast throws if the host is not a MainActivity, and the catch block below then
			// handles the exception.
			mainActivity = (MainActivity) this.getActivity();

			// The action bar is shared with other tabs, so its items are hidden first and only the
			// profile and exit items are shown again.
			MainActivity.getmActionBar().setTitle(R.string.tab_profile_title);
			MainActivity.hideAllActionBarItems();
			if (this.getActivity() instanceof MainActivity) {

				MainActivity.showMenuItemProfile();
				MainActivity.showMenuItemExit();
			}

			nameValueView = (TextView) view.findViewById(R.id.name_value);
            sexValueView = (TextView)view.findViewById(R.id.sex_value);
            bloodValueView = (TextView) view.findViewById(R.id.blood_value);

            TextView bloodNextDonationDateValue = (TextView)view.findViewById(R.id.blood_next_donation_value);
            bloodNextDonationDateValue.setText(closestDate);


            // This local final copy is captured by the listener below, which disables the button
            // at once so a second tap cannot run logout twice.
            final Button exitButton = (Button) view.findViewById(R.id.exit_button);
			exitButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					exitButton.setEnabled(false);
					Flurry.logoutUser(ParseUser.getCurrentUser());
					// The user's events are cleared before the recommended events are recalculated
					// and the cache is saved, so the saved data holds nothing from the user who is
					// leaving.
					if (EventsDataSource.getUserEvents() != null){
						EventsDataSource.getUserEvents().clear();
					}

					EventsDataSource.calculateRecommendedEvents();
					EventsDataSource.saveDataToCache();
					ParseFacebookHelper.logout();

					// Clearing currentUser makes updateProfile load it again from ParseUser the
					// next time it runs.
					DonorApp.currentUser = null;
					Intent i = new Intent();
					i.setClass(getActivity(), EntranceActivity.class);
					startActivity(i);
					getActivity().finish();
				}
			});

			changeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// This blocks repeated taps from opening several edit screens; onResume
					// and finishBackgroundProcess enable it again.
					changeButton.setEnabled(false);
					Intent intent = new Intent(DonorApp.getAppContext(),
                            ProfileEditActivity.class);
					mainActivity.startActivity(intent);
				}
			});

			// show fb status
			String fbLinkedValue = ParseFacebookHelper.isLinked() ? "привязан"
					: "не привязан";

			// The link status is read once when the view is built and is not refreshed in
			// onResume.
			TextView fbLinkedValueTextView = (TextView) view.findViewById(R.id.facebook_linked_value);
			fbLinkedValueTextView.setText(fbLinkedValue);

			return view;
		} catch (Exception e){
			// Any failure while building the view goes to DonorApp.handleException, and the method
			// then returns null.
			DonorApp.handleException(getActivity(), e, true);
		}
		return null;
	}

    /**
     * Chooses a screen from the whole-blood and plasma donation counts. The checks run in order,
     * and the first match sets "condition". For example, whole 30 and plasma 15 fail checks 1 and
     * 2, then pass check 3 because 30 is at least 25 and 45 is at least 40, giving 3. Whole 10 and
     * plasma 55 give 4, because the sum is 65. Whole 45 gives 1 even though check 3 would also
     * match. Whole 20 and plasma 30 match nothing, so HonoraryDonorActivity opens instead.
     */
    private void startHonoraryActivity(){
        int wholeBloodDonationCount = EventsDataSource.getWholeBloodDonationCount();
        int plasmaBloodDonationCount = EventsDataSource.getPlasmaBloodDonationCount();
        Intent intent  = new Intent(getActivity(), AchievementActivity.class);
        if (wholeBloodDonationCount >= 40){
            intent.putExtra("condition", 1);
        } else if (plasmaBloodDonationCount >= 60) {
            intent.putExtra("condition", 2);
        } else if(wholeBloodDonationCount >= 25 && wholeBloodDonationCount + plasmaBloodDonationCount >= 40) {
            intent.putExtra("condition", 3);
        } else if (wholeBloodDonationCount < 25 && wholeBloodDonationCount + plasmaBloodDonationCount >= 60){
            intent.putExtra("condition", 4);
        }
        if (intent.hasExtra("condition")){
            startActivity(intent);
        } else {
            startActivity(new Intent(getActivity(), HonoraryDonorActivity.class));
        }

    }

	@Override
	public void onResume() {
		super.onResume();
		// The null check covers a fragment whose view was never built. Enabling the button here
		// allows editing again after the edit screen is closed.
		if (changeButton != null) {
			changeButton.setEnabled(true);
		}
		updateProfile();
	}

	/**
	 * Fills the three profile fields. An empty value shows fallback text instead. If any step
	 * throws, the stack trace is printed and the fields after that step keep their old text.
	 */
	private void updateProfile() {
        String name;
        String sex;
        String bloodGroup;
        try {
            // currentUser is loaded lazily, for example after logout has set it to null.
            if (DonorApp.currentUser == null) {
                DonorApp.currentUser = ParseUser.getCurrentUser();
            }
            name = (String)DonorApp.currentUser.get("Name");
            if (!StringsUtil.isEmpty(name)) {
                nameValueView.setText(name);
            } else {
                nameValueView.setText("Не указано");
            }
            sex = DonorUtil.getSexStr(DonorApp.currentUser);
            if (!StringsUtil.isEmpty(sex)) {
                sexValueView.setText(sex);
            } else {
                sexValueView.setText("Не указан");
            }
            bloodGroup = DonorUtil.getBloodStr(DonorApp.currentUser);
            if (!StringsUtil.isEmpty(bloodGroup)) {
                bloodValueView.setText(bloodGroup);
            } else
                bloodValueView.setText("Нет");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Puts both buttons back to enabled when the fragment is destroyed.
		finishBackgroundProcess();
		Log.d("donor", "on fragment destroy");
	}

	/**
	 * Has no null checks, so it may only be called after onCreateView has set both buttons.
	 */
	protected void startBackgroundProcess() {
		exitButton.setEnabled(false);
		changeButton.setEnabled(false);
	}

	/**
	 * Safe to call before onCreateView or after it returned early, because each button is checked
	 * for null.
	 */
	protected void finishBackgroundProcess() {
		if (exitButton != null) {
			exitButton.setEnabled(true);
		}
		if (changeButton != null) {
			changeButton.setEnabled(true);
		}
	}

}
