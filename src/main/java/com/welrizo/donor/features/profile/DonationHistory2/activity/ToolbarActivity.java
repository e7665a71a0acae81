/*
 * Base for screens with a support toolbar. After the base creation it finds the toolbar by the id
 * a subclass supplies, installs it as the action bar, and wires its navigation icon to
 * onNavigationClick, which acts as back by default. Subclasses can override the icon, the up-arrow
 * setting and the click action.
 */
package com.welrizo.donor.features.profile.DonationHistory2.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import com.welrizo.donor.BaseActivity;
import com.welrizo.donor.R;

public abstract class ToolbarActivity extends BaseActivity {

    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The secure flag is set before super.onCreate, so it is in place before any views are
        // built.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        );

        super.onCreate(savedInstanceState);
        // The lookup runs after super.onCreate, so the subclass id must be in the content view
        // that is in place by then.
        toolbar = findViewById(getToolbarId());
        setSupportActionBar(toolbar);
        // setSupportActionBar has just run, so this is the bar backed by this toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(isNavigationEnabled());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigationClick();
            }
        });
        toolbar.setNavigationIcon(getNavigationIconRes());
    }

    protected int getNavigationIconRes() {
        return R.drawable.ic_back;
    }

    protected boolean isNavigationEnabled() {
        return true;
    }

    protected void onNavigationClick() {
        onBackPressed();
    }

    protected abstract int getToolbarId();
}
