/*
 * Runs every sign-in and sign-up path for the donor app: password login with an optional emailed
 * one-time code, VK, Facebook, Google and ESIA sign-in, and registration by phone or by email.
 * Almost every path ends the same way. A Retrofit call to DonorAPI2 returns a session key and a
 * user id, which are stored through Utils.setToken and Utils.setUserId before startMainActivity or
 * startCityScreenActivity replaces this screen. Social and ESIA logins first run in another
 * activity and come back through onActivityResult, which routes each request code to its handler.
 * The VK, Facebook and Google profiles all meet in commonSocialDonorApiRequest. One progressDialog
 * is shared by all flows: each request shows it and its callbacks hide it.
 */
package com.welrizo.donor.auth2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.welrizo.donor.BaseActivity;
import com.welrizo.donor.R;
import com.welrizo.donor.auth2.esia.EsiaWebViewActivity;
import com.welrizo.donor.auth2.vk.VKUser;
import com.welrizo.donor.auth2.vk.VKUsersCommand;
import com.welrizo.donor.data2.AuthWithLoginPasswordData;
import com.welrizo.donor.data2.AuthWithLoginPasswordDataSession;
import com.welrizo.donor.data2.DonorErrorData;
import com.welrizo.donor.data2.GetEsiaAuthUrlData;
import com.welrizo.donor.data2.GooglePlusAccessTokenData;
import com.welrizo.donor.data2.ProfileData;
import com.welrizo.donor.data2.RegisterConfirmData;
import com.welrizo.donor.data2.RegisterUserWithPhoneRequest;
import com.welrizo.donor.data2.RegisterUserWithPhoneRequestUser;
import com.welrizo.donor.data2.ResendEmailConfirmData;
import com.welrizo.donor.data2.ResendSmsData;
import com.welrizo.donor.data2.ResendSmsRequest;
import com.welrizo.donor.data2.otp.Confirm;
import com.welrizo.donor.data2.otp.DataError3;
import com.welrizo.donor.data2.otp.OtpConfirmBody;
import com.welrizo.donor.data2.request.AuthSocialInfoRequest;
import com.welrizo.donor.data2.request.AuthSocialInfoRequestAuth;
import com.welrizo.donor.data2.request.AuthWithLoginPasswordRequest;
import com.welrizo.donor.data2.request.RegisterUserRequest;
import com.welrizo.donor.data2.request.RegisterUserRequestUser;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.cityScreen.CityScreenActivity;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.AlertDialogUtils;
import com.welrizo.util.StringsUtil;
import com.welrizo.util.Utils;
import com.welrizo.util.bugfender.BugfenderUtil;
import com.redmadrobot.inputmask.MaskedTextChangedListener;
import com.redmadrobot.inputmask.helper.AffinityCalculationStrategy;
import com.redmadrobot.inputmask.model.Notation;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.VKApiCallback;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;
import com.vk.api.sdk.exceptions.VKAuthException;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

/**
 * The class is abstract, so concrete screens extend it and call authWithVk, authWithFB,
 * authWithGoogle, authWithESIA, login or register from their own views; BaseActivity supplies the
 * rest of the activity behaviour.
 */
public abstract class CommonAuthActivity extends BaseActivity {

    /**
     * Request code for results from a web view screen, public so that the launching code can use
     * the same value; onActivityResult passes a RESULT_OK result to onNewIntent and shows a
     * connection-error toast for result code 404.
     */
    public final static int WEB_VIEW_REQUEST_CODE = 2104;

    /**
     * Created in onCreate, so showProgressDialog and hideProgressDialog must not be reached before
     * that point.
     */
    protected ProgressDialog progressDialog;
    /**
     * Built in onCreate with email, a server auth code and one extra scope; authWithGoogle takes
     * its sign-in intent from this client.
     */
    protected GoogleSignInClient mGoogleSignInClient = null;
    /**
     * Created with the instance, so it already exists when onActivityResult forwards Facebook
     * login results to it.
     */
    protected CallbackManager callbackManager = CallbackManager.Factory.create();

    /**
     * RC_SIGN_IN and ESIA_SIGN_IN tag the Google sign-in screen and the ESIA web view;
     * onActivityResult compares result codes against them.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int ESIA_SIGN_IN = 9002;
    /**
     * Filled by resendEmail from a 409 error body and sent back in the resend request; it is a
     * field so the dialog's click listener can read it after the method returns.
     */
    protected String resetCode;


