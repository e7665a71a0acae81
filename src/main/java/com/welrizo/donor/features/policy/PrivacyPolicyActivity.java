package com.welrizo.donor.features.policy;

import android.os.Bundle;

import com.welrizo.donor.profile.WebViewActivity;

/**
 * Shows the privacy policy page in the app's web view screen.
 */
public class PrivacyPolicyActivity extends WebViewActivity {

    static final String POLICY_URL = "https://portal.example/mp-privacy-policy";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // WebViewActivity opens the "url" extra.
        getIntent().putExtra("url", POLICY_URL);
        super.onCreate(savedInstanceState);
    }
}
