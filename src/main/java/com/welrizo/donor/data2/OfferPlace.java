/*
 * Empty type used as the element of Offer's place list, so Gson creates one bare instance per JSON
 * entry.
 */
package com.welrizo.donor.data2;

public class OfferPlace {
}
