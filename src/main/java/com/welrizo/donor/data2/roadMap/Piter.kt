/*
 * Same shape as Federal and Moscow: min, max and a show-minimum flag.
 */
package com.welrizo.donor.data2.roadMap

data class Piter(
    val maxVal: Int,
    val minVal: Int,
    val showMinVal: Boolean
)
