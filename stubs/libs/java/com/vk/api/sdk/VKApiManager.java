// Stand-in for the VK Android SDK (com.vk:android-sdk-core): what an ApiCommand runs against. There is no VK server,
// so commands answer from the signed-in session.
package com.vk.api.sdk;

import com.vk.api.sdk.auth.VKAccessToken;

public class VKApiManager {

    private final VKApiConfig config;
    private final VKAccessToken accessToken;

    VKApiManager(VKApiConfig config, VKAccessToken accessToken) {
        this.config = config;
        this.accessToken = accessToken;
    }

    /** May be null when the app set no config. */
    public VKApiConfig getConfig() {
        return config;
    }

    /** The current session, or null when nobody is signed in. */
    public VKAccessToken getAccessToken() {
        return accessToken;
    }
}
