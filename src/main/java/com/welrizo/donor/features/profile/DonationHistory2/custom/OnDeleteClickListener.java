/*
 * Callback that receives an int index together with an int id when a delete is triggered.
 */
package com.welrizo.donor.features.profile.DonationHistory2.custom;

public interface OnDeleteClickListener {
    public void onDelete(int index, int id);
}
