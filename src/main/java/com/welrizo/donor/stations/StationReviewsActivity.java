/*
 * Lists the reviews held in the static StationsDataSource.stationReviews, which
 * StationInfoActivity fills. Either a no-reviews placeholder or the list area is shown. The
 * add-review menu item starts StationVotingActivity for a result, passing on the same "nid" extra.
 * A successful post finishes this screen too, which returns the user to station info, where
 * onResume reloads the reviews.
 */
package com.welrizo.donor.stations;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import com.welrizo.donor.DonorActivity;
import com.welrizo.donor.DonorApp;
import com.welrizo.donor.R;
import com.welrizo.donor.data.StationsDataSource;
import com.welrizo.util.ListUtils;

public class StationReviewsActivity extends DonorActivity {

    /**
     * Request code that lets onActivityResult tell the voting screen's result apart from others.
     */
    private static final int VOTING_ACTIVITY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_station_reviews);
            final ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle(R.string.reviews);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#D82B2C")));
            ListView reviewsListView = (ListView) findViewById(R.id.station_reviews_list);
            // An empty or null list shows the placeholder and hides the list area. The adapter is
            // attached in both cases.
            if (ListUtils.isEmpty(StationsDataSource.stationReviews)) {
                findViewById(R.id.noReviewsLinearLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.create_event_view).setVisibility(View.GONE);
            } else {
                findViewById(R.id.noReviewsLinearLayout).setVisibility(View.GONE);
                findViewById(R.id.create_event_view).setVisibility(View.VISIBLE);
            }
            final ReviewsAdapter reviewsAdapter = new ReviewsAdapter(this, StationsDataSource.stationReviews);
            reviewsListView.setAdapter(reviewsAdapter);
        } catch (Exception e) {
            DonorApp.handleException(this, e, true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.reviews_menu, menu);
        MenuItem addReviewMenuItem = menu.findItem(R.id.action_add_review);
        if (addReviewMenuItem != null) {
            addReviewMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Intent intent = new Intent(StationReviewsActivity.this, StationVotingActivity.class);
                    // Forwards the "nid" this screen was started with, which the voting screen
                    // uses for its station lookup.
                    intent.putExtra("nid", getIntent().getStringExtra("nid"));
                    startActivityForResult(intent, VOTING_ACTIVITY);
                    return true;
                }
            });
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case VOTING_ACTIVITY:
                // Only RESULT_OK closes this screen. Backing out of voting leaves the list open.
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            default:
                // Results for other request codes go to the superclass.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
