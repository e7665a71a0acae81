// Stand-in for the VK Android SDK (com.vk:android-sdk-core): access rights asked for at login.
package com.vk.api.sdk.auth;

public enum VKScope {
    WALL,
    PHOTOS
}
