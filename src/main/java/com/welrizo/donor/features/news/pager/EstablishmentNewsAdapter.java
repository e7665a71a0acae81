/*
 * Backs a RecyclerView of news cards. Items are appended through addItemsToAdapter and never
 * removed, and each bound card shows a reformatted date, the title, the announce and a preview
 * image. Tapping a card passes that item's id to the listener given at construction.
 */
package com.welrizo.donor.features.news.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.establishmentNews.News;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EstablishmentNewsAdapter extends RecyclerView.Adapter<EstablishmentNewsAdapter.Holder> {

    List<News> newsList = new ArrayList<>();
    OnEstablishmentNewsClickListener onNewsClickListener;

    /**
     * Parses timestamps of the form yyyy-MM-ddTHH:mm:ss followed by a numeric offset such as
     * +0300. The second format writes them back as day.month.year in the device time zone.
     */
    private final SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
    private final SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd.MM.yyyy", new Locale("RU"));

    public EstablishmentNewsAdapter(OnEstablishmentNewsClickListener onNewsClickListener) {
        this.onNewsClickListener = onNewsClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        News news = newsList.get(position);

        // Stays "-" when the timestamp does not parse.
        String date = "-";
        try {
            Date parseDate = simpleDateFormat1.parse(news.getNews_date());
            date = simpleDateFormat2.format(parseDate);
        } catch (ParseException e) { }
        holder.date.setText(date);
        holder.title.setText(news.getName());
        holder.description.setText(news.getAnnounce());
        // Picasso loads the preview asynchronously into the recycled image view, and a later load
        // into the same view replaces the pending request.
        Picasso.get().load(news.getPreview()).into(holder.img);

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

    /**
     * Appends rather than replaces, so each loaded page extends the list, and notifyDataSetChanged
     * redraws every row.
     */
    public void addItemsToAdapter (List<News> rawNews) {
        newsList.addAll(rawNews);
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

        public Holder(View itemView) {
            super(itemView);

            // Fills the annotated fields once from this row's layout, so onBindViewHolder can
            // reuse them each time the holder is recycled.
            ButterKnife.bind(this, itemView);

        }
    }
}
