/*
 * Hosts the first screen. It marks the window secure, creates the progress dialog and places
 * FirstViewBaseFragment in fragmentContainer. It registers itself with DonorApp as the current
 * activity while resumed, and clears that on pause and on destroy.
 */
package com.welrizo.donor.features.firstview;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.WindowManager;

import com.welrizo.donor.DonorApp;
import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragmentActivity;

/**
 * Activity show first view with choose town, login, registration, map station and search station.
 */
public class FirstViewActivity extends BaseFragmentActivity {

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that the window is secure before any content is shown. It
        // blocks screenshots and display on non-secure screens.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        // Created here once. showProgressDialog and hideProgressDialog use it without a null
        // check.
        progressDialog = new ProgressDialog(this);
        setFragment(new FirstViewBaseFragment());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_first_view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((DonorApp) getApplicationContext()).setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((DonorApp) getApplicationContext()).setCurrentActivity(null);
    }

    /**
     * Called when the activity is about to be destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((DonorApp) getApplicationContext()).setCurrentActivity(null);
        // Dismissing on destroy keeps the dialog from outliving its window.
        hideProgressDialog();
    }

    @Override
    protected void showProgressDialog(String text, boolean isCancelable) {
        progressDialog.setMessage(text);
        progressDialog.setCancelable(isCancelable);
        progressDialog.show();
    }

    @Override
    protected void hideProgressDialog() {
        progressDialog.dismiss();
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fragmentContainer;
    }

}
