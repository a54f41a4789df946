/*
 * Schedules a daily wake-up alarm that starts ReminderService, and cancels it. Both startAlarm and
 * cancel build their PendingIntent through getPendingIntent with the same target, action and
 * request code, so cancel matches the alarm that startAlarm set. Because it is the same
 * PendingIntent, a second startAlarm call replaces the earlier schedule instead of adding another
 * alarm.
 */
package storm.inc.flashcard.utils.remindtime;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import storm.inc.flashcard.service.ReminderService;

/**
 * Schedules and cancels the daily practice reminder, which starts ReminderService with the action
 * TAG_START.
 */
public class AlarmHelper {
    public static final String TAG_START = "storm.inc.flashcard.REMINDER_START";
    /**
     * Part of what makes the PendingIntent match, together with the target and the action;
     * changing it would leave cancel unable to find alarms set with the old value.
     */
    private static final int REQUEST_CODE = 4234;

    Context context;
    AlarmManager alarmManager;

    public AlarmHelper(Context context) {
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Repeats every day at hour:minute; a time already past today starts tomorrow.
     */
    public void startAlarm(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Example: at 21:30, startAlarm(20, 0) gives 20:00 today, which has passed, so the first
        // alarm is 20:00 tomorrow. A time exactly equal to now also moves to tomorrow.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, getPendingIntent());
    }

    public void cancel() {
        alarmManager.cancel(getPendingIntent());
    }

    private PendingIntent getPendingIntent() {
        Intent intent = new Intent(context, ReminderService.class);
        intent.setAction(TAG_START);
        return PendingIntent.getService(context, REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
