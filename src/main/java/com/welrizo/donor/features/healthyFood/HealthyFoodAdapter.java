/*
 * Shows healthy-food items as rows of the item_news layout and reports the id of a tapped row to
 * the OnNewsClickListener it was built with. The owning fragment clears the package-visible list
 * directly and then calls addItemsToAdapter, which appends the items and redraws every row. Each
 * bind reformats the item date, shows or hides the donation-accepted badge, loads the preview
 * image through Picasso and sets the row's click handler again.
 */
package com.welrizo.donor.features.healthyFood;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.heaalthyFood.HealthyFood;
import com.welrizo.donor.features.news.pager.OnNewsClickListener;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HealthyFoodAdapter extends RecyclerView.Adapter<HealthyFoodAdapter.Holder> {
    /**
     * Backing data; package-visible so HealthyFoodFragment can clear it before adding a fresh
     * response.
     */
    List<HealthyFood> list = new ArrayList<>();

    OnNewsClickListener onNewsClickListener;

    public HealthyFoodAdapter(OnNewsClickListener onNewsClickListener) {
        this.onNewsClickListener = onNewsClickListener;
    }


    /**
     * simpleDateFormat1 reads the server timestamp with a numeric zone offset, and
     * simpleDateFormat2 prints it as two-digit day, two-digit month and four-digit year joined by
     * dots, in the device time zone.
     */
    private final SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
    private final SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd.MM.yyyy", new Locale("RU"));

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        HealthyFood healthy = list.get(position);

        // If the date does not match the expected pattern, the row shows a dash.
        String newsDate = "-";
        try {
            Date date = simpleDateFormat1.parse(healthy.getNews_date());
            newsDate = simpleDateFormat2.format(date);
        } catch (ParseException e) {

        }

        if (healthy.getBefore_ready() == true) {
            holder.rlIsDonationAccepted.setVisibility(View.VISIBLE);
        } else {
            holder.rlIsDonationAccepted.setVisibility(View.GONE);
        }

        holder.date.setText(newsDate);
        holder.title.setText(healthy.getName());
        holder.description.setText(healthy.getAnnounce());

        Picasso.get().load(healthy.getPreview()).into(holder.img);

        // The listener is set on every bind because a recycled row would otherwise report the id
        // of the item it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNewsClickListener.onNewsClick(healthy.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void addItemsToAdapter(List<HealthyFood> item) {
        list.addAll(item);
        notifyDataSetChanged();
    }

    public class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView title;

        @BindView(R.id.tv_description)
        TextView description;

        @BindView(R.id.tv_date)
        TextView date;

        @BindView(R.id.iv_photo)
        ImageView img;

        @BindView(R.id.rl_is_donation_accepted)
        RelativeLayout rlIsDonationAccepted;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
