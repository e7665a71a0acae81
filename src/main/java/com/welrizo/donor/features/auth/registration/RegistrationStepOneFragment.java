/*
 * First registration step: validates the email, the password and its repeat, then posts them to
 * the registration endpoint through Retrofit with a progress dialog up. A 200 response with a body
 * shows an alert about the emailed activation link and then goes back. A 409 hands the error body
 * to resendEmail, and any other code shows the first server error or a default text. A transport
 * failure shows a generic alert. The social buttons cast the host to AuthActivity, so it must be
 * the hosting activity.
 */
package com.welrizo.donor.features.auth.registration;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.DonorErrorData;
import com.welrizo.donor.data2.RegisterConfirmData;
import com.welrizo.donor.data2.request.RegisterUserRequest;
import com.welrizo.donor.data2.request.RegisterUserRequestUser;
import com.welrizo.donor.features.auth.AuthActivity;
import com.welrizo.donor.features.auth.AuthBaseFragment;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.AlertDialogUtils;
import com.welrizo.util.StringsUtil;

import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class RegistrationStepOneFragment extends AuthBaseFragment {

    @BindView(R.id.email_input)
    EditText et_email;

    @BindView(R.id.pass_input)
    EditText et_pass;

    @BindView(R.id.pass_repeat_input)
    EditText et_repeat_pass;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registration_step_one, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(savedInstanceState != null) {
            et_email.setText(savedInstanceState.getString("email", ""));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        // Only the email is written, and only while attached, because the text comes from the
        // bound view.
        if(this.isAdded())
            outState.putString("email", et_email.getText().toString());
    }

    @OnClick(R.id.continueRegistrationButton)
    protected void continueRegButtonClicked(){
        // Validation reads the fields; the same texts are read again below into final locals so
        // the callback can use them.
        if(validateForm(getContext(), et_email.getText().toString(), et_pass.getText().toString(), et_repeat_pass.getText().toString())) {
            showProgressDialog("Регистрация", false);
            final String email = et_email.getText().toString();
            final String pass = et_pass.getText().toString();

            RegisterUserRequest request = new RegisterUserRequest();
            request.setUser(new RegisterUserRequestUser(email, pass));

            DonorAPI2 api = ServiceGenerator2.createService(DonorAPI2.class);
            Call<RegisterConfirmData> call = api.registerUser(request);
            call.enqueue(new Callback<RegisterConfirmData>() {
                @Override
                public void onResponse(Call<RegisterConfirmData> call, Response<RegisterConfirmData> response) {
                    hideProgressDialog();
                    // The dialog is hidden first so it never outlives the call; the remaining UI
                    // is skipped when the fragment is no longer resumed.
                    if (!RegistrationStepOneFragment.this.isResumed()) return;
                    // Success needs both a 200 code and a non-null parsed body, so a 200 with an
                    // empty body falls through to the generic error branch.
                    if (response.body() != null && response.code() == 200) {
                        AlertDialogUtils.showAlertDialog(RegistrationStepOneFragment.this.getContext(), "Код для активации отправлен. Перейдите по ссылке в email.", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                RegistrationStepOneFragment.this.getActivity().onBackPressed();
                            }
                        });
                    } else {
                        // A 409 is not shown as an error here; resendEmail receives the entered
                        // email and the raw error body.
                        if (response.code() == 409) {
                            resendEmail(email, response.errorBody());
                        } else {
                            // A converter from a freshly built Retrofit instance turns the error
                            // JSON into DonorErrorData.
                            Converter<ResponseBody, DonorErrorData> errorConverter =
                                    ServiceGenerator2.builder2.build().responseBodyConverter(DonorErrorData.class, new Annotation[0]);

                            String message = "Ошибка регистрации пользователя";
                            // Any failure in this chain, such as a null body, a parse error, null
                            // nested errors or an empty list, is swallowed and the default message
                            // stays.
                            try {
                                message = errorConverter.convert(response.errorBody()).getErrors().getErrors().get(0);
                            } catch (Exception ignore) {
                            }
                            AlertDialogUtils.showAlertDialog(getContext(), message);
                        }
                    }
                }

                @Override
                public void onFailure(Call<RegisterConfirmData> call, Throwable t) {
                    // Network or conversion failures land here; the dialog is hidden and a generic
                    // alert is shown.
                    hideProgressDialog();
                    AlertDialogUtils.showAlertDialog(getContext(), "Не удалось зарегистрироваться");
                    t.printStackTrace();
                }
            });

        }

    }

    @OnClick(R.id.alreadyHaveAccount)
    protected void alredyHaveAccountClicked(){
        getActivity().onBackPressed();
    }



    @OnClick(R.id.vkButton)
    protected void vkButtonClicked(){
        ((AuthActivity)getActivity()).authWithVk();
    }

    @OnClick(R.id.fbButton)
    protected void fbButtonClicked(){
        ((AuthActivity)getActivity()).authWithFB();
    }

    private void startNextStep(){
        Bundle args = new Bundle();
        args.putString("email", et_email.getText().toString() );
        // Stored with putSerializable, but step two reads it with getString, which works because
        // the value is a String.
        args.putSerializable("pass", et_pass.getText().toString());
        Fragment frag = new RegistrationSetpTwoFragment();
        frag.setArguments(args);
        ((AuthActivity)getActivity()).setFragmentChild(frag);
    }

    /**
     * Runs email format, empty password, mismatch and then length, and stops at the first failure.
     * For example, "abc12" typed twice passes the first three checks and fails the six-character
     * minimum, while "abc12" against "abc13" reports the mismatch instead.
     */
    protected boolean validateForm(Context context, String email, String pass, String passRepeat){

        if (!isValidEmail(email)){
            Toast.makeText(context, "Укажите правильный адрес электронной почты!", Toast.LENGTH_LONG).show();
            return false;
        }
        if(StringsUtil.isEmpty(pass)){
            Toast.makeText(context, "Не указан пароль!", Toast.LENGTH_LONG).show();
            return false;
        }
        if(!pass.equals(passRepeat)){
            Toast.makeText(context, "Пароли не совпадают!", Toast.LENGTH_LONG).show();
            return false;
        }
        if(pass.length() < 6){
            Toast.makeText(context, "Минимальное количество символов пароля - 6", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
    /**
     * Empty or null input is rejected before the Android email pattern is matched against the
     * whole string.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) return false;
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

}
