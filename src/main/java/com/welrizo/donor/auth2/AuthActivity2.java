/*
 * Hosts the sign-in and sign-up screen as a two-page ViewPager with a tab strip: the login form is
 * the page tagged 0 and the registration form is the page tagged 1. One action button submits
 * whichever form the tab layout last reported. Page changes swap the button label and the privacy
 * text. The social buttons check connectivity first, and the Google and Apple buttons only show a
 * notice dialog that links to password recovery. Login, registration and the social and ESIA flows
 * are delegated to methods inherited from CommonAuthActivity.
 */
package com.welrizo.donor.auth2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.welrizo.donor.R;
import com.welrizo.donor.auth2.adapter.AuthPagerAdapter;
import com.welrizo.donor.auth2.apple.OnAppleLoginClick;
import com.welrizo.donor.auth2.custom.AuthTabLayout;
import com.welrizo.donor.features.auth.login.ForgotPasswordActivity;
import com.welrizo.donor.features.policy.PrivacyPolicyActivity;
import com.welrizo.util.AlertDialogUtils;
import com.welrizo.util.StringsUtil;
import com.welrizo.util.Utils;

public class AuthActivity2 extends CommonAuthActivity implements ViewPager.OnPageChangeListener, OnAppleLoginClick {

    @BindView(R.id.image_view_bg)
    ImageView bgImageView;
    @BindView(R.id.image_view_logo)
    ImageView logoImageView;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.text_view_auth)
    TextView authTextView;
    @BindView(R.id.privacyPolicy)
    TextView privacyPolicy;
    @BindView(R.id.image_view_gos)
    TextView textViewGos;
    @BindView(R.id.auth_tab_layout)
    AuthTabLayout authTabLayout;


    AuthPagerAdapter viewPagerAdapter;

    /**
     * onCreate reads this flag: true selects page 0 and false selects page 1.
     */
    public static Intent makeIntent(Context context, boolean isSignUp) {
        return new Intent(context, AuthActivity2.class).putExtra("is_signed_up", isSignUp);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_auth2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE keeps the window's contents out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);

        Glide.with(this).load(R.drawable.main_bg).into(bgImageView);
        Glide.with(this).load(R.drawable.welcome_logo).into(logoImageView);

        // This activity registers as the page listener so onPageSelected can relabel the button
        // and privacy text; the tab layout is bound to the same pager.
        viewPagerAdapter = new AuthPagerAdapter(this);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(this);
        authTabLayout.setViewPager(viewPager);

        // Page 0's privacy text is the starting state, and onPageSelected replaces it whenever the
        // selected page changes.
        privacyPolicy.setText(StringsUtil.fromHtml(String.format(getString(R.string.privacy_sign_in))));
        textViewGos.setPaintFlags(textViewGos.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // A missing extra defaults to true, so page 0 opens; for example, makeIntent(ctx, false)
        // opens page 1.
        viewPager.setCurrentItem(getIntent().getBooleanExtra("is_signed_up", true) ? 0 : 1);

        viewPagerAdapter.setForgotButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyBoard();
                // Looks up the login page by its Integer tag 0 and forwards whatever is typed in
                // its email field as the forgot_email extra, untrimmed and possibly empty.
                EditText editText = (EditText) viewPager.findViewWithTag(0).findViewById(R.id.login_email);
                Intent intent = new Intent();
                intent.putExtra("forgot_email", editText.getText().toString());
                intent.setClass(AuthActivity2.this, ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.fbButton)
    protected void fbButtonClicked() {
        // Each social entry point checks connectivity first; when offline it only shows a long
        // toast and starts no auth flow.
        if (Utils.isOnline(this))
            authWithFB();
        else Toast.makeText(this, getString(R.string.connection_error_message_sn), Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.vkButton)
    protected void vkButtonClicked() {
        if (Utils.isOnline(this))
            authWithVk();
        else Toast.makeText(this, getString(R.string.connection_error_message_sn), Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.privacyPolicy)
    protected void onPolicyClicked() {
        startActivity(new Intent(this, PrivacyPolicyActivity.class));
    }

    @OnClick(R.id.googleButton)
    protected void googleButtonClicked() {
        if (Utils.isOnline(this)) {
            // The Google button no longer authenticates; it shows the same notice dialog as the
            // Apple button.
            showGoogleAppleDialog();
        }
        else Toast.makeText(this, getString(R.string.connection_error_message_sn), Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.apple_login_btn)
    protected void appleButtonClicked() {
        if (Utils.isOnline(this)) {
            showGoogleAppleDialog();
        }
        else Toast.makeText(this, getString(R.string.connection_error_message_sn), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAppleClick() {
        // When the Apple flow reports back, users with no chosen city go to the city screen
        // instead of the main screen.
        if (Utils.checkIfCityChoosen(this)) {
            startMainActivity();
        } else {
            startCityScreenActivity();
        }
    }

    /**
     * Builds a dialog from dialog_google_forbidden whose description holds a fixed notice with a
     * clickable link that opens ForgotPasswordActivity.
     */
    void showGoogleAppleDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        String desc = "Информируем, что с 07 месяца 2024 года авторизация через Google и AppleID невозможна.\n" +
                "Если Вы не знаете пароль для авторизации в своём аккаунте, рекомендуем воспользоваться формой восстановления пароля.";
        SpannableString spannableString = new SpannableString(desc);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(AuthActivity2.this, ForgotPasswordActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#962F23"));
                ds.setUnderlineText(true);
            }
        };
        // The span covers characters 180 up to 201 of desc, so any edit to the notice text means
        // recounting these offsets, and they must stay within the text's length.
        spannableString.setSpan(clickableSpan, 180, 201, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_google_forbidden, null, false);
        TextView descTv = dialogView.findViewById(R.id.desc);
        descTv.setText(spannableString);
        // LinkMovementMethod is what lets taps reach the ClickableSpan; without it the link is
        // drawn but does nothing.
        descTv.setMovementMethod(LinkMovementMethod.getInstance());
        alertDialogBuilder.setView(dialogView);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @OnClick(R.id.image_view_gos)
    protected void esiaButtonClicked() {
        authWithESIA();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @OnClick(R.id.text_view_auth)
    public void onAuthClick() {
        // Chooses the form by the tab layout's last position rather than the pager's current item:
        // 0 submits login, and any other value submits registration.
        if (authTabLayout.getLastPosition() == 0) {
            View view0 = viewPager.findViewWithTag(0);
            EditText emailLoginEt = view0.findViewById(R.id.login_email);
            EditText passwordLoginEt = view0.findViewById(R.id.login_password);

            if (emailLoginEt != null && passwordLoginEt != null) {

                String email = emailLoginEt.getText().toString().trim();
                // The email is trimmed but the password is sent as typed. Input that fails
                // isValidEmail, such as a phone number, gets an alert that phone sign-in is
                // suspended instead of a login attempt.
                if (!isValidEmail(email)) {
                    AlertDialogUtils.showAlertDialog(this, "Авторизация по телефону временно прекращена, используйте email или вход через аккаунт социальных сетей");
                } else
                    login(email, passwordLoginEt.getText().toString());

            } else {
                // A missing input means the page view lacks the expected form fields, so the user
                // gets a try-later toast instead.
                Toast.makeText(this, "Ошибка инициализации формы регистрации. Попробуйте позже.", Toast.LENGTH_LONG).show();
            }
        } else {
            View view1 = viewPager.findViewWithTag(1);

            EditText emailRegisterEt = view1.findViewById(R.id.register_email);
            EditText passwordRegisterEt = view1.findViewById(R.id.register_password);
            EditText passwordRegisterConfirmEt = view1.findViewById(R.id.register_password_confirm);

            // All three fields must exist; the trimmed email and both untrimmed passwords go to
            // register.
            if (emailRegisterEt != null && passwordRegisterEt != null && passwordRegisterConfirmEt != null)
                register(emailRegisterEt.getText().toString().trim(), passwordRegisterEt.getText().toString(), passwordRegisterConfirmEt.getText().toString());
            else {
                Toast.makeText(this, "Ошибка инициализации формы регистрации. Попробуйте позже.", Toast.LENGTH_LONG).show();
            }
        }
    }

    protected void hideKeyBoard() {
        // Hides the soft keyboard using the focused view's window token; with nothing focused it
        // does nothing.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only positions 0 and 1 are handled; any other position leaves the label and the text
        // unchanged.
        switch (position) {
            case 0: {
                authTextView.setText(R.string.auth_button_sign_in);
                privacyPolicy.setText(StringsUtil.fromHtml(String.format(getString(R.string.privacy_sign_in))));
                break;
            }
            case 1: {
                authTextView.setText(R.string.auth_button_sign_up);
                privacyPolicy.setText(StringsUtil.fromHtml(String.format(getString(R.string.privacy_sign_up))));
                break;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
