package com.welrizo.donor.calendar;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;

import com.welrizo.donor.DonorActivity;
import com.welrizo.donor.R;

/**
 * Static help for the calendar tab: how to pick and open a day, change the month, and what the
 * event icons mean. Opened from the info item of MainActivity's action bar.
 */
public class CalendarHelpActivity extends DonorActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_help);
        initActionBar();
    }

    private void initActionBar()
    {
        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar == null)
            return;
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#D82B2C")));
        mActionBar.setTitle(R.string.calendar_help_title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return true;
    }
}
