/*
 * Error payload whose four fields are nullable; errors uses the Errors imported from data2.
 */
package com.welrizo.donor.data2.otp

import com.welrizo.donor.data2.Errors

data class DataError3(
    val code: Int?,
    val errors: Errors?,
    val message: String?,
    val operation_code: String?
)
