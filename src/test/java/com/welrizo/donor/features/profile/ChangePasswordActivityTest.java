/*
 * Tests the change-password screen against the backend. open() walks from the profile editor to
 * the activity, keeps the intent that started it in opened and builds the activity from that
 * intent. fill() types the three fields, and signInCode() signs in through the API and returns
 * only the HTTP status. Results are checked by trying the old and new passwords on the server, so
 * each test shows what the server stored rather than what the screen said. The tests cover a plain
 * change, a change for a user with two-factor codes turned on, and refusals of mismatched, short
 * and wrong passwords.
 */
package com.welrizo.donor.features.profile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.welrizo.donor.ProfileStartTest;
import com.welrizo.donor.R;
import com.welrizo.donor.data2.request.AuthWithLoginPasswordRequest;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChangePasswordActivityTest extends ProfileStartTest {

    /**
     * Kept so the password screen's result can be delivered back against the intent that started
     * it.
     */
    private Intent opened;

    /** From the app's start: profile → edit → change password. */
    private ChangePasswordActivity open() throws Exception {
        startSignedIn();
        waitFor(() -> current() instanceof ProfileFragment && current().isResumed());
        EditProfileFragment edit = clickUntil(current(), R.id.profile_editButton, EditProfileFragment.class);
        edit.getView().findViewById(R.id.cv_change_password).performClick();
        // Robolectric records the started intent instead of opening the activity, so it is taken
        // here and built into a running activity below.
        opened = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ChangePasswordActivity.class, opened).setup().get();
    }

    private static void fill(Activity a, String current, String next, String confirm) {
        ((TextView) a.findViewById(R.id.et_current_pass)).setText(current);
        ((TextView) a.findViewById(R.id.et_new_pass)).setText(next);
        ((TextView) a.findViewById(R.id.et_confirm_new_pass)).setText(confirm);
    }

    private static int signInCode(String password) throws Exception {
        // Only the status code is used, so a refused sign-in is compared as a number rather than
        // read from a body.
        return ServiceGenerator2.createService(DonorAPI2.class).authWithLoginPassword(
                new AuthWithLoginPasswordRequest(new AuthWithLoginPasswordRequest.LoginData(LOGIN, password))).execute().code();
    }

    @Test
    public void passwordIsChanged() throws Exception {
        ChangePasswordActivity change = open();
        assertEquals(LOGIN, ((TextView) change.findViewById(R.id.tv_email)).getText().toString());
        fill(change, PASSWORD, "secret77", "secret77");
        change.findViewById(R.id.tv_apply).performClick();
        waitFor(change::isFinishing);
        // The finished activity's result is handed to the main activity here; the toast is checked
        // only after this delivery.
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, shadowOf(change).getResultIntent());
        assertEquals("Новый пароль сохранён", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The server now accepts the new password with 200 and refuses the old one with 400.
        assertEquals(200, signInCode("secret77"));
        assertEquals(400, signInCode(PASSWORD));
    }

    private static String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void twoFactorUserConfirmsWithCode() throws Exception {
        ChangePasswordActivity change = open();
        DonorAPI2 api = ServiceGenerator2.createService(DonorAPI2.class);
        String token = com.welrizo.util.Utils.getToken(context);
        // Turns two-factor codes on for this account through the API before the form is sent: the
        // activation returns the secret, and sendOtp confirms it with a code computed from that
        // secret.
        String secret = api.actvateOtP(token).execute().body().getSecret();
        api.sendOtp(token, new com.welrizo.donor.data2.otp.OtpSendBody(new com.welrizo.donor.data2.otp.Data(
                Integer.parseInt(backend.BackendServer.totp(secret))))).execute();
        fill(change, PASSWORD, "secret77", "secret77");
        change.findViewById(R.id.tv_apply).performClick();
        // Sending the form now asks for a code in a dialog; the code typed there is computed from
        // the same secret.
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.otpCodeField) != null);
        ((TextView) dialog().findViewById(R.id.otpCodeField)).setText(backend.BackendServer.totp(secret));
        dialog().findViewById(R.id.activateOtpButton).performClick();
        waitFor(change::isFinishing);
        assertEquals(401, signInCode("secret77"));   // the new password, now asking for the code
        assertEquals(400, signInCode(PASSWORD));
    }

    @Test
    public void badPasswordsAreRefused() throws Exception {
        ChangePasswordActivity change = open();
        fill(change, PASSWORD, "secret77", "secret78");
        // Mismatched new and confirm fields keep the apply button disabled, so no click is tried.
        assertFalse(change.findViewById(R.id.tv_apply).isEnabled());
        // Three characters is below the six the expected message names.
        fill(change, PASSWORD, "abc", "abc");
        change.findViewById(R.id.tv_apply).performClick();
        waitFor(() -> dialog() != null);
        assertEquals("Минимальное количество символов пароля - 6", message());
        // Dismissed so that the next dialog() is the new one; the later wait also checks isShowing
        // for the same reason.
        dialog().dismiss();
        fill(change, "wrong1", "secret77", "secret77");
        change.findViewById(R.id.tv_apply).performClick();
        waitFor(() -> dialog() != null && dialog().isShowing());
        assertEquals("Неверный текущий пароль", message());
        // A wrong current password keeps the screen open.
        assertFalse(change.isFinishing());
        // The refused attempts left the stored password as it was.
        assertEquals(200, signInCode(PASSWORD));
    }
}
