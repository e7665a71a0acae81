/*
 * Mutable pair of a medical category and an id, defaulting to empty and -1.
 */
package com.welrizo.donor.features.profile.MedicalData

data class Medical(
    var category: String  = "",
    var id: Int  = -1
)
