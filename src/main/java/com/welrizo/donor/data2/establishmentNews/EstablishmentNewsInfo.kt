/*
 * Holds one page of news items together with paging numbers.
 */
package com.welrizo.donor.data2.establishmentNews

data class EstablishmentNewsInfo(
    val currentPage: Int,
    val news: List<News>,
    val pageCount: Int
)
