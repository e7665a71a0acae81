/*
 * Holds a full news entry with body; tags are untyped Any values.
 */
package com.welrizo.donor.data2.establishmentNews.detail

data class EstablishmentNewsFullInfo(
    val body: String,
    val id: String,
    val name: String,
    val news_date: String,
    val preview: String,
    val station: Station,
    val tags: List<Any>
)
