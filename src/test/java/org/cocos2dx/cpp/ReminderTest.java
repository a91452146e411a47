/*
 * Drives the reminder feature under Robolectric: broadcasts are sent and the main looper idled,
 * then the shadow alarm and notification managers are checked. Boot and activity creation must
 * each leave one repeating wake-up alarm aimed at TimeAlarm; the reminder tests vary isLiving and
 * lastPlayTime.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app);

    @Test
    public void boot() {
        send(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        assertReminderArmed();
    }

    @Test
    public void gameStart() {
        var game = Robolectric.buildActivity(AppActivity.class).setup();
        assertTrue(AppActivity.isLiving);
        assertReminderArmed();
        game.pause();
        assertFalse(AppActivity.isLiving);
        assertEquals(System.currentTimeMillis(), pref.getLong("lastPlayTime", 0), 10000);
    }

    @Test
    public void reminder() {
        // isLiving is static and outlives a single test, so each reminder test sets it explicitly.
        AppActivity.isLiving = false;
        Notification n = remind(3 * 86400000L);
        assertEquals("Arrow Shooting", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hey, come play Arrow Shooting!", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(AppActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void reminderRules() {
        String miss = "Hey, come play we miss you! ";
        AppActivity.isLiving = true;
        assertNull(remind(null));
        AppActivity.isLiving = false;
        assertEquals(miss, remind(null).extras.getString(Notification.EXTRA_TEXT));
        // One minute since play gives no notification, while three or seven days give one; the
        // three-day case yields the "come play Arrow Shooting" text and the seven-day case the "we
        // miss you" text.
        assertNull(remind(60000L));
        assertEquals(miss, remind(7 * 86400000L).extras.getString(Notification.EXTRA_TEXT));
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Idling runs the queued broadcast so its effects exist before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertReminderArmed() {
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        var alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The exact repeat interval the arming code must schedule.
        assertEquals(302400000L, alarm.getIntervalMs());
        assertEquals(TimeAlarm.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    private Notification remind(Long ago) {
        if (ago != null)
            pref.edit().putLong("lastPlayTime", System.currentTimeMillis() - ago).commit();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Cleared first so a notification from an earlier call cannot be mistaken for a new one;
        // null then means nothing was posted.
        nm.cancelAll();
        send(new Intent(app, TimeAlarm.class));
        return shadowOf(nm).getNotification(AppActivity.notificationID);
    }
}
