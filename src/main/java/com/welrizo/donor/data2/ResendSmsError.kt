/*
 * Error body: optional code, otp.temp Errors, and a required message.
 */
package com.welrizo.donor.data2

data class ResendSmsError(
    val code: Int?,
    val errors: com.welrizo.donor.data2.otp.temp.Errors?,
    val message: String,
) {
}
