/*
 * Shows one donor station's reviews: its name and average star rating, an expandable breakdown
 * into four category ratings, and a paged list of user reviews. The caller must pass the station
 * and the first page of reviews through setStationData and setUsersReviewsData before the view is
 * created, because onViewCreated reads both. Tapping the "more" link fetches the next page with
 * Retrofit and appends it to the adapter. currentPage and pageCount are shared by setup,
 * setMoreVisibility and the response callback, and together they decide whether that link stays
 * visible.
 */
package com.welrizo.donor.features.stationsAndOffers.stations;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.BloodstationData;
import com.welrizo.donor.data2.callback.DonorCallback;
import com.welrizo.donor.data2.stationReviewInfo.StationReviewsInfo;
import com.welrizo.donor.data2.userReviews.UsersReviews;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;

import retrofit2.Call;
import retrofit2.Response;

public class AllStationReviewsFragment extends BaseFragment {

    /**
     * Station whose name, id and ratings drive the screen; every setup step and the page request
     * read it.
     */
    BloodstationData donorStation;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;

    @BindView(R.id.ratingbar_avg_rating)
    RatingBar ratingBarAvgRating;

    @BindView(R.id.tvMoreAboutRating)
    TextView tvMoreAboutRating;

    @BindView(R.id.rv_users_reviews)
    RecyclerView rvUsersReviews;

    @BindView(R.id.tvMore)
    TextView tvMore;

    @BindView(R.id.rating_bar_container)
    LinearLayout ratingBarContainer;

    @BindView(R.id.ratingbar_open)
    RatingBar ratingBarOpen;

    @BindView(R.id.ratingbar_comfort)
    RatingBar ratingBarComfort;

    @BindView(R.id.ratingbar_benevolence)
    RatingBar ratingBarBenevolence;

    @BindView(R.id.ratingbar_lengthOfStay)
    RatingBar ratingBarLengthOfStay;

    /**
     * Latest page of user reviews: first the page handed in, then each page the server returns
     * with status 200.
     */
    UsersReviews usersReviews;
    private UsersReviewsAdapter adapter;

    /**
     * Paging state from the last page received. The "more" link shows only while currentPage is
     * below pageCount: page 2 of 3 shows it, page 3 of 3 hides it.
     */
    int currentPage = 0;
    int pageCount = 0;

