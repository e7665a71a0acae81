/*
 * Shows one donor station's details and its review summary. The station is looked up by the "nid"
 * extra, and empty fields hide their rows. On every resume, loadStationReviews searches for a
 * Foursquare venue by the station's name and coordinates, fetches that venue's tips and stores
 * them as StationReview objects in the static StationsDataSource.stationReviews list.
 * showReviewInfo then shows the count and the average rating from that list on the UI thread.
 * StationReviewsActivity, opened from the reviews row, reads the same static list, so whatever
 * this screen last stored is what that screen lists.
 */
package com.welrizo.donor.stations;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.welrizo.donor.DonorActivity;
import com.welrizo.donor.DonorApp;
import com.welrizo.donor.R;
import com.welrizo.donor.data.DonorStation;
import com.welrizo.donor.data.StationReview;
import com.welrizo.donor.data.StationsDataSource;
import com.welrizo.donor.map.StationsMapActivity;
import com.welrizo.util.FontUtil;
import com.welrizo.util.ListUtils;
import com.welrizo.util.StringsUtil;
import com.welrizo.util.foursquare.FoursquareCallback;
import com.welrizo.util.foursquare.FoursquareUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class StationInfoActivity extends DonorActivity {

    /**
     * Resolved in onCreate from the "nid" extra. It is read later by the phone click listener, the
     * map menu item, the reviews row and loadStationReviews.
     */
    protected DonorStation donorStation;

    /**
     * Created once in onCreate. Each loadStationReviews call runs two chained requests on it: a
     * venue search, then a tips fetch.
     */
    private FoursquareUtil foursquareUtil;

    /**
     * Spinner inside the reviews area. showReviewInfo hides it once loading ends, whether it
     * succeeded or failed.
     */
    private ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {

            // FLAG_SECURE is set on the window before anything is shown, so the screen's content
            // is kept out of screenshots and non-secure displays.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

            super.onCreate(savedInstanceState);
            // Window features must be requested before setContentView, or Android throws. The
            // title-bar spinner starts hidden and loadStationReviews switches it on.
            supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
            setContentView(R.layout.activity_station_info);
            setProgressBarIndeterminateVisibility(false);
            FontUtil.setRobotoFont(findViewById(android.R.id.content));
            // The shared list may still hold another station's reviews. loadStationReviews only
            // replaces it when the tips count is above zero, so without this clear a station with
            // no tips, or a failed load, would show the earlier station's count and reviews.
            if (ListUtils.isNotEmpty(StationsDataSource.stationReviews)) {
                StationsDataSource.stationReviews.clear();
            }
            foursquareUtil = new FoursquareUtil();
            final ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle(R.string.station);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#D82B2C")));
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            // If the activity was started without extras, getString on null throws here, and the
            // catch at the end sends the exception to DonorApp.handleException.
            donorStation = StationsDataSource.getStationByNid(extras.getString("nid"));
            progressBar = (ProgressBar) findViewById(R.id.ratingProgressBar);
            TextView stationInfoTitleTextView = (TextView) findViewById(R.id.station_info_title);
            stationInfoTitleTextView.setText(donorStation.getName());
            TextView stationAddressTextView = (TextView) findViewById(R.id.stationAddressTextView);
            TextView stationPhoneTextView = (TextView) findViewById(R.id.stationPhoneTextView);
            TextView stationBusyHoursTextView = (TextView) findViewById(R.id.stationBusyHoursTextView);
            TextView stationSiteTextView = (TextView) findViewById(R.id.stationSiteTextView);
            LinearLayout stationAddressLayout = (LinearLayout) findViewById(R.id.stationAddressLayout);
            LinearLayout stationPhoneLayout = (LinearLayout) findViewById(R.id.stationPhoneLayout);
            LinearLayout stationSiteLayout = (LinearLayout) findViewById(R.id.stationSiteLayout);
            LinearLayout stationBusyTimeLayout = (LinearLayout) findViewById(R.id.stationBusyTimeLayout);
            // The address falls back in order: short address, then full address, then hiding the
            // whole address row when both are empty.
            if (StringsUtil.isNotEmpty(donorStation.getShortAddress())) {
                stationAddressTextView.setText(donorStation.getShortAddress());
            } else if (StringsUtil.isNotEmpty(donorStation.getAddress())) {
                stationAddressTextView.setText(donorStation.getAddress());
            } else {
                stationAddressLayout.setVisibility(View.GONE);
            }
            if (StringsUtil.isNotEmpty(donorStation.getPhone())) {
                // The <u> tag, rendered by StringsUtil.fromHtml, underlines the number as a cue
                // that it can be tapped. The row is hidden when there is no phone.
                String underlinedPhone = "<u>" + donorStation.getPhone() + "</u>";
                stationPhoneTextView.setText(StringsUtil.fromHtml(underlinedPhone));
                stationPhoneTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The number is read at click time. One starting with "(" gets "+7-" in
                        // front, so "(495) 555-01-01" becomes "+7-(495) 555-01-01". The check runs
                        // before trim, so a number with leading spaces gets no prefix.
                        String phoneNumber = donorStation.getPhone();
                        if (phoneNumber.startsWith("(")) {
                            phoneNumber = "+7-" + phoneNumber;
                        }
                        // ACTION_DIAL only opens the dialer with the number filled in. It places
                        // no call, so no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + Uri.encode(phoneNumber.trim())));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });

            } else {
                stationPhoneLayout.setVisibility(View.GONE);
            }
            if (StringsUtil.isNotEmpty(donorStation.getWorkTime())) {
                stationBusyHoursTextView.setText(donorStation.getWorkTime());
            } else {
                stationBusyTimeLayout.setVisibility(View.GONE);
            }
            if (StringsUtil.isNotEmpty(donorStation.getSite())) {
                stationSiteTextView.setText(donorStation.getSite());
            } else {
                stationSiteLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure during setup, such as a missing view or extra, ends up here instead of
            // crashing the activity.
            DonorApp.handleException(this, e, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the count and rating after returning from the review
        // list or the voting screen.
        loadStationReviews();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity. Returning true for every item means no item reaches
        // the superclass handler.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.map_menu, menu);
        MenuItem mapMenuItem = menu.findItem(R.id.action_on_map);
        if (mapMenuItem != null) {
            mapMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    try {
                        // The map screen receives the station's object id under "stationObjectId".
                        // A failure to start it is only printed.
                        Intent intent = new Intent(getApplicationContext(), StationsMapActivity.class);
                        intent.putExtra("stationObjectId", donorStation.getObjectId());
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });
        }
        return true;
    }


    /**
     * Two-step lookup. First it finds the venue nearest the station's name and coordinates, then
     * it fetches that venue's tips. Every callback path ends by posting showReviewInfo and hiding
     * the title spinner through runOnUiThread, because views must only be touched on the UI
     * thread.
     */
    public void loadStationReviews() {
        setProgressBarIndeterminateVisibility(true);

        try {
            foursquareUtil.getStationByPosition(donorStation.getName(), donorStation.getLocationLatitude(), donorStation.getLocationLongitude(), new FoursquareCallback() {
                @Override
                public void done(JSONObject object) {
                    try {
                        // Only the first venue in the search result is used. An empty venues array
                        // makes getJSONObject(0) throw, which lands in the catch below and shows
                        // whatever the shared list already holds.
                        String venueId = object.getJSONObject("response").getJSONArray("venues").getJSONObject(0).getString("id");
                        foursquareUtil.getReviews(venueId, new FoursquareCallback() {
                            @Override
                            public void done(JSONObject reviewsObject) {
                                // Stays 0 if the count cannot be read, and then the shared list is
                                // left untouched.
                                float count = 0;
                                try {
                                    count = reviewsObject
                                            .getJSONObject("response")
                                            .getJSONObject("tips")
                                            .getInt("count");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (count > 0) {
                                    ArrayList<StationReview> stationReviews = new ArrayList<StationReview>();
                                    // Loops up to the reported tip count, reading items by index.
                                    // An index that fails to parse or lies past the end of the
                                    // items array is skipped by the per-item catch, so the list
                                    // can end up shorter than count.
                                    for (int i = 0; i < count; i++) {
                                        try {
                                            StationReview stationReview = new StationReview(venueId,
                                                    reviewsObject.getJSONObject("response").getJSONObject("tips").getJSONArray("items").getJSONObject(i)
                                            );
                                            stationReviews.add(stationReview);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // The shared list is replaced as a whole, not appended to.
                                    // StationReviewsActivity later reads this new list.
                                    StationsDataSource.stationReviews = stationReviews;
                                }

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showReviewInfo();
                                        setProgressBarIndeterminateVisibility(false);
                                    }
                                });
                            }

                            @Override
                            public void onError(Exception e) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showReviewInfo();
                                        setProgressBarIndeterminateVisibility(false);
                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                        // Reached when the venue search result cannot be parsed or holds no
                        // venues.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showReviewInfo();
                                setProgressBarIndeterminateVisibility(false);
                            }
                        });
                    }
                }

                @Override
                public void onError(Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showReviewInfo();
                            setProgressBarIndeterminateVisibility(false);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the review summary from the shared list. It hides the inline spinner, shows the
     * block, writes the count as "(n)", wires the row to StationReviewsActivity and draws the
     * average rating.
     */
    public void showReviewInfo() {
        progressBar.setVisibility(View.GONE);
        RelativeLayout reviewInfoView = (RelativeLayout) findViewById(R.id.station_info_reviews);
        reviewInfoView.setVisibility(View.VISIBLE);
        TextView reviewsCountTextView = (TextView) findViewById(R.id.station_info_reviews_count);

        // A null or empty list shows "(0)".
        if (ListUtils.isNotEmpty(StationsDataSource.stationReviews)) {
            reviewsCountTextView.setText("(" + StationsDataSource.stationReviews.size() + ")");
        } else {
            reviewsCountTextView.setText("(0)");
        }
        RelativeLayout reviewsRelativeLayout = (RelativeLayout) findViewById(R.id.reviewsRelativeLayout);
        // Setting the listener again on each call replaces the previous one. The station's object
        // id is passed under the "nid" key.
        reviewsRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), StationReviewsActivity.class);
                intent.putExtra("nid", donorStation.getObjectId());
                startActivity(intent);
            }
        });


        // Only ratings other than -1 are averaged. For ratings 4, -1 and 5 the sum is 9 over 2
        // counted reviews, giving 4.5. An empty list, or one where every rating is -1, leaves the
        // rating at 0.
        double rating = 0;
        int reviewCount = 0;
        if (ListUtils.isNotEmpty(StationsDataSource.stationReviews)) {
            double ratingReviewSum = 0;
            for (StationReview stationReview : StationsDataSource.stationReviews) {
                if (stationReview.getRating() != -1) {
                    ratingReviewSum += stationReview.getRating();
                    reviewCount++;
                }

            }
            if (reviewCount != 0) {
                rating = ratingReviewSum / reviewCount;
            }
        }

        // Clearing the container first keeps repeated calls, one per resume, from stacking several
        // rating views.
        View rateView = RatingView.getRatingView((double) rating);
        reviewInfoView.removeAllViewsInLayout();
        RelativeLayout.LayoutParams rateViewLay = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The rating view is pinned to the left edge and centred vertically.
        rateViewLay.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        rateViewLay.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        reviewInfoView.addView(rateView, rateViewLay);
    }
}
