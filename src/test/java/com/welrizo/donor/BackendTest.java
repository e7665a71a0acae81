package com.welrizo.donor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.welrizo.realm.RealmConfig;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import com.welrizo.donor.data2.otp.Data;
import com.welrizo.donor.data2.otp.OtpSendBody;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import io.realm.Realm;

/** Base of the tests that run the app against the backend stand-in (stubs/server), as the start command does. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    protected BackendServer server;
    protected Context context;

    @Before
    public void startBackend() {
        // Retrofit hands its callbacks to the main thread only on Android's VM, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
        server = BackendServer.start();
        server.reset();
        System.setProperty("donor.api.url", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        for (io.realm.RealmConfiguration config : new io.realm.RealmConfiguration[]{
                RealmConfig.getDonorCodeConfig(), RealmConfig.getOffersConfig(), RealmConfig.getStationsConfig()}) {
            Realm realm = Realm.getInstance(config);
            realm.beginTransaction();
            realm.deleteAll();
            realm.commitTransaction();
        }
    }

    /** Turns on two-factor sign-in for the session's user through the app's API, as the profile screen does; returns the authenticator secret. */
    protected static String enableOtp(String sessionKey) throws Exception {
        DonorAPI2 api = ServiceGenerator2.createService(DonorAPI2.class);
        String secret = api.actvateOtP(sessionKey).execute().body().getSecret();
        api.sendOtp(sessionKey, new OtpSendBody(new Data(Integer.parseInt(BackendServer.totp(secret))))).execute();
        return secret;
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads), at most 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity that the given one started last (null if none) and brings it to the resumed state. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(expected.getName()))
            throw new AssertionError("expected " + expected.getName() + " but got " + next);
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
