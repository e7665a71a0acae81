/*
 * Carries one story parsed by Gson and copies it across a Parcel: writeToParcel writes all five
 * strings and the Parcel constructor reads them back in the same sequence, so a story passed in
 * arguments arrives with every field set as before.
 */
package com.welrizo.donor.data2.stories.detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One story of a block: text over a preview picture, with an optional link and an optional video.
 * Parcelable because a story is passed in fragment arguments.
 */
public class StoriesDetail implements Parcelable {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("body")
    @Expose
    private String body;
    @SerializedName("preview")
    @Expose
    private String preview;
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("videoLink")
    @Expose
    private String videoLink;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getPreview() {
        return preview;
    }

    public String getLink() {
        return link;
    }

    public String getVideoLink() {
        return videoLink;
    }

    /**
     * Zero because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the read order in StoriesDetail(Parcel).
        dest.writeString(title);
        dest.writeString(body);
        dest.writeString(preview);
        // Parcel string writes accept null, so an absent link or videoLink comes back as null
        // after the round trip.
        dest.writeString(link);
        dest.writeString(videoLink);
    }

    protected StoriesDetail(Parcel in) {
        title = in.readString();
        body = in.readString();
        preview = in.readString();
        link = in.readString();
        videoLink = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild the object from a
     * Parcel.
     */
    public static final Parcelable.Creator<StoriesDetail> CREATOR = new Parcelable.Creator<StoriesDetail>() {
        @Override
        public StoriesDetail createFromParcel(Parcel source) {
            return new StoriesDetail(source);
        }

        @Override
        public StoriesDetail[] newArray(int size) {
            // Called by the framework to allocate an array when several stories are read from a
            // Parcel.
            return new StoriesDetail[size];
        }
    };
}
