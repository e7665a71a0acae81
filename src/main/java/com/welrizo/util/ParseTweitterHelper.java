/*
 * Holds a public constant, a LoginCallback interface with done, error and userExists outcomes, and
 * a constructor that rejects empty input.
 */
package com.welrizo.util;

import android.text.TextUtils;

public class ParseTweitterHelper {

    public static int SHOW_ITSBETA_LOGIN = 1;
    /**
     * Throws a checked Exception on null or empty input; nothing is stored.
     */
    public ParseTweitterHelper(String activity) throws Exception {
        if (TextUtils.isEmpty(activity)) {
            throw new Exception("Activity must be non-null for using ParseFacebookHelper");
        }
    }

    public interface LoginCallback {
        void done();

        void error();

        void userExists(String username);
    }

}
