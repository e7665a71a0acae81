/*
 * Holds one review: avatar, body text, creation date string, fio and four separate integer star
 * ratings.
 */
package com.welrizo.donor.data2.userReviews

import com.welrizo.donor.data2.ProfileDataAvatar

data class Review(
    val userAvatar: ProfileDataAvatar,
    val body: String,
    val date_create: String,
    val fio: String,
    val stars_accessibility: Int,
    val stars_comfort: Int,
    val stars_kindness: Int,
    val stars_duration: Int
)
