/*
 * Bundle keys that CustomTabLayout uses to save and restore its selected tab and its parent view
 * state.
 */
package com.welrizo.donor.features.MainActivity2;

public class Constants {
    public interface Extras {
        String TAB = "tab";
        String SUPER_STATE = "super_state";
    }
}
