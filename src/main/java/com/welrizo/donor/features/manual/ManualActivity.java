/*
 * Shows a fixed web page in a WebView inside an activity whose window is marked secure. onCreate
 * sets the flag, then setupViews installs a WebViewClient and starts the load, and setOnClick
 * makes the back button act like the system back key. The dialog field is shared by the client's
 * callbacks. A page start creates it only if none exists, and a finish or an error dismisses it
 * and nulls it. After the first load error the client loads the start page once more; any later
 * error only shows a toast.
 */
package com.welrizo.donor.features.manual;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragmentActivity;

public class ManualActivity extends BaseFragmentActivity {

    @BindView(R.id.webview)
    WebView webView;
    ProgressDialog dialog;
    @BindView(R.id.backButton)
    ImageView backButton;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        // FLAG_SECURE keeps the window's contents out of screenshots and off non-secure displays,
        // and it is set before the window shows anything.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);

        // Both helpers dereference the bound webView and backButton, so they must run after those
        // fields are filled.
        setupViews();
        setOnClick();
    }

    private void setOnClick() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ManualActivity.this.onBackPressed();
            }
        });
    }

    private void setupViews() {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // onPageStarted can fire several times before a finish, for example on redirects,
                // and the null check keeps it to one dialog.
                if (dialog == null) {
                    dialog = ProgressDialog.show(ManualActivity.this, null
                            , "Загрузка страницы ...");
                    // A cancelable dialog lets the user dismiss the spinner with back while the
                    // page keeps loading.
                    dialog.setCancelable(true);
                }

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Nulling the field lets the next onPageStarted create a fresh dialog.
                dialog = null;
                super.onPageFinished(view, url);
            }

            // This belongs to the single client instance and is never reset, so the retry below
            // happens at most once for the activity's lifetime.
            private boolean reloaded;

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = null;
                Toast.makeText(ManualActivity.this, "Веб страница не доступна.", Toast.LENGTH_LONG).show();
                // On the first error the flag is false, so it is set and the start page is
                // reloaded. If that load also fails, the flag is true and only the toast is shown.
                if (!reloaded) {
                    reloaded = true;
                    webView.loadUrl("https://donor-portal.example/mobile/manual/");
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        webView.loadUrl("https://donor-portal.example/mobile/manual/");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_manual;
    }

    @Override
    public int getFragmentContainerId() {
        return 0;
    }
}
