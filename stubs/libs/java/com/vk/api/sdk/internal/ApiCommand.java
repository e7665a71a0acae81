// Stand-in for the VK Android SDK (com.vk:android-sdk-core): a request an app subclasses and passes to VK.execute.
package com.vk.api.sdk.internal;

import com.vk.api.sdk.VKApiManager;

public abstract class ApiCommand<T> {

    public final T execute(VKApiManager manager) throws Exception {
        return onExecute(manager);
    }

    protected abstract T onExecute(VKApiManager manager) throws Exception;
}
