/*
 * Wraps one DonorCode as a list row; getType reports TYPE_DONOR_CODE, and the code is fixed once
 * it is passed to the constructor.
 */
package com.welrizo.donor.features.mainScreen.adapter;

import com.welrizo.donor.data.DonorCode;

public class DonorCodeItem extends ListItem {

    private final DonorCode donorCode;

    public DonorCodeItem(DonorCode donorCode) {
        this.donorCode = donorCode;
    }

    public DonorCode getDonorCode() {
        return donorCode;
    }

    @Override
    public int getType() {
        return TYPE_DONOR_CODE;
    }
}
