/*
 * Works out how many more donations the user needs for the honorary donor title and shows the
 * result. onCreate builds the views, reads the whole blood and plasma counts from EventsDataSource
 * into fields, then runs one calculation chosen by the "donation_type" extra: "whole_blood",
 * "plasma" or "both". The views and counts must be set up first, because each calculation reads
 * them. The "both" case compares four ways to reach the title and shows the one that needs the
 * fewest donations in total.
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
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.welrizo.donor.DonorActivity;
import com.welrizo.donor.R;
import com.welrizo.donor.data.EventsDataSource;

import java.util.Arrays;
import java.util.Comparator;

public class HelperActivity extends DonorActivity
{
    private ActionBar mActionBar;
    private RelativeLayout wholeBloodLeftRelativeLayout, plasmaLeftRelativeLayout;
    private TextView wholeBloodDonationCountLeftForHonorary, plasmaDonationCountLeftForHonorary;

    /**
     * These are filled once by initDonationsCount and are not refreshed while the screen is open.
     */
    private int wholeBloodDonationCount, plasmaBloodDonationCount;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_honorary_donor_helper);
        initActionBar();
        initView();
        initDonationsCount();

        String donationType = getIntent().getStringExtra("donation_type");
        if (donationType.equals("whole_blood"))
        {
            wholeBloodCalculate();
        }
        else if (donationType.equals("plasma"))
        {
            plasmaCalculate();
        }
        else if (donationType.equals("both"))
        {
            bothCalculate();
        }
    }

    // число сдач всего до статуса = 25
    // число сдач плазмы до статуса = 15
    // если число сдач всего >= 25, посчитать оставшиеся до статуса = 40
    // если число сдач плазмы < 15, посчитать оставшиеся до статуса = 40
    // если число сдач всего < 25 и плазмы >= 15, посчитать оставшиеся до 25
    private void wholeBloodCalculate()
    {
        // Only the whole blood panel stays visible, so the plasma panel and the separator between
        // the two are hidden.
        plasmaLeftRelativeLayout.setVisibility(View.GONE);
        findViewById(R.id.middle_separator).setVisibility(View.GONE);
        int result;
        // With whole blood 20 and plasma 10, both counts are under their limits, so 40 - 20 - 10 =
        // 10. With whole blood 20 and plasma 16, the result is 25 - 20 = 5. No toNatural clamp is
        // applied here, so counts past a threshold give zero or a negative number.
        if (wholeBloodDonationCount < 25)
        {
            if (plasmaBloodDonationCount < 15)
            {
                result = 40 - wholeBloodDonationCount - plasmaBloodDonationCount;
            }
            else
            {
                result = 25 - wholeBloodDonationCount;
            }
        }
        else
        {
            result = 40 - wholeBloodDonationCount - plasmaBloodDonationCount;
        }

        wholeBloodDonationCountLeftForHonorary.setText(String.valueOf(result));
    }

    private void plasmaCalculate()
    {
        wholeBloodLeftRelativeLayout.setVisibility(View.GONE);
        findViewById(R.id.middle_separator).setVisibility(View.GONE);
        int result;
        // The target drops from 60 to 40 once whole blood reaches 25. With whole blood 20 and
        // plasma 10, 60 - 10 - 20 = 30 are left; with whole blood 30 and plasma 5, 40 - 5 - 30 = 5
        // are left.
        if (wholeBloodDonationCount < 25)
        {
            result = 60 - plasmaBloodDonationCount - wholeBloodDonationCount;
        }
        else
        {
            result = 40 - plasmaBloodDonationCount - wholeBloodDonationCount;
        }

        plasmaDonationCountLeftForHonorary.setText(String.valueOf(result));
    }

    private void bothCalculate()
    {
        findViewById(R.id.titleRelativeLayout).setVisibility(View.GONE);
        findViewById(R.id.bothRelativeLayout).setVisibility(View.VISIBLE);

        // Each row holds {whole blood left, plasma left} for one route. Rows 0 and 1 set only one
        // column; the other stays 0 from array creation.
        int[][] array = new int[4][2];
        // 1. сколько нужно сдать всего цельной крови и комп. до получения звания?
        // 2. сколько нужно сдать плазмы до получения звания?
        // 3. если у меня менее 25 сдач всего цельной крови, то нужно до 25 сдать всего, а сколько нужно дополнительно сдать плазмы?
        // 4. сколько сдач плазмы осталось, если считать все сдачи вместе до 60?
        array[0][0] = 40 - wholeBloodDonationCount;
        array[1][1] = 60 - plasmaBloodDonationCount;

        array[2][0] = (wholeBloodDonationCount < 25) ? 25 - wholeBloodDonationCount : 0;
        // The plasma figure is clamped with toNatural, so a route whose plasma need is already met
        // counts as 0 and not as a negative number.
        array[2][1] = toNatural((wholeBloodDonationCount < 25) ? 15 - plasmaBloodDonationCount : 40 - (wholeBloodDonationCount + plasmaBloodDonationCount));

        array[3][1] = 60 - (wholeBloodDonationCount + plasmaBloodDonationCount);

        // отсортировать массив
        Arrays.sort(array, new Comparator<int[]>()
        {
            @Override
            public int compare(int[] lhs, int[] rhs)
            {
                int a = lhs[0];
                int b = lhs[1];
                int c = rhs[0];
                int d = rhs[1];

                if ((a + b) == (c + d))
                {
                    if (a == c)
                    {
                        return b - d;
                    }

                    return a - c;
                }

                return (a + b) - (c + d);
            }
        });

        // After sorting, row 0 fills both TextViews, so the two figures always come from the same
        // route.
        wholeBloodDonationCountLeftForHonorary.setText(array[0][0] + " раз");
        plasmaDonationCountLeftForHonorary.setText(array[0][1] + " раз");
    }


    // init action bar
    private void initActionBar()
    {
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);  // activate the back button
        mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#D82B2C"))); // set action bar color
        mActionBar.setTitle("Почетный донор");
    }

    private void initView()
    {
        wholeBloodLeftRelativeLayout = (RelativeLayout) findViewById(R.id.wholeBloodLeftRelativeLayout);
        plasmaLeftRelativeLayout = (RelativeLayout) findViewById(R.id.plasmaLeftRelativeLayout);
        wholeBloodDonationCountLeftForHonorary = (TextView) findViewById(R.id.blood_donation_count_left_for_honorary);
        plasmaDonationCountLeftForHonorary = ((TextView) findViewById(R.id.plasma_donation_count_left_for_honorary));
    }

    /**
     * Must run before any calculation, because the calculations read the count fields it sets.
     */
    private void initDonationsCount()
    {
        wholeBloodDonationCount = EventsDataSource.getWholeBloodDonationCount();
        plasmaBloodDonationCount = EventsDataSource.getPlasmaBloodDonationCount();

        ((TextView) findViewById(R.id.whole_blood_count_info)).setText("* цельная кровь (и комп.) = " + wholeBloodDonationCount + " раз");
        ((TextView) findViewById(R.id.plasma_count_info)).setText("* плазма = " + plasmaBloodDonationCount + " раз");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == android.R.id.home)
        {
            finish();
        }

        return true;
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
                startActivity(new Intent(HelperActivity.this, InfoActivity.class));
                return true;
            }
        });

        return true;
    }

    /**
     * Turns a negative value into 0 and leaves 0 and positive values as they are.
     */
    private static int toNatural(int num)
    {
        return num < 0 ? 0 : num;
    }
}
