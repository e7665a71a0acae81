/*
 * Hosts an in-app web page for a social login and returns the redirect address to the caller as
 * the activity result. onCreate sets up the WebView, its progress display and cookies, then loads
 * the "url" extra. MyWebViewClient watches each page start, and sendCode catches the VK or
 * Facebook redirect and hands it back. Cookies are cleared when the "remove_cookie" extra is true
 * and again in onDestroy, so a login session does not carry over to the next launch.
 */
package com.welrizo.donor.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welrizo.donor.R;

public class WebViewActivity extends Activity
{
    private WebView webView;
    private CookieManager cookieManager;

    public static final int RESULT_NETWORK_ERROR = 404;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // FLAG_SECURE is set before the content exists, so the window is kept out of screenshots
        // and the recents thumbnail from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        // The window must request a feature before setContentView, or Android throws; this enables
        // the progress bar that onProgressChanged updates.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.activity_web_view);

        this.webView = (WebView) findViewById(R.id.web_view);
        this.webView.setWebViewClient(new MyWebViewClient());
        // setSavePassword(false) stops the WebView from offering to store form passwords typed
        // into the login page.
        this.webView.getSettings().setSavePassword(false);
        this.webView.getSettings().setJavaScriptEnabled(true);

        this.setTitle(this.getString(R.string.app_name));
        this.webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                // WebView progress runs 0 to 100, while the window progress bar runs 0 to 10000,
                // so 45 percent becomes 4500.
                WebViewActivity.this.setProgress(newProgress * 100);
            }
        });
        CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(this.webView.getContext());
        this.cookieManager = CookieManager.getInstance();
        this.cookieManager.setAcceptCookie(true);
        // The cookies are cleared before the sync and before the first page loads, so the login
        // page starts with no earlier session.
        if (this.getIntent().hasExtra("remove_cookie") && this.getIntent().getBooleanExtra("remove_cookie", false))
        {
            this.removeCookie();
        }
        cookieSyncMngr.sync();
        this.openURL(this.getIntent().getStringExtra("url"));
    }

    public void openURL(String url)
    {
        this.webView.loadUrl(url);
        this.webView.requestFocus();
    }

    /**
     * Finishes the activity with the redirect address as the result. The caller gets its own
     * launch Intent back, with the data set to the parsed address.
     */
    private void sendCode(String url)
    {
        // turn the fragment into a query so the parameters can be read from the Uri
        url = url.replace("#", "?");

        Uri uri = Uri.parse(url);
        Intent intent = this.getIntent();
        intent.setData(uri);
        // Any "error" anywhere in the address gives RESULT_CANCELED; every other address counts as
        // success.
        if (url.contains("error"))
        {
            setResult(Activity.RESULT_CANCELED, intent);
        }
        else
        {
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    private class MyWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Loads each link in this same WebView and returns true, so login redirects stay in
            // the app and reach onPageStarted.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            Log.d("onPageStarted", url);
            // The Facebook page counts only when "code" is in the address, while any VK blank page
            // is caught; a caught page ends the activity through sendCode.
            if (url.startsWith("https://oauth.vk.com/blank.html")
                    || (url.contains("code") && url.startsWith("https://www.facebook.com/connect/login_success.html")))
            {
                WebViewActivity.this.sendCode(url);
            }
            else
            {
                super.onPageStarted(view, url, favicon);
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        this.removeCookie();
    }

    private void removeCookie()
    {
        this.cookieManager.removeAllCookie();
    }

    @Override
    public void onBackPressed()
    {
        // Back steps through the WebView history first and closes the activity only once there is
        // no earlier page.
        if (this.webView.canGoBack())
        {
            this.webView.goBack();
        }
        else
        {
            this.finish();
        }
    }
}