    /**
     * FLAG_SECURE is set before super.onCreate so it applies to the window from the start; then
     * the dialog and the Google client are prepared, and finally the launching intent is checked
     * for a deep link.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Убираем скрины
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        super.onCreate(savedInstanceState);

        // Must exist before the deep-link branches below call showProgressDialog.
        progressDialog = new ProgressDialog(this);

        // A server auth code is requested together with email; authGooglePlus exchanges that code
        // for tokens when the account has no ID token.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                .requestServerAuthCode("YOUR_GOOGLE_CLIENT_ID")
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // A data Uri means the screen was opened from a link; only the hosts activate and restore
        // are acted on, and any other host or a missing host does nothing.
        Uri data = getIntent().getData();

        if (data != null) {
            Log.i("URI", data.getPath());
            // Email activation link: the code and userid query parameters go to checkEmail, and a
            // successful answer carries a fresh session for this user.
            if ((data.getHost() != null) && data.getHost().equals("activate")) {
                String code = data.getQueryParameter("code");
                String userid = data.getQueryParameter("userid");
                showProgressDialog("Подтверждение кода...", false);

                DonorAPI2 apiService =
                        ServiceGenerator2.createService(DonorAPI2.class);

                (apiService.checkEmail(userid, code)).enqueue(new Callback<AuthWithLoginPasswordDataSession>() {
                    @Override
                    public void onResponse(Call<AuthWithLoginPasswordDataSession> call, Response<AuthWithLoginPasswordDataSession> response) {
                        hideProgressDialog();
                        // Success needs both a 200 status and a parsed body; the nested session
                        // holds the key and a numeric user id, which is stored as a string.
                        if ((response.body() != null) && (response.code() == 200)) {
                            String sessionKey = response.body().getSession().getSessionKey();
                            String userId = String.valueOf(response.body().getSession().getUserId().getId());
                            Utils.setToken(CommonAuthActivity.this, sessionKey);
                            Utils.setUserId(CommonAuthActivity.this, userId);
                            // Post-login routing shared by every flow: a user who already chose a
                            // city goes to the main screen, everyone else to city selection, and
                            // both calls finish this activity.
                            if (Utils.checkIfCityChoosen(CommonAuthActivity.this)) {
                                startMainActivity();
                            } else {
                                startCityScreenActivity();
                            }
                        } else {
                            // Fallback text, replaced by txtResult only when the error body parses
                            // as the same session type and that field is set; a parse failure is
                            // printed and the fallback is shown.
                            String error_message = "Ошибка проверки кода";
                            try {
                                // The error body is decoded with a converter from
                                // ServiceGenerator2.builder2, because Retrofit leaves non-2xx
                                // bodies undecoded in errorBody.
                                AuthWithLoginPasswordDataSession data = ServiceGenerator2.builder2
                                        .build()
                                        .<AuthWithLoginPasswordDataSession>responseBodyConverter(AuthWithLoginPasswordDataSession.class, new Annotation[0])
                                        .convert(response.errorBody());
                                if (data.getTxtResult() != null) {
                                    error_message = data.getTxtResult();
                                }
                            } catch (Exception error) {
                                error.printStackTrace();
                            }
                            AlertDialogUtils.showAlertDialog(CommonAuthActivity.this, error_message);
                        }
                    }

                    @Override
                    public void onFailure(Call<AuthWithLoginPasswordDataSession> call, Throwable t) {
                        hideProgressDialog();
                        AlertDialogUtils.showAlertDialog(CommonAuthActivity.this, "Ошибка проверки кода");
                        t.printStackTrace();
                    }
                });
            } else if ((data.getHost() != null) && data.getHost().equals("restore")) {
                String authToken = data.getQueryParameter("auth");
                String userId = data.getQueryParameter("userid");
                showProgressDialog("Подтверждение кода...", false);

                ServiceGenerator2.createService(DonorAPI2.class).getProfile(userId, authToken).enqueue(new Callback<ProfileData>() {
                    @Override
                    public void onResponse(Call<ProfileData> call, Response<ProfileData> response) {
                        hideProgressDialog();
                        if ((response.body() != null) && (response.code() == 200)) {
                            // The token from the link is stored as is; unlike activation, no new
                            // session key comes from the server.
                            Utils.setToken(CommonAuthActivity.this, authToken);
                            Utils.setUserId(CommonAuthActivity.this, userId);
                            if (Utils.checkIfCityChoosen(CommonAuthActivity.this)) {
                                startMainActivity();
                            } else {
                                startCityScreenActivity();
                            }
                        } else {
                            AlertDialogUtils.showAlertDialog(CommonAuthActivity.this, "Ошибка проверки кода");
                        }
                    }

                    @Override
                    public void onFailure(Call<ProfileData> call, Throwable t) {
                        hideProgressDialog();
                        AlertDialogUtils.showAlertDialog(CommonAuthActivity.this, "Ошибка проверки кода");
                        t.printStackTrace();
                    }
                });
            }

        }
    }

    /**
     * Routes results by request code. The VK check is a separate if, so a VK result also passes
     * through the chain below and reaches super at the end; the Facebook, web view, Google and
     * ESIA branches exclude one another.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with request code 282 are passed to the VK SDK with this callback; a successful
        // login continues in requestVKUser with the new token.
        if (requestCode == 282) {
            VKAuthCallback callback = new VKAuthCallback() {
                @Override
                public void onLogin(VKAccessToken vkAccessToken) {
                    requestVKUser(vkAccessToken);
                }

                @Override
                public void onLoginFailed(VKAuthException e) {
                    AlertDialogUtils.showAlertDialog(CommonAuthActivity.this, "Ошибка авторизации VK");
                    Log.i("myLog", " onActivityResult onLoginFailed " + e);
                }
            };
            VK.onActivityResult(requestCode, resultCode, data, callback);
        }

        // Facebook results go to callbackManager first so the SDK records the token, which
        // requestFBUser then reads through AccessToken.getCurrentAccessToken; a cancel only closes
        // the dialog that authWithFB opened.
        if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {
            callbackManager.onActivityResult(requestCode, resultCode, data);

            if (resultCode == RESULT_OK) {
                Log.i("myLog", "Common Auth Activity onActivityResult ");
                requestFBUser();
            } else if (resultCode == RESULT_CANCELED) {
                hideProgressDialog();
            }

        } else if (requestCode == WEB_VIEW_REQUEST_CODE) {
            // Both handled results return early. The success branch calls super itself so that
            // super runs once, while any other result code falls through to the super call at the
            // end.
            if (resultCode == RESULT_OK) {
                showProgressDialog("Вход...", false);
                // The returned intent is passed to onNewIntent so that an override can read the
                // web view's result as if the activity had been relaunched with it.
                onNewIntent(data);
                super.onActivityResult(requestCode, resultCode, data);
                return;
            } else if (resultCode == 404) {
                Toast.makeText(this, getString(R.string.connection_error_message_sn), Toast.LENGTH_LONG).show();
                return;
            }

        } else if (requestCode == RC_SIGN_IN) {
            // The task is read even for a cancelled result; handleGoogleSignInResult turns the
            // resulting ApiException into an alert.
            handleGoogleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));

        } else if (requestCode == ESIA_SIGN_IN) {
            // The ESIA web view returns the URL it stopped on under finishUrl, and only that URL
            // goes to authEsiaFinish; any exception here, such as a null data intent, is printed
            // and otherwise ignored.
            try {
                if (resultCode == RESULT_OK) {
                    showProgressDialog("Вход...", false);
                    String reportUrl = data.getStringExtra("finishUrl");
                    if (reportUrl != null) {
                        authEsiaFinish(reportUrl);
                    }
                }
            } catch (Exception error) {
                error.printStackTrace();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The flag is passed to setCancelable, which governs the back button as well as touches
     * outside; every caller in this class passes false, so a flow cannot be dismissed while its
     * request runs.
     */
    protected void showProgressDialog(String message, boolean isCanceledByTouchOutside) {
        progressDialog.setMessage(message);
        progressDialog.setCancelable(isCanceledByTouchOutside);
        progressDialog.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Called from callbacks whether or not the dialog is showing; dismiss on a dialog that is not
     * shown has no effect.
     */
    protected void hideProgressDialog() {
        progressDialog.dismiss();
    }

    /**
     * Sends a social profile to the server under the network key vk, fb or gp. With no stored
     * token it signs in through authSocial and stores the returned session; with a stored token it
     * links the network to the current account through addAuthSocial and only reports the result,
     * leaving the session as it was.
     */
    protected void commonSocialDonorApiRequest(String network, AuthSocialInfoRequest request) {
        String token = Utils.getToken(this);

        final DonorAPI2 apiService =
                ServiceGenerator2.createService(DonorAPI2.class);

        // A stored token means the user is already signed in, which turns this call from a sign-in
        // into adding a login method.
        if (token == null) {
            (apiService.authSocial(network, request)).enqueue(new Callback<AuthWithLoginPasswordData>() {
                @Override
                public void onResponse(Call<AuthWithLoginPasswordData> call, Response<AuthWithLoginPasswordData> response) {
                    hideProgressDialog();
                    if ((response.body() != null) && (response.code() == 200)) {
                        String sessionKey = response.body().getSessionKey();
                        String userId = String.valueOf(response.body().getUserId().getId());
                        Log.i("myLog", "commonSocialDonorApiRequest ");
                        Utils.setToken(CommonAuthActivity.this, sessionKey);
                        Utils.setUserId(CommonAuthActivity.this, userId);
                        if (Utils.checkIfCityChoosen(CommonAuthActivity.this)) {
                            startMainActivity();
                        } else {
                            startCityScreenActivity();
                        }
                    } else if (response.code() == 403) {
                        String error_text2;

                        try {
                            error_text2 = response.errorBody().string();
                            AlertDialogUtils.showAlertDialog(CommonAuthActivity.this, error_text2);
                        } catch (IOException e) {
                            AlertDialogUtils.showAlertDialog(CommonAuthActivity.this, "Не удалось авторизоваться: 403 ERROR");
                        }
                    } else {
                        Log.i("myLog", "commonSocialDonorApiRequest 1 ");
                        // Any other status tries DonorErrorData and shows its first error string;
                        // a parse error, null errors or an empty list all keep the default text.
                        Converter<ResponseBody, DonorErrorData> converter =
                                ServiceGenerator2.builder2
                                        .build()
                                        .responseBodyConverter(DonorErrorData.class, new Annotation[0]);
                        String error_text = "Не удалось авторизоваться";

                        try {
                            DonorErrorData data = converter.convert(response.errorBody());
                            error_text = data.getErrors().getErrors().get(0);
                        } catch (Exception e) {
                        }

                        AlertDialogUtils.showAlertDialog(CommonAuthActivity.this, error_text);
                    }
                }

                @Override
                public void onFailure(Call<AuthWithLoginPasswordData> call, Throwable t) {
                    Log.i("myLog", "commonSocialDonorApiRequest 2 ");
                    hideProgressDialog();
                    AlertDialogUtils.showAlertDialog(CommonAuthActivity.this, "Не удалось авторизоваться");
                    t.printStackTrace();
                }
            });
        } else {
            String error_text, result_text;

            // Any key other than vk, fb or gp gets the generic texts; both strings are copied into
            // final locals so the anonymous callback can capture them.
            if (network.equals("vk")) {
                error_text = "Не удалось добавить аккаунт VK";
                result_text = "Аккаунта VK добавлен";
            } else if (network.equals("fb")) {
                error_text = "Не удалось добавить аккаунт Facebook";
                result_text = "Аккаунта Facebook добавлен";
            } else if (network.equals("gp")) {
                error_text = "Не удалось добавить аккаунт Google";
                result_text = "Аккаунта Google добавлен";
            } else {
                error_text = "Не удалось добавить аккаунт";
                result_text = "Аккаунт добавлен";
            }

            String finalResult_text = result_text;
            String finalError_text = error_text;
            (apiService.addAuthSocial(network, request, token)).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    hideProgressDialog();
                    // Only the status is checked because the linking call returns Void.
                    if (response.code() == 200) {
                        Log.i("myLog", "commonSocialDonorApiRequest 3 ");
                        AlertDialogUtils.showAlertDialog(CommonAuthActivity.this, finalResult_text);
                    } else {
                        Converter<ResponseBody, DonorErrorData> converter =
                                ServiceGenerator2.builder2
                                        .build()
                                        .responseBodyConverter(DonorErrorData.class, new Annotation[0]);
                        Log.i("myLog", "commonSocialDonorApiRequest 4 ");
                        String error_text = finalError_text;

                        try {
                            // The same DonorErrorData parse as in the sign-in branch; on any
                            // failure the network-specific error text chosen above stays.
                            DonorErrorData data = converter.convert(response.errorBody());
                            error_text = data.getErrors().getErrors().get(0);
                        } catch (Exception e) {
                        }

                        AlertDialogUtils.showAlertDialog(CommonAuthActivity.this, error_text);
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    Log.i("myLog", "commonSocialDonorApiRequest 5");
                    hideProgressDialog();
                    AlertDialogUtils.showAlertDialog(CommonAuthActivity.this, finalError_text);
                    t.printStackTrace();
                }
            });
        }

    }

    /**
     * Locks portrait before the VK SDK opens its login screen and asks for the wall and photos
     * scopes; the result arrives in onActivityResult under code 282.
     */
    public void authWithVk() {
        Log.i("myLog", "authWithVk");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        VK.login(this, new ArrayList<>(Arrays.asList(VKScope.WALL, VKScope.PHOTOS)));
    }

    /**
     * Loads the signed-in VK user, builds a social request from the user's fields and the token,
     * and passes it to commonSocialDonorApiRequest, whose callbacks close the dialog shown here.
     */
    protected void requestVKUser(VKAccessToken vkAccessToken) {
        showProgressDialog("Получение информации о пользователе VK", false);

        VK.execute(new VKUsersCommand(), new VKApiCallback<List<? extends VKUser>>() {
            @Override
            public void success(List<? extends VKUser> vkUsers) {
                // Only the first user in the result is used; an empty list throws here.
                VKUser vkUser = vkUsers.get(0);

                AuthSocialInfoRequestAuth auth = new AuthSocialInfoRequestAuth();
                auth.setUserId(String.valueOf(vkUser.getId()));
                auth.setAccesstoken(vkAccessToken.getAccessToken());
                auth.setFirstName(vkUser.getFirstName());
                auth.setLastName(vkUser.getLastName());
                // The profile name is the first name, followed by a space and the last name only
                // when the last name is not empty: first X and last Y give "X Y", first X and last
                // empty give "X".
                auth.setProfileName(vkUser.getFirstName() + (vkUser.getLastName().length() == 0 ? "" : (" " + vkUser.getLastName())));
                // The email is read from the access token, not from the user object.
                auth.setProfileEmail(vkAccessToken.getEmail());
                auth.setSex(vkUser.getSex());
                auth.setAvatar(vkUser.getPhoto());

                AuthSocialInfoRequest request = new AuthSocialInfoRequest();
                request.setAuth(auth);

                commonSocialDonorApiRequest("vk", request);
            }

            @Override
            public void fail(Exception e) {
                hideProgressDialog();
                AlertDialogUtils.showAlertDialog(CommonAuthActivity.this, "Ошибка получения информации о пользователе VK");
                Log.i("myLog", "requestVKUser fail " + e);
            }
        });
    }

    /**
     * The dialog is shown before either path. An existing Facebook token skips the login screen
     * and goes straight to the profile request; otherwise login runs first and onActivityResult
     * continues with requestFBUser.
     */
    public void authWithFB() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        showProgressDialog("Загрузка...", false);

        if (AccessToken.getCurrentAccessToken() != null) {
            Log.i("myLog", "authWithFB 1 ");
            requestFBUser();
        } else {
            Log.i("myLog", "authWithFB 2 ");
            authFBUser();
        }
    }

    protected void authFBUser() {
        Log.i("myLog", "authFBUser ");
        // The email permission is needed because requestFBUser reads the email field and fails
        // without it.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    /**
     * Reads the current token when called, so it must run after the SDK has stored one; a Graph
     * "me" request loads the fields listed below and the callback maps them into a social request.
     */
    protected void requestFBUser() {
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        Log.i("myLog", "AccessToken accessToken " + accessToken);

        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject object,
                            GraphResponse response) {

                        Log.i("myLog", "JSONObject " + object);
                        // A missing id, first_name, last_name or email, or a null object from a
                        // failed request, throws into the outer catch. That catch logs out of
                        // Facebook, so the next authWithFB finds no token and opens the login
                        // screen, and it closes the dialog.
                        try {
                            String firstName = object.getString("first_name");
                            String lastName = object.getString("last_name");


                            AuthSocialInfoRequestAuth auth = new AuthSocialInfoRequestAuth();
                            auth.setUserId(object.getString("id"));
                            auth.setAccesstoken(accessToken.getToken());
                            auth.setFirstName(firstName);
                            auth.setLastName(lastName);
                            auth.setProfileName(firstName + (lastName.length() == 0 ? "" : (" " + lastName)));
                            auth.setProfileEmail(object.getString("email"));
                            try {
                                // gender "male" maps to 2 and any other value to 1; when the field
                                // is missing, 2 is set.
                                auth.setSex(object.getString("gender").equals("male") ? 2 : 1);
                            } catch (Exception e) {
                                auth.setSex(2);
                            }
                            // The avatar is optional: a missing picture.data.url leaves it unset
                            // and the request still goes out.
                            try {
                                auth.setAvatar(object.getJSONObject("picture")
                                        .getJSONObject("data")
                                        .getString("url"));
                            } catch (Exception e) {
                            }

                            AuthSocialInfoRequest request = new AuthSocialInfoRequest();
                            request.setAuth(auth);

                            // From here the dialog stays open until commonSocialDonorApiRequest
                            // gets its answer.
                            commonSocialDonorApiRequest("fb", request);

                        } catch (Exception e) {
                            Log.i("myLog", "requestFBUser error " + e);
                            AlertDialogUtils.showAlertDialog(CommonAuthActivity.this, "Ошибка получения информации о пользователе Facebook");
                            LoginManager.getInstance().logOut();
                            hideProgressDialog();
                        }

                    }
                });

        Bundle parameters = new Bundle();
        // The fields to load; the callback uses all of them except name.
        parameters.putString("fields", "id,name,email,first_name,last_name,gender,picture");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * The last account is reused only when it still has an ID token, so that path goes straight to
     * the server; otherwise the Google sign-in screen opens and its result arrives under
     * RC_SIGN_IN.
     */
    public void authWithGoogle() {
        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(this);

        if ((lastSignedInAccount != null) && (lastSignedInAccount.getIdToken() != null)) {
            authGooglePlus(lastSignedInAccount);
        } else {
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }

    /**
     * Builds the social request from the Google account. sex is always 1, and the avatar takes
     * only the path of the photo URL, without scheme, host or query, so a photo URL ending in
     * host/a/b gives /a/b.
     */
    protected void gpRequestWithToken(GoogleSignInAccount account, String accesstoken) {

        AuthSocialInfoRequestAuth auth = new AuthSocialInfoRequestAuth();
        auth.setUserId(String.valueOf(account.getId()));
        auth.setAccesstoken(accesstoken);
        auth.setFirstName(account.getGivenName());
        auth.setLastName(account.getFamilyName());
        auth.setProfileName(account.getDisplayName());
        auth.setProfileEmail(account.getEmail());
        auth.setSex(1);
        if ((account.getPhotoUrl() != null) && (account.getPhotoUrl().getPath() != null)) {
            auth.setAvatar(account.getPhotoUrl().getPath());
        }

        AuthSocialInfoRequest request = new AuthSocialInfoRequest();
        request.setAuth(auth);

        commonSocialDonorApiRequest("gp", request);
    }

    /**
     * The server needs an ID token. An account that has one uses it directly; otherwise the server
     * auth code requested in onCreate is exchanged at Google's token endpoint over OkHttp, and the
     * ID token parsed from that reply is sent.
     */
    protected void authGooglePlus(final GoogleSignInAccount account) {
        showProgressDialog("Авторизация Google Plus", false);

        if (account.getIdToken() == null) {
            String code = account.getServerAuthCode();
            // A plain OkHttpClient built for this one exchange, separate from the Retrofit
            // services used by the other calls.
            OkHttpClient client = new OkHttpClient();

            // An authorization-code grant form; the code is the account's server auth code, and
            // redirect_uri is sent empty.
            FormBody formBody = new FormBody.Builder()
                    .add("grant_type", "authorization_code")
                    .add("client_id", "YOUR_GOOGLE_CLIENT_ID")
                    .add("client_secret", "YOUR_GOOGLE_CLIENT_SECRET")
                    .add("redirect_uri", "")
                    .add("code", code)
                    .build();
            Request request = new Request.Builder()
                    .url("https://www.googleapis.com/oauth2/v4/token")
                    .post(formBody)
                    .build();

            // OkHttp answers on its own thread, so a failed exchange closes the dialog and tells the
            // user on the UI thread.
            final Runnable showError = new Runnable() {
                @Override
                public void run() {
                    hideProgressDialog();
                    AlertDialogUtils.showAlertDialog(CommonAuthActivity.this, "Ошибка авторизации Google Plus");
                }
            };
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    Log.e("Log", e.toString());
                    runOnUiThread(showError);
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                    // Runs on OkHttp's thread. Any exception while reading or parsing the reply,
                    // including a null parsed object, hides the dialog and shows the error on the
                    // UI thread through showError.
                    String res = null;
                    try {
                        res = response.body().string();
                        Gson gson = new Gson();
                        GooglePlusAccessTokenData authData = gson.fromJson(res, GooglePlusAccessTokenData.class);

                        gpRequestWithToken(account, authData.getIdToken());

                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(showError);
                    }
                }
            });
        } else {
            gpRequestWithToken(account, account.getIdToken());
        }
    }

    /**
     * getResult throws ApiException when sign-in failed or was cancelled, and its status code is
     * shown to the user; success continues in authGooglePlus.
     */
    protected void handleGoogleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            authGooglePlus(account);
        } catch (ApiException e) {
            Log.i("Google", e.getMessage());
            e.printStackTrace();
            AlertDialogUtils.showAlertDialog(this, "Ошибка авторизации Google Plus: Код: " + e.getStatusCode());
        }
    }

    /**
     * Asks the server for the ESIA login URL and opens it in EsiaWebViewActivity under
     * ESIA_SIGN_IN; onActivityResult later passes the URL returned by that screen to
     * authEsiaFinish.
     */
    protected void authWithESIA() {
        showProgressDialog("Получение ссылки ...", false);

        DonorAPI2 apiService =
                ServiceGenerator2.createService(DonorAPI2.class);

        (apiService.getEsiaAuthUrl()).enqueue(new Callback<GetEsiaAuthUrlData>() {
            @Override
            public void onResponse(Call<GetEsiaAuthUrlData> call, Response<GetEsiaAuthUrlData> response) {
                hideProgressDialog();
                if ((response.body() != null) && (response.code() == 200)) {
                    String url = response.body().getUrl();

                    Intent i = new Intent();
                    i.setClass(CommonAuthActivity.this, EsiaWebViewActivity.class);
                    i.putExtra("url", url);
                    startActivityForResult(i, ESIA_SIGN_IN);
                } else {
                    Converter<ResponseBody, DonorErrorData> converter =
                            ServiceGenerator2.builder2
                                    .build()
                                    .responseBodyConverter(DonorErrorData.class, new Annotation[0]);
                    // Default text, kept when the error body does not parse or holds no error
                    // strings.
                    String error_text = "Ошибка получения ссылки ЕСИА";

                    try {
                        DonorErrorData data = converter.convert(response.errorBody());
                        error_text = data.getErrors().getErrors().get(0);
                    } catch (Exception e) {
                    }

                    AlertDialogUtils.showAlertDialog(CommonAuthActivity.this, error_text);
                }
            }

            @Override
            public void onFailure(Call<GetEsiaAuthUrlData> call, Throwable t) {
                hideProgressDialog();
                AlertDialogUtils.showAlertDialog(CommonAuthActivity.this, "Не удалось получить ссылку ЕСИА");
                t.printStackTrace();
            }
        });
    }

    /**
     * Sends the URL where the ESIA page finished to the server, which answers with a session as a
     * password login does; onActivityResult has already shown the progress dialog before this
     * call.
     */
    protected void authEsiaFinish(String url) {
        DonorAPI2 apiService =
                ServiceGenerator2.createService(DonorAPI2.class);

        (apiService.finishEsia(url)).enqueue(new Callback<AuthWithLoginPasswordData>() {
            @Override
            public void onResponse(Call<AuthWithLoginPasswordData> call, Response<AuthWithLoginPasswordData> response) {
                hideProgressDialog();
                if ((response.body() != null) && (response.code() == 200)) {
                    String sessionKey = response.body().getSessionKey();
                    String userId = String.valueOf(response.body().getUserId().getId());
                    Utils.setToken(CommonAuthActivity.this, sessionKey);
                    Utils.setUserId(CommonAuthActivity.this, userId);
                    if (Utils.checkIfCityChoosen(CommonAuthActivity.this)) {
                        startMainActivity();
                    } else {
                        startCityScreenActivity();
                    }
                } else {
                    Converter<ResponseBody, DonorErrorData> converter =
                            ServiceGenerator2.builder2
                                    .build()
                                    .responseBodyConverter(DonorErrorData.class, new Annotation[0]);
                    String error_text = "Пользователь не найден или введен неверный пароль";

                    try {
                        DonorErrorData data = converter.convert(response.errorBody());
                        error_text = data.getErrors().getErrors().get(0);
                    } catch (Exception e) {
                    }

                    AlertDialogUtils.showAlertDialog(CommonAuthActivity.this, error_text);
                }
            }

            @Override
            public void onFailure(Call<AuthWithLoginPasswordData> call, Throwable t) {
                hideProgressDialog();
                AlertDialogUtils.showAlertDialog(CommonAuthActivity.this, "Не удалось авторизоваться");
                t.printStackTrace();
            }
        });
    }

    /**
     * The input is normalized first. A valid phone becomes its ten digits, so "+7 (912) 345-67-89"
     * is sent as 9123456789. Any other input must be a valid email, or an alert is shown and
     * nothing is sent.
     */
    protected void login(final String loginInput, String password) {
        String login = validDonorPhone(loginInput);
        if (login == null) {
            if (isValidEmail(loginInput)) {
                login = loginInput;
            } else {
                AlertDialogUtils.showAlertDialog(this, "Необходимо ввести валидный email или номер телефона в формате 9ХХХХХХХХХ");
                return;
            }
        }

        showProgressDialog("Авторизация ...", false);

        DonorAPI2 apiService =
                ServiceGenerator2.createService(DonorAPI2.class);

        Log.i("hfghfhtl", "email " + login);

        // A final copy of the normalized login for the callbacks; it decides the email-login flag
        // and is passed on to the OTP and resend flows.
        final String email = login;

        (apiService.authWithLoginPassword(new AuthWithLoginPasswordRequest(new AuthWithLoginPasswordRequest.LoginData(login, password)))).enqueue(new Callback<AuthWithLoginPasswordData>() {
            @Override
            public void onResponse(Call<AuthWithLoginPasswordData> call, Response<AuthWithLoginPasswordData> response) {
                hideProgressDialog();
                if ((response.body() != null) && (response.code() == 200)) {
                    String sessionKey = response.body().getSessionKey();
                    String userId = String.valueOf(response.body().getUserId().getId());
                    Utils.setToken(CommonAuthActivity.this, sessionKey);
                    Utils.setUserId(CommonAuthActivity.this, userId);
                    // A login containing @ went through the email check, so the email-login flag
                    // is set; phone logins leave the flag as it was.
                    if (email.contains("@")) {
                        Utils.setIfUserEmailLogin(CommonAuthActivity.this, true);
                    }

                    if (Utils.checkIfCityChoosen(CommonAuthActivity.this)) {
                        startMainActivity();
                    } else {
                        startCityScreenActivity();
                    }
                    Log.i("hfghfhtl", "login0 ");
                } else if (response.code() == 403) {
                    AlertDialogUtils.showAlertDialog(CommonAuthActivity.this, "Не удалось авторизоваться: 403 ERROR");
                } else if (response.code() == 401) {
                    String error_text;
                    try {
                        DataError3 data = ServiceGenerator2.builder2
                                .build()
                                .<DataError3>responseBodyConverter(DataError3.class, new Annotation[0])
                                .convert(response.errorBody());
                        error_text = data.getErrors().getErrors().get(0);

                        String operation_code = data.getOperation_code();
                        if (error_text.contains("требуется передать код авторизации")) {
                            showEnterOtpDialog(operation_code, email);
                        } else {
                            AlertDialogUtils.showAlertDialog(CommonAuthActivity.this, error_text);
                        }
                    } catch (Exception e) {
                        Log.i("hfghfhtl", "login4 error " + e);
                    }
                } else if (response.code() == 409) {
                    resendEmail(email, response.errorBody());
                    Log.i("hfghfhtl", "login5 ");
                } else {
                    Log.i("hfghfhtl", "login-77");
                    Converter<ResponseBody, DonorErrorData> converter =
                            ServiceGenerator2.builder2
                                    .build()
                                    .responseBodyConverter(DonorErrorData.class, new Annotation[0]);
                    // Default text for any other status; the first server error string replaces it
                    // when the body parses.
                    String error_text = "Пользователь не найден или введен неверный пароль";

                    try {
                        DonorErrorData data = converter.convert(response.errorBody());
                        error_text = data.getErrors().getErrors().get(0);
                    } catch (Exception e) {
                        hideProgressDialog();
                    }

                    hideProgressDialog();
                    AlertDialogUtils.showAlertDialog(CommonAuthActivity.this, error_text);

                }
            }

            @Override
            public void onFailure(Call<AuthWithLoginPasswordData> call, Throwable t) {
                Log.i("hfghfhtl", "login7 " + t.getMessage());
                hideProgressDialog();
                AlertDialogUtils.showAlertDialog(CommonAuthActivity.this, "Не удалось авторизоваться");
            }
        });
    }

    /**
     * The latest digits taken from the OTP field. It is a field because the mask listener writes
     * it and the button listener reads it, and showEnterOtpDialog clears it each time the dialog
     * opens.
     */
    String otpCode = "";

    /**
     * Shows a dialog for a six-digit code. The button does nothing until six digits are entered;
     * then it sends the code with the operation code from the 401 reply and closes the dialog.
     */
    void showEnterOtpDialog(String operationCode, String email) {
        otpCode = "";
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_otp, null, false);
        alertDialog.setView(view);

        AlertDialog alert = alertDialog.create();

        EditText otpField = view.findViewById(R.id.otpCodeField);
        ImageView activateOtpButton = view.findViewById(R.id.activateOtpButton);
        activateOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fewer than six digits are ignored, so a tap on the disabled-looking button sends
                // nothing.
                if (otpCode.length() == 6) {
                    sendEmailOtp(otpCode, operationCode, email);
                    alert.dismiss();
                }
            }
        });

        ArrayList<String> affineFormats = new ArrayList<String>();
        ArrayList<Notation> customNotations = new ArrayList<Notation>();

        // The mask [000][000] accepts at most six digits. The value listener receives the
        // extracted digits, stores them in otpCode, and swaps the button image between the
        // disabled and enabled drawable at six digits.
        MaskedTextChangedListener.Companion.installOn(
                otpField,
                "[000][000]",
                affineFormats,
                customNotations,
                AffinityCalculationStrategy.WHOLE_STRING,
                true,
                false,
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                },
                new MaskedTextChangedListener.ValueListener() {
                    @Override
                    public void onTextChanged(boolean b, String s, String otpCode) {
                        Log.i("myLog", "onTextChanged " + otpCode.toString());
                        // Qualified with the class name because the listener's parameter has the
                        // same name as the field.
                        CommonAuthActivity.this.otpCode = otpCode;
                        if (otpCode.toString().length() < 6) {
                            activateOtpButton.setImageResource(R.drawable.activate_code_btn_disable);
                        } else {
                            activateOtpButton.setImageResource(R.drawable.activate_code_btn);
                        }
                    }
                });

        // Forces the soft keyboard open so the code can be typed at once.
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        alert.show();
    }

    /**
     * The code is parsed into an int, so leading zeros are lost ("012345" is sent as 12345). Any
     * exception before the call is queued goes to the outer catch, which sends it to BugfenderUtil
     * and shows its message.
     */
    void sendEmailOtp(String otpCode, String operationCode, String email) {
        try {
            int otp = Integer.valueOf(otpCode);
            OtpConfirmBody resendOtpBody = new OtpConfirmBody(new Confirm(operationCode, otp));

            showProgressDialog("Отправляем код ...", false);

            DonorAPI2 apiService =
                    ServiceGenerator2.createService(DonorAPI2.class);

            (apiService.sendEmailOtp(Utils.getToken(CommonAuthActivity.this), resendOtpBody)).enqueue(new Callback<AuthWithLoginPasswordData>() {
                @Override
                public void onResponse(Call<AuthWithLoginPasswordData> call, Response<AuthWithLoginPasswordData> response) {
                    hideProgressDialog();
                    if ((response.body() != null) && (response.code() == 200)) {
                        String sessionKey = response.body().getSessionKey();
                        String userId = String.valueOf(response.body().getUserId().getId());
                        Utils.setToken(CommonAuthActivity.this, sessionKey);
                        Utils.setUserId(CommonAuthActivity.this, userId);
                        // The email flag is set here as well, because this step completes a login
                        // that started in login.
                        if (email.contains("@")) {
                            Utils.setIfUserEmailLogin(CommonAuthActivity.this, true);
                        }

                        if (Utils.checkIfCityChoosen(CommonAuthActivity.this)) {
                            startMainActivity();
                        } else {
                            startCityScreenActivity();
                        }

                    } else {
                        Converter<ResponseBody, DonorErrorData> converter =
                                ServiceGenerator2.builder2
                                        .build()
                                        .responseBodyConverter(DonorErrorData.class, new Annotation[0]);

                        Log.i("myLog", "resp ERROR1 " + response.errorBody());
                        String error_text = "Не удалось отправить код";
                        try {
                            DonorErrorData data = converter.convert(response.errorBody());
                            error_text = data.getErrors().getErrors().get(0);
                        } catch (Exception e) {
                        }
                        // Failures are reported through BugfenderUtil with the endpoint path, the
                        // error text and the HTTP status.
                        BugfenderUtil.INSTANCE.sendLog("users/auth/email/confirm",error_text, "" + response.code() );

                        AlertDialogUtils.showAlertDialog(CommonAuthActivity.this, error_text);
                    }
                }

                @Override
                public void onFailure(Call<AuthWithLoginPasswordData> call, Throwable t) {
                    hideProgressDialog();
                    Log.i("myLog", "resp ERROR2 " + t.getMessage());
                    AlertDialogUtils.showAlertDialog(CommonAuthActivity.this, "Не удалось отправить код");
                }
            });
        } catch (Exception err) {
            BugfenderUtil.INSTANCE.sendLog("users/auth/email/confirm",err.getMessage().toString(), BugfenderUtil.INSTANCE.getErrorCode(err) );
            AlertDialogUtils.showAlertDialog(this, err.getMessage().toString());
        }
    }

    /**
     * Input that passes validDonorPhone and a valid password pair registers by phone; every other
     * case goes to the email path, where validateForm also requires a valid email.
     */
    protected void register(final String loginInput, String password, String confirm) {
        String phone = validDonorPhone(loginInput);

        if ((phone != null) && validateFormWithPhone(this, password, confirm)) {
            showProgressDialog("Регистрация", false);

            final DonorAPI2 apiService =
                    ServiceGenerator2.createService(DonorAPI2.class);

            final RegisterUserWithPhoneRequest request = new RegisterUserWithPhoneRequest();
            request.setUser(new RegisterUserWithPhoneRequestUser(phone, password));

            (apiService.registerUserByPhone(request)).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    hideProgressDialog();
                    // A phone registration that succeeds opens CodeActivity with the phone to
                    // enter the SMS code; this class does not handle request code 101, so that
                    // result reaches super.
                    if (response.code() == 200) {
                        Intent intent = CodeActivity.makeIntent(CommonAuthActivity.this);
                        intent.putExtra("phone", phone);
                        startActivityForResult(intent, 101);
                    } else if (response.code() == 409) {
                        showConfirmPhoneDialog(CommonAuthActivity.this, "Ваш аккаунт зарегистрирован, но ещё не активирован. Хотите получить код активации ещё раз?", phone);
                    } else {
                        Converter<ResponseBody, DonorErrorData> converter =
                                ServiceGenerator2.builder2
                                        .build()
                                        .responseBodyConverter(DonorErrorData.class, new Annotation[0]);
                        String error_text = "Ошибка регистрации пользователя";

                        try {
                            DonorErrorData data = converter.convert(response.errorBody());
                            error_text = data.getErrors().getErrors().get(0);
                        } catch (Exception e) {
                        }

                        AlertDialogUtils.showAlertDialog(CommonAuthActivity.this, error_text);
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    Log.i("myLog", "register onFailure error " + t.toString());
                    hideProgressDialog();
                    // A network failure is reported to BugfenderUtil with the registration
                    // endpoint and the throwable's error code.
                    BugfenderUtil.INSTANCE.sendLog("users/registerByPhone.json","Не удалось зарегистрироваться", BugfenderUtil.INSTANCE.getErrorCode(t) );

                    AlertDialogUtils.showAlertDialog(CommonAuthActivity.this, "Не удалось зарегистрироваться");
                    t.printStackTrace();
                }
            });
        } else {
            if (validateForm(this, loginInput, password, confirm)) {
                showProgressDialog("Регистрация", false);

                final DonorAPI2 apiService =
                        ServiceGenerator2.createService(DonorAPI2.class);

                final RegisterUserRequest request = new RegisterUserRequest();
                request.setUser(new RegisterUserRequestUser(loginInput, password));

                (apiService.registerUser(request)).enqueue(new Callback<RegisterConfirmData>() {
                    @Override
                    public void onResponse(Call<RegisterConfirmData> call, Response<RegisterConfirmData> response) {
                        hideProgressDialog();
                        if ((response.body() != null) && (response.code() == 200)) {
                            // An email registration sends an activation link; closing the alert
                            // leaves this screen through onBackPressed.
                            AlertDialogUtils.showAlertDialog(CommonAuthActivity.this, "Код для активации отправлен. Перейдите по ссылке в email.", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    onBackPressed();
                                }
                            });
                        } else if (response.code() == 409) {
                            // A 409 here goes to resendEmail, as it does for a login to an account
                            // that is not activated.
                            resendEmail(loginInput, response.errorBody());
                        } else {
                            Converter<ResponseBody, DonorErrorData> converter =
                                    ServiceGenerator2.builder2
                                            .build()
                                            .responseBodyConverter(DonorErrorData.class, new Annotation[0]);
                            String error_text = "Ошибка регистрации пользователя";

                            Log.i("fsdfsdgf", "Ошибка регистрации пользователя");

                            try {
                                DonorErrorData data = converter.convert(response.errorBody());
                                error_text = data.getErrors().getErrors().get(0);
                            } catch (Exception e) {
                            }

                            AlertDialogUtils.showAlertDialog(CommonAuthActivity.this, error_text);
                        }
                    }

                    @Override
                    public void onFailure(Call<RegisterConfirmData> call, Throwable t) {
                        hideProgressDialog();
                        AlertDialogUtils.showAlertDialog(CommonAuthActivity.this, "Не удалось зарегистрироваться");
                        t.printStackTrace();
                    }
                });
            }
        }
    }

    /**
     * A null or empty message gives an empty dialog; a null context shows nothing.
     */
    void showConfirmPhoneDialog(Context context, @Nullable String message, String phone) {
        if (TextUtils.isEmpty(message)) message = "";

        if (context == null) return;

        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("Ок", (di, i) -> {
                    // OK sends a new SMS code before dismissing; Cancel only dismisses.
                    getCode(phone);
                    di.dismiss();
                })
                .setNegativeButton("Отмена", (di, i) -> {
                    di.dismiss();
                })
                .create()
                .show();
    }

    /**
     * Requests a new SMS for the phone; a 200 answer opens CodeActivity just as a successful phone
     * registration does, and any other status shows one fixed error.
     */
    void getCode(String phone) {
        showProgressDialog("Отправка кода...", false);
        DonorAPI2 apiService =
                ServiceGenerator2.createService(DonorAPI2.class);
        ResendSmsRequest request = new ResendSmsRequest();
        ResendSmsData data = new ResendSmsData();
        data.setPhone(phone);
        request.setData(data);

        apiService.resendSms(request).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                hideProgressDialog();
                if (response.code() == 200) {
                    Intent intent = CodeActivity.makeIntent(CommonAuthActivity.this);
                    intent.putExtra("phone", phone);
                    startActivityForResult(intent, 101);
                } else {
                    AlertDialogUtils.showAlertDialog(CommonAuthActivity.this, "Ошибка отправки кода");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                hideProgressDialog();
                AlertDialogUtils.showAlertDialog(CommonAuthActivity.this, "Ошибка отправки кода");
                t.printStackTrace();
            }
        });
    }

    /**
     * Checks run in order: valid email, non-empty password, password equal to confirm, then at
     * least six characters. The first failure shows its toast and returns false, so only one
     * message appears; a password of "12345" that matches its confirm fails only on length.
     */
    protected boolean validateForm(Context context, String loginInput, String password, String confirm) {
        boolean valid = true;

        String email = loginInput;

        if (!isValidEmail(email)) {
            Toast.makeText(context, "Укажите правильный адрес электронной почты!", Toast.LENGTH_LONG).show();
            return false;
        }

        if (StringsUtil.isEmpty(password)) {
            Toast.makeText(context, "Не указан пароль!", Toast.LENGTH_LONG).show();
            return false;
        }

        if (!password.equals(confirm)) {
            Toast.makeText(context, "Пароли не совпадают!", Toast.LENGTH_LONG).show();
            return false;
        }

        if (password.length() < 6) {
            Toast.makeText(context, "Минимальное количество символов пароля - 6", Toast.LENGTH_LONG).show();
            return false;
        }

        return valid;
    }

    /**
     * The same password checks as validateForm without the email test; the caller has already
     * validated the phone.
     */
    protected boolean validateFormWithPhone(Context context, String password, String confirm) {
        boolean valid = true;

        if (StringsUtil.isEmpty(password)) {
            Toast.makeText(context, "Не указан пароль!", Toast.LENGTH_LONG).show();
            return false;
        }

        if (!password.equals(confirm)) {
            Toast.makeText(context, "Пароли не совпадают!", Toast.LENGTH_LONG).show();
            return false;
        }

        if (password.length() < 6) {
            Toast.makeText(context, "Минимальное количество символов пароля - 6", Toast.LENGTH_LONG).show();
            return false;
        }

        return valid;
    }

    /**
     * Reads the reset code from a 409 error body. If the body does not parse, it alerts and stops.
     * Otherwise it asks whether to resend: "Да" calls resendConfirmCode with the email and reset
     * code, and "Нет" only closes the dialog.
     */
    public void resendEmail(String email, ResponseBody body) {
        Log.i("myLog", "resendEmail ");
        Converter<ResponseBody, DonorErrorData> converter;
        converter = ServiceGenerator2.builder2.build().responseBodyConverter(DonorErrorData.class, new Annotation[0]);
        try {
            // A body that is null or cannot be parsed throws here, so the method stops before any
            // dialog asks the user.
            resetCode = converter.convert(body).getResetCode();
        } catch (Exception error) {
            error.printStackTrace();
            AlertDialogUtils.showAlertDialog(this, "Ошибка отправки кода активации. Попробуйте позже.");
            return;
        }

        Log.i("myLog", "resetCode " + resetCode);

        AlertDialogUtils.showAlertDialogWithCancel(
                this,
                "Ваш аккаунт зарегистрирован, но ещё не активирован. Хотите отправить email с кодом активации ещё раз?",
                "Да",
                "Нет",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        showProgressDialog("Отправка кода", false);

                        DonorAPI2 apiService =
                                ServiceGenerator2.createService(DonorAPI2.class);

                        (apiService.resendConfirmCode(email, resetCode)).enqueue(new Callback<ResendEmailConfirmData>() {
                            @Override
                            public void onResponse(Call<ResendEmailConfirmData> call, Response<ResendEmailConfirmData> response) {
                                hideProgressDialog();
                                String msg = "Ошибка отправки кода активации. Попробуйте позже.";
                                // Any status other than 200 keeps the error text, but either alert
                                // leaves this screen through onBackPressed when closed; a network
                                // failure shows its alert without leaving.
                                if (response.code() == 200) {
                                    msg = "Код отправлен. Перейдите по ссылке в email.";
                                }
                                AlertDialogUtils.showAlertDialog(CommonAuthActivity.this, msg, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        onBackPressed();
                                    }
                                });
                            }

                            @Override
                            public void onFailure(Call<ResendEmailConfirmData> call, Throwable t) {
                                hideProgressDialog();
                                BugfenderUtil.INSTANCE.sendLog("users/resendConfirmCode/{email}/{resendConfirm}.json","Ошибка отправки кода активации. Попробуйте позже." , BugfenderUtil.INSTANCE.getErrorCode(t));

                                AlertDialogUtils.showAlertDialog(CommonAuthActivity.this, "Ошибка отправки кода активации. Попробуйте позже.");
                                t.printStackTrace();
                            }
                        });
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }
        );
    }

    /**
     * finish removes the login screen from the back stack, so Back from the main screen does not
     * return here.
     */
    void startMainActivity() {
        Intent i = new Intent();
        i.setClass(this, MainActivity2.class);
        startActivity(i);
        finish();
    }

    /**
     * Finishes as well, so after choosing a city the user does not come back to login.
     */
    void startCityScreenActivity() {
        Intent i = new Intent();
        i.setClass(this, CityScreenActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Empty or null input is rejected before the whole string is matched against Android's
     * EMAIL_ADDRESS pattern.
     */
    public final static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * True exactly when validDonorPhone returns a number.
     */
    public final static boolean isValidDonorPhone(CharSequence target) {
        return validDonorPhone(target) != null;
    }

    /**
     * Returns the ten-digit mobile number or null. Any @ rejects the input, every non-digit is
     * removed, one leading 7 or 8 is dropped, and what remains must be ten digits starting with 9.
     * For example, "8-912-345-67-89" gives 9123456789, and "912 345 67 89" gives the same with no
     * prefix to drop.
     */
    @Nullable
    public final static String validDonorPhone(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return null;
        } else {
            if (target.toString().contains("@")) return null;

            // After this, "+7 (912) 345-67-89" becomes 79123456789, ready for the prefix check.
            String phone = target.toString().replaceAll("[^0-9]", "");

            // Leading country/trunk prefix is not part of the 10-digit number
            if (phone.startsWith("7") || phone.startsWith("8")) {
                phone = phone.substring(1);
            }

            // A ten-digit number that starts with 7 or 8 loses its first digit above and is then
            // rejected here, for example 8123456789 leaves nine digits.
            if (phone.length() != 10) return null;

            // phone is exactly ten characters, so find succeeds only when the whole string is a 9
            // followed by nine digits, and group returns phone itself.
            Pattern pattern = Pattern.compile("[9]\\d{9}");
            Matcher matcher = pattern.matcher(phone);
            if (matcher.find()) {
                return matcher.group();
            } else {
                return null;
            }
        }
    }
}
