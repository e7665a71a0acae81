/*
 * Callback that receives a single int id when an item is clicked.
 */
package com.welrizo.donor.features.profile.DonationHistory2.custom;

public interface OnItemClickListener {
    public void onClick(int id);
}
