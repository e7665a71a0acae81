/*
 * Parses analysis statistics into a map from each key to a map of date to value. The adapter is
 * read-only, and its write throws UnsupportedOperationException. It expects an object whose first
 * field wraps another object. Inside that object only the values field is read, each entry mapping
 * date strings to numeric strings.
 */
package com.welrizo.donor.data2;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.welrizo.util.DateUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class DonationAnalysisStatisticObj {

    private HashMap<String, HashMap<Date, Float>> values= null;

    public HashMap<String, HashMap<Date, Float>> getValues() {
        return values;
    }

    public static class DonationAnalysisStatisticObjAdapter extends TypeAdapter<DonationAnalysisStatisticObj> {

        @Override
        public void write(JsonWriter out, DonationAnalysisStatisticObj value) throws IOException {
            throw new UnsupportedOperationException();
        }

        @Override
        public DonationAnalysisStatisticObj read(JsonReader in) throws IOException {
            DonationAnalysisStatisticObj obj = new DonationAnalysisStatisticObj();
            // The map starts empty, so JSON without the wrapper or without values gives an empty
            // map instead of null.
            obj.values = new HashMap<>();
            in.beginObject();

            if (in.hasNext()) {
                in.nextName(); //skip
                in.beginObject();
                while (in.hasNext()) {
                    String name = in.nextName();
                    // Any sibling of values is skipped whole by skipValue, so extra fields do not
                    // break parsing.
                    if (name.equals("values")) {
                        in.beginObject();
                        while (in.hasNext()) {
                            String key = in.nextName();
                            HashMap<Date, Float> elems = new HashMap<>();
                            in.beginObject();
                            while (in.hasNext()) {
                                // DateUtils.getShortDate turns each inner name into a Calendar,
                                // and its getTime becomes the map key. Two names that resolve to
                                // the same instant therefore overwrite each other.
                                Calendar cal = DateUtils.getShortDate(in.nextName());

                                Float value = 0f;
                                String strValue = in.nextString();
                                // After trimming, the text норма is stored as 20. Any other text
                                // goes through Float.valueOf, so "4.5" becomes 4.5f and
                                // non-numeric text throws NumberFormatException.
                                if(strValue.trim().equals("норма")){
                                    value = 20f;
                                } else {
                                    value = Float.valueOf(strValue);
                                }
                                elems.put(cal.getTime(), value);
                            }
                            in.endObject();
                            obj.values.put(key, elems);
                        }
                        in.endObject();
                    } else {
                        in.skipValue();
                    }
                }
                in.endObject();
            }
            in.endObject();
            return obj;
        }
    }
}
