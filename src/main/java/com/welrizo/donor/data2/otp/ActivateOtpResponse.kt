/*
 * Holds the qr_code and secret strings, both required and never null.
 */
package com.welrizo.donor.data2.otp

data class ActivateOtpResponse(
    val qr_code: String,
    val secret: String
)
