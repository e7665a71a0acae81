/*
 * Holds a single flag saying whether a filter should be shown.
 */
package com.welrizo.donor.data2

data class CheckDzm(
    val showFilter: Boolean,
) {
}
