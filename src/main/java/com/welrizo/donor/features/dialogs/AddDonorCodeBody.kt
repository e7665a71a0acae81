package com.welrizo.donor.features.dialogs

/**
 * Body of the AddDonorCode call: the donor code text wrapped under a data field.
 */
data class AddDonorCodeBody(
    val data: Data
)
