/*
 * Base type for main screen list rows. Each subclass returns one of the six TYPE_ constants from
 * getType, and that value is the only thing that tells the row kinds apart.
 */
package com.welrizo.donor.features.mainScreen.adapter;

public abstract class ListItem {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_OFFER = 1;
    public static final int TYPE_OFFER_GROUP = 2;
    public static final int TYPE_DONOR_CODE = 3;
    public static final int TYPE_CURRENT_DONATION_EVENT = 4;
    public static final int TYPE_NEXT_DONATION = 5;

    public abstract int getType();


}
