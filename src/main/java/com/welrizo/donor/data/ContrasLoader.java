package com.welrizo.donor.data;

import android.content.Context;

import com.welrizo.donor.R;
import com.welrizo.util.WebUtil;

import java.io.IOException;

/**
 * Reads the temporary contraindications document that ships with the app (res/raw/contras.json).
 */
public class ContrasLoader {

    public static String getContrasJSONString(Context context) throws IOException {
        return WebUtil.read(context.getResources().openRawResource(R.raw.contras), "UTF-8");
    }
}
