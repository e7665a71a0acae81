/*
 * Groups one ChargeType with its per-component counts and a donation count; each value is
 * nullable.
 */
package com.welrizo.donor.data2.donations

data class ChargeTypesCount(
    val ChargeType: ChargeType?,
    val ComponentCountList: List<ComponentCount?>?,
    val DonationCount: Int?
)
