/*
 * Turns an RSS byte stream into a list of items with a pull parser. getRssItems walks the events
 * once and opens a new item at each <item> start tag. It copies the text of the item's title,
 * description, link, guid and pubDate children into it, and adds it to the list at the matching
 * end tag. The getters only read what the parser set.
 */
package com.welrizo.donor.data;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * One <item> of an RSS 2.0 feed. Serializable, so the news list can be kept in the cache.
 */
public class RssItemSerializable implements Serializable {

    private static final long serialVersionUID = 7127304853716284470L;

    private String title;
    private String description;
    private String link;
    private String guid;
    private Calendar pubDate;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getGuid() {
        return guid;
    }

    public Calendar getPubDate() {
        return pubDate;
    }

    /**
     * Reads every item of the feed in document order. An item without a guid takes its link as
     * the guid, and a pubDate that is not RFC 822 leaves the date null.
     */
    public static ArrayList<RssItemSerializable> getRssItems(InputStream inputStream) throws Exception {
        ArrayList<RssItemSerializable> items = new ArrayList<>();
        // Locale.US keeps English day and month names parseable whatever the device locale is; for
        // example "Tue, 10 Jun 2003 04:00:00 +0300" matches.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the parser take the charset from the stream itself.
        parser.setInput(inputStream, null);
        RssItemSerializable item = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                // Start tags seen while no item is open, such as the channel's own title or link,
                // are ignored.
                if ("item".equals(tag)) {
                    item = new RssItemSerializable();
                } else if (item != null) {
                    if ("title".equals(tag)) {
                        // nextText reads the element's text and leaves the parser on its end tag,
                        // so the loop's next() moves past it.
                        item.title = parser.nextText().trim();
                    } else if ("description".equals(tag)) {
                        item.description = parser.nextText().trim();
                    } else if ("link".equals(tag)) {
                        item.link = parser.nextText().trim();
                    } else if ("guid".equals(tag)) {
                        item.guid = parser.nextText().trim();
                    } else if ("pubDate".equals(tag)) {
                        try {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(dateFormat.parse(parser.nextText().trim()));
                            item.pubDate = calendar;
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (event == XmlPullParser.END_TAG && "item".equals(parser.getName()) && item != null) {
                if (item.guid == null) {
                    item.guid = item.link;
                }
                items.add(item);
                // Clearing the item stops channel tags after it from overwriting its fields.
                item = null;
            }
        }
        return items;
    }
}
