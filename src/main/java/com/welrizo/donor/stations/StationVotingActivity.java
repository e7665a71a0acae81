/*
 * Collects a star rating and review text for the station found by the "nid" extra and posts them
 * to Foursquare. Submitting first checks both inputs, then gets an access token through
 * EasyFoursquareAsync and posts with FoursquareUtil.postNewReview. The post's meta code decides
 * success. The rating is read from the static RatingView.currentRating, which the voting rating
 * view updates. On every failure path the form and the submit item are re-enabled. On success the
 * activity sets RESULT_OK and finishes.
 */
package com.welrizo.donor.stations;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import br.com.condesales.EasyFoursquareAsync;
import br.com.condesales.listeners.AccessTokenRequestListener;

import com.welrizo.donor.DonorActivity;
import com.welrizo.donor.DonorApp;
import com.welrizo.donor.R;
import com.welrizo.donor.data.DonorStation;
import com.welrizo.donor.data.StationsDataSource;
import com.welrizo.util.StringsUtil;
import com.welrizo.util.foursquare.FoursquareCallback;
import com.welrizo.util.foursquare.FoursquareUtil;

import org.json.JSONObject;

public class StationVotingActivity extends DonorActivity {

    /**
     * Station resolved in onCreate. postNewReview receives it as the review target.
     */
    protected DonorStation donorStation;

    private FoursquareUtil foursquareUtil;

    private EditText reviewEditText;

    /**
     * Kept so that disableForm and enableForm can toggle it. The chosen value itself is read from
     * RatingView.currentRating.
     */
    private View ratingView;

    /**
     * Bound to this activity. Its requestAccess supplies the access token needed before posting.
     */
    private EasyFoursquareAsync async;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Keeps the screen out of screenshots and non-secure displays.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

            super.onCreate(savedInstanceState);
            // Must come before setContentView. The title spinner shows while a post is running.
            supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
            setContentView(R.layout.activity_station_voting);
            setProgressBarIndeterminateVisibility(false);
            final ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle(R.string.your_review);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#D82B2C")));
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            // A missing extras bundle throws here and is handed to DonorApp.handleException by the
            // catch below.
            donorStation = StationsDataSource.getStationByNid(extras.getString("nid"));
            TextView stationNameTextView = (TextView) findViewById(R.id.stationNameTextView);
            stationNameTextView.setText(donorStation.getName());
            reviewEditText = (EditText) findViewById(R.id.reviewEditText);
            foursquareUtil = new FoursquareUtil();
            async = new EasyFoursquareAsync(this);
            showStationRating();

        } catch (Exception e) {
            DonorApp.handleException(this, e, true);
        }
    }

    public void showStationRating() {
        RelativeLayout ratingRelativeLayout = (RelativeLayout) findViewById(R.id.ratingRelativeLayout);
        // Added pinned to the right edge and centred vertically within the rating row.
        ratingView = RatingView.getRatingViewForVoting();
        RelativeLayout.LayoutParams rateViewLay = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rateViewLay.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rateViewLay.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        ratingRelativeLayout.addView(ratingView, rateViewLay);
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
        getMenuInflater().inflate(R.menu.add_new_review_menu, menu);
        final MenuItem addNewReviewMenuItem = menu.findItem(R.id.action_add_new_review);
        if (addNewReviewMenuItem != null) {
            addNewReviewMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // A rating below 1 means no star was chosen. The toast explains this, and
                    // returning true consumes the tap while leaving the item enabled.
                    if (RatingView.currentRating < 1) {
                        //need to rate station
                        Toast.makeText(StationVotingActivity.this, getResources().getString(R.string.need_to_rate_station), Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    // Empty review text is rejected the same way, before any network work starts.
                    if (StringsUtil.isEmpty(reviewEditText.getText().toString())) {
                        //need to review station
                        Toast.makeText(StationVotingActivity.this, getResources().getString(R.string.need_to_review_station), Toast.LENGTH_SHORT).show();
                        return true;
                    }

                    // Disabled before the token request so that repeated taps cannot start a
                    // second post. Every failure path below turns it back on.
                    addNewReviewMenuItem.setEnabled(false);
                    async.requestAccess(new AccessTokenRequestListener() {
                        @Override
                        public void onAccessGrant(final String accessToken) {
                            disableForm();
                            // Rating and text are read when the token arrives, not when the item
                            // was tapped, but the form is already disabled by then.
                            foursquareUtil.postNewReview(donorStation, RatingView.currentRating, reviewEditText.getText().toString(), new FoursquareCallback() {
                                @Override
                                public void done(final JSONObject jsonObject) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The code starts at 200 and is then overwritten from
                                            // meta.code. Any other code shows "Foursquare: " plus
                                            // the meta errorDetail. If meta, its code or
                                            // errorDetail is missing, the catch sets -1 and shows
                                            // the generic failure text. For example, code 400 with
                                            // a readable errorDetail shows that detail.
                                            int code = 200;
                                            String errorDetail = "";
                                            try {
                                                code = jsonObject.getJSONObject("meta").getInt("code");
                                                if (code != 200) {
                                                    errorDetail = "Foursquare: " + jsonObject.getJSONObject("meta").getString("errorDetail");
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                code = -1;
                                                errorDetail = getResources().getString(R.string.review_post_failed);
                                            }
                                            if (code == 200) {
                                                Toast.makeText(StationVotingActivity.this, getResources().getString(R.string.review_posted), Toast.LENGTH_LONG).show();
                                                // RESULT_OK tells StationReviewsActivity to finish
                                                // as well.
                                                setResult(RESULT_OK);
                                                finish();
                                            } else {
                                                Toast.makeText(StationVotingActivity.this, errorDetail, Toast.LENGTH_LONG).show();
                                                enableForm();
                                                addNewReviewMenuItem.setEnabled(true);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onError(Exception e) {
                                    StationVotingActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(StationVotingActivity.this, getResources().getString(R.string.review_post_failed), Toast.LENGTH_LONG).show();
                                            enableForm();
                                            addNewReviewMenuItem.setEnabled(true);
                                        }
                                    });
                                }
                            }, accessToken);
                        }

                        @Override
                        public void onError(final String errorMsg) {
                            StationVotingActivity.this.runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(StationVotingActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                                            enableForm();
                                            addNewReviewMenuItem.setEnabled(true);
                                        }
                                    }
                            );
                        }
                    });

                    return true;
                }
            });
        }
        return true;
    }

    /**
     * Posted through runOnUiThread because it is called from the token callback. It hides the
     * keyboard, locks both inputs and shows the title spinner.
     */
    protected void disableForm() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DonorApp.hideSoftKeyboard(StationVotingActivity.this);
                ratingView.setEnabled(false);
                reviewEditText.setEnabled(false);
                setProgressBarIndeterminateVisibility(true);
            }
        });
    }

    /**
     * Undoes disableForm. The callers re-enable the menu item themselves, since this method does
     * not touch it.
     */
    protected void enableForm() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ratingView.setEnabled(true);
                reviewEditText.setEnabled(true);
                setProgressBarIndeterminateVisibility(false);
            }
        });
    }
}
