/*
 * Same shape as CheckDzm: one flag for showing a filter.
 */
package com.welrizo.donor.data2

data class CheckSpb(
    val showFilter: Boolean,

) {
}
