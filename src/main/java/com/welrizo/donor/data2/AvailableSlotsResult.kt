/*
 * Response for available slots, made Parcelable so it can travel in a Parcel. writeToParcel puts a
 * presence int (0 for null, 1 for present) before each nullable field except the string. It writes
 * the slot list as a count followed by each Slot's own fields. CREATOR.createFromParcel reads
 * everything back in exactly this order, so any field change must be made identically in both
 * methods.
 */
package com.welrizo.donor.data2

import android.os.Parcel
import android.os.Parcelable

data class AvailableSlotsResult(
    val code: Int?,
    val isError: Boolean?,
    val slots: List<Slot>?,
    val userMessage: String?
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (code == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(code)
        }

        if (isError == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The Boolean is stored as an int, so true gives the ints 1, 1 and false gives 1, 0.
            parcel.writeInt(if (isError) 1 else 0)
        }

        if (slots == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count comes before the elements so the reader knows how many Slot records
            // follow; two slots give 1, 2, then six strings.
            parcel.writeInt(slots.size)
            for (slot in slots) {
                slot.writeToParcel(parcel, flags)
            }
        }

        // writeString handles null by itself, so no presence marker is written here.
        parcel.writeString(userMessage)
    }

    @Suppress("NAME_SHADOWING")
    companion object CREATOR : Parcelable.Creator<AvailableSlotsResult> {
        override fun createFromParcel(parcel: Parcel): AvailableSlotsResult {
            val code = if (parcel.readInt() == 0) null else parcel.readInt()
            // Any nonzero value reads back as true.
            val isError = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val slots = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                val slots = mutableListOf<Slot>()
                // A stored size of 0 yields an empty list rather than null.
                repeat(size) {
                    slots.add(Slot.createFromParcel(parcel))
                }
                slots
            }
            val userMessage = parcel.readString()

            return AvailableSlotsResult(
                code = code,
                isError = isError,
                slots = slots,
                userMessage = userMessage
            )
        }

        override fun newArray(size: Int): Array<AvailableSlotsResult?> {
            return arrayOfNulls(size)
        }
    }
}
