/*
 * Hosts the login and registration screens and completes sign-in from several sources. onCreate
 * sets up the shared Auth object and a Google sign-in client, then shows the login or first
 * registration fragment depending on an intent flag. If the intent carries a link, onCreate checks
 * it with the server: an activate link confirms an email code, and a restore link fetches a
 * profile. Either success stores a token and user id through Utils and replaces this activity with
 * MainActivity2. onActivityResult routes results from VK, Facebook, a web-view login and Google by
 * request code, while progressDialog is the single dialog that the network steps show and hide.
 */
package com.welrizo.donor.features.auth;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.welrizo.donor.DonorApp;
import com.welrizo.donor.R;
import com.welrizo.donor.data2.AuthWithLoginPasswordDataSession;
import com.welrizo.donor.data2.ProfileData;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.auth.login.LoginFragment;
import com.welrizo.donor.features.auth.registration.RegistrationStepOneFragment;
import com.welrizo.donor.features.base.BaseFragmentActivity;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.donor.profile.Auth;
import com.welrizo.util.AlertDialogUtils;
import com.welrizo.util.Utils;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.exceptions.VKAuthException;

import java.lang.annotation.Annotation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthActivity extends BaseFragmentActivity {

    /**
     * Intent boolean extra key; when true the activity opens on registration instead of login.
     */
    public static final String AUTH_INFO_IS_SHOW_REGISTER_FLAG = "register";

    /**
     * Request code for the web-view login; a RESULT_OK result resumes sign-in, and a 404 result
     * shows a connection error.
     */
    public static final int WEB_VIEW_REQUEST_CODE = 2104;

    private ProgressDialog progressDialog;

    GoogleSignInClient mGoogleSignInClient = null;

    /**
     * Request code matched in onActivityResult to hand the result to Google sign-in handling.
     */
    private static final int RC_SIGN_IN = 9001;

    /**
     * Receives the Facebook result in onActivityResult; created once per activity instance.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    /**
     * Static, so each new AuthActivity replaces it, and other classes can reach it without an
     * activity reference.
     */
    public static Auth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Skip taking screenshots and viewing the recent apps list.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);

        // Created before the fragment and link handling below, which may show it immediately.
        progressDialog = new ProgressDialog(this);

        Intent intent = getIntent();

        mAuth = new Auth(this);
        mAuth.setPrefs(PreferenceManager.getDefaultSharedPreferences(this));

        // Requests email, an extra scope and a server auth code, so a Google sign-in also yields a
        // one-time code meant for a server.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                .requestServerAuthCode("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        //gives a flag what fragment should be used
        boolean isForRegister = intent.getBooleanExtra(AUTH_INFO_IS_SHOW_REGISTER_FLAG, false);

        // A missing extra defaults to false, so a plain launch shows login.
        if (!isForRegister) {
            setFragment(new LoginFragment());
        } else {
            setFragment(new RegistrationStepOneFragment());
        }

        // A link, if any, is handled after the fragment is set, so its progress and alert dialogs
        // appear over that screen.
        Uri uri = intent.getData();

        if (uri != null) {
            Log.i("URI", uri.getPath());

            // Only the hosts activate and restore are acted on; any other link just leaves the
            // chosen fragment showing.
            if (uri.getHost() != null
                    && uri.getHost().equals("activate")) {
                String code = uri.getQueryParameter("code");
                String userId = uri.getQueryParameter("userid");
                // Not cancelable, so the user waits for the server answer, which hides the dialog
                // in both outcomes.
                showProgressDialog("Подтверждение кода...", false);
                ServiceGenerator2
                        .createService(DonorAPI2.class)
                        .checkEmail(userId, code)
                        .enqueue(new Callback<AuthWithLoginPasswordDataSession>() {
                            @Override
                            public void onResponse(Call<AuthWithLoginPasswordDataSession> call, Response<AuthWithLoginPasswordDataSession> response) {
                                hideProgressDialog();
                                // Success needs both a parsed body and status 200; anything else
                                // goes to the error branch.
                                if (response.body() != null && response.code() == 200) {
                                    String sessionKey = response.body().getSession().getSessionKey();
                                    // This userId is the server's numeric id from the session,
                                    // shadowing the query parameter sent in the request.
                                    String userId = String.valueOf(response.body().getSession().getUserId().getId());
                                    Utils.setToken(AuthActivity.this, sessionKey);
                                    Utils.setUserId(AuthActivity.this, userId);
                                    startMainActivity();
                                } else {
                                    String errorMessage = "Ошибка проверки кода";
                                    try {
                                        // Parses the error body as the same response type, so the
                                        // server's txtResult text can replace the generic message;
                                        // if parsing throws or the text is null, the generic
                                        // message stays.
                                        AuthWithLoginPasswordDataSession errorResp = (AuthWithLoginPasswordDataSession) ServiceGenerator2
                                                .builder2
                                                .build()
                                                .<AuthWithLoginPasswordDataSession>responseBodyConverter(AuthWithLoginPasswordDataSession.class, new Annotation[0])
                                                .convert(response.errorBody());

                                        if (errorResp.getTxtResult() != null)
                                            errorMessage = errorResp.getTxtResult();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    AlertDialogUtils.showAlertDialog(AuthActivity.this, errorMessage);
                                }
                            }

                            @Override
                            public void onFailure(Call<AuthWithLoginPasswordDataSession> call, Throwable t) {
                                hideProgressDialog();
                                AlertDialogUtils.showAlertDialog(AuthActivity.this, "Ошибка проверки кода");
                                t.printStackTrace();
                            }
                        });

            } else if (uri.getHost() != null
                    && uri.getHost().equals("restore")) {
                String authType = uri.getQueryParameter("auth");
                String authId = uri.getQueryParameter("userid");
                showProgressDialog("Подтверждение кода...", false);
                // The restore link is checked by fetching the profile for the userid and auth
                // parameters.
                ServiceGenerator2
                        .createService(DonorAPI2.class)
                        .getProfile(authId, authType)
                        .enqueue(new Callback<ProfileData>() {
                            @Override
                            public void onResponse(Call<ProfileData> call, Response<ProfileData> response) {
                                hideProgressDialog();
                                if (response.body() != null && response.code() == 200) {
                                    // On success the auth parameter itself is saved as the token,
                                    // and the userid parameter is saved as the user id.
                                    Utils.setToken(AuthActivity.this, authType);
                                    Utils.setUserId(AuthActivity.this, authId);
                                    startMainActivity();
                                } else {
                                    AlertDialogUtils.showAlertDialog(AuthActivity.this, "Ошибка проверки кода");
                                }
                            }

                            @Override
                            public void onFailure(Call<ProfileData> call, Throwable t) {
                                hideProgressDialog();
                                AlertDialogUtils.showAlertDialog(AuthActivity.this, "Ошибка проверки кода");
                                t.printStackTrace();
                            }
                        });
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    /*Getting application instance, which is also an activity context provider, and setting current activity.
    So, if an alert from any thread occurs, we will have a current activity instance to show his dialog*/
        ((DonorApp) getApplicationContext()).setCurrentActivity(this);
    }

    @Override
    protected void showProgressDialog(String message, boolean isCancelable) {
        // Recreated on demand if the field is empty.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        // A null message does nothing, leaving any current dialog state unchanged.
        if (message != null) {
            progressDialog.setMessage(message);
            progressDialog.setCancelable(isCancelable);
            progressDialog.show();
        }
    }

    @Override
    protected void onPause() {
        // Clears the app's current activity while paused, the counterpart of the assignment in
        // onResume.
        super.onPause();
        ((DonorApp) getApplicationContext()).setCurrentActivity(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((DonorApp) getApplicationContext()).setCurrentActivity(null);
        // Dismisses the dialog so it does not outlive the destroyed activity.
        hideProgressDialog();
    }

    public static void handleException(Context context, Exception e, boolean showToUser) {
        e.printStackTrace();
    }

    public int getFragmentContainerId() {
        return R.id.fragmentContainer;
    }

    protected int getLayoutRes() {
        return R.layout.activity_auth;
    }

    @Override
    protected void hideProgressDialog() {
        progressDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        //VK Login
        if (requestCode == 282) {
            // Request code 282 is passed to the VK SDK, which reports back through this callback;
            // a login fetches the VK user, and a failure shows an alert.
            VK.onActivityResult(requestCode, resultCode, data, new VKAuthCallback() {
                @Override
                public void onLogin(VKAccessToken vkAccessToken) {
                    requestVKUser(vkAccessToken);
                }

                @Override
                public void onLoginFailed(VKAuthException authException) {
                    //The user account doesn't authorize app
                    AlertDialogUtils.showAlertDialog(AuthActivity.this, "Ошибка авторизации VK");
                    Log.i("myLog", " onActivityResult onLoginFailed " + authException);
                }
            });
        }

        //FB Login
        if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {
            // This is a separate if, not an else, so a VK result also runs through the checks
            // below; the Facebook result always goes to callbackManager, and the user fetch runs
            // only on RESULT_OK.
            callbackManager.onActivityResult(requestCode, resultCode, data);

            if (resultCode == RESULT_OK) {
                Log.i("myLog", "Auth activity onActivityResult");
                requestFBUser();
            }
        } else if (requestCode == WEB_VIEW_REQUEST_CODE) {
            // Web-view login: RESULT_OK shows the progress dialog, passes the returned intent to
            // onNewIntent and calls super before returning. A 404 result only shows a toast and
            // returns without calling super. Any other result falls through to the final super
            // call.
            if (resultCode == RESULT_OK) {
                showProgressDialog("Вход...", false);
                onNewIntent(data);
                super.onActivityResult(requestCode, resultCode, data);
                return;
            } else if (resultCode == 404) {
                Toast.makeText(this, getString(R.string.connection_error_message_sn), Toast.LENGTH_LONG).show();
                return;
            }
        } else if(requestCode == RC_SIGN_IN){
            // Turns the returned intent into a sign-in task for handleGoogleSignInResult.
            handleGoogleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
        }
        // Reached by every path except the two early returns in the web-view branch.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showErrorToast() {
        Toast.makeText(this, "Не удалось авторизоваться. Проверьте сетевое подключение!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens MainActivity2 and finishes this activity, so back does not return to the auth screens.
     */
    private void startMainActivity() {
        Intent mainIntent = new Intent();
        mainIntent.setClass(this, MainActivity2.class);
        startActivity(mainIntent);
        finish();
    }

}
