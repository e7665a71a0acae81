// Stand-in for the VK Android SDK (com.vk:android-sdk-core), whose sign-in cannot be had here. VK.login records a
// pending login instead of opening VK; the runtime (or a test) then delivers AUTH_REQUEST_CODE to the activity's
// onActivityResult, which passes it to VK.onActivityResult: RESULT_OK signs in the device's stand-in VK account,
// any other result code fails the login.
package com.vk.api.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;
import com.vk.api.sdk.exceptions.VKAuthException;
import com.vk.api.sdk.internal.ApiCommand;

import java.util.Collection;
import java.util.Random;
import java.util.UUID;

public class VK {

    /** The request code of a VK login, as in the SDK (282); the app checks it in onActivityResult. */
    public static final int AUTH_REQUEST_CODE = 282;

    /** The id of the stand-in account: one per process, so signing in again gives the same user. */
    private static final int ACCOUNT_ID = 1 + new Random().nextInt(999999999);

    private static VKApiConfig config;
    private static VKAccessToken session;
    private static boolean loginPending;

    /** Reads the app id from the integer resource com_vk_sdk_AppId, as the SDK does. */
    public static void initialize(Context context) {
        int res = context.getResources().getIdentifier("com_vk_sdk_AppId", "integer", context.getPackageName());
        setConfig(new VKApiConfig(context, res == 0 ? 0 : context.getResources().getInteger(res)));
    }

    public static void setConfig(VKApiConfig apiConfig) {
        config = apiConfig;
    }

    public static void login(Activity activity, Collection<VKScope> scopes) {
        loginPending = true;
    }

    public static void logout() {
        session = null;
        loginPending = false;
    }

    /** Answers a pending login; returns false for other request codes or when no login is pending. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKAuthCallback callback) {
        if (requestCode != AUTH_REQUEST_CODE || !loginPending) {
            return false;
        }
        loginPending = false;
        if (resultCode != Activity.RESULT_OK) {
            callback.onLoginFailed(new VKAuthException("VK authorization was cancelled"));
            return true;
        }
        session = new VKAccessToken(ACCOUNT_ID, UUID.randomUUID().toString().replace("-", ""),
                "id" + ACCOUNT_ID + "@vk.com");
        callback.onLogin(session);
        return true;
    }

    /** Runs the command against the current session and reports the outcome on the main thread. */
    public static <T> void execute(ApiCommand<T> command, final VKApiCallback<? super T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            final T result = command.execute(new VKApiManager(config, session));
            main.post(() -> callback.success(result));
        } catch (final Exception e) {
            main.post(() -> callback.fail(e));
        }
    }
}
