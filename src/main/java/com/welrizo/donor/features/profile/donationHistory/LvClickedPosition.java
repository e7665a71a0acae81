/*
 * Holds a pair of group and child indexes, both starting at zero, with a toString() that prints
 * both.
 */
package com.welrizo.donor.features.profile.donationHistory;

class LvClickedPosition {
    int groupPosition = 0;
    int childPosition = 0;

    @Override
    public String toString() {
        return "LvClickedPosition{" +
                "groupPosition=" + groupPosition +
                ", childPosition=" + childPosition +
                '}';
    }
}
