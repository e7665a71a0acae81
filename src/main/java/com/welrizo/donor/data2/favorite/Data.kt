/*
 * Wraps a single integer station id in a data class.
 */
package com.welrizo.donor.data2.favorite

data class Data(
    val stationId: Int
)
