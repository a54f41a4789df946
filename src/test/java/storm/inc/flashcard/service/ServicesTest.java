/*
 * Drives the app's background entry points under Robolectric and checks what they visibly do.
 * setUp initializes Pref on the test application and keeps the NotificationManager and its shadow,
 * which the tests use to count and inspect posted notifications. The reminder test runs
 * AlarmHelper through the shadow alarm manager into ReminderService. The push test hands data
 * bundles to MyFirebaseMessagingService, and the pro test starts ProService with bad keys once
 * settings are loaded. The referrer test sends the install-referrer broadcast and searches the log
 * lines under the Answers tag.
 */
package storm.inc.flashcard.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import storm.inc.flashcard.TestApp;
import storm.inc.flashcard.activity.MainActivity;
import storm.inc.flashcard.activity.MainActivityListener;
import storm.inc.flashcard.activity.MainActivityPresenter;
import storm.inc.flashcard.model.ItemSetting;
import storm.inc.flashcard.utils.Pref;
import storm.inc.flashcard.utils.remindtime.AlarmHelper;

/**
 * Reminder, push messages, pro key and install referrer.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private Application app;
    private NotificationManager manager;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Pref must be initialized with the application before the tests call Pref.putBoolean and
        // Pref.getString.
        Pref.init(app);
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
    }

    /** Fires the daily alarm: the service is started with the intent the alarm holds. */
    private void fireReminder() {
        // Schedules the alarm for 9:00 and then fires the next scheduled alarm at once instead of
        // waiting. Robolectric only records the service start the alarm causes, so the intent is
        // taken from the application's started-service queue and run through create and
        // startCommand by hand.
        new AlarmHelper(app).startAlarm(9, 0);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(ReminderService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void reminderShowsNotificationOnlyWhileEnabled() {
        // fireReminder runs the same alarm path both times, so this preference is the only thing
        // that differs between the two runs.
        Pref.putBoolean("PREF_BEDTIME_ENABLE", false);
        fireReminder();
        assertEquals(0, notifications.size());

        Pref.putBoolean("PREF_BEDTIME_ENABLE", true);
        fireReminder();
        assertEquals(1, notifications.size());
        // The notification's PendingIntent is unwrapped through its shadow to check that tapping
        // it opens MainActivity.
        Intent opens = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }

    private void push(String... keyValues) {
        Bundle data = new Bundle();
        // The arguments are key and value pairs, so there must be an even number of them.
        for (int i = 0; i < keyValues.length; i += 2) {
            data.putString(keyValues[i], keyValues[i + 1]);
        }
        // onMessageReceived is called directly rather than through onStartCommand, so it runs on
        // the test thread and the assertions that follow see its result at once.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void pushMessagesFollowTypeVersionAndNotificationSetting() {
        push("type", "2", "title", "News", "messenger", "New topics are here");
        assertEquals(1, notifications.size());
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("News", shown.extras.getString(Notification.EXTRA_TITLE));
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        // cancelAll empties the shadow's list, so each later count starts from zero.
        manager.cancelAll();

        // a store app opens market links
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.newer")), store);
        // The same type 4 message gives no notification at version 6 and one at version 7. That
        // notification opens the market link for the package.
        push("type", "4", "package", "com.example.newer", "version", "6");
        assertEquals(0, notifications.size());
        push("type", "4", "package", "com.example.newer", "version", "7");
        assertEquals(1, notifications.size());
        assertEquals("market://details?id=com.example.newer",
                shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent().getDataString());
        manager.cancelAll();

        // type 1 advertises an app: none when it is installed
        push("type", "1", "package", app.getPackageName());
        assertEquals(0, notifications.size());

        // With PREF_NOTI off, even a type 2 message, which posted a notification earlier, shows
        // nothing.
        Pref.putBoolean("PREF_NOTI", false);
        push("type", "2");
        assertEquals(0, notifications.size());
    }

    @Test
    public void proServiceRefusesAWrongKey() throws Exception {
        // the served settings, as the app stores them
        TestApp.network();
        // Fetches the served settings with a listener that overrides nothing, then polls for up to
        // 10000 ms until PREF_SETTING is filled. ItemSetting.resetValues is called only after
        // that, before any key is tried.
        MainActivityPresenter.getSetting(app, new MainActivityListener() {
        });
        TestApp.waitFor(() -> !Pref.getString("PREF_SETTING", "").isEmpty(), 10000);
        ItemSetting.resetValues(app);

        // Three starts, each with its own start id: a wrong key, an empty key, and no KEY extra at
        // all.
        Robolectric.buildService(ProService.class, new Intent(app, ProService.class).putExtra("KEY", "not-the-key"))
                .create().startCommand(0, 1);
        Robolectric.buildService(ProService.class, new Intent(app, ProService.class).putExtra("KEY", ""))
                .create().startCommand(0, 2);
        Robolectric.buildService(ProService.class, new Intent(app, ProService.class)).create().startCommand(0, 3);

        // None of the three may turn on PREF_PLUS_VERSION or start an activity.
        assertFalse(Pref.getBoolean("PREF_PLUS_VERSION", false));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void installReferrerIsSentAsEvent() {
        // setPackage limits the broadcast to this app's receivers. Idling the main looper then
        // delivers it before the log is searched.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=friend"));
        shadowOf(Looper.getMainLooper()).idle();

        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("Answers");
        // The event counts as sent if any line under the Answers tag names InstallReceiver and
        // contains the referrer text. Other lines under the tag are ignored.
        boolean sent = false;
        for (ShadowLog.LogItem event : events) {
            sent |= event.msg.contains("InstallReceiver") && event.msg.contains("utm_source=friend");
        }
        assertTrue(sent);
    }
}
