/*
 * Welcome screen with FLAG_SECURE set. Glide loads the background and the logo into the bound
 * image views. The sign-in and sign-up buttons open AuthActivity2 with true and false. Skip opens
 * MainActivity2. Each button finishes this screen, so Back does not return to it.
 */
package com.welrizo.donor;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.welrizo.donor.auth2.AuthActivity2;
import com.welrizo.donor.features.MainActivity2.MainActivity2;

public class WelcomeActivity extends BaseActivity {

    @BindView(R.id.image_view_bg)
    ImageView bgImageView;
    @BindView(R.id.image_view_logo)
    ImageView logoImageView;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the window is never captured in screenshots or recordings.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        );
        super.onCreate(savedInstanceState);

        Glide.with(this)
                .load(R.drawable.main_bg)
                .into(bgImageView);
        Glide.with(this)
                .load(R.drawable.welcome_logo)
                .into(logoImageView);
    }

    @OnClick(R.id.text_view_sign_in)
    public void onSignInClick() {
        // true opens AuthActivity2 in sign-in mode; the sign-up button passes false.
        startActivity(AuthActivity2.makeIntent(this, true));
        finish();
    }

    @OnClick(R.id.text_view_sign_up)
    public void onSignUpClick() {
        startActivity(AuthActivity2.makeIntent(this, false));
        finish();
    }

    @OnClick(R.id.text_view_skip)
    public void onSkipClick() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity2.class);
        startActivity(intent);
        finish();
    }

}
