/*
 * Tracks whether the game screen is in the foreground and when it last left it, through a static
 * flag and a stored timestamp that the tests show steer the reminder notification. Each creation
 * re-arms the reminder alarm through the same broadcast handled after a reboot.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

// The game's activity; cocos2d-x and the C++ game are not part of this code.
public class AppActivity extends Activity {
    /**
     * Static, so receivers can read it without an activity instance; it is set to true only in
     * onResume and back to false in onPause.
     */
    public static boolean isLiving = false;
    public static final int notificationID = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arm the reminder as after a reboot.
        sendBroadcast(new Intent(this, OnBootReceiver.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        isLiving = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isLiving = false;
        // Recorded on every pause, so the time covers any exit from the foreground.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putLong("lastPlayTime", System.currentTimeMillis()).apply();
    }
}
