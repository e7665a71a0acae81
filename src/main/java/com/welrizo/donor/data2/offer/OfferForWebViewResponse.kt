/*
 * Holds a single url string for a web view offer, which may be null.
 */
package com.welrizo.donor.data2.offer

data class OfferForWebViewResponse(
    val url: String?
)
