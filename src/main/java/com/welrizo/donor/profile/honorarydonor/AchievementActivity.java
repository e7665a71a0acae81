/*
 * Shows the honorary-donor achievement message picked by the integer "condition" extra. Condition
 * 1 reports over 40 whole blood donations, 2 over 60 plasma donations, 3 the current whole blood
 * count from EventsDataSource with over 40 in all, and 4 over 60 in all. The action bar has a back
 * button, and an info menu item opens InfoActivity.
 */
package com.welrizo.donor.profile.honorarydonor;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.welrizo.donor.DonorActivity;
import com.welrizo.donor.R;
import com.welrizo.donor.data.EventsDataSource;

public class AchievementActivity extends DonorActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_honorary_donor_achievement);
        initActionBar();
        initTextView();
    }

    // init action bar
    private void initActionBar()
    {
        ActionBar mActionBar = getSupportActionBar();
        // The up arrow sends android.R.id.home, which onOptionsItemSelected turns into finish().
        mActionBar.setDisplayHomeAsUpEnabled(true);  // activate the back button
        mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#D82B2C"))); // set action bar color
        mActionBar.setTitle("Почетный донор");
    }

    private void initTextView()
    {
        TextView achievementTextView = (TextView) findViewById(R.id.textView);

        // With no extra the condition is 0, and it can also be a value above 4. Neither matches
        // any branch, so the TextView keeps its layout text.
        int condition = getIntent().getIntExtra("condition", 0);

        if (condition == 1)
        {
            achievementTextView.setText("У вас более 40 сдач цельной крови.\nТеперь вы можете получить звание\n"
                                            + "«Почетный донор России»!");
        }
        else if (condition == 2)
        {
            achievementTextView.setText("У вас более 60 сдач плазмы.\nТеперь вы можете получить звание\n"
                                            + "«Почетный донор России»!");
        }
        else if (condition == 3)
        {
            // Only this message reads live data: it puts the whole blood count from
            // EventsDataSource into the text when the screen is built.
            achievementTextView.setText(
                    "У вас " + EventsDataSource.getWholeBloodDonationCount() + " сдач цельной крови\nи более 40 кроводач.\nТеперь вы можете получить звание\n"
                            + "«Почетный донор России»!");
        }
        else if (condition == 4)
        {
            achievementTextView
                    .setText("У вас более 60 кроводач.\nТеперь вы можете получить звание\n"
                                    + "«Почетный донор России»!");
        }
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
                // The info item opens InfoActivity on top of this screen, and its back button
                // returns here.
                startActivity(new Intent(AchievementActivity.this, InfoActivity.class));
                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == android.R.id.home)
        {
            finish();
        }

        // Returns true for every item, not only home, so no selection is passed on to the
        // superclass.
        return true;
    }
}
