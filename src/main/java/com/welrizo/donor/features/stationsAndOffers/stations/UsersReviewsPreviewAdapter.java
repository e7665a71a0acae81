/*
 * Shows a short preview of station user reviews, at most the first two, in a RecyclerView that
 * uses the same item_user_reviews row layout. addItemsToAdapter replaces the stored reviews and
 * triggers a full rebind, while getItemCount limits how many rows are created. For each row,
 * onBindViewHolder formats the creation date, shows or hides the author name, loads a round avatar
 * or a placeholder, and fills the average and per-criterion ratings. The info icon toggles the
 * per-criterion panel.
 */
package com.welrizo.donor.features.stationsAndOffers.stations;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.welrizo.donor.R;
import com.welrizo.donor.data2.userReviews.Review;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UsersReviewsPreviewAdapter extends RecyclerView.Adapter<UsersReviewsPreviewAdapter.Holder> {

    /**
     * Holds every review passed in, even though only the first two are ever bound.
     */
    List<Review> list = new ArrayList<>();
    /**
     * Parses timestamps with a numeric zone offset such as +0300. Both formatters are shared,
     * non-thread-safe instance state, so binding must run on the main thread.
     */
    private final SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
    /**
     * Writes the date as day, full month name and year in the Russian locale.
     */
    private final SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd MMMM yyyy", new Locale("RU"));

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_reviews, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Review currentReview = list.get(position);
        // Remains "-" if parsing throws ParseException, replacing whatever text a recycled row
        // last showed.
        String date1 = "-";

        try {
            Date parsedDate = simpleDateFormat1.parse(currentReview.getDate_create());
            date1 = simpleDateFormat2.format(parsedDate);

        } catch (ParseException ignored) {
        }

        // A null or blank name hides the field. A non-blank name is written and made visible
        // again, undoing a hide left on a recycled row.
        if(currentReview.getFio()!=null&&(currentReview.getFio().trim().length() == 0)){
            holder.userName.setVisibility(View.GONE);
        } else if(currentReview.getFio()!=null&&(currentReview.getFio().trim().length() > 0)){
            holder.userName.setText(currentReview.getFio());
            holder.userName.setVisibility(View.VISIBLE);
        } else if(currentReview.getFio()==null) {
            holder.userName.setVisibility(View.GONE);
        }

        holder.date.setText(date1);
        holder.body.setText(currentReview.getBody());

        if (currentReview.getUserAvatar() != null && currentReview.getUserAvatar().getSize150() != null) {
            Glide.with(holder.itemView.getContext()).load(currentReview.getUserAvatar().getSize150())
                    .apply(new RequestOptions()
                            .transform(new CircleCrop()))
                    .into(holder.userImg);
        } else {
            // Clearing cancels any Glide request still pending on this ImageView, so an old avatar
            // cannot arrive after the placeholder is set.
            Glide.with(holder.itemView.getContext()).clear(holder.userImg);
            Drawable drawable = holder.itemView.getContext().getDrawable(R.drawable.ic_ava_placeholder_male);
            holder.userImg.setImageDrawable(drawable);
        }

        // Each bind replaces the previous listener. A click switches the per-criterion container
        // between GONE and VISIBLE, and later binds leave that state as it is.
        holder.imgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holder.ratingBarContainer.getVisibility() == View.GONE){
                    holder.ratingBarContainer.setVisibility(View.VISIBLE);
                } else {
                    holder.ratingBarContainer.setVisibility(View.GONE);
                }
            }
        });

        int stars_accessibility = currentReview.getStars_accessibility();
        int stars_comfort = currentReview.getStars_comfort();
        int stars_duration = currentReview.getStars_duration();
        int stars_kindness = currentReview.getStars_kindness();

        // Truncating integer average: scores 4, 4, 5 and 5 sum to 18, and 18 / 4 gives 4.
        int middleRating = (stars_accessibility + stars_comfort + stars_duration + stars_kindness) / 4;
        holder.ratingBarLengthOfStay.setRating(stars_duration);
        holder.ratingBarAvgRating.setRating(middleRating);
        holder.ratingBarOpen.setRating(stars_accessibility);
        holder.ratingBarComfort.setRating(stars_comfort);
        holder.ratingBarBenevolence.setRating(stars_kindness);
        holder.ratingBarLengthOfStay.setRating(stars_duration);
        // The rating block appears only when the average is at least 1, meaning the four scores
        // sum to 4 or more.
        if(middleRating > 0){
            holder.ratingContainer.setVisibility(View.VISIBLE);
        } else {
            holder.ratingContainer.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // The preview shows at most two reviews
        if(list.size() == 0||list.size() == 1||list.size() == 2){
            return list.size();
        }else{
            return 2;
        }
    }

    /**
     * Copies the given reviews into the stored list, replacing all earlier ones, then rebinds.
     */
    public void addItemsToAdapter(List<Review> list){
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public class Holder extends RecyclerView.ViewHolder{

        @BindView(R.id.body)
        TextView body;
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.user_img)
        ImageView userImg;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.ratingbar_avg_rating)
        RatingBar ratingBarAvgRating;
        @BindView(R.id.img_info)
        ImageView imgInfo;
        @BindView(R.id.ratingbar_open)
        RatingBar ratingBarOpen;
        @BindView(R.id.ratingbar_comfort)
        RatingBar ratingBarComfort;
        @BindView(R.id.ratingbar_benevolence)
        RatingBar ratingBarBenevolence;
        @BindView(R.id.ratingbar_lengthOfStay)
        RatingBar ratingBarLengthOfStay;
        @BindView(R.id.rating_container)
        RelativeLayout ratingContainer;
        @BindView(R.id.rating_bar_container)
        LinearLayout ratingBarContainer;

        public Holder(@NonNull View itemView) {
            super(itemView);

            // ButterKnife fills the annotated fields from itemView through the matching binding
            // class, and fails if an id is missing.
            ButterKnife.bind(this,itemView);

        }
    }
}
