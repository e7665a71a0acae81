/*
 * Binds a list of station reviews to rows showing name, date, body text and a whole-star rating
 * from RatingView.getRatingViewForList. Recycled rows keep their looked-up views in a ViewHolder
 * tag. Each bind removes the previous rating view from the header layout before adding a freshly
 * built one.
 */
package com.welrizo.donor.stations;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrizo.donor.R;
import com.welrizo.donor.data.StationReview;
import com.welrizo.util.StringsUtil;

import java.util.List;

/**
 * Список отзывов
 */
public class ReviewsAdapter extends ArrayAdapter<StationReview> {

    protected Context context;
    /**
     * getView reads rows from this field while getCount comes from the superclass, so both depend
     * on the same list passed to the constructor.
     */
    protected List<StationReview> stationReviews;

    public ReviewsAdapter(Context context, List<StationReview> stationReviews) {
        super(context, R.layout.view_review_item, stationReviews);
        this.context = context;
        this.stationReviews = stationReviews;
    }

    static class ViewHolder {
        public RelativeLayout stationReviewHeaderLayout;
        public TextView nameTextView;
        public TextView bodyTextView;
        public TextView reviewDateTextView;
        public View ratingView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ViewHolder буферизирует оценку
        // позволяет не находить TextView при каждой прокрутке
        ViewHolder viewHolder;

        final StationReview stationReview = stationReviews.get(position);

        if (convertView == null) {
            convertView = (View) LayoutInflater.from(context).inflate(R.layout.view_review_item, null);
            viewHolder = new ViewHolder();

            viewHolder.stationReviewHeaderLayout = (RelativeLayout)convertView.findViewById(R.id.stationReviewRatingLayout);
            viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.station_review_name);
            viewHolder.bodyTextView = (TextView) convertView.findViewById(R.id.station_review_body);
            viewHolder.reviewDateTextView = (TextView) convertView.findViewById(R.id.reviewDateTextView);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
            // Without this removal a recycled row would keep its old rating view and gain another
            // one on every bind.
            viewHolder.stationReviewHeaderLayout.removeView(viewHolder.ratingView);
        }
        viewHolder.nameTextView.setText(stationReview.getUsername());
        viewHolder.reviewDateTextView.setText(stationReview.getDate());
        // Empty text hides the body view entirely. A recycled row that had hidden it is made
        // visible again on the next review with text.
        if (StringsUtil.isNotEmpty(stationReview.getText())) {
            viewHolder.bodyTextView.setVisibility(View.VISIBLE);
            viewHolder.bodyTextView.setText(
                removeRatingString(stationReview.getText()));
        }

        else viewHolder.bodyTextView.setVisibility(View.GONE);

        //Добавление рейтинга
        viewHolder.ratingView = RatingView.getRatingViewForList(stationReview.getRating());
        //Размеры кратинкти рейтинга
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The value -1 equals RelativeLayout.TRUE, which turns the rule on.
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);//размещение

        params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        viewHolder.stationReviewHeaderLayout.addView(viewHolder.ratingView,  params);

        return convertView;
    }
    //удаление оценки из тексат отзыва
    private String removeRatingString(String body){
        String reviewText = body;
        try {
            // If the marker phrase appears anywhere, the last 20 characters are cut rather than
            // the phrase itself, so a 50-character body becomes its first 30. A body shorter than
            // 20 characters makes substring throw, which is caught and leaves the text unchanged.
            if (body.contains("Оценка станции"))
               reviewText = body.substring(0, body.length() - 20);
        }
        catch (Exception ex){}
        return reviewText;
    }
    //Если возникла ошибка, то не показывать
    @Override
    public int getCount() {
        int size = 0;
        try {
            // Any exception from the superclass count is swallowed, and the list then shows no
            // rows.
            size = super.getCount();
        } catch (Exception ignored) {}
        return size;
    }
}
