/*
 * Holds an optional Children imported from data2, plus nullable string errors.
 */
package com.welrizo.donor.data2.otp

import com.welrizo.donor.data2.Children

data class Errors(
    val children: Children?,
    val errors: List<String?>?
)
