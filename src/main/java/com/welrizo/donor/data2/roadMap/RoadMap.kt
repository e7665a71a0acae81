/*
 * Groups blood, plazma and combined integers with Federal, Moscow and Piter range objects, all
 * non-null.
 */
package com.welrizo.donor.data2.roadMap

data class RoadMap(
    val blood: Int,
    val combined: Int,
    val federal: Federal,
    val moscow: Moscow,
    val piter: Piter,
    val plazma: Int
)
