package com.welrizo.donor.data2.otp

/**
 * Body of checking a one-time code from the authenticator app: Data nested under the data key.
 */
data class OtpSendBody(
    val data: Data
)
