/*
 * Holds nullable, untyped per-field error lists for email and password.
 */
package com.welrizo.donor.data2.otp.temp

data class Children(
    val email: List<Any>?,
    val password: List<Any>?
)
