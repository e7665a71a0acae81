/*
 * Holds a single donationUK string and carries no other fields.
 */
package com.welrizo.donor.features.dialogs

data class Data(
    val donationUK: String

)
