/*
 * Pairs a nullable ComponentType with a nullable donation count for that component.
 */
package com.welrizo.donor.data2.donations

data class ComponentCount(
    val ComponentType: ComponentType?,
    val DonationCount: Int?
)
