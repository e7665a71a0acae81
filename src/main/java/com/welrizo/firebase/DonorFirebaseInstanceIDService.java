/*
 * Registers this device with the backend when Firebase issues a new messaging token. The request
 * carries the Firebase token as the device id, "android" as the OS, and the manufacturer and model
 * as the device name. The call authenticates with the value from Utils.getToken and is skipped
 * when that value is null. It is sent asynchronously, and both callbacks ignore the outcome, so a
 * failed registration is not retried here.
 */
package com.welrizo.firebase;

import android.os.Build;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.welrizo.donor.data2.request.RegisterUserDeviceRequest;
import com.welrizo.donor.data2.request.RegisterUserDeviceRequestDevice;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("ALL")
public class DonorFirebaseInstanceIDService extends FirebaseMessagingService {
    private static final String TAG = "DonorFirebaseInstanceIDService";

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String firebaseToken) {
        String token = Utils.getToken(getApplicationContext());

        if (token == null) {
            return;
        }

        DonorAPI2 donorAPI = ServiceGenerator2.createService(DonorAPI2.class);
        final RegisterUserDeviceRequestDevice device = new RegisterUserDeviceRequestDevice();

        device.setDeviceid(firebaseToken);
        device.setDeviceos("android");
        device.setDevicename(Build.MANUFACTURER + " " + Build.MODEL);
        RegisterUserDeviceRequest registerUserDevice = new RegisterUserDeviceRequest();
        registerUserDevice.setDevice(device);

        // enqueue runs the request off the calling thread; the empty callbacks drop both success
        // and failure.
        Call<Void> call = donorAPI.registerUserDevice(registerUserDevice, token);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }
}
