// Stand-in for the VK Android SDK (com.vk:android-sdk-core): the app's VK settings.
package com.vk.api.sdk;

import android.content.Context;

public class VKApiConfig {

    private final int appId;

    public VKApiConfig(Context context, int appId) {
        this.appId = appId;
    }

    public int getAppId() {
        return appId;
    }
}
