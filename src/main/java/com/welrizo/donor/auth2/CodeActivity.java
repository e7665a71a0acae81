/*
 * Collects a numeric code typed on an on-screen keypad and sends it to the server through
 * Retrofit. The extras the activity was started with decide which request is sent. Digit and
 * cancel keys built in inflateDigits feed CodeLayout through onClick. When CodeLayout reports a
 * finished code, onCompleted either sends an attach-phone request that hands the result back to
 * the caller, or a confirm request (plain or password restore) that stores the returned user id
 * and session key and opens the main or city screen. The resend button follows the same isRestore
 * split, and the fields read in onCreate are shared by every one of these paths.
 */
package com.welrizo.donor.auth2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Space;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrizo.donor.R;
import com.welrizo.donor.auth2.custom.CodeLayout;
import com.welrizo.donor.data2.AuthWithLoginPasswordData;
import com.welrizo.donor.data2.ConfirmPhoneData;
import com.welrizo.donor.data2.ConfirmPhoneRequest;
import com.welrizo.donor.data2.ConfirmRestorePasswordPhoneData;
import com.welrizo.donor.data2.ConfirmRestorePasswordPhoneRequest;
import com.welrizo.donor.data2.DonorErrorData;
import com.welrizo.donor.data2.ResendSmsData;
import com.welrizo.donor.data2.ResendSmsError;
import com.welrizo.donor.data2.ResendSmsRequest;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.cityScreen.CityScreenActivity;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.AlertDialogUtils;
import com.welrizo.util.Utils;

