package com.welrizo.donor.info;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welrizo.donor.features.base.DonorFragmentDialog;

/**
 * Base for the app's dialogs, as BaseFragment is for its fragments: binds ButterKnife views when
 * the view is created and owns one progress dialog used through DonorFragmentDialog.
 */
public abstract class BaseDialogFragment extends DialogFragment implements DonorFragmentDialog {

    private ProgressDialog progressDialog;
    private Unbinder unbinder;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // Exists only after onViewCreated; showProgressDialog or hideProgressDialog called
        // earlier hits a null field.
        progressDialog = new ProgressDialog(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyBoard();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A dialog built in onCreateDialog without a view never bound anything.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showProgressDialog(String message, boolean isCancelable) {
        progressDialog.setMessage(message);
        progressDialog.setCancelable(isCancelable);
        progressDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        progressDialog.dismiss();
    }

    protected void hideKeyBoard() {
        if (getActivity() == null) {
            return;
        }
        // The focused view may sit in the dialog's own window rather than the activity's.
        View view = getDialog() != null && getDialog().getCurrentFocus() != null
                ? getDialog().getCurrentFocus() : getActivity().getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
