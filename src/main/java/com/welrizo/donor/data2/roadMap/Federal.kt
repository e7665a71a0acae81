/*
 * Non-null minimum and maximum integers plus a flag for showing the minimum.
 */
package com.welrizo.donor.data2.roadMap

data class Federal(
    val maxVal: Int,
    val minVal: Int,
    val showMinVal: Boolean
)
