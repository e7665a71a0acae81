/*
 * Checks that Utils.setToken with an empty string clears the stored token, so getToken then gives
 * null rather than "".
 */
package com.welrizo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void emptyTokenRemovesTheStoredOne() {
        Utils.setToken(context, "abc");
        assertEquals("abc", Utils.getToken(context));
        Utils.setToken(context, "");
        assertNull(Utils.getToken(context));
    }
}
