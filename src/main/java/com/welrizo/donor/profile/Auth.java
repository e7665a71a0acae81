/*
 * Runs VK and Facebook sign-in over OAuth. For VK, vkAuthViaToken starts a background task that
 * loads the user's profile, keeps the full name and saves token and id in the preferences given to
 * setPrefs. For Facebook, facebookLogin hands the dialog URL to MainActivity, and
 * facebookAuthViaToken trades the returned code for an access token, reads the user id and calls
 * the saved LoginCallback. The client secrets are stored XOR-masked in Base64 and unmasked once,
 * when the class loads.
 */
package com.welrizo.donor.profile;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.welrizo.donor.MainActivity;
import com.welrizo.util.WebUtil;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class Auth {

    static {
        // Runs in the static initializer, so both secret fields are set before any instance method
        // can put them into a request.
        Keys.initialize();
    }

    public static class Keys {

        public static void initialize() {
            FACEBOOK_CLIENT_SECRET = decode("0NKH5EMGrliPaqFE4ujL2OcQgLQY0XNZmYJA4IxEhQW=");
            VK_CLIENT_SECRET = decode("iNrg8nJIzDBUeNAX26E0xZStwqh=");
        }

        /**
         * Undoes encode: it Base64-decodes without line wrapping, XORs each byte with 0xB1 and
         * reads the bytes as UTF-8. XOR with the same constant cancels itself, so
         * decode(encode(s)) equals s.
         */
        public static String decode(String encodedString) {
            byte[] decodedString = Base64.decode(encodedString, Base64.NO_WRAP);
            byte[] decodedBytes = new byte[decodedString.length];
            for (int i = 0; i < decodedString.length; ++i) {
                decodedBytes[i] = (byte)(decodedString[i] ^ 0xB1);
            }
            return new String(decodedBytes, StandardCharsets.UTF_8);
        }

        /**
         * Takes the UTF-8 bytes, XORs each with 0xB1 and Base64-encodes them without line breaks,
         * producing one-line strings like those read by initialize. Example: byte 0x41 becomes
         * 0x41 ^ 0xB1 = 0xF0, and decode turns 0xF0 back into 0x41.
         */
        public static String encode(String rawString) {
            byte[] rawBytes;
            try {
                rawBytes = rawString.getBytes(StandardCharsets.UTF_8);
            } catch (Exception ex) {
                throw new RuntimeException();
            }
            byte[] encodedString = new byte[rawBytes.length];
            for (int i = 0; i < rawBytes.length; ++i) {
                encodedString[i] = (byte)(rawBytes[i] ^ 0xB1);
            }
            return Base64.encodeToString(encodedString, Base64.NO_WRAP);
        }
    }

    static String TAG = "donor";

    // Facebook
    private static final String FACEBOOK_CLIENT_ID = "YOUR_FACEBOOK_APP_ID";
    private static String FACEBOOK_CLIENT_SECRET;

    private final Activity mActivity;
    private LoginCallback loginCallback;


    // Vkontakte
    private static String vkID;
    /**
     * Token, id and the last VK profile are static, so every Auth instance shares them, and
     * vkToken can also be read without any instance.
     */
    public static String vkToken;
    private static JSONObject meJSONObject;
    private static final String VK_CLIENT_ID = "YOUR_VK_APP_ID";
    private static String VK_CLIENT_SECRET;
    public static final String VK_SUCCESS_URL = "https://oauth.vk.com/blank.html";

    private final boolean isVkAuthorized = false;
    private String vkName = null;

    // Common
    private SharedPreferences prefs;
    private String facebookId;
    private String accessToken;


    public String getFacebookId() {
        return facebookId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Auth(Activity activity) {
        mActivity = activity;
    }

    public void setPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    // METHODS VK
    public String getVkLoginUrl() {
        // response_type=token selects the implicit flow, so VK hands the access token back in the
        // redirect to VK_SUCCESS_URL instead of a code.
        return "https://oauth.vk.com/authorize?" +
                "client_id=" + VK_CLIENT_ID +
                "&redirect_uri=" + VK_SUCCESS_URL +
                "&display=touch" +
                "&response_type=token";
    }

    public void vkAuthViaToken(String token, VkAuthCallback callback) {
        // Token and callback travel as untyped Object params, so doInBackground casts them back by
        // position: index 0 is the token String and index 1 is the VkAuthCallback.
        new VKRetrieveAccessTokenTask().execute(token, callback);
    }

    public String getVkUserName() {
        return vkName;
    }

    public void setVkName(String user_name) {
        this.vkName = user_name;
    }

    public void setVkToken(String token) {
        vkToken = token;
    }

    public void setVkID(String id) {
        vkID = id;
    }

    public String getVkID() {
        return vkID;
    }

    public String getVkToken() {
        return vkToken;
    }

    class VKRetrieveAccessTokenTask extends AsyncTask<Object, Void, Void> {

        VkAuthCallback callback;

        @Override
        protected Void doInBackground(Object... prms) {
            try {
                String token = (String)prms[0];
                callback = (VkAuthCallback)prms[1];
                Log.d(TAG, "Get vk data task");
                setVkToken(token);
                String json = WebUtil.load("https://api.vk.com/method/users.get" +
                                "?uid=" + getVkID() +
                                "&fields=sex,bdate" +
                                "&access_token=" + token
                        , "UTF-8");
                Auth.meJSONObject = new JSONObject(json).getJSONArray("response").getJSONObject(0);

                vkName = Auth.meJSONObject.getString("first_name") + " " + Auth.meJSONObject.getString("last_name");

                // prefs must already have been supplied through setPrefs before this task runs.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("vk_token", getVkToken());
                editor.putString("vk_id", getVkID());
                editor.commit();

            } catch (Exception e) {
                Log.d(TAG, "AUTH ERROR", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread. The callback receives the shared meJSONObject in whatever
            // state the background step left it, whether or not that step succeeded.
            callback.authCompleted(Auth.meJSONObject);
            Log.d(TAG, "auth on post execute");

        }
    }

    //method FACEBOOK
    public void facebookLogin(LoginCallback loginCallback) {
        // Stores the callback for FacebookRetrieveAccessTokenTask.onPostExecute to call. The cast
        // requires the hosting activity to be a MainActivity.
        this.loginCallback = loginCallback;
        ((MainActivity)mActivity).startFacebookLogin("http://www.facebook.com/dialog/oauth?" +
                "client_id=" + FACEBOOK_CLIENT_ID +
                "&scope=publish_stream,publish_actions" +
                "&redirect_uri=" + FACEBOOK_SUCCESS_URL +
                "&display=touch");
    }

    public void facebookAuthViaToken(String token) {
        // The string given here is sent as the OAuth code in the token exchange, not used as an
        // access token.
        new FacebookRetrieveAccessTokenTask().execute(token);
    }

    /**
     * Result of the Facebook task. Only error is ever assigned by this code, so a non-null error
     * is how failure is signalled.
     */
    public static class User {
        String error;
        String userId;
        String login;

        @Override
        public String toString() {
            return "userId:[" + userId + "], login:[" + login + "], error:[" + error + ']';
        }
    }

    static final String FACEBOOK_SUCCESS_URL = "https://www.facebook.com/connect/login_success.html";

    public interface LoginCallback {
        void onLoginSuccess();
    }

    class FacebookRetrieveAccessTokenTask extends AsyncTask<String, Void, User> {
        @Override
        protected User doInBackground(String... prms) {
            User answer = new User();
            try {
                String code = prms[0];
                String token = WebUtil.load("https://graph.facebook.com/oauth/access_token?" +
                                "client_id=" + FACEBOOK_CLIENT_ID +
                                "&redirect_uri=" + FACEBOOK_SUCCESS_URL +
                                "&client_secret=" + FACEBOOK_CLIENT_SECRET +
                                "&code=" + code
                        , "UTF-8");
                Log.d(TAG, "token response received");
                accessToken = null;
                // The token endpoint's reply is read as a form-encoded string. A reply without the
                // access_token= prefix throws, which lands in the catch below and fills
                // answer.error.
                if (!token.startsWith("access_token=")) {
                    Toast.makeText(mActivity, "Ошибка авторизации!", Toast.LENGTH_LONG).show();
                    throw new RuntimeException("Facebook OAuth. Неправильный ответ сервера ");
                }
                // Example: the reply "access_token=abc&expires=5183" gives "abc&expires=5183"
                // after the substring and "abc" after the split.
                accessToken = token.substring("access_token=".length(), token.length());
                accessToken = accessToken.split("&")[0];
                Log.d(TAG, "token parsed");


                String json = WebUtil.load("https://graph.facebook.com/me" +
                                "?access_token=" + accessToken
                        , "UTF-8");
                Log.d(TAG, "json: " + json);

                JSONObject meJSONObject = new JSONObject(json);
                String facebookId = meJSONObject.getString("id");
                String firstName = meJSONObject.getString("first_name");
                String lastName = meJSONObject.getString("last_name");
                Log.d(TAG, "firstName: " + firstName);
                Log.d(TAG, "lastName: " + lastName);
                // The qualifier is needed because the local facebookId shadows the field.
                Auth.this.facebookId = facebookId;

            } catch (Exception e) {
                Log.d(TAG, "AUTH ERROR", e);
                answer.error = e.getMessage() != null ? e.getMessage() : e.toString();
            }
            return answer;
        }

        @Override
        protected void onPostExecute(User result) {
            super.onPostExecute(result);
            // The login callback fires only when no error was recorded; a failure ends here,
            // leaving only the log entry.
            if (result == null || result.error != null) {
                return;
            }
            loginCallback.onLoginSuccess();
        }
    }
}
