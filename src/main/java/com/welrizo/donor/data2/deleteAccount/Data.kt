/*
 * Holds one optional comment string, which may be null.
 */
package com.welrizo.donor.data2.deleteAccount

data class Data(
    val comment: String?
)
