/*
 * Pairs field-level children, typed from the otp package, with plain error strings.
 */
package com.welrizo.donor.data2.otp.temp

data class Errors(
    val children: com.welrizo.donor.data2.otp.Children?,
    val errors: List<String>?
)
