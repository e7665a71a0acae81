package com.welrizo.donor.auth2.vk;

import android.content.Context;

import com.vk.api.sdk.VK;
import com.vk.api.sdk.VKApiConfig;

/**
 * Sets up the VK SDK with the app's VK application id; DonorApp calls it once at start.
 */
public class CustomVkConfig {

    public static void initializeVk(Context context, int appId) {
        VK.setConfig(new VKApiConfig(context, appId));
    }
}
