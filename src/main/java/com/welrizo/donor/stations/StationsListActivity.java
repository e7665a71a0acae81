/*
 * Hosts the station picker fragment and returns the chosen station to the caller as an activity
 * result carrying its address and object id. Choosing through setCheckedStation returns at once,
 * and back with a choice also returns it. Back without a choice cancels, and the up button closes
 * without setting a result.
 */
package com.welrizo.donor.stations;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welrizo.donor.DonorFragmentActivity;
import com.welrizo.donor.R;
import com.welrizo.donor.data.DonorStation;

public class StationsListActivity extends DonorFragmentActivity {

	private Bundle savedInstanceState;
	private ActionBar mActionBar;

	/**
	 * Null until a station is picked; it decides between the OK and canceled results.
	 */
	private DonorStation checkedStation = null;

	public DonorStation getCheckedStation() {
		return checkedStation;
	}

	public void setCheckedStation(final DonorStation checkedStation) {
		this.checkedStation = checkedStation;
		Intent returnIntent = new Intent();
		// A null choice only clears the field and keeps the screen open. A station sets RESULT_OK
		// with the extras address and station_id and closes the screen.
		if(checkedStation!=null){
			returnIntent.putExtra("address", checkedStation.getAddress());
			returnIntent.putExtra("station_id", checkedStation.getObjectId());
			setResult(Activity.RESULT_OK,returnIntent);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the window is secure from the start, which blocks
		// screenshots and display on non-secure screens.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
				WindowManager.LayoutParams.FLAG_SECURE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stations);

		// Kept so showFragment can pass it as the fragment's arguments.
		this.savedInstanceState = savedInstanceState;

		mActionBar = this.getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);

		// Set background
		ColorDrawable backgroundColor = new ColorDrawable(
				Color.parseColor("#D82B2C"));
		mActionBar.setBackgroundDrawable(backgroundColor);

		showFragment(StationsPickerFragment.class.getName());

		mActionBar.setTitle(R.string.choose_station);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();  
		}
		// Returns true for every item, so home closes without a result and all other items are
		// consumed with no action.
		return true;
	}

	public void showFragment(String className) {
		FragmentManager fm = getSupportFragmentManager();

		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		// The class name is both the type created and the tag, and replace drops any fragment
		// already in the container.
		Fragment fragment = Fragment.instantiate(this, className,
				savedInstanceState);
		fragmentTransaction.replace(R.id.stationsLayout, fragment, className);
		fragmentTransaction.commit();

		// Applies the commit at once, so the fragment exists before onCreate continues to set the
		// title.
		fm.executePendingTransactions();
	}

	@Override
	public void onBackPressed() {
		Intent returnIntent = new Intent();
		if(checkedStation!=null){
			returnIntent.putExtra("address", checkedStation.getAddress());
			returnIntent.putExtra("station_id", checkedStation.getObjectId());
			setResult(Activity.RESULT_OK,returnIntent);
		}else{
			setResult(Activity.RESULT_CANCELED);
		}
		finish();
	}
	
}
