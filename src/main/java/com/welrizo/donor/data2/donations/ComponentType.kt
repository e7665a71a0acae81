/*
 * Has the same nullable id-and-name shape as ChargeType, used here for component types.
 */
package com.welrizo.donor.data2.donations

data class ComponentType(
    val id: Int?,
    val name: String?
)
