/*
 * Holds donation counts and "left" counts, and is Parcelable so it can travel in an Intent or
 * Bundle.
 */
package com.welrizo.donor.data2.honorDonorMoscow

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DonationsCountMoscow(
    val blood: Int,
    val bloodLeft: Int,
    val combinedLeft: Int,
    val plasma: Int,
    val plasmaLeft: Int
) : Parcelable
