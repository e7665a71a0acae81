/*
 * Shows the same web page in a fragment hosted by MainActivity2. onViewCreated caches the host,
 * installs a WebViewClient and starts the load. While the fragment is resumed it hides the host's
 * bottom menu and tab layout and locks the drawer closed. onPause unlocks the drawer and shows the
 * tabs again. The dialog field is shared by the client callbacks, which create it once per load
 * and clear it on finish or error. After each finished load the page's title is copied into the
 * title view. A failure on any other page sends the WebView back to the start page, but a failure
 * of the start page itself does not trigger another load.
 */
package com.welrizo.donor.features.manual;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import com.welrizo.donor.R;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.base.BaseFragment;

@Deprecated
public class ManualFragment extends BaseFragment {

    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.title)
    TextView title;

    /**
     * Set in onViewCreated by casting the host activity, which throws ClassCastException if the
     * host is not MainActivity2. The lifecycle runs onViewCreated before onResume, so the field is
     * set by the time onResume and onPause use it.
     */
    MainActivity2 mainActivity2;
    ProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manual, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mainActivity2.hideBottomMenu();
        mainActivity2.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mainActivity2.getTabLayout().setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the drawer lock and the tab hiding done in onResume.
        mainActivity2.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        mainActivity2.getTabLayout().setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainActivity2 = ((MainActivity2) getActivity());

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // requireActivity throws when the fragment is not attached, so the isAdded check
                // skips the dialog if the page keeps loading after the fragment is detached.
                if (dialog == null && isAdded()) {
                    dialog = ProgressDialog.show(requireActivity(), null
                            , "Загрузка страницы ...");
                    dialog.setCancelable(true);
                }

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = null;

                super.onPageFinished(view, url);

                // The title field becomes null once the binding's unbind runs, and the WebView may
                // have no title, so both are checked before copying.
                if (view.getTitle() != null && title != null) {
                    title.setText(view.getTitle());
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = null;
                Toast.makeText(getActivity(), "Веб страница не доступна.", Toast.LENGTH_LONG).show();
                // A failure on any other page loads the start page. A failure of the start page
                // skips the reload, which keeps a failing start page from retrying without end.
                if (!"https://donor-portal.example/mobile/manual/".equals(failingUrl)) {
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
}
