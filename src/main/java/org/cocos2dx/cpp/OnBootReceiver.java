/*
 * Schedules TimeAlarm broadcasts to repeat from now, waking the device, whenever this receiver
 * gets any broadcast; the toast appears only for the boot-completed action.
 */
package org.cocos2dx.cpp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class OnBootReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent) {
		
		AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(context, TimeAlarm.class);
		// FLAG_CANCEL_CURRENT drops any earlier matching PendingIntent, so the alarm is registered
		// with a fresh one.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);

        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()))
            Toast.makeText(context, "reboot worked", Toast.LENGTH_LONG).show();
		
		// Repeat every three and a half days
		mgr.setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis(),
				(long) (AlarmManager.INTERVAL_DAY * 3.5f), pi);

	}

}
