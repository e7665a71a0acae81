/*
 * Builds star-rating views from layout resources through the application context, in three forms.
 * One is a five-star view with half stars and the number as text. One is a compact whole-star view
 * for list rows. The last is a tappable five-star picker that writes the tapped count into the
 * shared static currentRating. Each call inflates a fresh view with no parent, so the caller must
 * attach it and supply its layout params.
 */
package com.welrizo.donor.stations;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrizo.donor.DonorApp;
import com.welrizo.donor.R;

/**
 * Для отображения коичества звезд
 */
public class RatingView {
    /**
     * Holds the star count from the most recent tap on any view made by getRatingViewForVoting,
     * from 1 to 5. It stays 0 until the first tap, and building a new picker does not reset it, so
     * a value from an earlier picker carries over.
     */
    public static int currentRating = 0;
    /**
     * Maps a fractional rating onto five stars: star i is full when rating >= i, half when rating
     * is in [i - 0.5, i), and empty below that. For example 3.7 gives full, full, full, half,
     * empty and the text "3.7". Negative values leave all stars empty, and values of 5 or more
     * fill all of them.
     */
    public static View getRatingView(final double rating){

        // The view is inflated with a null root, so the root attributes of the layout do not
        // become layout params; the caller sets them when adding the view.
        View ratingView =  (View)LayoutInflater.from(DonorApp.getAppContext()).inflate(R.layout.view_rating, null);
        Resources res =  DonorApp.getAppContext().getResources();

        ImageView stationRating1 = (ImageView)ratingView.findViewById(R.id.station_info_rating_1);
        // The thresholds are 0.5 and 1 for the first star and move up by one for each following
        // star.
        if (rating < 0.5) stationRating1.setImageDrawable(res.getDrawable(R.drawable.star_icon_empty));
        else if (rating >= 0.5 && rating < 1) stationRating1.setImageDrawable(res.getDrawable(R.drawable.star_icon_half));
        else stationRating1.setImageDrawable(res.getDrawable(R.drawable.star_icon_full));

        ImageView stationRating2 = (ImageView)ratingView.findViewById(R.id.station_info_rating_2);
        if (rating < 1.5) stationRating2.setImageDrawable(res.getDrawable(R.drawable.star_icon_empty));
        else if (rating >= 1.5 && rating < 2) stationRating2.setImageDrawable(res.getDrawable(R.drawable.star_icon_half));
        else stationRating2.setImageDrawable(res.getDrawable(R.drawable.star_icon_full));

        ImageView stationRating3 = (ImageView)ratingView.findViewById(R.id.station_info_rating_3);
        if (rating < 2.5) stationRating3.setImageDrawable(res.getDrawable(R.drawable.star_icon_empty));
        else if (rating >= 2.5 && rating < 3) stationRating3.setImageDrawable(res.getDrawable(R.drawable.star_icon_half));
        else stationRating3.setImageDrawable(res.getDrawable(R.drawable.star_icon_full));

        ImageView stationRating4 = (ImageView)ratingView.findViewById(R.id.station_info_rating_4);
        if (rating < 3.5) stationRating4.setImageDrawable(res.getDrawable(R.drawable.star_icon_empty));
        else if (rating >= 3.5 && rating < 4) stationRating4.setImageDrawable(res.getDrawable(R.drawable.star_icon_half));
        else stationRating4.setImageDrawable(res.getDrawable(R.drawable.star_icon_full));

        ImageView stationRating5 = (ImageView)ratingView.findViewById(R.id.station_info_rating_5);
        if (rating < 4.5) stationRating5.setImageDrawable(res.getDrawable(R.drawable.star_icon_empty));
        else if (rating >= 4.5 && rating < 5) stationRating5.setImageDrawable(res.getDrawable(R.drawable.star_icon_half));
        else stationRating5.setImageDrawable(res.getDrawable(R.drawable.star_icon_full));

        TextView ratingText = (TextView)ratingView.findViewById(R.id.ratingTextView);
        // String.valueOf prints the raw double, so 4.0 shows as "4.0" and 3.666 as "3.666", with
        // no rounding.
        ratingText.setText(String.valueOf(rating));

        return  ratingView;
    }

    /**
     * Whole-star variant for list rows: star i gets star_icon1_mini when rating >= i and
     * star_icon3_mini otherwise, with no half state. A rating of 3 gives icon1 on stars 1 to 3 and
     * icon3 on stars 4 and 5. A rating of 0 or less gives icon3 on all stars, and 5 or more gives
     * icon1 on all.
     */
    public static View getRatingViewForList(final int rating){

        View ratingView =  (View)LayoutInflater.from(DonorApp.getAppContext()).inflate(R.layout.view_rating_list, null);
        final Resources res =  DonorApp.getAppContext().getResources();

        ImageView stationRating1 = (ImageView)ratingView.findViewById(R.id.station_info_rating_1);
        if (rating < 1) stationRating1.setImageDrawable(res.getDrawable(R.drawable.star_icon3_mini));
        else stationRating1.setImageDrawable(res.getDrawable(R.drawable.star_icon1_mini));

        ImageView stationRating2 = (ImageView)ratingView.findViewById(R.id.station_info_rating_2);
        if (rating < 2) stationRating2.setImageDrawable(res.getDrawable(R.drawable.star_icon3_mini));
        else stationRating2.setImageDrawable(res.getDrawable(R.drawable.star_icon1_mini));

        ImageView stationRating3 = (ImageView)ratingView.findViewById(R.id.station_info_rating_3);
        if (rating < 3) stationRating3.setImageDrawable(res.getDrawable(R.drawable.star_icon3_mini));
        else stationRating3.setImageDrawable(res.getDrawable(R.drawable.star_icon1_mini));

        ImageView stationRating4 = (ImageView)ratingView.findViewById(R.id.station_info_rating_4);
        if (rating < 4) stationRating4.setImageDrawable(res.getDrawable(R.drawable.star_icon3_mini));
        else stationRating4.setImageDrawable(res.getDrawable(R.drawable.star_icon1_mini));

        ImageView stationRating5 = (ImageView)ratingView.findViewById(R.id.station_info_rating_5);
        if (rating < 5) stationRating5.setImageDrawable(res.getDrawable(R.drawable.star_icon3_mini));
        else stationRating5.setImageDrawable(res.getDrawable(R.drawable.star_icon1_mini));

        // Padding is in raw pixels, 20 on the left and top, so its size on screen varies with
        // screen density.
        ratingView.setPadding(20,20,0,0);

        return  ratingView;
    }

