/*
 * Error list plus optional Children taken from the otp.temp package.
 */
package com.welrizo.donor.data2

data class Errors(
    val children: com.welrizo.donor.data2.otp.temp.Children?,
    val errors: List<String>
)
