// Stand-in for the VK Android SDK (com.vk:android-sdk-core): a failed or cancelled login.
package com.vk.api.sdk.exceptions;

public class VKAuthException extends Exception {

    public VKAuthException(String message) {
        super(message);
    }
}
