/*
 * OfferRegion is a Realm record holding a region name under a long primary key. It is also
 * Parcelable, but only the region string goes through the Parcel, so an instance rebuilt by
 * CREATOR keeps _id at its default of 0.
 */
package com.welrizo.donor.data;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class OfferRegion extends RealmObject implements Parcelable {

    @PrimaryKey
    private long _id;
    private String region;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor; any added field has
        // to be written and read at the same position.
        dest.writeString(this.region);
    }

    public OfferRegion() {
    }

    protected OfferRegion(Parcel in) {
        this.region = in.readString();
    }

    public static final Parcelable.Creator<OfferRegion> CREATOR = new Parcelable.Creator<OfferRegion>() {
        @Override
        public OfferRegion createFromParcel(Parcel source) {
            return new OfferRegion(source);
        }

        @Override
        public OfferRegion[] newArray(int size) {
            return new OfferRegion[size];
        }
    };
}
