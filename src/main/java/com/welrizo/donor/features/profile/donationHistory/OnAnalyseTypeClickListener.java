/*
 * Callback that receives the AnalyseType of a tapped row in TypesOfAnalysesAdapter.
 */
package com.welrizo.donor.features.profile.donationHistory;

public interface OnAnalyseTypeClickListener {
    void onClick(TypesOfAnalysesAdapter.AnalyseType analyseType);
}
