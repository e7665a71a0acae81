/*
 * Callback that the subcategory adapter invokes with the analysis of the tapped row.
 */
package com.welrizo.donor.features.profile.MedicalData;

import com.welrizo.donor.data2.DonationAnalysis;

public interface OnAnalysisClickListener {
    void onClick(DonationAnalysis dataItem);
}
