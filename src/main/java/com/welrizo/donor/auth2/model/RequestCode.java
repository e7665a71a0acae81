/*
 * Holds request code 101 under one shared name.
 */
package com.welrizo.donor.auth2.model;

public interface RequestCode {
    int CODE  = 101;
}
