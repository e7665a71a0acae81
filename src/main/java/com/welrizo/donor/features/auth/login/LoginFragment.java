/*
 * Signs a user in with a login and password against a remote API, then sends them on to the main
 * screen or to a city-choice screen. loginButtonClick locks the form with disableForm and sends
 * the credentials. Its callback unlocks the form and branches on the HTTP code: 200 stores the
 * session key and user id through Utils, 403 shows the server's error text, 409 goes to
 * resendEmail, and 401 either opens the one-time-code dialog or shows the first server error.
 * showEnterOtpDialog collects a six-digit code into otpCode, and sendOtp posts it with the
 * operationCode kept from the 401, finishing as a successful password sign-in does. The other
 * click handlers cast the host activity to AuthActivity and delegate to it.
 */
package com.welrizo.donor.features.auth.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrizo.donor.R;
import com.welrizo.donor.calendar.CalendarFragment;
import com.welrizo.donor.data.DataSourceHelper;
import com.welrizo.donor.data.DonorEvent;
import com.welrizo.donor.data.EventsDataSource;
import com.welrizo.donor.data2.AuthWithLoginPasswordData;
import com.welrizo.donor.data2.DonorErrorData;
import com.welrizo.donor.data2.otp.Confirm;
import com.welrizo.donor.data2.otp.DataError3;
import com.welrizo.donor.data2.otp.OtpConfirmBody;
import com.welrizo.donor.data2.request.AuthWithLoginPasswordRequest;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.auth.AuthActivity;
import com.welrizo.donor.features.auth.AuthBaseFragment;
import com.welrizo.donor.features.auth.registration.RegistrationStepOneFragment;
import com.welrizo.donor.features.cityScreen.CityScreenActivity;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.AlertDialogUtils;
import com.welrizo.util.Utils;
import com.redmadrobot.inputmask.MaskedTextChangedListener;
import com.redmadrobot.inputmask.helper.AffinityCalculationStrategy;
import com.redmadrobot.inputmask.model.Notation;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LoginFragment extends AuthBaseFragment {

    @BindView(R.id.login_button)
    Button btn_login;

    @BindView(R.id.registerButton)
    TextView  btn_registration;

    @BindView(R.id.vkButton)
    ViewGroup btn_vkLogin;

    @BindView(R.id.fbButton)
    ViewGroup btn_fbLogin;

    @BindView(R.id.twitterButton)
    ViewGroup btn_twitterLogin;

    @BindView(R.id.login_input)
    EditText loginEdit;

    @BindView(R.id.pass_input)
    EditText passEdit;

    /**
     * Mirrors whether the inputs are enabled; it is written only by disableForm and enableForm.
     */
    private boolean formEnabled = true;




    @Override
    public void onCreate ( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }


    @Override
    public void onViewCreated ( @NonNull View view, @Nullable Bundle savedInstanceState ) {
        super.onViewCreated(view, savedInstanceState);

        // Restores the text that onSaveInstanceState stored under "login" and "pass"; a missing
        // key yields an empty field.
        if(savedInstanceState != null) {
            loginEdit.setText( savedInstanceState.getString("login", "") );
            passEdit.setText( savedInstanceState.getString("pass", "") );
        }
    }


    @Override
    public void onSaveInstanceState ( @NonNull Bundle outState ) {
        // The keys are written only while the fragment is added; otherwise the bundle carries
        // neither key and onViewCreated falls back to empty strings.
        if(isAdded()){
            outState.putString("login", loginEdit.getText().toString());
            outState.putString("pass", passEdit.getText().toString());
        }
        super.onSaveInstanceState(outState);
    }


    @OnClick(R.id.login_button)
    protected void loginButtonClick () {
        Log.i("myLog","login_button");

        // A one-element array lets the anonymous callback change the flag while the local variable
        // itself stays final.
        final boolean[] isOtp = {false};

        // Locks the inputs and shows a progress dialog before the request, so a second tap cannot
        // send a second request; onResponse and onFailure undo this through enableForm.
        disableForm();
        DonorAPI2 donorAPI = ServiceGenerator2.createService(DonorAPI2.class);

        // Read before the call is queued; email is also captured for the 409 branch, which needs
        // it after the response arrives.
        final String email = loginEdit.getText().toString();
        final String password = passEdit.getText().toString();

        Call<AuthWithLoginPasswordData> call_login = donorAPI.authWithLoginPassword(new AuthWithLoginPasswordRequest(
                new AuthWithLoginPasswordRequest.LoginData(
                        email,
                        password
                )
        ));
        call_login.enqueue(new Callback<AuthWithLoginPasswordData>() {
            @Override
            public void onResponse(Call<AuthWithLoginPasswordData> call, Response<AuthWithLoginPasswordData> response) {
                // A response that arrives after the fragment's view is gone is dropped
                // without touching the views. The form is left as it was.
                if (getView() == null)
                    return;

                // Unlocking happens before the branch, so every outcome below starts with the
                // progress dialog closed and the inputs usable.
                enableForm();


                // Success needs both a parsed body and code 200; a 200 with no body falls through
                // to the final else and shows an error dialog.
                if (response.body() != null && response.code() == 200) {
                    String token=response.body().getSessionKey();
                    String user_id=String.valueOf(response.body().getUserId().getId());

                    Utils.setToken(getContext(),token);
                    Utils.setUserId(getContext(),user_id);

                    // The stored city choice decides the destination: the main screen if one is
                    // set, the city screen otherwise.
                    if(Utils.checkIfCityChoosen(getActivity())){
                        startMainActivity();
                    }else{
                        startCityScreenActivity();
                    }

                } else if(response.code() == 403){
                    String validationErrorMessage = "";
                    try {
                        // The raw error body text is shown as the dialog message; if reading it
                        // fails, a fixed 403 message is shown instead.
                        validationErrorMessage = response.errorBody().string();
                        AlertDialogUtils.showAlertDialog(requireActivity(), validationErrorMessage);
                    } catch (IOException exception) {
                        AlertDialogUtils.showAlertDialog(requireActivity(),"Не удалось авторизоваться: 403 ERROR");
                    }
                }  else if(response.code() == 409){
                    // The error body is passed unread, together with the entered email, to
                    // resendEmail.
                    resendEmail(email,response.errorBody());
                }  else if(response.code() == 401){
                    Log.i("myLog", "code 401");

                    // A Retrofit instance is built from ServiceGenerator2.builder2 only to obtain
                    // a converter that turns the error body into DataError3.
                    Retrofit retrofit = ServiceGenerator2.builder2.build();
                    Converter<ResponseBody, DataError3> converter = retrofit
                            .responseBodyConverter(DataError3.class, new Annotation[0]);

                    try {

                        String errorMessage = "";
                        String text=response.errorBody().string();
                        // The error body has already been read, so parse the text that was read
                        DataError3 error = converter.convert(ResponseBody.create(response.errorBody().contentType(), text));
                        // The one-time-code case is recognised by a fixed phrase in the body text;
                        // its operation code is kept for sendOtp, and the method returns before
                        // any other dialog can appear.
                        if(text.contains("требуется передать код авторизации")){
                            isOtp[0]=true;
                            operationCode = error.getOperation_code();
                            showEnterOtpDialog();

                            return;
                        } else {
                            // Otherwise the first message of the nested error list is shown; an
                            // empty list or a body that fails to parse throws into the catch
                            // below, and no dialog appears.
                            List<String> list = error.getErrors().getErrors();
                            errorMessage = list.get(0);
                            error.getOperation_code();

                            AlertDialogUtils.showAlertDialog(requireActivity(), errorMessage);
                        }


                    } catch (Exception e) {
                    }

                }  else {

                    Retrofit retrofit = ServiceGenerator2.builder2.build();
                    Converter<ResponseBody, DonorErrorData> converter = retrofit
                            .responseBodyConverter(DonorErrorData.class, new Annotation[0]);

                    // This default message stays unless the error body parses as DonorErrorData
                    // with at least one message.
                    String errorMessage = "Пользователь не найден или введен неверный пароль";

                    try {
                        DonorErrorData error = converter.convert(response.errorBody());
                        List<String> list = error.getErrors().getErrors();
                        errorMessage = list.get(0);
                    } catch (Exception e) {

                    }

                    hideProgressDialog();
                    enableForm();
                    if(isOtp[0]){
                        showEnterOtpDialog();
                    }else {

                        AlertDialogUtils.showAlertDialog(getContext(),errorMessage);
                    }
                }
            }

            @Override
            public void onFailure(Call<AuthWithLoginPasswordData> call, Throwable t) {
                // Reached on a network error or when the success body cannot be converted; the
                // form is unlocked and a generic failure message is shown.
                enableForm();
                AlertDialogUtils.showAlertDialog(getContext(), "Не удалось авторизоваться");
                t.printStackTrace();
            }
        });
    }


    /**
     * Holds the masked value from the code field; the dialog's button only acts once it is six
     * characters long.
     */
    String otpCode = "";
    /**
     * The operation code of the 401 that asked for the one-time code; it is sent back with it.
     */
    String operationCode = "";
    // Ввод кода активации OTP
    void showEnterOtpDialog(){

        // Reset on every opening, so a code typed into an earlier dialog cannot pass the length
        // check.
        otpCode = "";

        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        // Inflate layout
        View view = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_add_otp, null, false);

        // Add the layout to AlertDialog
        builder.setView(view);

        // Created before the listeners are attached so the button's click handler can dismiss it.
        final AlertDialog alert = builder.create();

        final EditText otpCodeField = (EditText) view.findViewById(R.id.otpCodeField);
        final ImageView activateOtpButton = (ImageView) view.findViewById(R.id.activateOtpButton);
        activateOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps are ignored until six digits are in; a valid tap closes the dialog first,
                // then sends the code.
                if (otpCode.length() == 6) {
                    alert.dismiss();
                    sendOtp(otpCode);
                }
            }
        });

        final List<String> listOfPatterns = new ArrayList<>();
        final List<Notation> notations = new ArrayList<>();

        // The mask "[000][000]" is two groups of three digits with no separator, so the field
        // takes at most six digits and the formatted value has no extra characters; the empty
        // lists add no alternative masks or custom notations.
        MaskedTextChangedListener.Companion.installOn(
                otpCodeField,
                "[000][000]",
                listOfPatterns,
                notations,
                AffinityCalculationStrategy.WHOLE_STRING,
                true,
                false,
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                    }
                    @Override
                    public void onTextChanged(CharSequence sequence, int start, int before, int count) {

                    }
                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                },
                new MaskedTextChangedListener.ValueListener () {
                    @Override
                    public void onTextChanged(boolean b, String s, String formattedValue) {

                        Log.i("myLog","onTextChanged");
                       // Every edit updates otpCode, and the button image switches to its active
                       // form at six characters.
                       otpCode = formattedValue;

                        if(formattedValue.toString().length() < 6){
                            activateOtpButton.setImageResource(R.drawable.activate_code_btn_disable);
                        }else{
                            activateOtpButton.setImageResource(R.drawable.activate_code_btn);
                        }
                    }
                }
        );

        // The keyboard is forced open so the code field can be typed in as soon as the dialog
        // shows.
        final InputMethodManager imm1 = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm1.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
        alert.show();
    }

    // Отправить код на сервер
    void sendOtp(String code){

        try {
            // Integer.valueOf drops leading zeros, so "012345" is sent as 12345; text that is not
            // a number throws, and the catch below shows the exception message.
            int intCode = Integer.valueOf(code);

            OtpConfirmBody otpConfirmBody = new OtpConfirmBody( new Confirm(operationCode, intCode) );

            // The progress dialog opens before the request, and both callbacks close it before
            // doing anything else.
            showProgressDialog("Отправляем код ...", false);

            DonorAPI2 donorAPI2 = ServiceGenerator2.createService(DonorAPI2.class);

            // The request carries the stored token in addition to the operation code and number.
            Call<AuthWithLoginPasswordData> call = donorAPI2.sendEmailOtp(Utils.getToken(getContext()),otpConfirmBody);
            call.enqueue(new Callback<AuthWithLoginPasswordData>() {
                @Override
                public void onResponse(Call<AuthWithLoginPasswordData> call, Response<AuthWithLoginPasswordData> response) {

                    hideProgressDialog();

                    // The session is stored and the user goes on as after a password-only sign-in.
                    if(response.body() != null && response.code() == 200){
                        Utils.setToken(getContext(),response.body().getSessionKey());
                        Utils.setUserId(getContext(),String.valueOf(response.body().getUserId().getId()));
                        if(Utils.checkIfCityChoosen(getActivity())){
                            startMainActivity();
                        }else{
                            startCityScreenActivity();
                        }
                    }else{

                        Retrofit retrofit = ServiceGenerator2.builder2.build();
                        Converter<ResponseBody, DonorErrorData> converter = retrofit
                                .responseBodyConverter(DonorErrorData.class, new Annotation[0]);

                        Log.i("myLog","resp ERROR1 "+response.errorBody());

                        // The default message stays unless the error body parses with at least one
                        // message.
                        String errorMessage = "Не удалось отправить код";
                        try{
                            DonorErrorData error = converter.convert(response.errorBody());
                            List<String> list = error.getErrors().getErrors();
                            errorMessage = list.get(0);
                        } catch (Exception e) {
                        }

                        AlertDialogUtils.showAlertDialog(requireActivity(),errorMessage);
                    }
                }

                @Override
                public void onFailure(Call<AuthWithLoginPasswordData> call, Throwable t) {

                    hideProgressDialog();
                    Log.i("myLog","resp ERROR2 "+t.getMessage());
                    AlertDialogUtils.showAlertDialog(getContext(), "Не удалось отправить код");

                }
            });


        }catch(Exception e){

            AlertDialogUtils.showAlertDialog(requireActivity(),e.getMessage().toString());

        }

    }




    /**
     * Registration replaces this screen inside the host AuthActivity through setFragmentChild.
     */
    @OnClick(R.id.registerButton)
    protected void regButtonClick () {

        ((AuthActivity)getActivity()).setFragmentChild(new RegistrationStepOneFragment());
    }


    /**
     * Each social sign-in is started by the host activity; this fragment only forwards the click.
     */
    @OnClick(R.id.vkButton)
    protected void vkButtonClicked(){

        ((AuthActivity)getActivity()).authWithVk();
    }


    @OnClick(R.id.fbButton)
    protected void fbButtonClicked(){

        ((AuthActivity)getActivity()).authWithFB();
    }


    @OnClick(R.id.googleButton)
    protected void googleButtonClicked(){

        ((AuthActivity)getActivity()).authWithGoogle();
    }


    @OnClick(R.id.twitterButton)
    protected void twitterButtonClicked(){

    }


    /**
     * Accepts a loader result. An ArrayList with no error is converted through
     * DonorEvent.transform and stored as the user's events, while any other result skips that
     * step. In every case it then calls initDataFromParse, opens the main screen and clears
     * CalendarFragment.month.
     */
    private void onEventsLoaded ( Object result, Throwable t ) {

        if(t == null && result != null && result instanceof ArrayList){
            ArrayList dbEvents = (ArrayList)result;
            EventsDataSource.setUserEvents(DonorEvent.transform(dbEvents));
        }

        DataSourceHelper.initDataFromParse();

        startMainActivity();
        CalendarFragment.month = null;
    }


    /**
     * FLAG_ACTIVITY_CLEAR_TOP together with finish() closes the sign-in activity, so Back does not
     * return to the login form.
     */
    private void startMainActivity () {

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(getActivity(), MainActivity2.class);
        startActivity(intent);

        getActivity().finish();
    }


    private void startCityScreenActivity () {

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(getActivity(), CityScreenActivity.class);
        startActivity(intent);

        getActivity().finish();
    }





    /**
     * The keyboard is hidden and the progress dialog shown before the fields are disabled; this
     * must run after binding, since it uses the bound views.
     */
    protected void disableForm () {
        hideKeyBoard();

        showProgressDialog("Вход...", false);
        this.formEnabled = false;

        this.loginEdit.setEnabled(false);
        this.passEdit.setEnabled(false);
        this.btn_login.setEnabled(false);
        this.btn_registration.setEnabled(false);
    }

    /**
     * The reverse of disableForm. It closes the progress dialog and re-enables the same four
     * views.
     */
    protected void enableForm () {
        hideProgressDialog();

        this.formEnabled = true;

        this.loginEdit.setEnabled(true);
        this.passEdit.setEnabled(true);
        this.btn_login.setEnabled(true);
        this.btn_registration.setEnabled(true);
    }



    private void loadEventsFromParse () {
    }
}
