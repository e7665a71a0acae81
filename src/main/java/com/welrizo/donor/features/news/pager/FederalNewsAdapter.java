/*
 * Shows a growing list of news summaries in a RecyclerView. Each page of NewsInfo passed to
 * addItemsToAdapter is appended to newsList, and the whole list is redrawn. onBindViewHolder fills
 * a row with the title, announcement, reformatted date and preview image. It also wires a row
 * click that reports the item's id to the listener given to the constructor.
 */
package com.welrizo.donor.features.news.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.NewsInfo;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FederalNewsAdapter extends RecyclerView.Adapter<FederalNewsAdapter.Holder> {
    OnNewsClickListener onNewsClickListener;
    /**
     * Items only accumulate here; no method removes or replaces them, so each call appends after
     * the earlier pages.
     */
    List<NewsInfo> newsList = new ArrayList<>();
    /**
     * Parses the server timestamp: date, a literal T, time, then a numeric zone offset for the Z
     * pattern.
     */
    private final SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
    /**
     * Output form is day.month.year with two-digit day and month, for example 05.03 followed by
     * the four-digit year.
     */
    private final SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd.MM.yyyy", new Locale("RU"));


    public FederalNewsAdapter(OnNewsClickListener onNewsClickListener) {
        this.onNewsClickListener = onNewsClickListener;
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

        public Holder(@NonNull View itemView) {
            super(itemView);

            // The @BindView fields are null until this bind call fills them from itemView.
            ButterKnife.bind(this, itemView);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final NewsInfo news = newsList.get(position);
        // The dash stays when parsing throws ParseException, so a malformed date shows "-" instead
        // of an error.
        String formattedDate = "-";

        try {
            Date date = simpleDateFormat1.parse(news.getNewsDate());
            formattedDate = simpleDateFormat2.format(date);
        } catch (ParseException ignored) {}

        holder.date.setText(formattedDate);
        holder.title.setText(news.getName());
        holder.description.setText(news.getAnnounce());
        Picasso.get().load(news.getPreview()).into(holder.img);

        // A new listener is set on every bind, so a recycled row always reports the id of the item
        // it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNewsClickListener.onNewsClick(news.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    public void addItemsToAdapter(List<NewsInfo> newList){
        newsList.addAll(newList);
        // Every row is rebound, not only the appended range.
        notifyDataSetChanged();
    }
}
