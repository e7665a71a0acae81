/*
 * Wraps one non-null integer otp value with no other fields.
 */
package com.welrizo.donor.data2.otp

data class Data(
    val otp: Int
)
