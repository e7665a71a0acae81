// Stand-in for the VK Android SDK (com.vk:android-sdk-core): the outcome of VK.onActivityResult.
package com.vk.api.sdk.auth;

import com.vk.api.sdk.exceptions.VKAuthException;

public interface VKAuthCallback {
    void onLogin(VKAccessToken token);

    void onLoginFailed(VKAuthException authException);
}
