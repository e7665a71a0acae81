/*
 * Error payload with code, message and operation code; errors uses the otp package's Errors type.
 */
package com.welrizo.donor.data2.otp.temp

data class DataError4(
    val code: Int?,
    val errors: com.welrizo.donor.data2.otp.Errors?,
    val message: String?,
    val operation_code: String?
)