    /**
     * Interactive picker built on the same list layout, where all stars start as star_icon3_mini.
     * Tapping star k sets stars 1 to k to star_icon1_mini, sets the stars above k back to
     * star_icon3_mini, and sets currentRating to k. Tapping a lower star after a higher one
     * shrinks the selection: 4 then 2 leaves two stars set and currentRating at 2.
     */
    public static View getRatingViewForVoting(){

        View ratingView =  (View)LayoutInflater.from(DonorApp.getAppContext()).inflate(R.layout.view_rating_list, null);
        final Resources res =  DonorApp.getAppContext().getResources();

        ImageView stationRating1 = (ImageView)ratingView.findViewById(R.id.station_info_rating_1);
        stationRating1.setImageDrawable(res.getDrawable(R.drawable.star_icon3_mini));
        // These final references give the anonymous click listeners below a captured handle on
        // each star view.
        final ImageView rating1 = stationRating1;

        ImageView stationRating2 = (ImageView)ratingView.findViewById(R.id.station_info_rating_2);
        stationRating2.setImageDrawable(res.getDrawable(R.drawable.star_icon3_mini));
        final ImageView rating2 = stationRating2;

        ImageView stationRating3 = (ImageView)ratingView.findViewById(R.id.station_info_rating_3);
        stationRating3.setImageDrawable(res.getDrawable(R.drawable.star_icon3_mini));
        final ImageView rating3 = stationRating3;

        ImageView stationRating4 = (ImageView)ratingView.findViewById(R.id.station_info_rating_4);
        stationRating4.setImageDrawable(res.getDrawable(R.drawable.star_icon3_mini));
        final ImageView rating4 = stationRating4;

        ImageView stationRating5 = (ImageView)ratingView.findViewById(R.id.station_info_rating_5);
        stationRating5.setImageDrawable(res.getDrawable(R.drawable.star_icon3_mini));
        final ImageView rating5 = stationRating5;

        // Each listener repaints all five stars, not just the ones that changed, so the display
        // always matches the last tap whatever came before it.
        stationRating1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rating1.setImageDrawable(res.getDrawable(R.drawable.star_icon1_mini));
                rating2.setImageDrawable(res.getDrawable(R.drawable.star_icon3_mini));
                rating3.setImageDrawable(res.getDrawable(R.drawable.star_icon3_mini));
                rating4.setImageDrawable(res.getDrawable(R.drawable.star_icon3_mini));
                rating5.setImageDrawable(res.getDrawable(R.drawable.star_icon3_mini));
                currentRating = 1;
            }
        });

        stationRating2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rating1.setImageDrawable(res.getDrawable(R.drawable.star_icon1_mini));
                rating2.setImageDrawable(res.getDrawable(R.drawable.star_icon1_mini));
                rating3.setImageDrawable(res.getDrawable(R.drawable.star_icon3_mini));
                rating4.setImageDrawable(res.getDrawable(R.drawable.star_icon3_mini));
                rating5.setImageDrawable(res.getDrawable(R.drawable.star_icon3_mini));
                currentRating = 2;
            }
        });

        stationRating3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rating1.setImageDrawable(res.getDrawable(R.drawable.star_icon1_mini));
                rating2.setImageDrawable(res.getDrawable(R.drawable.star_icon1_mini));
                rating3.setImageDrawable(res.getDrawable(R.drawable.star_icon1_mini));
                rating4.setImageDrawable(res.getDrawable(R.drawable.star_icon3_mini));
                rating5.setImageDrawable(res.getDrawable(R.drawable.star_icon3_mini));
                currentRating = 3;
            }
        });

        stationRating4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rating1.setImageDrawable(res.getDrawable(R.drawable.star_icon1_mini));
                rating2.setImageDrawable(res.getDrawable(R.drawable.star_icon1_mini));
                rating3.setImageDrawable(res.getDrawable(R.drawable.star_icon1_mini));
                rating4.setImageDrawable(res.getDrawable(R.drawable.star_icon1_mini));
                rating5.setImageDrawable(res.getDrawable(R.drawable.star_icon3_mini));
                currentRating = 4;
            }
        });

        stationRating5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rating1.setImageDrawable(res.getDrawable(R.drawable.star_icon1_mini));
                rating2.setImageDrawable(res.getDrawable(R.drawable.star_icon1_mini));
                rating3.setImageDrawable(res.getDrawable(R.drawable.star_icon1_mini));
                rating4.setImageDrawable(res.getDrawable(R.drawable.star_icon1_mini));
                rating5.setImageDrawable(res.getDrawable(R.drawable.star_icon1_mini));
                currentRating = 5;
            }
        });

        return  ratingView;
    }

}
