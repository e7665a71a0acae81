/*
 * Body wrapping exactly one required Confirm under the confirm field.
 */
package com.welrizo.donor.data2.otp

data class OtpConfirmBody(
    val confirm: Confirm
)
