/*
 * Progress dialog contract that BaseFragment implements for its subclasses.
 */
package com.welrizo.donor.features.base;

public interface DonorFragmentDialog {

    void showProgressDialog(String message, boolean isCancelable);
    void hideProgressDialog();

}
