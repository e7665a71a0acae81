/*
 * Wraps a single nullable result string and carries no other fields.
 */
package com.welrizo.donor.data2.userReviews

data class UsersReviewsResponse(
    val result: String?
)
