/*
 * Top of the count tree: overall, free and paid totals plus ChargeTypesCount entries, where the
 * list and each item may be null.
 */
package com.welrizo.donor.data2.donations

data class DonationsCountsResponse(
    val AllDonationCount: Int?,
    val AllFreeDonationCount: Int?,
    val AllPayDonationCount: Int?,
    val ChargeTypesCounts: List<ChargeTypesCount?>?
)
