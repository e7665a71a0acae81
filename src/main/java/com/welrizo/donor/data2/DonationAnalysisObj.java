/*
 * Holds a list of DonationAnalysis entries and a read-only Gson TypeAdapter that builds it from
 * JSON whose first field holds an array. Gson uses the adapter only once it is registered for this
 * type. The adapter's write throws UnsupportedOperationException, so this object cannot be
 * serialized through it.
 */
package com.welrizo.donor.data2;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DonationAnalysisObj {

    private List<DonationAnalysis> analysis = null;

    public List<DonationAnalysis> getAnalysis() {
        return analysis;
    }

    public void setAnalysis(List<DonationAnalysis> analysis) {
        this.analysis = analysis;
    }

    public static class DonationAnalysisObjAdapter extends TypeAdapter<DonationAnalysisObj> {

        @Override
        public void write(JsonWriter out, DonationAnalysisObj value) throws IOException {
            throw new UnsupportedOperationException();
        }

        @Override
        public DonationAnalysisObj read(JsonReader in) throws IOException {
            DonationAnalysisObj obj = new DonationAnalysisObj();
            // The list starts empty, so an empty object {} yields zero analyses rather than a null
            // list.
            obj.analysis = new ArrayList<>();
            in.beginObject();
            // A fresh plain Gson parses each element, so adapters registered on the calling Gson
            // do not apply to DonationAnalysis.
            Gson gson = new Gson();

                // The input may hold at most one field, whose name is ignored and whose value must
                // be an array; endObject expects nothing after it.
                if(in.hasNext()) {
                    in.nextName(); //skip the name of the first field
                    in.beginArray();
                    while (in.hasNext()){
                        //inner parsing object
                        DonationAnalysis analys= (gson.fromJson(
                                in,
                                DonationAnalysis.class
                        ));
                        obj.analysis.add(analys);
                    }
                    in.endArray();
                }

            in.endObject();

            return obj;
        }
    }
}
