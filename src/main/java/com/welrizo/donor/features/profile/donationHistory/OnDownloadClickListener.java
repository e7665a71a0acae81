/*
 * Callback interface with a single method that receives a boxed Integer id.
 */
package com.welrizo.donor.features.profile.donationHistory;

public interface OnDownloadClickListener {
     void onClick(Integer id);
}
