package com.welrizo.donor.data2.favorite

/**
 * Body of adding a station to favourites: Data nested under the data key.
 */
data class StationToFavoriteBody(
    val data: Data
)
