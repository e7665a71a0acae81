/*
 * Declares no methods, so a service created from it offers no calls.
 */
package com.welrizo.donor.network.API;

public interface OfferAPI {
}
