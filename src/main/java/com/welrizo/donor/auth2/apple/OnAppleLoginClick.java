package com.welrizo.donor.auth2.apple;

/**
 * Implemented by the sign-in screen; called once a Sign in with Apple attempt has succeeded.
 */
public interface OnAppleLoginClick {

    void onAppleClick();
}
