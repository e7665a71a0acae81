/*
 * Holds the key is_signed_up as one shared constant.
 */
package com.welrizo.donor.auth2.model;

public interface Extra {
    String IS_SIGNED_UP = "is_signed_up";
}
