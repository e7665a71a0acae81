package com.welrizo.donor.data2.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope that nests LoginData under the "login" key.
 */
public class AuthWithLoginPasswordRequest {

    @Expose
    @SerializedName("login")
    private LoginData login;

    public AuthWithLoginPasswordRequest(LoginData login) {
        this.login = login;
    }

    /**
     * The login is an e-mail or a ten-digit phone without +7.
     */
    public static class LoginData {

        @Expose
        @SerializedName("login")
        private String login;
        @Expose
        @SerializedName("password")
        private String password;

        public LoginData(String login, String password) {
            this.login = login;
            this.password = password;
        }
    }
}
