/*
 * Menu screen for the honorary donor section. It has three tappable panels that open
 * HelperActivity for whole blood, plasma or both. initButtons wires each panel to one shared
 * Intent and sets its "donation_type" extra just before launch. The action bar has a back button
 * that finishes the screen, and an info item opens InfoActivity.
 */
package com.welrizo.donor.profile.honorarydonor;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;

import com.welrizo.donor.DonorActivity;
import com.welrizo.donor.R;

public class HonoraryDonorActivity extends DonorActivity
{
    private ActionBar mActionBar;

    private RelativeLayout wholeBloodRelativeLayout, plasmaRelativeLayout, bothRelativeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Set before super.onCreate, so the window is secure from its first frame.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_honorary_donor);
        initActionBar();
        initButtons();
    }

    // init action bar
    private void initActionBar()
    {
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);  // activate the back button
        mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#D82B2C"))); // set action bar color
        mActionBar.setTitle("Почетный донор");
    }

    private void initButtons()
    {
        wholeBloodRelativeLayout = (RelativeLayout) findViewById(R.id.wholeBloodRelativeLayout);
        plasmaRelativeLayout = (RelativeLayout) findViewById(R.id.plasmaRelativeLayout);
        bothRelativeLayout = (RelativeLayout) findViewById(R.id.bothRelativeLayout);

        // One Intent is shared by all three listeners. Each click overwrites the same
        // "donation_type" key before startActivity, so HelperActivity gets only the value of the
        // panel just tapped.
        final Intent intent = new Intent(this, HelperActivity.class);

        wholeBloodRelativeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // These strings must match what HelperActivity.onCreate compares against. A value
                // it does not know leaves its fields blank, because no calculation runs.
                intent.putExtra("donation_type", "whole_blood");
                startActivity(intent);
            }
        });

        plasmaRelativeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                intent.putExtra("donation_type", "plasma");
                startActivity(intent);
            }
        });

        bothRelativeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                intent.putExtra("donation_type", "both");
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.info_honorary_donor_menu, menu);

        MenuItem infoItem = menu.findItem(R.id.action_info);

        infoItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                startActivity(new Intent(HonoraryDonorActivity.this, InfoActivity.class));
                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }

        // Consumes every item, not only home; the info item is handled by its own click listener
        // set in onCreateOptionsMenu.
        return true;
    }
}
