/*
 * A password-change screen for a signed-in user. Each of the three password fields has a watcher
 * that stores its trimmed text and calls validateData, which enables apply only when all three are
 * filled and the new and confirmed passwords match. Apply sends the current and new password with
 * the stored token. A 200 reply sets RESULT_OK and finishes, while a 401 with a specific server
 * error and an operation code opens a six-digit code dialog that hands the code to
 * sendChangePassOtp, which finishes the same way on success. Other replies and failed calls show
 * an alert with the server's first error or a fixed message.
 */
package com.welrizo.donor.features.profile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.welrizo.donor.BaseActivity;
import com.welrizo.donor.R;
import com.welrizo.donor.data2.AuthWithLoginPasswordData;
import com.welrizo.donor.data2.ChangePassData;
import com.welrizo.donor.data2.ChangePassRequest;
import com.welrizo.donor.data2.DonorErrorData;
import com.welrizo.donor.data2.otp.Confirm;
import com.welrizo.donor.data2.otp.DataError3;
import com.welrizo.donor.data2.otp.OtpConfirmBody;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.AlertDialogUtils;
import com.welrizo.util.Utils;
import com.redmadrobot.inputmask.MaskedTextChangedListener;
import com.redmadrobot.inputmask.helper.AffinityCalculationStrategy;
import com.redmadrobot.inputmask.model.Notation;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class ChangePasswordActivity extends BaseActivity {


    @BindView(R.id.iv_close) ImageView ivClose;
    @BindView(R.id.tv_email) TextView tvEmail;
    @BindView(R.id.et_current_pass) EditText etCurrentPass;
    @BindView(R.id.et_new_pass) EditText etNewPass;
    @BindView(R.id.et_confirm_new_pass) EditText etConfirmNewPass;
    @BindView(R.id.tv_apply) TextView tvApply;
    /**
     * Shared by both network steps and created once in setUp, so showProgressDialog and
     * hideProgressDialog rely on onCreate having run first.
     */
    private ProgressDialog progressDialog;

    /**
     * Used only for the header text; it is null when the starting intent lacks the extra, and then
     * the text view is left untouched.
     */
    private String email;

    /**
     * Trimmed copies of the three password fields, written by the text watchers and read by
     * validateData; they start empty so a check before any typing sees length zero rather than
     * null.
     */
    String validCurrentPassStr = "";
    String validNewPassStr = "";
    String validConfirmNewPassStr = "";
    /**
     * Latest content of the code field, set by the mask's value listener and reset whenever the
     * code dialog opens, so a value typed into an earlier dialog cannot be sent.
     */
    String otpCode = "";

    @Override
    protected int getLayoutRes() { return R.layout.activity_change_password;  }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE keeps the window's contents, including typed passwords, out of screenshots
        // and off non-secure displays; it is set before the base class's onCreate runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);

        email = getIntent().getStringExtra("CHANGE_PASS_EXTRA");

        setUp();
        setOnClick();
    }

    private void setUp() {

        // Created before any listener is attached, because both request paths show and dismiss
        // this one instance.
        progressDialog = new ProgressDialog(this);

        if (email != null) tvEmail.setText(email);

    }

    private void setOnClick() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        etCurrentPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {       }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming makes a field of only spaces count as empty and lets "abc " match
                // "abc"; the request is built with the same trim, so the validated text is the
                // text that gets sent.
                validCurrentPassStr = s.toString().trim();
                validateData();
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });

        etNewPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validNewPassStr = s.toString().trim();
                validateData();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etConfirmNewPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validConfirmNewPassStr = s.toString().trim();
                validateData();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });



        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If either the user id or the token is missing, the click does nothing and shows
                // no message; the id is only checked, never sent.
                String userId = Utils.getUserId(ChangePasswordActivity.this);
                String token = Utils.getToken(ChangePasswordActivity.this);
                if (userId != null && token != null) {

                    showProgressDialog("Смена пароля...", false);

                    DonorAPI2 service = ServiceGenerator2.createService(DonorAPI2.class);

                    // The body wraps the trimmed current and new passwords, read fresh from the
                    // fields; the token travels as the first argument of changePass.
                    ChangePassRequest cpr = new ChangePassRequest();
                    String currentPass = etCurrentPass.getText().toString().trim();
                    String newPass = etNewPass.getText().toString().trim();
                    cpr.setData(new ChangePassData(currentPass, newPass));

                    service.changePass(token, cpr).enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            hideProgressDialog();

                            // Only an exact 200 counts as success; any other status, including
                            // other 2xx codes, goes to one of the error branches.
                            if (response.code()==200) {
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finishActivity();
                            } else if (response.code() == 401) {
                                Log.i("myLog", "code 401");
                                // A 401 body has a different shape, so it is parsed as DataError3
                                // through a converter built from ServiceGenerator2.builder2; this
                                // is also where the operation code for the second step comes from.
                                Converter<ResponseBody, DataError3> converter = ServiceGenerator2.builder2.build().responseBodyConverter(DataError3.class, new Annotation[0]);
                                try {
                                    DataError3 dataError = converter.convert(response.errorBody());
                                    String errorStr = dataError.getErrors().getErrors().get(0);
                                    String operationCode = dataError.getOperation_code();
                                    Log.i("myLog", "code 401 operationCode "+operationCode);
                                    // The code dialog opens only when the first error contains
                                    // this server phrase and an operation code came back. Any
                                    // parse failure, such as a null body or an empty error list,
                                    // is logged and a generic error message is shown.
                                    if (errorStr.contains("требуется передать код авторизации") && !operationCode.isEmpty()) {
                                        showEnterOtpDialog(operationCode, newPass);
                                    } else {
                                        AlertDialogUtils.showAlertDialog(ChangePasswordActivity.this, errorStr);
                                    }
                                } catch (Exception e) {
                                    Log.i("myLog", "code 401 error "+e);
                                    AlertDialogUtils.showAlertDialog(ChangePasswordActivity.this, "Ошибка смены пароля");
                                }

                            } else {
                                // For any other status the body is read as DonorErrorData; if
                                // parsing fails or the error list is empty, the exception is
                                // swallowed and the fixed message already in errorStr is shown.
                                Converter<ResponseBody, DonorErrorData> errorConverter = ServiceGenerator2.builder2.build().responseBodyConverter(DonorErrorData.class, new Annotation[0]);
                                String errorStr = "Ошибка смены пароля";
                                try {
                                    DonorErrorData errorData = errorConverter.convert(response.errorBody());
                                    errorStr = errorData.getErrors().getErrors().get(0);
                                } catch (Exception e) {}
                                AlertDialogUtils.showAlertDialog(ChangePasswordActivity.this, errorStr);
                            }

                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            // A failed call still ends the spinner before the fixed message is
                            // shown, so the screen never stays blocked.
                            hideProgressDialog();
                            AlertDialogUtils.showAlertDialog(ChangePasswordActivity.this, "Ошибка смены пароля");
                            t.printStackTrace();
                        }
                    });
                }
            }
        });
    }



    /**
     * Builds and shows the code dialog for the operation code from the 401 reply. The mask
     * "[000][000]" takes up to six digits, and its value listener copies the text into otpCode and
     * swaps the button image: with "12345" the disabled image shows and taps are ignored, with
     * "123456" the enabled image shows and a tap calls sendChangePassOtp and then dismisses the
     * dialog.
     */
    void showEnterOtpDialog(String operationCode, String newPass) {
        otpCode = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_otp, null, false);
        builder.setView(view);
        AlertDialog alert = builder.create();
        EditText otpCodeField = (EditText)view.findViewById(R.id.otpCodeField);
        ImageView activateOtpButton = (ImageView)view.findViewById(R.id.activateOtpButton);
        activateOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The length check is needed because the image swap only changes how the button
                // looks; it never disables it.
                if (otpCode.length()==6) {
                    sendChangePassOtp(otpCode, operationCode, newPass);
                    alert.dismiss();
                }
            }
        });


        List<String> affineFormats = new ArrayList<String>();
        List<Notation> customNotations = new ArrayList<Notation>();
        MaskedTextChangedListener.Companion.installOn(
                otpCodeField,
                "[000][000]",
                affineFormats,
                customNotations,
                AffinityCalculationStrategy.WHOLE_STRING,
                true,
                false, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                }, new MaskedTextChangedListener.ValueListener() {
                    @Override
                    public void onTextChanged(boolean maskFilled, @NonNull String extractedValue, @NonNull String formattedValue) {
                        Log.i("myLog", "onTextChanged " + formattedValue.toString());
                        otpCode = formattedValue;
                        if (formattedValue.toString().length()<6) activateOtpButton.setImageResource(R.drawable.activate_code_btn_disable);
                        else activateOtpButton.setImageResource(R.drawable.activate_code_btn);
                    }
                }
        );


        // Forces the soft keyboard up so the code can be typed as soon as the dialog appears.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
        alert.show();
    }


    /**
     * Second step: sends the operation code and the typed code, converted to an int, with the
     * stored token. Integer.valueOf throws on non-numeric text; that, and any other exception
     * raised while building or enqueuing the request, is caught at the end and its message shown.
     */
    void sendChangePassOtp(String code, String operationCode, String newPass) {
        try {
            int otpCode = Integer.valueOf(code);
            OtpConfirmBody otpBody = new OtpConfirmBody(new Confirm(operationCode, otpCode));

            showProgressDialog("Отправляем код ...", false);

            DonorAPI2 service = ServiceGenerator2.createService(DonorAPI2.class);
            service.sendChangePassOtp(Utils.getToken(this), otpBody).enqueue(new Callback<AuthWithLoginPasswordData>() {
                @Override
                public void onResponse(Call<AuthWithLoginPasswordData> call, Response<AuthWithLoginPasswordData> response) {
                    hideProgressDialog();
                    // Success needs both status 200 and a parsed body; a 200 with an empty body
                    // falls into the error branch.
                    if (response.body() != null && response.code() == 200) {
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finishActivity();
                    } else {
                        Converter<ResponseBody, DonorErrorData> errorConverter = ServiceGenerator2.builder2.build().responseBodyConverter(DonorErrorData.class, new Annotation[0]);
                        String errorStr = "Не удалось отправить код";
                        try {
                            DonorErrorData errorData = errorConverter.convert(response.errorBody());
                            errorStr = errorData.getErrors().getErrors().get(0);
                        } catch (Exception e) {}
                        AlertDialogUtils.showAlertDialog(ChangePasswordActivity.this, errorStr);
                    }
                }
                @Override
                public void onFailure(Call<AuthWithLoginPasswordData> call, Throwable t) {
                    // A network failure here hides the dialog, logs and shows a message.
                    hideProgressDialog();
                    Log.i("myLog", "resp ERROR2 " + t.getMessage());
                    AlertDialogUtils.showAlertDialog(ChangePasswordActivity.this, "Не удалось отправить код");

                }
            });

        } catch (Exception e) {
            AlertDialogUtils.showAlertDialog(ChangePasswordActivity.this, e.getMessage().toString());
        }
    }



    /**
     * finishAfterTransition plays any exit transition before finishing and otherwise behaves like
     * finish; both success paths reach it after setting RESULT_OK.
     */
    public void finishActivity() {
        finishAfterTransition();
    }

    /**
     * Runs after every keystroke in any of the three fields. Example: current "old", new "n1",
     * confirm "n1" enables the button, while confirm "n2" or an empty current field disables it.
     */
    private void validateData() {
        boolean enabled = false;
        if (validCurrentPassStr.length()>0 && validNewPassStr.length()>0 && validConfirmNewPassStr.length()>0 && validNewPassStr.equals(validConfirmNewPassStr)) enabled=true;
        setButtonEnabled(enabled);
    }

    void setButtonEnabled(boolean val) {
        tvApply.setEnabled(val);
    }


    /**
     * Both callers pass false for cancelable, so back cannot dismiss the dialog while a request
     * runs; it stays until a callback calls hideProgressDialog.
     */
    private void showProgressDialog(String text, boolean cancelable) {
        progressDialog.setMessage(text);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        progressDialog.dismiss();
    }

}
