/*
 * Robolectric tests for ActivitySetting. open stores the reminder flag and time in Pref and then
 * builds the activity, so each test begins from a known reminder state. alarms exposes the
 * application's ShadowAlarmManager, and assertDailyAlarm checks that exactly one repeating alarm
 * matches a stored time and targets ReminderService. The tests click the real views and check
 * their effects on Pref, the alarm schedule, the started intent, the web view or the audio volume.
 */
package storm.inc.flashcard.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weigan.loopview.LoopView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import storm.inc.flashcard.R;
import storm.inc.flashcard.activity.setting.ActivitySetting;
import storm.inc.flashcard.activity.webview.ActivityWebview;
import storm.inc.flashcard.service.ReminderService;
import storm.inc.flashcard.utils.Pref;
import storm.inc.flashcard.utils.remindtime.AlarmHelper;

/**
 * Settings screen: reminder switch and time popup, web pages, reset dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    private static ActivitySetting open(boolean reminderOn, int hours, int minutes) {
        // Pref is initialised before the puts so they land in the application's preferences before
        // the activity reads them.
        Pref.init(RuntimeEnvironment.getApplication());
        Pref.putBoolean("PREF_BEDTIME_ENABLE", reminderOn);
        Pref.putInt("PREF_BEDTIME_HOURS", hours);
        Pref.putInt("PREF_BEDTIME_MINUTES", minutes);
        return Robolectric.buildActivity(ActivitySetting.class).setup().get();
    }

    private static ShadowAlarmManager alarms() {
        // AlarmManager is fetched from the application, and its shadow records what the screen
        // scheduled or cancelled.
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** The single scheduled alarm: daily, at hours:minutes, starting ReminderService with TAG_START. */
    private static void assertDailyAlarm(int hours, int minutes) {
        assertEquals(1, alarms().getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        // The trigger time is read in the default time zone, and only the hour and minute are
        // compared, since the day depends on whether that time has already passed today.
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(hours, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minutes, at.get(Calendar.MINUTE));
        // The alarm must be the next future occurrence, not today's time if that has already
        // passed.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The shadow of the alarm's PendingIntent gives back the intent it wraps.
        Intent start = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmHelper.TAG_START, start.getAction());
        assertEquals(ReminderService.class.getName(), start.getComponent().getClassName());
    }

    @Test
    public void reminderSwitchSchedulesAtStoredTimeAndCancels() {
        ActivitySetting activity = open(false, 7, 5);
        // Opening with the reminder off schedules nothing.
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        View reminder = activity.findViewById(R.id.switchBedtime);
        reminder.performClick();
        assertDailyAlarm(7, 5);
        // The label pads the minutes to two digits but not the hours, so 7 and 5 are shown as
        // "7:05".
        assertEquals("7:05", ((TextView) activity.findViewById(R.id.tvBedTimeHours)).getText().toString());
        assertTrue(Pref.getBoolean("PREF_BEDTIME_ENABLE", false));

        // A second click turns the reminder off, which must cancel the alarm and clear the flag.
        reminder.performClick();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertFalse(Pref.getBoolean("PREF_BEDTIME_ENABLE", true));
    }

    @Test
    public void timePopupSetStoresPickedTimeAndReschedules() {
        ActivitySetting activity = open(true, 20, 0);
        // Opening with the reminder on already schedules the alarm at the stored 20:00.
        assertDailyAlarm(20, 0);

        activity.findViewById(R.id.lnlTime).performClick();
        // Runs the main looper so the popup opened by the click is actually showing.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // a tap one row below the middle of each wheel picks the next value
        tapRowBelowMiddle((LoopView) popup.getContentView().findViewById(R.id.loopViewHours));
        tapRowBelowMiddle((LoopView) popup.getContentView().findViewById(R.id.loopViewMinutes));
        popup.getContentView().findViewById(R.id.tvSet).performClick();

        assertFalse(popup.isShowing());
        // One row down on each wheel moves 20 to 21 and 0 to 1, and the same values reach Pref,
        // the label and the alarm.
        assertEquals(21, Pref.getInt("PREF_BEDTIME_HOURS", -1));
        assertEquals(1, Pref.getInt("PREF_BEDTIME_MINUTES", -1));
        assertEquals("21:01", ((TextView) activity.findViewById(R.id.tvBedTimeHours)).getText().toString());
        assertDailyAlarm(21, 1);
    }

    private static void tapRowBelowMiddle(LoopView wheel) {
        // One wheel row is 36sp converted to pixels; at a scaled density of 2 that is 72 px.
        float row = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 36, wheel.getResources().getDisplayMetrics());
        float y = wheel.getHeight() / 2f + row;
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        // A down and an up at the same time and place form a tap rather than a scroll.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
    }

    @Test
    public void legalRowOpensItsPageAndBackClosesIt() {
        ActivitySetting activity = open(false, 20, 0);
        activity.findViewById(R.id.rnlLegal).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityWebview.class.getName(), intent.getComponent().getClassName());

        ActivityWebview page = Robolectric.buildActivity(ActivityWebview.class, intent).setup().get();
        assertEquals("Legal", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        // The legal row opens the web screen with its title and this page address.
        assertEquals("http://appmaker.example/flashcard/legal.html",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        page.findViewById(R.id.imgBack).performClick();
        // The back image finishes the web screen.
        assertTrue(page.isFinishing());
    }

    private static void confirm() {
        // Clicks the positive button of the latest dialog, then runs the main looper so work
        // posted by the confirmation completes before the asserts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resetAppClearsPreferencesAndResetVolumeSetsMaximum() {
        ActivitySetting activity = open(false, 6, 30);
        // A stored value for PREF_SETTING makes its removal by the reset visible.
        Pref.putString("PREF_SETTING", "{}");

        activity.findViewById(R.id.rnlResetApp).performClick();
        confirm();
        assertEquals("", Pref.getString("PREF_SETTING", ""));
        // The hours were stored as 6, so getting the default -1 back shows the reset removed them.
        assertEquals(-1, Pref.getInt("PREF_BEDTIME_HOURS", -1));

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The volume is lowered to 1 first, so the tool reset's move to the stream maximum can be
        // observed.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        activity.findViewById(R.id.rnlTool).performClick();
        confirm();
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
