package com.welrizo.util;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Puts every text under a view into Roboto, the system sans-serif face, keeping each text's bold
 * or italic style.
 */
public class FontUtil {

    public static void setRobotoFont(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Typeface current = textView.getTypeface();
            int style = current != null ? current.getStyle() : Typeface.NORMAL;
            textView.setTypeface(Typeface.create("sans-serif", style));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setRobotoFont(group.getChildAt(i));
            }
        }
    }
}
