package com.welrizo.donor.data2.stories;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A block of stories shown as one tile. viewed is set on the device once the user has opened it.
 * Parcelable because a block is passed in fragment arguments.
 */
public class Stories implements Parcelable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("preview")
    @Expose
    private String preview;
    @SerializedName("viewed")
    @Expose
    private boolean viewed;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPreview() {
        return preview;
    }

    public boolean isViewed() {
        return viewed;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the read order in Stories(Parcel).
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(preview);
        dest.writeByte((byte) (viewed ? 1 : 0));
    }

    protected Stories(Parcel in) {
        id = in.readInt();
        title = in.readString();
        preview = in.readString();
        viewed = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Stories> CREATOR = new Parcelable.Creator<Stories>() {
        @Override
        public Stories createFromParcel(Parcel source) {
            return new Stories(source);
        }

        @Override
        public Stories[] newArray(int size) {
            return new Stories[size];
        }
    };
}
