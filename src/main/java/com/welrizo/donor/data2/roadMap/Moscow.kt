/*
 * Same shape as Federal: non-null min and max integers with a show-minimum flag.
 */
package com.welrizo.donor.data2.roadMap

data class Moscow(
    val maxVal: Int,
    val minVal: Int,
    val showMinVal: Boolean
)
