/*
 * Builds MainActivity under Robolectric with the JVM default time zone shifted so that local time
 * falls in a chosen hour. It then reads the scheduled alarms from the shadow AlarmManager, keyed
 * by request code, and compares them with trigger times computed by at. fire also cancels the
 * alarms, sends one of them and checks the notification AlarmReceiver posts, along with the alarms
 * it sets again. restoreZone runs after each test because localHour changes a JVM-wide default.
 */
package com.selrolin.happybirthdayimagewishes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    private final TimeZone zone = TimeZone.getDefault();
    private final Context context = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Moves the default time zone so that the local time now is within the given hour. */
    private static void localHour(int hour) {
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset is floorMod(hour - utc + 12, 24) - 12, which always falls in -12..11. For
        // example, hour 3 at 20 UTC gives floorMod(-5, 24) = 19, then 19 - 12 = 7, so GMT+7 and 20
        // + 7 = 27, which is 03 local. The format %+d always writes a sign, such as GMT+7 or
        // GMT-5.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", Math.floorMod(hour - utc + 12, 24) - 12)));
    }

    /**
     * Calendar.getInstance uses the default zone, so call this after localHour to get local
     * midnight or 07:00 of the day daysAhead from today.
     */
    private static long at(int daysAhead, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, daysAhead);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** The pending alarms: request code to trigger time. */
    private Map<Integer, Long> pending() {
        Map<Integer, Long> pending = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // The map holds one entry per request code, so a second alarm with the same code
            // replaces the first.
            pending.put(shadowOf(alarm.operation).getRequestCode(), alarm.getTriggerAtMs());
        }
        return pending;
    }

    @Test
    public void mainScreenArmsTheNextMidnightAndSevenOnlyBeforeSeven() {
        // At 15:00 today's 07:00 has passed, so only the midnight alarm 111 is expected. At 03:00,
        // alarm 112 for 07:00 today is expected as well.
        localHour(15);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(Map.of(111, at(1, 0)), pending());

        localHour(3);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(Map.of(111, at(1, 0), 112, at(0, 7)), pending());
    }

    /** Starts the main screen at startHour, then fires its alarm of that request code at fireHour, with none left pending. */
    private void fire(int startHour, int requestCode, int fireHour) throws Exception {
        localHour(startHour);
        Robolectric.buildActivity(MainActivity.class).setup();
        PendingIntent fired = null;
        // Every alarm is cancelled, so the pending map checked after firing holds only the alarms
        // the receiver sets.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getRequestCode() == requestCode) {
                fired = alarm.operation;
            }
            alarms.cancel(alarm.operation);
        }
        // The zone is moved before sending so that the receiver schedules from the fire hour. At
        // local 00, the next midnight is tomorrow and 07:00 is today.
        localHour(fireHour);
        fired.send();
        // The broadcast reaches AlarmReceiver.onReceive only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification check reads the first posted notification; earlier tests don't carry
        // over because each test gets a fresh application.
        Notification reminder = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(context.getString(R.string.app_name), reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(context.getString(R.string.reminder_text), reminder.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SplashActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void midnightAlarmRemindsAndArmsTheNextDay() throws Exception {
        fire(23, 111, 0);
        // Only request code 111 makes the receiver call remind24 and remind3hour, so both alarms
        // come back.
        assertEquals(Map.of(111, at(1, 0), 112, at(0, 7)), pending());
    }

    @Test
    public void morningAlarmRemindsAndArmsNothing() throws Exception {
        fire(3, 112, 7);
        // Code 112 takes no branch that schedules anything, so nothing stays pending.
        assertEquals(Map.of(), pending());
    }
}
