/*
 * Groups nullable lists of untyped, nullable entries under email and password.
 */
package com.welrizo.donor.data2.otp

data class Children(
    val email: List<Any?>?,
    val password: List<Any?>?
)
