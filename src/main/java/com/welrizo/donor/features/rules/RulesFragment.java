/*
 * Inflates the rules layout, and once the view exists loads the participation rules page into its
 * WebView with JavaScript enabled.
 */
package com.welrizo.donor.features.rules;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment;

/**
 * "Правила участия": the project's participation rules page, shown like the About page.
 */
public class RulesFragment extends BaseFragment {

    static final String RULES_URL = "https://portal.example/mp-pravila-uchastiya";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rules, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebView webView = view.findViewById(R.id.rules_webview);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(RULES_URL);
    }
}
