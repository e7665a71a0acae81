/*
 * Holds one optional message string and nothing else.
 */
package com.welrizo.donor.data2.otp

data class OtpSentResponse(
    val message: String?
)