    public AllStationReviewsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_station_reviews, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setup();
        // The adapter is created before the listeners, so no "more" tap can arrive before there is
        // a list to append to.
        setupUsersAdapter();
        setupListeners();
        setStationReview();
    }

    private void setupListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestUsersReviews();
            }
        });

        // Toggles the detailed rating breakdown
        tvMoreAboutRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The breakdown toggles only for a station with at least one rating. The current
                // label decides the direction, so it flips between the two string resources; any
                // other text leaves everything unchanged.
                if (donorStation.getRatingsCount() != null && donorStation.getRatingsCount() > 0){
                    String currentText = tvMoreAboutRating.getText().toString();
                    if (currentText.equals(getString(R.string.station_detail_more_about_rating))){
                        ratingBarContainer.setVisibility(View.VISIBLE);
                        tvMoreAboutRating.setText(R.string.station_detail_less_about_rating);
                    }else if (currentText.equals(getString(R.string.station_detail_less_about_rating))){
                        ratingBarContainer.setVisibility(View.GONE);
                        tvMoreAboutRating.setText(R.string.station_detail_more_about_rating);
                    }
                }
            }
        });
    }

    private void setup() {
        // With nested scrolling off, the list moves with its scrolling parent rather than
        // scrolling on its own.
        rvUsersReviews.setNestedScrollingEnabled(false);

        if (donorStation != null) {
            tvHeaderTitle.setText(donorStation.getName());

            // The average rating arrives as a string. It must parse as a float, for example "4.5"
            // fills four and a half of the five stars. No reviews or a null or blank average leave 0.
            float avgRating = 0;
            if (donorStation.getReviews() != null && donorStation.getReviews().getAvg_rating() != null && !donorStation.getReviews().getAvg_rating().trim().equals(""))
                avgRating = Float.parseFloat(donorStation.getReviews().getAvg_rating());
            ratingBarAvgRating.setNumStars(5);
            ratingBarAvgRating.setRating(avgRating);

        }

        // Paging comes from the page handed in, so the link is hidden at once when that was the
        // only page.
        if (usersReviews != null) {

            currentPage = usersReviews.getCurrentPage();
            pageCount = usersReviews.getPageCount();
            setMoreVisibility();
        }
    }

    private void setMoreVisibility() {
        Log.i("myLog", "setMoreVisibility currentPage " + currentPage);
        Log.i("myLog", "setMoreVisibility pageCount " + pageCount);
        if (currentPage < pageCount) {
            tvMore.setVisibility(View.VISIBLE);
        } else {
            tvMore.setVisibility(View.GONE);
        }
    }

    public void setStationData(BloodstationData bloodstationData) {
        donorStation = bloodstationData;
    }

    public void setUsersReviewsData(UsersReviews usersReviewsData) {
        usersReviews = usersReviewsData;
    }

    private void setupUsersAdapter(){
        adapter = new UsersReviewsAdapter();

        rvUsersReviews.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvUsersReviews.setAdapter(adapter);

        // The first page goes in through addItemsToAdapter; later pages go through
        // addMoreItemsToAdapter in the response callback.
        adapter.addItemsToAdapter(usersReviews.getReviews());
    }

    private void requestUsersReviews() {
        String msg = "Загрузка отзывов...";
        // The progress dialog stays up until onResponse hides it.
        showProgressDialog(msg, false);

        // The pre-increment asks for the page after the current one, e.g. 2 after 1, and stores
        // that number at once; a 200 reply then overwrites currentPage and pageCount with the
        // server's values.
        Call<UsersReviews> call = ServiceGenerator2.createService(DonorAPI2.class).getStationUsersReview(
                donorStation.getId(),
                ++currentPage
        );

        DonorCallback<UsersReviews> callback = new DonorCallback<UsersReviews>() {
            @Override
            public void onResponse(Call<UsersReviews> call, Response<UsersReviews> response) {
                hideProgressDialog();

                // Only status 200 changes state; any other reply just hides the dialog.
                if (response.code() == 200) {
                    usersReviews = response.body();

                    currentPage = usersReviews.getCurrentPage();
                    pageCount = usersReviews.getPageCount();

                    if (adapter != null) {
                        // An empty page hides the link outright; otherwise the reviews are
                        // appended and visibility is recomputed from the new paging values.
                        if (usersReviews.getReviews().size() > 0) {
                            adapter.addMoreItemsToAdapter(usersReviews.getReviews());
                            setMoreVisibility();
                        } else {
                            tvMore.setVisibility(View.GONE);
                        }
                    }
                }
            }
        };
        callback.setErrorMessage("Ошибка получения информации об отзывах");
        callback.setBaseFragment(this);

        call.enqueue(callback);
    }

    private void setStationReview() {

        // Same guard as the toggle: the breakdown bars are filled only for a station with at least
        // one rating.
        if (donorStation.getRatingsCount() != null && donorStation.getRatingsCount() > 0) {
            float zero = 0;
            StationReviewsInfo stationReviews = donorStation.getReviews();

            float reviewsRating = zero;
            float reviewsComfortRating = zero;
            float reviewsBenevolenceRating = zero;
            float reviewsLengthOfStayRating = zero;

            // Each category is parsed like the average: null or blank leaves 0, and "3.5" gives
            // three and a half stars. The accessibility value goes to ratingBarOpen, kindness to
            // benevolence, and duration to length of stay.
            if (stationReviews != null) {

                if (donorStation.getReviews().getAccesability() != null && !donorStation.getReviews().getAccesability().trim().equals(""))
                    reviewsRating = Float.parseFloat(donorStation.getReviews().getAccesability());

                if (donorStation.getReviews().getComfort() != null && !donorStation.getReviews().getComfort().trim().equals(""))
                    reviewsComfortRating = Float.parseFloat(donorStation.getReviews().getComfort());

                if (donorStation.getReviews().getKindness() != null && !donorStation.getReviews().getKindness().trim().equals(""))
                    reviewsBenevolenceRating = Float.parseFloat(donorStation.getReviews().getKindness());

                if (donorStation.getReviews().getDuration() != null && !donorStation.getReviews().getDuration().trim().equals(""))
                    reviewsLengthOfStayRating = Float.parseFloat(donorStation.getReviews().getDuration());

            }

            ratingBarOpen.setRating(reviewsRating);
            ratingBarComfort.setRating(reviewsComfortRating);
            ratingBarBenevolence.setRating(reviewsBenevolenceRating);
            ratingBarLengthOfStay.setRating(reviewsLengthOfStayRating);
        }
    }

}
