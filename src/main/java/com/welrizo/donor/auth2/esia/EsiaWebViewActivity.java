package com.welrizo.donor.auth2.esia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.welrizo.donor.BaseActivity;
import com.welrizo.donor.R;

/**
 * Gosuslugi (ESIA) sign-in page. Loads the "url" extra and stops at the redirect that carries the
 * authorization code. That URL goes back to the caller as the "finishUrl" extra with RESULT_OK. A
 * redirect with an error, or Back on the first page, returns RESULT_CANCELED.
 */
public class EsiaWebViewActivity extends BaseActivity {

    @BindView(R.id.esiawebview)
    WebView webView;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_esia_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The page takes Gosuslugi credentials, so it is kept out of screenshots like the other
        // auth screens.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (!uri.isHierarchical()) {
                    return false;
                }
                if (uri.getQueryParameter("code") != null) {
                    setResult(RESULT_OK, new Intent().putExtra("finishUrl", url));
                    finish();
                    return true;
                }
                if (uri.getQueryParameter("error") != null) {
                    finish();
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
