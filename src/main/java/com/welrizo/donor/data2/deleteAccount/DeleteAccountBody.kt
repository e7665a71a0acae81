/*
 * Wraps a nullable Data value, so the comment sits one level below this body.
 */
package com.welrizo.donor.data2.deleteAccount

data class DeleteAccountBody(
    val data: Data?
)
