/*
 * Shows a fixed web page in the fragment's WebView, loading it as soon as the view exists with
 * JavaScript and wide-viewport overview settings enabled. A custom WebViewClient shares the dialog
 * field across its callbacks. A cancelable progress dialog opens when a page starts and closes
 * when it finishes or fails. A load error also shows a toast and retries the same address once,
 * guarded by the reloaded flag.
 */
package com.welrizo.donor.features.about;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment;

public class AboutProjectFragment extends BaseFragment {

    @BindView(R.id.webview)
    WebView webView;

    /**
     * Non-null only between a page start and its finish or error; the callbacks reset it to null
     * so the next load opens a fresh dialog.
     */
    ProgressDialog dialog;
    boolean reloaded;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_project, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Repeated starts before a finish reuse the open dialog instead of stacking
                // another one.
                if(dialog==null) {
                    dialog = ProgressDialog.show(getActivity(), null, "Загрузка страницы ...");
                    dialog.setCancelable(true);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if(dialog!=null)
                    dialog.dismiss();
                dialog=null;
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                dialog.dismiss();
                dialog=null;
                Toast.makeText(getActivity(), "Веб страница не доступна.", Toast.LENGTH_LONG).show();
                // Retries only on the first error for this fragment instance; later errors just
                // show the toast.
                if (!reloaded) {
                    reloaded = true;
                    webView.loadUrl("https://portal.example/mp-o-proekte");
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        webView.loadUrl("https://portal.example/mp-o-proekte");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
    }


}
