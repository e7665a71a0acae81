/*
 * Holds one page of reviews with its page number and total page count.
 */
package com.welrizo.donor.data2.userReviews

data class UsersReviews(
    val currentPage: Int,
    val pageCount: Int,
    val reviews: List<Review>
)
