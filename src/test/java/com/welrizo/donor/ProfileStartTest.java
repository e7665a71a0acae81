package com.welrizo.donor;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** Base of the profile tests: the demo user's app on a phone-sized screen, so the profile's lists have room to show rows. */
@Config(qualifiers = "w411dp-h891dp")
public abstract class ProfileStartTest extends SignedInTest {

    protected static final String LOGIN = "demo@donor.example", PASSWORD = "demo123";

    /** The AppCompat alert dialog (as AlertDialogUtils shows) shown last, or null. */
    protected static AlertDialog dialog() {
        AlertDialog last = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AlertDialog) last = (AlertDialog) d;
        return last;
    }

    /** Whether the object's field (state the screen fills from the server) holds a value yet. */
    protected static boolean loaded(Object o, String field) {
        try {
            Field f = o.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(o) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
