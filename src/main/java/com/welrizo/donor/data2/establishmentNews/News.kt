/*
 * Holds one news entry's text fields, its date string, its station and tag list.
 */
package com.welrizo.donor.data2.establishmentNews

import com.welrizo.donor.data2.establishmentNews.detail.Station

data class News(
    val announce: String,
    val id: String,
    val name: String,
    val news_date: String,
    val preview: String,
    val station: Station,
    val tags: List<Tag>
)
