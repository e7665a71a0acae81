/*
 * Immutable detail record with the same fields as the list item, except body replaces announce.
 */
package com.welrizo.donor.data2.heaalthyFood.detail

data class HealthyFoodDetail(
    val before_ready: Boolean,
    val body: String,
    val id: Int,
    val name: String,
    val news_date: String,
    val preview: String
)
