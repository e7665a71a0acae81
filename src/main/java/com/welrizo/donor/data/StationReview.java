/*
 * StationReview builds a read-only review of a venue from a JSON object. Three independent try
 * blocks read the text with its rating, the creation date and the author name, so a failure in one
 * block leaves the results of the others in place. When a block fails, its value falls back to the
 * defaults: username and date stay empty, and rating becomes -1.
 */
package com.welrizo.donor.data;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class StationReview {
    private final String venueId;
    private String username;
    private int rating;
    private String date;
    private String text;

    public StationReview(String venueId, JSONObject jsonObject) {
        this.venueId = venueId;
        username = "";
        date = "";
        try {
            text = jsonObject.getString("text");
            // the rating is the last word of the text, e.g. "... 5]"
            String[] split = text.split(" ");
            // The rating is the last space-separated word with "]" removed; for example, "Clean
            // room 5]" gives "5" and so rating 5. A text with no trailing number fails parseInt.
            String s = split[split.length - 1].replace("]", "");
            rating = Integer.parseInt(s);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure, the text is cleared as well, even if it was read successfully.
            rating = -1;
            text = "";
        }

        try {
            // createdAt is taken as seconds and multiplied by 1000 for Date's milliseconds, then
            // shown as dd.MM.yyyy in the default time zone; for example, day 3 of January becomes
            // "03.01." followed by the year.
            long time = jsonObject.getLong("createdAt");
            Date d = new Date(time * 1000L);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            if (calendar.get(Calendar.DAY_OF_MONTH) < 10) date += "0";
            date += calendar.get(Calendar.DAY_OF_MONTH) + ".";
            if (calendar.get(Calendar.MONTH) + 1 < 10) date += "0";
            date += (calendar.get(Calendar.MONTH) + 1) + ".";
            date += calendar.get(Calendar.YEAR);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONObject user = jsonObject.getJSONObject("user");
            if (user.has("firstName"))
                username = user.getString("firstName");
            // lastName is appended after a space, so when only lastName is present the name starts
            // with a space.
            if (user.has("lastName"))
                username += " " + user.getString("lastName");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getRating() {
        return rating;
    }

    public String getDate() {
        return date;
    }

    public String getVenueId() {
        return venueId;
    }

    public String getText() {
        return text;
    }

    public String getUsername() {
        return username;
    }
}
