/*
 * Shows a just-earned achievement from its intent extras; both the action bar's up arrow and the
 * close button finish the activity.
 */
package com.welrizo.donor.info;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.bumptech.glide.Glide;
import com.welrizo.donor.DonorActivity;
import com.welrizo.donor.R;
import com.welrizo.util.StringsUtil;

/**
 * Announces an ItsBeta achievement just earned. ItsBeta passes its name, picture link and
 * description as the "display_name", "pic" and "desc" extras.
 */
public class NewAchievementActivity extends DonorActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_achievement);

        ActionBar mActionBar = getSupportActionBar();
        // With a theme that has no action bar, the colour and title are skipped and only the
        // content is shown.
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#D82B2C")));
            mActionBar.setTitle(R.string.new_achievement_title);
        }

        ((TextView) findViewById(R.id.new_achievement_name)).setText(getIntent().getStringExtra("display_name"));
        ((TextView) findViewById(R.id.new_achievement_description)).setText(getIntent().getStringExtra("desc"));

        // Without a link the placeholder badge stays.
        String pic = getIntent().getStringExtra("pic");
        if (StringsUtil.isNotEmpty(pic)) {
            // Glide loads the picture asynchronously and shows the placeholder until it arrives.
            Glide.with(this).load(pic).placeholder(R.drawable.achive_donor)
                    .into((ImageView) findViewById(R.id.new_achievement_picture));
        }

        findViewById(R.id.new_achievement_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so every menu selection is marked handled, but only home
        // finishes the activity.
        return true;
    }
}
