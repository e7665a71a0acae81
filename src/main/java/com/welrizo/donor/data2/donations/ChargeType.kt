/*
 * Pairs a nullable numeric id with a nullable name for one charge type.
 */
package com.welrizo.donor.data2.donations

data class ChargeType(
    val id: Int?,
    val name: String?
)
