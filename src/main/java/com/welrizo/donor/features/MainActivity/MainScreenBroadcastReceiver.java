/*
 * Reloads the profile of the MainActivity2 passed to its constructor each time a broadcast
 * arrives. A receiver made with the no-argument constructor has no activity and ignores every
 * broadcast.
 */
package com.welrizo.donor.features.MainActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrizo.donor.features.MainActivity2.MainActivity2;

public class MainScreenBroadcastReceiver extends BroadcastReceiver {

    private MainActivity2 activity;

    public MainScreenBroadcastReceiver() {}

    public MainScreenBroadcastReceiver(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity != null){
            activity.loadProfile();
        }
    }
}
