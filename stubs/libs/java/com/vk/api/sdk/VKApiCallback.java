// Stand-in for the VK Android SDK (com.vk:android-sdk-core): the result callback of VK.execute.
package com.vk.api.sdk;

public interface VKApiCallback<T> {
    void success(T result);

    void fail(Exception error);
}
