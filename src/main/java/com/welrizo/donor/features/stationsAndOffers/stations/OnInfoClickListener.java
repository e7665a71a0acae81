/*
 * Single no-argument callback a listener implements to react to an info click.
 */
package com.welrizo.donor.features.stationsAndOffers.stations;

public interface OnInfoClickListener {
    void onInfoClick();
}
