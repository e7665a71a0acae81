/*
 * Runs a password reset from one input field: restore() checks the trimmed text for a phone first
 * and an email second, then calls one of two Retrofit requests. The email request ends by
 * confirming that the link was sent and closing the screen; the phone request hands the phone and
 * the new password to CodeActivity. Both callbacks hide the progress dialog first and turn error
 * bodies into messages through errorText. A TextWatcher keeps the password block's visibility in
 * step with the input.
 */
package com.welrizo.donor.features.auth.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.welrizo.donor.R;
import com.welrizo.donor.auth2.CodeActivity;
import com.welrizo.donor.auth2.CommonAuthActivity;
import com.welrizo.donor.data2.DonorErrorData;
import com.welrizo.donor.data2.ResendEmailConfirmData;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.AlertDialogUtils;

import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

/**
 * Password reset. An email gets a reset link, which comes back as the "restore" deep link. A phone
 * number gets an SMS code; CodeActivity in restore mode then sets the new password typed here.
 * The "forgot_email" extra prefills the field.
 */
public class ForgotPasswordActivity extends CommonAuthActivity {

    private EditText loginEt;
    private EditText passwordEt;
    private EditText confirmEt;
    /**
     * Container of the two password fields; visible only while the input passes isValidDonorPhone.
     */
    private View passwordBlock;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_forgot_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginEt = findViewById(R.id.forgot_login);
        passwordEt = findViewById(R.id.forgot_password);
        confirmEt = findViewById(R.id.forgot_password_confirm);
        passwordBlock = findViewById(R.id.forgot_password_block);

        // The new password is asked for only when a phone number is typed.
        loginEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated on every edit, so deleting one digit of a valid phone hides the
                // password fields again.
                passwordBlock.setVisibility(isValidDonorPhone(s) ? View.VISIBLE : View.GONE);
            }
        });
        String email = getIntent().getStringExtra("forgot_email");
        // An absent extra gives an empty field; a present one is trimmed. setText also fires the
        // watcher above.
        loginEt.setText(email == null ? "" : email.trim());
        passwordBlock.setVisibility(isValidDonorPhone(loginEt.getText()) ? View.VISIBLE : View.GONE);

        findViewById(R.id.forgot_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restore();
            }
        });
        findViewById(R.id.forgot_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void restore() {
        String login = loginEt.getText().toString().trim();
        // The phone check runs before the email check, so text that passes both takes the phone
        // path; the non-null result, not the raw text, is what gets sent.
        String phone = validDonorPhone(login);
        if (phone != null) {
            // Only the login is trimmed; the password is taken exactly as typed, spaces included.
            String password = passwordEt.getText().toString();
            // Nothing is sent unless validateFormWithPhone accepts the password and its
            // confirmation; the email path never reads either field.
            if (validateFormWithPhone(this, password, confirmEt.getText().toString())) {
                restoreByPhone(phone, password);
            }
        } else if (isValidEmail(login)) {
            restoreByEmail(login);
        } else {
            // Shown when the text is neither a valid phone nor a valid email; no request is made.
            AlertDialogUtils.showAlertDialog(this, "Необходимо ввести валидный email или номер телефона в формате 9ХХХХХХХХХ");
        }
    }

    private void restoreByEmail(String email) {
        showProgressDialog("Отправка ссылки...", false);
        DonorAPI2 apiService = ServiceGenerator2.createService(DonorAPI2.class);
        apiService.restorePassword(email).enqueue(new Callback<ResendEmailConfirmData>() {
            @Override
            public void onResponse(Call<ResendEmailConfirmData> call, Response<ResendEmailConfirmData> response) {
                hideProgressDialog();
                // Only status 200 counts as success; any other code, including other 2xx codes,
                // shows the error text.
                if (response.code() == 200) {
                    AlertDialogUtils.showAlertDialog(ForgotPasswordActivity.this,
                            "Ссылка для восстановления пароля отправлена на " + email + ". Перейдите по ней из письма.",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    // Finishing only after the dialog is dismissed keeps the
                                    // message on screen until the user closes it.
                                    finish();
                                }
                            });
                } else {
                    AlertDialogUtils.showAlertDialog(ForgotPasswordActivity.this,
                            errorText(response.errorBody(), "Не удалось восстановить пароль"));
                }
            }

            @Override
            public void onFailure(Call<ResendEmailConfirmData> call, Throwable t) {
                hideProgressDialog();
                // Network errors and responses that cannot be converted end here, with a fixed
                // message and no server text.
                AlertDialogUtils.showAlertDialog(ForgotPasswordActivity.this, "Не удалось восстановить пароль");
                t.printStackTrace();
            }
        });
    }

    private void restoreByPhone(String phone, String password) {
        showProgressDialog("Отправка кода...", false);
        DonorAPI2 apiService = ServiceGenerator2.createService(DonorAPI2.class);
        apiService.restorePasswordPhone(phone).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                hideProgressDialog();
                if (response.code() == 200) {
                    Intent intent = CodeActivity.makeIntent(ForgotPasswordActivity.this);
                    // The password is not sent in this request; it travels in the extras to
                    // CodeActivity together with the phone and isRestore.
                    intent.putExtra("phone", phone);
                    intent.putExtra("password", password);
                    intent.putExtra("isRestore", true);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so going back from
                    // CodeActivity skips it.
                    finish();
                } else {
                    AlertDialogUtils.showAlertDialog(ForgotPasswordActivity.this,
                            errorText(response.errorBody(), "Ошибка отправки кода"));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                hideProgressDialog();
                AlertDialogUtils.showAlertDialog(ForgotPasswordActivity.this, "Ошибка отправки кода");
                t.printStackTrace();
            }
        });
    }

    /**
     * The server's first error message, or defaultText when the body has none.
     */
    private String errorText(ResponseBody body, String defaultText) {
        // Builds a Retrofit instance from builder2 on every call just to get its converter for
        // DonorErrorData.
        Converter<ResponseBody, DonorErrorData> converter = ServiceGenerator2.builder2.build()
                .responseBodyConverter(DonorErrorData.class, new Annotation[0]);
        try {
            // Every failure falls back to defaultText: a null body (as with a non-200 success
            // code), JSON that does not match, a missing errors object, or an empty list whose
            // get(0) throws.
            return converter.convert(body).getErrors().getErrors().get(0);
        } catch (Exception e) {
            return defaultText;
        }
    }
}
