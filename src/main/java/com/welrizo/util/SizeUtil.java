package com.welrizo.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts sizes in scaled pixels to pixels of the device screen.
 */
public class SizeUtil {

    /**
     * Follows the user's font scale, as text sizes in sp do.
     */
    public static int spToPx(int sp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }
}
