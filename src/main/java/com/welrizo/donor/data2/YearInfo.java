package com.welrizo.donor.data2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The yearly limit of whole-blood donations: current donations made so far, max allowed, and
 * toDate, the server date text the period ends on. Parcelable because it is passed in fragment
 * arguments.
 */
public class YearInfo implements Parcelable {

    @SerializedName("current")
    @Expose
    private int current;
    @SerializedName("max")
    @Expose
    private int max;
    @SerializedName("toDate")
    @Expose
    private String toDate;

    public int getCurrent() {
        return current;
    }

    public int getMax() {
        return max;
    }

    public String getToDate() {
        return toDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the read order in YearInfo(Parcel).
        dest.writeInt(current);
        dest.writeInt(max);
        dest.writeString(toDate);
    }

    protected YearInfo(Parcel in) {
        current = in.readInt();
        max = in.readInt();
        toDate = in.readString();
    }

    public static final Parcelable.Creator<YearInfo> CREATOR = new Parcelable.Creator<YearInfo>() {
        @Override
        public YearInfo createFromParcel(Parcel source) {
            return new YearInfo(source);
        }

        @Override
        public YearInfo[] newArray(int size) {
            return new YearInfo[size];
        }
    };
}
