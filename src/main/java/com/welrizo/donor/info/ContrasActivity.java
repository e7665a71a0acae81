/*
 * Shows two swipeable lists of contras, absolute and timed, with a title indicator and an up
 * button that closes the screen. onCreate builds both list adapters into static fields first,
 * because ContrasPagerAdapter and its fragments read them from there, and onDestroy clears them.
 * Any setup failure goes to DonorApp.handleException.
 */
package com.welrizo.donor.info;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import com.welrizo.donor.DonorApp;
import com.welrizo.donor.DonorFragmentActivity;
import com.welrizo.donor.R;
import com.welrizo.donor.data.ContrasData;
import com.viewpagerindicator.TitlePageIndicator;

public class ContrasActivity extends DonorFragmentActivity{

    protected ContrasPagerAdapter contrasPagerAdapter;
    protected ViewPager viewPager;
    protected ActionBar mActionBar;
    /**
     * Static so ContrasPagerAdapter can read them without an activity reference; each onCreate
     * replaces them and onDestroy clears them.
     */
    protected static ContrasAdapter absoluteContrasAdapter;
    protected static ContrasAdapter timedContrasAdapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Set before super.onCreate so the window is secure from the start, which blocks
            // screenshots and hides the content in the recent-apps preview.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_contras);

            initActionBar();
            
            // true selects the list for the absolute page and false the timed one. Both must exist
            // before the pager adapter below asks for pages.
            absoluteContrasAdapter = new ContrasAdapter(this, ContrasData.getContrasForAdapter(true));
            timedContrasAdapter = new ContrasAdapter(this, ContrasData.getContrasForAdapter(false));
            
            contrasPagerAdapter = new ContrasPagerAdapter(getSupportFragmentManager());
            viewPager = (ViewPager) findViewById(R.id.contras_pager);
            viewPager.setAdapter(contrasPagerAdapter);
            TitlePageIndicator pageIndicator = (TitlePageIndicator) findViewById(R.id.contras_page_indicator);
            pageIndicator.setViewPager(viewPager);
        } catch (Exception e) {
            DonorApp.handleException(this, e, true);
        }
    }
    
    private void initActionBar(){
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#D82B2C")));
        mActionBar.setTitle(R.string.contras_activity_name);
    }
    
    /**
     * Lets fragments hosted here reach the action bar set up in initActionBar; it is null until
     * onCreate has run that method.
     */
    public ActionBar getmActionBar(){
        return mActionBar;
    }

    @Override
    protected void onDestroy() {
        absoluteContrasAdapter = null;
        timedContrasAdapter = null;
        super.onDestroy();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Every menu item reports as handled, but only home acts, by closing this screen.
        return true;
    }
}
