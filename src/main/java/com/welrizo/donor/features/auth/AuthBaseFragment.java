/*
 * Gives auth fragments a way to resend an activation email when the server's error response shows
 * the account is registered but not yet activated. resendEmail reads the reset code from the
 * failed response's error body into resetCode, then asks the user to confirm. On yes it sends the
 * email and reset code to the server behind a progress dialog and shows the outcome. Acknowledging
 * that outcome moves the activity back.
 */
package com.welrizo.donor.features.auth;

import android.content.DialogInterface;

import com.welrizo.donor.data2.DonorErrorData;
import com.welrizo.donor.data2.ResendEmailConfirmData;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.AlertDialogUtils;

import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class AuthBaseFragment extends BaseFragment {

    /**
     * Set from the error body on each resendEmail call and read later when the user confirms, so a
     * newer call overwrites the code that a pending dialog will send.
     */
    String resetCode;

    /**
     * responseBody is expected to be the error body of the failed call; the converter consumes it,
     * so it cannot be read again.
     */
    public void resendEmail(String email, ResponseBody responseBody) {
        Converter<ResponseBody, DonorErrorData> error
                = ServiceGenerator2
                .builder2
                .build()
                .responseBodyConverter(DonorErrorData.class, new Annotation[0]);

        // If conversion throws, an alert is shown and no confirmation dialog appears.
        try {
            DonorErrorData errorResp = error.convert(responseBody);

            resetCode = errorResp.getResetCode();
        } catch (Exception e) {
            e.printStackTrace();
            AlertDialogUtils.showAlertDialog(getContext(), "Ошибка отправки кода активации. Попробуйте позже.");
            return;
        }

        AlertDialogUtils.showAlertDialogWithCancel(getContext(),
                "Ваш аккаунт зарегистрирован, но ещё не активирован. Хотите отправить email с кодом активации ещё раз?",
                "Да",
                "Нет",
                (dialog, which) -> {
                    //retry logic
                    showProgressDialog("Отправка кода", false);

                    ServiceGenerator2
                            .createService(DonorAPI2.class)
                            .resendConfirmCode(email, resetCode)
                            .enqueue(new Callback<ResendEmailConfirmData>() {
                                @Override
                                public void onResponse(Call<ResendEmailConfirmData> call, Response<ResendEmailConfirmData> response) {

                                    // Hidden before the resumed check, so the progress dialog is
                                    // closed even when the result is dropped.
                                    hideProgressDialog();

                                    // If the fragment is not resumed, the result is dropped
                                    // without any message.
                                    if (!isResumed()) {
                                        return;
                                    }

                                    // Only status 200 counts as sent; any other code shows the
                                    // failure text.
                                    final String result = response.code() == 200 ?
                                            "Код отправлен. Перейдите по ссылке в email." :
                                            "Ошибка отправки кода активации. Попробуйте позже.";

                                    AlertDialogUtils.showAlertDialog(getContext(), result, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Closing the result dialog, whether the email was
                                            // sent or not, moves the activity back a step.
                                            getActivity().onBackPressed();
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(Call<ResendEmailConfirmData> call, Throwable t) {
                                    hideProgressDialog();
                                    AlertDialogUtils.showAlertDialog(getContext(), "Ошибка отправки кода активации. Попробуйте позже.");
                                    t.printStackTrace();
                                }
                            });
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining just closes the dialog, and no request is made.
                        dialog.dismiss();
                    }
                });

    }

}