import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class CodeActivity extends CommonAuthActivity implements CodeLayout.OnCompleteListener, View.OnClickListener {

    /**
     * Tag placed on the cancel key; onClick can tell it apart from the digit keys, whose tags are
     * 0 to 9, because no digit is negative.
     */
    private static final int TAG_CANCEL = -1;

    /**
     * Returns a bare intent, so callers must add the "phone", "requestCode", "password" and
     * "isRestore" extras themselves; otherwise onCreate reads null, -1 or false.
     */
    public static Intent makeIntent(Context context) {
        return new Intent(context, CodeActivity.class);
    }

    /**
     * Read from the "requestCode" extra: 102 sends a finished code to confirmPhone, and any other
     * value, including the default -1, sends it to checkCode.
     */
    private int requestCode;

    /**
     * When true, checkCode and actionSendSMSAgain call the password-restore endpoints instead of
     * the phone-confirmation ones.
     */
    private Boolean isRestore =false;

    /**
     * Sent only in the restore branch of checkCode, together with the entered code.
     */
    private String password;

    @BindView(R.id.code_layout)
    CodeLayout codeLayout;

    @BindView(R.id.table_layout_digits)
    TableLayout digitsLayout;

    /**
     * Phone number included in every request this screen makes.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE makes Android keep this window out of screenshots and screen recordings
        // while the code is on screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        // The listener and keypad are set up after super.onCreate because they use the bound
        // codeLayout and digitsLayout fields.
        codeLayout.setOnCompleteListener(this);
        inflateDigits();
        // Extras can be read after the keypad is built, because no request starts until a full
        // code is entered.
        phone = getIntent().getStringExtra("phone");
        requestCode = getIntent().getIntExtra("requestCode", -1);
        password = getIntent().getStringExtra("password");
        isRestore = getIntent().getBooleanExtra("isRestore", false);
    }


    /**
     * CodeLayout calls this with the full code. The 102 path passes that code in, while checkCode
     * reads it again from codeLayout.code().
     */
    @Override
    public void onCompleted(String code) {
        if (requestCode == 102) {
            confirmPhone(phone, code);
        } else {
            checkCode();
        }
    }

    /**
     * Builds a four-row keypad. Digits 1 to 9 fill three rows of three, and a row is added
     * whenever digit % 3 == 0 (after 3, 6 and 9). The last row holds an empty Space, then 0, then
     * cancel, so 0 sits under 8 and cancel sits under 9.
     */
    private void inflateDigits() {
        TableRow rowDigits = new TableRow(this);
        for (int digit = 1; digit <= 9; digit++) {
            View viewDigitBtn = getDigitView(digit);
            rowDigits.addView(viewDigitBtn);
            if (digit % 3 == 0) {
                digitsLayout.addView(rowDigits);
                // A fresh row is started after each flush; the one made after digit 9 becomes the
                // bottom row.
                rowDigits = new TableRow(this);
            }
        }

        rowDigits.addView(new Space(this));
        rowDigits.addView(getDigitView(0));
        rowDigits.addView(getCancelView());
        digitsLayout.addView(rowDigits);
    }

    /**
     * Inflates one key with no parent. The tag and listener go on the inner TextView, so onClick
     * receives that TextView and reads the digit from its Integer tag.
     */
    private View getDigitView(int digit) {
        View viewDigitBtn = LayoutInflater
                .from(this)
                .inflate(R.layout.item_code_digit, null, false);
        TextView textDigitBtn =
                viewDigitBtn.findViewById(R.id.text_view);
        textDigitBtn.setText(String.valueOf(digit));
        textDigitBtn.setTag(digit);
        textDigitBtn.setOnClickListener(this);
        return viewDigitBtn;
    }

    /**
     * Same as getDigitView, but the inner ImageButton is tagged TAG_CANCEL.
     */
    private View getCancelView() {
        View viewCancelBtn = LayoutInflater
                .from(this)
                .inflate(R.layout.item_code_cancel, null, false);
        ImageButton imageCancelBtn =
                viewCancelBtn.findViewById(R.id.image_button);
        imageCancelBtn.setTag(TAG_CANCEL);
        imageCancelBtn.setOnClickListener(this);
        return viewCancelBtn;
    }


    /**
     * Shared handler for every keypad key; views without a tag are ignored. The tag is cast to
     * int, so tag 7 appends "7" to CodeLayout and -1 calls cancel.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag == null) {
            return;
        }
        int digit = (int) tag;
        if (digit == TAG_CANCEL) {
            codeLayout.cancel();
        } else {
            codeLayout.append(String.valueOf(digit));
        }
    }

    /**
     * Attaches the phone to the account of the stored token. A 200 or 204 status returns phone and
     * code to the caller with RESULT_OK and closes the screen. Any other status, or a network
     * failure, shows one fixed error dialog and keeps the screen open.
     */
    private void confirmPhone(String phone, String code){
        showProgressDialog("\u041f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0435\u043d\u0438\u0435 \u043a\u043e\u0434\u0430...",false);
        DonorAPI2 service = ServiceGenerator2.createService(DonorAPI2.class);
        ConfirmPhoneRequest request = new ConfirmPhoneRequest();
        request.setData(new ConfirmPhoneData(phone, code));

        Call<AuthWithLoginPasswordData> userCall = service.attachPhone(request , Utils.getToken(this));
        userCall.enqueue(new Callback<AuthWithLoginPasswordData>() {
            @Override
            public void onResponse(Call<AuthWithLoginPasswordData> call, Response<AuthWithLoginPasswordData> response) {
                // The progress dialog is hidden first in both callbacks, so it goes away however
                // the request ends.
                hideProgressDialog();
                if (response.code() == 200 || response.code() == 204) {
                    Intent intent = new Intent();
                    intent.putExtra("phone", phone);
                    intent.putExtra("code", code);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    AlertDialogUtils.showAlertDialog(CodeActivity.this, "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u043e\u0432\u0435\u0440\u043a\u0438 \u043a\u043e\u0434\u0430");
                }
            }

            @Override
            public void onFailure(Call<AuthWithLoginPasswordData> call, Throwable t) {
                hideProgressDialog();
                AlertDialogUtils.showAlertDialog(CodeActivity.this, "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u043e\u0432\u0435\u0440\u043a\u0438 \u043a\u043e\u0434\u0430");
                t.printStackTrace();
            }
        });
    }

    /**
     * Confirms the code for a new phone or, when isRestore is set, for a password restore with the
     * new password. Both calls return AuthWithLoginPasswordData, so one callback handles either.
     */
    public void checkCode(){
        showProgressDialog("\u041f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0435\u043d\u0438\u0435 \u043a\u043e\u0434\u0430...",false);
        DonorAPI2 service = ServiceGenerator2.createService(DonorAPI2.class);
        Call<AuthWithLoginPasswordData> userCall;

        if(!isRestore) {
            ConfirmPhoneRequest request = new ConfirmPhoneRequest();
            request.setData(new ConfirmPhoneData(phone, codeLayout.code()));
            userCall = service.confirmPhone(request);
        }else{
            ConfirmRestorePasswordPhoneRequest request = new ConfirmRestorePasswordPhoneRequest();
            request.setData(new ConfirmRestorePasswordPhoneData(codeLayout.code(), password));
            userCall = service.confirmRestorePasswordPhone(phone, request);
        }

        userCall.enqueue(new Callback<AuthWithLoginPasswordData>() {
            @Override
            public void onResponse(Call<AuthWithLoginPasswordData> call, Response<AuthWithLoginPasswordData> response) {
                hideProgressDialog();
                // Only 200 counts as success here, unlike confirmPhone, which also accepts 204.
                if(response!=null&& response.code() == 200){
                    // The user id and the session key are each written only when present, so a
                    // missing value is skipped rather than saved as null.
                    if(response.body().getUserId()!=null && response.body().getUserId().getId()!=null){
                        String userId = String.valueOf(response.body().getUserId().getId());
                        Utils.setUserId(CodeActivity.this,userId);
                    }
                    if(response.body().getSessionKey()!=null){
                        String sessionkey = (response.body().getSessionKey());
                        Utils.setToken(CodeActivity.this,sessionkey);
                    }
                    // Picks the next screen from whether a city has already been saved; both paths
                    // finish this activity.
                    if(Utils.checkIfCityChoosen(CodeActivity.this)){
                        startMainActivity();
                    }else{
                        startCityScreenActivity();
                    }
                }else{
                    // This default message is replaced by the first server error string when the
                    // error body parses as DonorErrorData. Any exception during parsing, such as
                    // bad JSON or a missing or empty list, leaves the default.
                    String resultError = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u043e\u0432\u0435\u0440\u043a\u0438 \u043a\u043e\u0434\u0430";
                    // The converter comes from ServiceGenerator2.builder2 and turns the raw error
                    // body into DonorErrorData.
                    Converter<ResponseBody, DonorErrorData> converter =
                            ServiceGenerator2.builder2.build()
                                    .responseBodyConverter(DonorErrorData.class, new Annotation[0]);
                    DonorErrorData donorErrorData = null;
                    try {
                        donorErrorData = converter.convert(response.errorBody());
                        resultError = donorErrorData.getErrors().getErrors().get(0);
                    } catch (Exception e) {
                        Log.i("myLog", "Converter<ResponseBody, DonorErrorData> Exception" + e);
                    }
                    AlertDialogUtils.showAlertDialog(CodeActivity.this, resultError);
                }
            }

            @Override
            public void onFailure(Call<AuthWithLoginPasswordData> call, Throwable t) {
                hideProgressDialog();
                AlertDialogUtils.showAlertDialog(CodeActivity.this, "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u043e\u0432\u0435\u0440\u043a\u0438 \u043a\u043e\u0434\u0430");
                t.printStackTrace();
            }
        });
    }

    /**
     * Calling finish() after startActivity takes this screen off the back stack, so Back does not
     * return to code entry.
     */
    @Override
    void startMainActivity(){

        Intent intent = new Intent();
        intent.setClass(this, MainActivity2.class);
        startActivity(intent);
        finish();
    }

    @Override
    void startCityScreenActivity(){

        Intent intent = new Intent();
        intent.setClass(this, CityScreenActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Bound to the resend button by CodeActivity_ViewBinding. In restore mode it requests the
     * restore SMS by phone; otherwise it posts a ResendSmsRequest holding the phone. A 200 status
     * shows a confirmation dialog.
     */
    @OnClick(R.id.button_send_sms_again)
    protected void actionSendSMSAgain(){

        showProgressDialog("\u041f\u043e\u0432\u0442\u043e\u0440\u043d\u0430\u044f \u043e\u0442\u043f\u0440\u0430\u0432\u043a\u0430 \u043a\u043e\u0434\u0430...",false);
        DonorAPI2 service = ServiceGenerator2.createService(DonorAPI2.class);
        Call<Void> userCall;
        if(!isRestore) {
            ResendSmsRequest request = new ResendSmsRequest();
            ResendSmsData data = new ResendSmsData();
            data.setPhone(phone);
            request.setData(data);
            userCall = service.resendSms(request);
        }else{
            userCall = service.restorePasswordPhone(phone);
        }

        userCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                hideProgressDialog();
                if(response!=null&& response.code() == 200){
                    AlertDialogUtils.showAlertDialog(CodeActivity.this, "SMS \u043a\u043e\u0434 \u043e\u0442\u043f\u0440\u0430\u0432\u043b\u0435\u043d");
                }else{
                    String resultError = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043e\u0442\u043f\u0440\u0430\u0432\u043a\u0438 \u043a\u043e\u0434\u0430";
                    try {
                        ResendSmsError resendSmsError = ServiceGenerator2.builder2.build().<ResendSmsError>responseBodyConverter(ResendSmsError.class, new Annotation[0]).convert(response.errorBody());
                        // Unlike checkCode, this null-checks the error lists before get(0); an
                        // empty list still throws, which is caught, and the default message stays.
                        if (resendSmsError.getErrors() != null && resendSmsError.getErrors().getErrors() != null)
                            resultError = resendSmsError.getErrors().getErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AlertDialogUtils.showAlertDialog(CodeActivity.this,resultError );
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                hideProgressDialog();
                AlertDialogUtils.showAlertDialog(CodeActivity.this,"\u041e\u0448\u0438\u0431\u043a\u0430 \u043e\u0442\u043f\u0440\u0430\u0432\u043a\u0438 \u043a\u043e\u0434\u0430");
                t.printStackTrace();
            }
        });
    }

    /**
     * Layout resource handed to CommonAuthActivity for this screen.
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_code;
    }

}
