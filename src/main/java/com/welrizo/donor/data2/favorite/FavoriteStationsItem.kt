/*
 * Identifies one favorite station by its integer blood_station value alone.
 */
package com.welrizo.donor.data2.favorite

data class FavoriteStationsItem(
    val blood_station: Int
)
