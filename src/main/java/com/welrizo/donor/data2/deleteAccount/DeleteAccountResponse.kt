/*
 * Carries a single nullable message string and no other fields.
 */
package com.welrizo.donor.data2.deleteAccount

data class DeleteAccountResponse(
    val message: String?
)
