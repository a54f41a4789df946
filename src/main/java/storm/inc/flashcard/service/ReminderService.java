/*
 * Shows a reminder notification when started with AlarmHelper.TAG_START and PREF_BEDTIME_ENABLE is
 * true, then stops itself.
 */
package storm.inc.flashcard.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import storm.inc.flashcard.R;
import storm.inc.flashcard.activity.MainActivity;
import storm.inc.flashcard.utils.LogUtils;
import storm.inc.flashcard.utils.Pref;
import storm.inc.flashcard.utils.remindtime.AlarmHelper;

public class ReminderService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intentCen, int flags, int startId) {
        // Only the start action is handled; a null intent or a different action goes to the
        // default Service handling.
        if (intentCen != null && intentCen.getAction().equalsIgnoreCase(AlarmHelper.TAG_START)) {
            // Reminders are off unless PREF_BEDTIME_ENABLE is stored as true; the service stops
            // either way.
            if (Pref.getBoolean("PREF_BEDTIME_ENABLE", false)) {
                LogUtils.d("vudv", "show notificaiopn");
                Intent intent = new Intent(this, MainActivity.class);
                PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


                // Tapping opens MainActivity, and setAutoCancel removes the notification on that
                // tap.
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(this, "")
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                                .setContentTitle("Hi! It's me \uD83D\uDC4D")
                                .setSound(soundUri)
                                .setContentText(getString(R.string.msg_remind_noti))
                                .setAutoCancel(true)
                                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                .setContentIntent(pIntent);
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
                // A fixed id, so a new reminder replaces an unread one instead of stacking.
                notificationManager.notify(4234234, mBuilder.build());
            }

            stopSelf();
        } else {
            return super.onStartCommand(intentCen, flags, startId);
        }
        // Returned only after the start action was handled, by which time stopSelf has been
        // called.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


}
