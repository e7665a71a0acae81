/*
 * Immutable list-item record, with a short announce text where the detail record has body.
 */
package com.welrizo.donor.data2.heaalthyFood

data class HealthyFood(
    val announce: String,
    val before_ready: Boolean,
    val id: Int,
    val name: String,
    val news_date: String,
    val preview: String
)
