/*
 * Renders NewsInfo items in the platform two-line list row. text1 shows the news date in a fixed
 * color and text2 shows the announce text. The date string is parsed with one formatter and
 * printed with the other, so an input like yyyy-MM-ddTHH:mm:ss followed by an offset comes out as
 * day, Russian month name, year. If parsing fails, the date line shows "-".
 */
package com.welrizo.donor.features.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.NewsInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@Deprecated
public class NewsAdapter extends ArrayAdapter<NewsInfo> {

    /**
     * Locale.US keeps the parsing independent of the device locale. Z expects a time zone offset
     * after the seconds, such as +0300.
     */
    private final SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
    /**
     * This formatter prints the full month name in Russian, using the MMMM pattern.
     */
    private final SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd MMMM yyyy", new Locale("RU"));

    private final Context context;

    public NewsAdapter(Context context, List<NewsInfo> newsInfoList) {
        super(context, android.R.layout.simple_list_item_2, newsInfoList);

        this.context = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsInfo news = getItem(position);

        // A recycled row is reused as is, and only a missing one is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, null);
        }

        // Stays "-" whenever parsing throws ParseException, since the catch below does nothing.
        String newsDate = "-";

        try {
            Date date = simpleDateFormat1.parse(news.getNewsDate());
            newsDate = simpleDateFormat2.format(date);
        } catch (ParseException e) {
        }
        TextView title = ((TextView) convertView.findViewById(android.R.id.text1));
        title.setTextColor(ContextCompat.getColor(context, R.color.donation_Plasma));
        title.setText(newsDate);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(news.getAnnounce());

        return convertView;
    }

}
