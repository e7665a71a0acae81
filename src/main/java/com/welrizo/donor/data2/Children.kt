/*
 * Wraps an optional Phone carrying a list of error strings.
 */
package com.welrizo.donor.data2

data class Children(
    val phone: Phone?,
)
