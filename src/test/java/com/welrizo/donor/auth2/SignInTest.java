package com.welrizo.donor.auth2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welrizo.donor.BackendTest;
import com.welrizo.donor.R;
import com.welrizo.donor.WelcomeActivity;
import com.welrizo.donor.auth2.esia.EsiaWebViewActivity;
import com.welrizo.donor.data2.RegionCityTreeDataCityList;
import com.welrizo.donor.data2.request.AuthWithLoginPasswordRequest;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.auth.AuthActivity;
import com.welrizo.donor.features.auth.login.ForgotPasswordActivity;
import com.welrizo.donor.features.cityScreen.CityListActivity;
import com.welrizo.donor.features.cityScreen.CityScreenActivity;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.Utils;


import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

public class SignInTest extends BackendTest {

    /**
     * The flag picks which welcome text is tapped, sign-in or sign-up. The screen that tap starts
     * is returned through follow.
     */
    private AuthActivity2 open(boolean signIn) {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent(context, WelcomeActivity.class)).setup().get();
        click(welcome.findViewById(signIn ? R.id.text_view_sign_in : R.id.text_view_sign_up));
        return follow(welcome, AuthActivity2.class);
    }

    /**
     * The page is found by its tag; the tests use 0 for the sign-in form and 1 for the sign-up
     * form. A page the pager has not created yet gives null here, and the chained findViewById
     * then throws a NullPointerException.
     */
    private static void type(AuthActivity2 a, int page, int id, String text) {
        ((EditText) a.viewPager.findViewWithTag(page).findViewById(id)).setText(text);
    }

    /** Clicks as a user does: ButterKnife's click handlers take no second click until the main looper has run. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null unless the latest dialog is an AlertDialog that is still showing. A dismissed
     * dialog therefore reads as null, which is what lets waitFor use this as a signal that a new
     * answer has arrived.
     */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && d.isShowing() ? ((TextView) d.findViewById(android.R.id.message)).getText().toString() : null;
    }

    /**
     * Each character is turned into the keypad button's tag by subtracting '0'; for example, '7'
     * gives tag 7, and "000000" taps the tag-0 button six times.
     */
    private static void typeCode(CodeActivity a, String code) {
        for (char c : code.toCharArray()) click(a.digitsLayout.findViewWithTag(c - '0'));
    }

    /**
     * The token check comes first because the server's answer arrives asynchronously; only after
     * it is stored is CityScreenActivity expected as the next screen.
     */
    private void signedIn(Activity from) {
        waitFor(() -> Utils.getToken(context) != null);
        follow(from, CityScreenActivity.class);
    }

    /**
     * Returns right after the tap without waiting for any answer, so each caller waits for the
     * dialog or the token itself.
     */
    private AuthActivity2 signIn(String login, String password) {
        AuthActivity2 auth = open(true);
        type(auth, 0, R.id.login_email, login);
        type(auth, 0, R.id.login_password, password);
        click(auth.findViewById(R.id.text_view_auth));
        return auth;
    }

    /** Turns on two-factor sign-in for the demo user, as its profile screen does; returns the authenticator secret. */
    private String enableOtp() throws Exception {
        // Signs the demo user in synchronously through the API (execute) only to get a session
        // key, which is then handed to enableOtp(String).
        return enableOtp(ServiceGenerator2.createService(DonorAPI2.class).authWithLoginPassword(new AuthWithLoginPasswordRequest(
                new AuthWithLoginPasswordRequest.LoginData("demo@donor.example", "demo123"))).execute().body().getSessionKey());
    }

    @Test
    public void signInByEmailWithOneTimeCode() throws Exception {
        // The secret is kept so that a currently valid one-time code can be computed with
        // BackendServer.totp.
        String secret = enableOtp();
        AuthActivity2 auth = signIn("demo@donor.example", "demo123");
        // Once the password is accepted, the app shows the one-time code dialog; a non-null
        // dialogText is the sign that it is up.
        waitFor(() -> dialogText() != null);
        Dialog otp = ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.otpCodeField)).setText(BackendServer.totp(secret));
        click(otp.findViewById(R.id.activateOtpButton));
        signedIn(auth);
        // Checks that the sign-in was recorded as an email login.
        assertEquals(true, Utils.checkIfUserEmailLogin(context));
    }

    @Test
    public void wrongOneTimeCodeShowsServerMessage() throws Exception {
        // This error path logs to Bugfender first, the first load of that library.
        enableOtp();
        AuthActivity2 auth = signIn("demo@donor.example", "demo123");
        waitFor(() -> dialogText() != null);
        Dialog otp = ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.otpCodeField)).setText("000000");
        click(otp.findViewById(R.id.activateOtpButton));
        // The server's error text is shown as is, and no token may be stored.
        waitFor(() -> "Неверный код подтверждения".equals(dialogText()));
        assertNull(Utils.getToken(context));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        AuthActivity2 auth = signIn("demo@donor.example", "wrong-pass");
        waitFor(() -> dialogText() != null);
        // The wrong password yields the server's message in a dialog, and no session is kept.
        assertEquals("Пользователь не найден или введен неверный пароль", dialogText());
        assertNull(Utils.getToken(context));
    }

    @Test
    public void signInBeforeActivationOffersResend() {
        // Registers a new address first, without activating it, so that the later sign-in hits the
        // not-yet-activated answer.
        AuthActivity2 up = open(false);
        type(up, 1, R.id.register_email, "late@donor.example");
        type(up, 1, R.id.register_password, "secret1");
        type(up, 1, R.id.register_password_confirm, "secret1");
        click(up.findViewById(R.id.text_view_auth));
        waitFor(() -> dialogText() != null);
        // The activation code sent at registration is remembered so the resent code can be
        // compared with it.
        String first = server.lastCode("late@donor.example");
        signIn("late@donor.example", "secret1");
        waitFor(() -> dialogText() != null && dialogText().startsWith("Ваш аккаунт зарегистрирован, но ещё не активирован"));
        // The dialog's positive button asks the server to resend the activation code.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> "Код отправлен. Перейдите по ссылке в email.".equals(dialogText()));
        // A resend must have produced a new code, not the first one again.
        assertNotEquals(first, server.lastCode("late@donor.example"));
    }

    @Test
    public void formsAreCheckedBeforeAnyCall() {
        // No waitFor here: the notice for an empty login must already be showing right after the
        // tap, before any network answer.
        AuthActivity2 auth = signIn("", "demo123");
        assertEquals("Авторизация по телефону временно прекращена, используйте email или вход через аккаунт социальных сетей", dialogText());
        auth.viewPager.setCurrentItem(1);
        type(auth, 1, R.id.register_email, "new@donor.example");
        type(auth, 1, R.id.register_password, "secret1");
        type(auth, 1, R.id.register_password_confirm, "secret2");
        click(auth.findViewById(R.id.text_view_auth));
        // Mismatched passwords stop the sign-up with a toast, and the server has no such user
        // afterwards (userId answers -1).
        assertEquals("Пароли не совпадают!", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, server.userId("new@donor.example"));
    }

    @Test
    public void signUpByEmailThenActivationLink() {
        AuthActivity2 auth = open(false);
        type(auth, 1, R.id.register_email, "new@donor.example");
        type(auth, 1, R.id.register_password, "secret1");
        type(auth, 1, R.id.register_password_confirm, "secret1");
        click(auth.findViewById(R.id.text_view_auth));
        waitFor(() -> dialogText() != null);
        assertEquals("Код для активации отправлен. Перейдите по ссылке в email.", dialogText());
        // The link carries the activation code and the user id that the server recorded for the
        // new address.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("donor://activate?code=" + server.lastCode("new@donor.example")
                + "&userid=" + server.userId("new@donor.example")));
        assertEquals(AuthActivity2.class.getName(), context.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        AuthActivity2 activated = Robolectric.buildActivity(AuthActivity2.class, link).setup().get();
        signedIn(activated);
    }

    @Test
    public void signUpByPhoneWithSmsCode() {
        AuthActivity2 auth = open(false);
        // A phone number typed into the email field takes the sign-up down the SMS path to
        // CodeActivity.
        type(auth, 1, R.id.register_email, "+7 (916) 123-45-67");
        type(auth, 1, R.id.register_password, "secret1");
        type(auth, 1, R.id.register_password_confirm, "secret1");
        click(auth.findViewById(R.id.text_view_auth));
        waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        CodeActivity code = follow(auth, CodeActivity.class);
        typeCode(code, "000000");
        waitFor(() -> "Неверный код подтверждения".equals(dialogText()));
        ShadowDialog.getLatestDialog().dismiss();
        // After the wrong code has been refused, the code is requested again and the new one is
        // awaited.
        click(code.findViewById(R.id.button_send_sms_again));
        waitFor(() -> "SMS код отправлен".equals(dialogText()));
        // Clicks the key tagged -1 six times, once for each digit already entered, before the
        // valid code is typed.
        for (int i = 0; i < 6; i++) click(code.digitsLayout.findViewWithTag(-1));
        // The server files the SMS code under the number's digits without the +7 and its
        // formatting.
        typeCode(code, server.lastCode("9161234567"));
        signedIn(code);
    }

    @Test
    public void signInWithVk() {
        AuthActivity2 auth = open(true);
        click(auth.findViewById(R.id.vkButton));
        // Delivers a successful result to onActivityResult directly, without data and with request
        // code 282, in place of a VK login screen.
        auth.onActivityResult(282, Activity.RESULT_OK, null);
        signedIn(auth);
    }

    @Test
    public void signInWithEsia() {
        AuthActivity2 auth = open(true);
        click(auth.findViewById(R.id.image_view_gos));
        waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        Intent started = shadowOf(auth).peekNextStartedActivity();
        EsiaWebViewActivity esia = follow(auth, EsiaWebViewActivity.class);
        WebView web = esia.findViewById(R.id.esiawebview);
        // The state value sent in the page's URL is echoed back as the code in the finish URL, as
        // the server expects.
        String state = Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("state");
        // the Gosuslugi page's form sends the browser here
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "users/esia/finish.json?code=" + state + "&snils=123-456-789+00");
        // Hands the result that the web view screen set back to AuthActivity2, as the system would
        // when that screen finishes.
        shadowOf(auth).receiveResult(started, shadowOf(esia).getResultCode(), shadowOf(esia).getResultIntent());
        signedIn(auth);
    }

    @Test
    public void restorePasswordByEmailLink() {
        AuthActivity2 auth = open(true);
        type(auth, 0, R.id.login_email, "demo@donor.example");
        click(auth.viewPager.findViewWithTag(0).findViewById(R.id.forgot_passwd_button));
        ForgotPasswordActivity forgot = follow(auth, ForgotPasswordActivity.class);
        click(forgot.findViewById(R.id.forgot_send));
        waitFor(() -> dialogText() != null);
        // The restore link carries the code that the server sent to the demo address; opening it
        // must be enough to sign the user in.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("donor://restore?auth=" + server.lastCode("demo@donor.example") + "&userid=1"));
        signedIn(Robolectric.buildActivity(AuthActivity2.class, link).setup().get());
    }

    @Test
    public void restoreLinkWithUnknownKeyLeavesUserSignedOut() {
        // A key the server never issued must be refused with its check-failure message and leave
        // no token.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("donor://restore?auth=forged&userid=1"));
        Robolectric.buildActivity(AuthActivity2.class, link).setup();
        waitFor(() -> dialogText() != null);
        assertEquals("Ошибка проверки кода", dialogText());
        assertNull(Utils.getToken(context));
    }

    @Test
    public void restorePasswordByPhoneCode() {
        AuthActivity2 auth = open(true);
        // Nothing is typed on the sign-in form here; the phone number and the new password are
        // entered on the restore screen itself.
        click(auth.viewPager.findViewWithTag(0).findViewById(R.id.forgot_passwd_button));
        ForgotPasswordActivity forgot = follow(auth, ForgotPasswordActivity.class);
        ((EditText) forgot.findViewById(R.id.forgot_login)).setText("9001234567");
        ((EditText) forgot.findViewById(R.id.forgot_password)).setText("newpass1");
        ((EditText) forgot.findViewById(R.id.forgot_password_confirm)).setText("newpass1");
        click(forgot.findViewById(R.id.forgot_send));
        waitFor(() -> shadowOf(forgot).peekNextStartedActivity() != null);
        CodeActivity code = follow(forgot, CodeActivity.class);
        // The SMS code screen accepts the code the server recorded for that number, which signs
        // the user in.
        typeCode(code, server.lastCode("9001234567"));
        signedIn(code);
    }

    @Test
    public void chooseCityAfterSignIn() {
        // Starts the city screen directly; a search action on its field opens CityListActivity for
        // the typed name.
        CityScreenActivity screen = Robolectric.buildActivity(CityScreenActivity.class).setup().get();
        EditText search = screen.findViewById(R.id.searchCityField);
        search.setText("Новосибирск");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent started = shadowOf(screen).peekNextStartedActivity();
        CityListActivity list = follow(screen, CityListActivity.class);
        ListView towns = list.findViewById(R.id.townsRecyclerList);
        waitFor(() -> towns.getAdapter() != null);
        // rows: the "chosen" header, the region, then its cities by name: Бердск, Новосибирск
        assertEquals("Новосибирск", ((RegionCityTreeDataCityList) towns.getAdapter().getItem(3)).getName());
        // Taps the Новосибирск row and then the apply button, which sets the list's result.
        click(towns.getAdapter().getView(3, null, towns));
        click(list.findViewById(R.id.tv_apply));
        // Passing the list's result back makes the city screen store the choice and open
        // MainActivity2.
        shadowOf(screen).receiveResult(started, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals(MainActivity2.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, Utils.checkIfCityChoosen(context));
        assertEquals("Новосибирск", Utils.getCityLineFromSharedPref(context));
        // The chosen city's district id is stored as a string next to its name.
        assertEquals("301", Utils.getDistrictIdLineFromSharedPref(context));
    }

    @Test
    public void reLoginAfterSessionExpiry() {
        // The older AuthActivity has its own login and password fields and button; a successful
        // login must store a token and open CityScreenActivity, like the new flow.
        AuthActivity relogin = Robolectric.buildActivity(AuthActivity.class).setup().get();
        ((EditText) relogin.findViewById(R.id.login_input)).setText("demo@donor.example");
        ((EditText) relogin.findViewById(R.id.pass_input)).setText("demo123");
        click(relogin.findViewById(R.id.login_button));
        signedIn(relogin);
    }

    /**
     * Facebook's SDK opens its own login screen; on success it sets the current access token and answers onActivityResult.
     * The app then asks Facebook's Graph API (/me) for the profile: graph.facebook.com is out of reach here, so the job
     * ends at the app's own message for that case, signed out of Facebook and without a session.
     */
    @Test
    public void signInWithFacebook() {
        AuthActivity2 auth = open(true);
        click(auth.findViewById(R.id.fbButton));
        // The Facebook button must start the SDK's own FacebookActivity.
        Intent fb = shadowOf(auth).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), fb.getComponent().getClassName());
        // Sets a current token, as a successful SDK login would, before the result is delivered.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", FacebookSdk.getApplicationId(), "555", null, null, null, null, null, null, null));
        // Uses the SDK's login request code so that its callback manager takes the result.
        auth.onActivityResult(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), Activity.RESULT_OK, null);
        waitFor(() -> dialogText() != null);
        assertEquals("Ошибка получения информации о пользователе Facebook", dialogText());
        // On this failure the app signs out of Facebook, which clears the current access token.
        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(Utils.getToken(context));
    }
}
