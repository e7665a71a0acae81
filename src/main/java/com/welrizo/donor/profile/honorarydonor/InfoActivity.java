/*
 * Shows the static honorary donor information layout under an action bar titled "Информация", with
 * a back button that closes it and returns to the screen that opened it.
 */
package com.welrizo.donor.profile.honorarydonor;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;

import com.welrizo.donor.DonorActivity;
import com.welrizo.donor.R;

public class InfoActivity extends DonorActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_honorary_donor_info);
        initActionBar();
    }

    // init action bar
    private void initActionBar()
    {
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);  // activate the back button
        mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#D82B2C"))); // set action bar color
        mActionBar.setTitle("Информация");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == android.R.id.home)
        {
            finish();
        }

        // Returns true for any item, so no selection reaches the superclass.
        return true;
    }
}
