/*
 * Same fields as the Moscow tally but a separate type; @Parcelize generates its Parcel code.
 */
package com.welrizo.donor.data2.honorDonorSpb

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DonationsCountSpb(
    val blood: Int,
    val bloodLeft: Int,
    val combinedLeft: Int,
    val plasma: Int,
    val plasmaLeft: Int
) : Parcelable
