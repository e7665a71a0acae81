/*
 * Single slot entry of three nullable strings, made Parcelable so AvailableSlotsResult can nest it
 * in its own parcel.
 */
package com.welrizo.donor.data2

import android.os.Parcel
import android.os.Parcelable

data class Slot(val title: String?, val value: String?, val smallTitle: String?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Read order in createFromParcel must match this write order: title, value, smallTitle.
        parcel.writeString(title)
        parcel.writeString(value)
        parcel.writeString(smallTitle)
    }

    companion object CREATOR : Parcelable.Creator<Slot> {
        /**
         * Reading the strings in another order would silently swap values between fields, because
         * nothing in the parcel labels them.
         */
        override fun createFromParcel(parcel: Parcel): Slot {
            return Slot(
                title = parcel.readString(),
                value = parcel.readString(),
                smallTitle = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Slot?> {
            return arrayOfNulls(size)
        }
    }
}
