/*
 * Posts a reminder notification when the alarm fires, but only while AppActivity.isLiving is false
 * and enough time has passed since the stored last play time. The message text depends on whether
 * that gap is under a week, and tapping the notification opens AppActivity.
 */
package org.cocos2dx.cpp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import archery.shooting.arrow.R;

public class TimeAlarm extends BroadcastReceiver {
    NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.v("LoclNotification", "OnTimeAlarmReceive");

        if(AppActivity.isLiving == false)
        {
            Log.v("LoclNotification", "OnTimeAlarmReceive Notificating");

            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            CharSequence from = "Arrow Shooting";
            CharSequence message;

            CharSequence tickerText = "Arrow Shooting!";

            long currentMill = System.currentTimeMillis();

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            // A missing key reads as 0, so the gap equals the current epoch time and the "we miss
            // you" message is chosen.
            long lastTime = pref.getLong("lastPlayTime", 0);

            // Gaps are in milliseconds: 864000 is 864 seconds, about 14.4 minutes, so a play
            // session more recent than that suppresses the notification.
            if (currentMill - lastTime >= 864000L)
            {
                // Less than a week since the last play
                if (currentMill - lastTime < 604800000L)
                    message = "Hey, come play Arrow Shooting!";
                else
                    message = "Hey, come play we miss you! ";

                Intent notificationIntent = new Intent(context, AppActivity.class);
                // A request code and flags of 0 give a plain PendingIntent that starts AppActivity
                // when the notification is tapped.
                PendingIntent contentIntent = PendingIntent.getActivity(context,
                        0, notificationIntent,
                        0);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                Notification notification = builder.setContentTitle(from)
                        .setContentText(message).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                        .setTicker(tickerText).setSmallIcon(R.drawable.icon)
                        .setContentIntent(contentIntent).build();

                NotificationManager mNotiManager = (NotificationManager)
                        context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Reusing AppActivity.notificationID means a later reminder replaces one still
                // showing instead of stacking.
                mNotiManager.notify(AppActivity.notificationID, notification);
            }
        }
    }
}
