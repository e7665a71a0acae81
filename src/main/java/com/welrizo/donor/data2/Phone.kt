/*
 * Holds an optional list of error message strings for a phone.
 */
package com.welrizo.donor.data2

data class Phone(
    val errors: List<String>?,
) {
}
