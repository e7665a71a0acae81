/*
 * Reads the screen density scale factor from system-wide display metrics.
 */
package com.welrizo.util;

import android.content.res.Resources;

public class ViewUtils {

    public static float getCurrentDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
