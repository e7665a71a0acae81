package com.welrizo.donor;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base for screens whose layout comes from getLayoutRes(): the layout is set and the ButterKnife
 * views and handlers are bound inside onCreate, so subclasses can use them right after
 * super.onCreate. The bindings live as long as the activity, so nothing is unbound.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        ButterKnife.bind(this);
    }

    protected abstract int getLayoutRes();
}
