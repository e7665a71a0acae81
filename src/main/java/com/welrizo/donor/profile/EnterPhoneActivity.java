/*
 * Collects a phone number and attaches it to the signed-in user's profile. setUp keeps the latest
 * field text in number and disables the apply button until that text is longer than fifteen
 * characters. Tapping apply strips the mask characters, sends the digits with the stored token
 * through addPhoneToProfile, and on HTTP 200 opens CodeActivity with the phone and finishes. Other
 * status codes and network failures show an alert, and a progress dialog covers the request until
 * a reply arrives.
 */
package com.welrizo.donor.profile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.TextView;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import butterknife.BindView;

import com.welrizo.donor.BaseActivity;
import com.welrizo.donor.R;
import com.welrizo.donor.auth2.CodeActivity;
import com.welrizo.donor.data2.callback.DonorCallback;
import com.welrizo.donor.data2.request.AddPhoneRequest;
import com.welrizo.donor.data2.request.AddPhoneRequestPhone;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.AlertDialogUtils;
import com.welrizo.util.Utils;

import retrofit2.Call;
import retrofit2.Response;

public class EnterPhoneActivity extends BaseActivity {

    @BindView(R.id.edit_phone)
    MaskedEditText editPhone;

    @BindView(R.id.tv_apply)
    TextView tvApply;

    private String number;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setting FLAG_SECURE before super.onCreate marks the window secure from its first frame,
        // which blocks screenshots and blanks it in the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setUp();
        setOnClick();
    }

    private void setOnClick() {
        tvApply.setOnClickListener(v -> {

            showProgressDialog("Отправка...", false);

            DonorAPI2 api = ServiceGenerator2.createService(DonorAPI2.class);
            String userId = Utils.getUserId(EnterPhoneActivity.this);
            String token = Utils.getToken(EnterPhoneActivity.this);

            // Without a stored user id or token, the dialog is hidden again and no request is
            // sent.
            if (userId != null && token != null) {

                AddPhoneRequestPhone phone = new AddPhoneRequestPhone();

                // Example: "+7(912)345-67-89" loses the prefix, brackets and dashes, leaving
                // "9123456789" to send.
                number = number.replace("+7", "");
                number = number.replace("(", "");
                number = number.replace(")", "");
                number = number.replace("-", "");

                phone.setPhone(number);

                AddPhoneRequest request = new AddPhoneRequest();
                request.setUser(phone);

                api.addPhoneToProfile(token, request).enqueue(new DonorCallback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {

                        hideProgressDialog();

                        if (response.code() == 200) {

                            Intent intent = CodeActivity.makeIntent(EnterPhoneActivity.this);
                            intent.putExtra("phone", number);
                            intent.putExtra("requestCode", 102);
                            // FLAG_ACTIVITY_FORWARD_RESULT lets CodeActivity return its result to
                            // whoever started this activity, which finishes straight after.
                            intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                            startActivity(intent);
                            finish();

                        } else {
                            // The error body, endpoint path and status code are passed on first,
                            // then the alert is shown.
                            processErrorData(response.errorBody(), "/users/addPhone.json", response.code());
                            AlertDialogUtils.showAlertDialog(EnterPhoneActivity.this, "Ошибка отправки телефона");
                        }

                    }
                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        hideProgressDialog();
                        AlertDialogUtils.showAlertDialog(EnterPhoneActivity.this, "Ошибка отправки телефона");

                    }
                });
            } else {
                hideProgressDialog();
            }
        });

    }

    private void setUp() {
        progressDialog = new ProgressDialog(this);
        tvApply.setEnabled(false);

        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                number = s.toString();

                // Example: "+7(912)345-67-89" has 16 characters and enables the button; any text
                // of 15 characters or fewer after trimming keeps it disabled.
                tvApply.setEnabled(number.trim().length() > 15);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_enter_phone;
    }

    /**
     * Reuses the one ProgressDialog created in setUp, so setUp must run before the first request.
     */
    private void showProgressDialog(String msg, boolean cancelable){
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    private void hideProgressDialog(){
        progressDialog.dismiss();
    }
}
