package com.welrizo.donor.auth2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welrizo.donor.BackendTest;
import com.welrizo.donor.R;
import com.welrizo.donor.WelcomeActivity;
import com.welrizo.donor.auth2.esia.EsiaWebViewActivity;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.auth.login.ForgotPasswordActivity;
import com.welrizo.donor.features.cityScreen.CityListActivity;
import com.welrizo.donor.features.cityScreen.CityScreenActivity;
import com.welrizo.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SignInTest extends BackendTest {

    private AuthActivity2 open(boolean signIn) {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent(context, WelcomeActivity.class)).setup().get();
        welcome.findViewById(signIn ? R.id.text_view_sign_in : R.id.text_view_sign_up).performClick();
        return follow(welcome, AuthActivity2.class);
    }

    private static void type(AuthActivity2 a, int page, int id, String text) {
        ((EditText) a.viewPager.findViewWithTag(page).findViewById(id)).setText(text);
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static void typeCode(CodeActivity a, String code) {
        for (char c : code.toCharArray()) a.digitsLayout.findViewWithTag(c - '0').performClick();
    }

    private void signedIn(Activity from) {
        waitFor(() -> Utils.getToken(context) != null);
        follow(from, CityScreenActivity.class);
    }

    @Test
    public void signInByEmail() {
        AuthActivity2 auth = open(true);
        type(auth, 0, R.id.login_email, "demo@donor.example");
        type(auth, 0, R.id.login_password, "demo123");
        auth.findViewById(R.id.text_view_auth).performClick();
        signedIn(auth);
    }

    @Test
    public void signUpByEmailThenActivationLink() {
        AuthActivity2 auth = open(false);
        type(auth, 1, R.id.register_email, "new@donor.example");
        type(auth, 1, R.id.register_password, "secret1");
        type(auth, 1, R.id.register_password_confirm, "secret1");
        auth.findViewById(R.id.text_view_auth).performClick();
        waitFor(() -> dialogText() != null);
        assertEquals("Код для активации отправлен. Перейдите по ссылке в email.", dialogText());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("donor://activate?code=" + server.lastCode("new@donor.example")
                + "&userid=" + server.userId("new@donor.example")));
        assertEquals(AuthActivity2.class.getName(), context.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        AuthActivity2 activated = Robolectric.buildActivity(AuthActivity2.class, link).setup().get();
        signedIn(activated);
    }

    @Test
    public void signUpByPhoneWithSmsCode() {
        AuthActivity2 auth = open(false);
        type(auth, 1, R.id.register_email, "+7 (916) 123-45-67");
        type(auth, 1, R.id.register_password, "secret1");
        type(auth, 1, R.id.register_password_confirm, "secret1");
        auth.findViewById(R.id.text_view_auth).performClick();
        waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        CodeActivity code = follow(auth, CodeActivity.class);
        typeCode(code, server.lastCode("9161234567"));
        signedIn(code);
    }

    @Test
    public void signInWithVk() {
        AuthActivity2 auth = open(true);
        auth.findViewById(R.id.vkButton).performClick();
        auth.onActivityResult(282, Activity.RESULT_OK, null);
        signedIn(auth);
    }

    @Test
    public void signInWithEsia() {
        AuthActivity2 auth = open(true);
        auth.findViewById(R.id.image_view_gos).performClick();
        waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        Intent started = shadowOf(auth).peekNextStartedActivity();
        EsiaWebViewActivity esia = follow(auth, EsiaWebViewActivity.class);
        WebView web = esia.findViewById(R.id.esiawebview);
        String state = Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("state");
        // the Gosuslugi page's form sends the browser here
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "users/esia/finish.json?code=" + state + "&snils=123-456-789+00");
        shadowOf(auth).receiveResult(started, shadowOf(esia).getResultCode(), shadowOf(esia).getResultIntent());
        signedIn(auth);
    }

    @Test
    public void restorePasswordByEmailLink() {
        AuthActivity2 auth = open(true);
        type(auth, 0, R.id.login_email, "demo@donor.example");
        auth.viewPager.findViewWithTag(0).findViewById(R.id.forgot_passwd_button).performClick();
        ForgotPasswordActivity forgot = follow(auth, ForgotPasswordActivity.class);
        forgot.findViewById(R.id.forgot_send).performClick();
        waitFor(() -> dialogText() != null);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("donor://restore?auth=" + server.lastCode("demo@donor.example") + "&userid=1"));
        signedIn(Robolectric.buildActivity(AuthActivity2.class, link).setup().get());
    }

    @Test
    public void restorePasswordByPhoneCode() {
        AuthActivity2 auth = open(true);
        auth.viewPager.findViewWithTag(0).findViewById(R.id.forgot_passwd_button).performClick();
        ForgotPasswordActivity forgot = follow(auth, ForgotPasswordActivity.class);
        ((EditText) forgot.findViewById(R.id.forgot_login)).setText("9001234567");
        ((EditText) forgot.findViewById(R.id.forgot_password)).setText("newpass1");
        ((EditText) forgot.findViewById(R.id.forgot_password_confirm)).setText("newpass1");
        forgot.findViewById(R.id.forgot_send).performClick();
        waitFor(() -> shadowOf(forgot).peekNextStartedActivity() != null);
        CodeActivity code = follow(forgot, CodeActivity.class);
        typeCode(code, server.lastCode("9001234567"));
        signedIn(code);
    }

    @Test
    public void chooseCityAfterSignIn() {
        CityScreenActivity screen = Robolectric.buildActivity(CityScreenActivity.class).setup().get();
        EditText search = screen.findViewById(R.id.searchCityField);
        search.setText("Бердск");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent started = shadowOf(screen).peekNextStartedActivity();
        CityListActivity list = follow(screen, CityListActivity.class);
        ListView towns = list.findViewById(R.id.townsRecyclerList);
        waitFor(() -> towns.getAdapter() != null && towns.getAdapter().getCount() > 2);
        View row = towns.getAdapter().getView(2, null, towns);
        row.performClick();
        list.findViewById(R.id.tv_apply).performClick();
        shadowOf(screen).receiveResult(started, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals(MainActivity2.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, Utils.checkIfCityChoosen(context));
    }
}
