/*
 * Lists news items as rows showing a short publication date and the title, and opens
 * NewsItemActivity with the item's guid when a row is tapped. Rows are recycled through
 * convertView, so every call rewrites each field and the click listener for the current item.
 */
package com.welrizo.donor.info;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welrizo.donor.R;
import com.welrizo.donor.data.RssItemSerializable;
import com.welrizo.util.DateUtils;
import com.welrizo.util.FontUtil;
import com.welrizo.util.StringsUtil;

import java.util.List;

public class NewsAdapter extends ArrayAdapter<RssItemSerializable> {

    protected Context context;
    
    public NewsAdapter(Context context, List<RssItemSerializable> news) {
        super(context, R.layout.view_review_item, news);
        this.context = context;
    }
    
    

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            LayoutInflater li = LayoutInflater.from(context);
            convertView = li.inflate(R.layout.view_news_item, null);
        }
        
        final RssItemSerializable newsItem = getItem(position);
        
        TextView date = (TextView) convertView.findViewById(R.id.news_item_date);
        date.setText(DateUtils.getShortDate(newsItem.getPubDate()));
        
        TextView nameTextView = (TextView) convertView.findViewById(R.id.news_item_text);
        // An empty title hides the text view with GONE so the row collapses. VISIBLE must be set
        // again because a recycled row may have been hidden.
        if(StringsUtil.isNotEmpty(newsItem.getTitle())){
            nameTextView.setText(newsItem.getTitle());
            nameTextView.setVisibility(View.VISIBLE);
        } else {
            nameTextView.setVisibility(View.GONE);
        }
        
        // A new listener on each call captures this position's newsItem, so a recycled row never
        // opens the item it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context is the one passed to the constructor, and starting an activity from it
                // relies on it being an activity context.
                Intent intent = new Intent(context, NewsItemActivity.class);
                intent.putExtra("guid", newsItem.getGuid());
                context.startActivity(intent);
            }
        });
        
        FontUtil.setRobotoFont(convertView);
        
        return convertView;
    }

    @Override
    public int getCount() {
        try{
            return super.getCount();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
