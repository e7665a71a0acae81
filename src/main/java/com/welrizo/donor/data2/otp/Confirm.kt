/*
 * Pairs a string code with an integer otp; OtpConfirmBody wraps one instance.
 */
package com.welrizo.donor.data2.otp

data class Confirm(
    val code: String,
    val otp: Int
)
