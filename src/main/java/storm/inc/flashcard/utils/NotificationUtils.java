/*
 * Builds one notification per push message: a PendingIntent for the tap, a channel on Android O
 * and later, title and text, an optional time from timeStamp, and a big-picture style when the
 * image downloads or a big-text style otherwise. NOTIFICATION_ID is fixed, so each new message
 * replaces the one shown before rather than stacking.
 */
package storm.inc.flashcard.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import storm.inc.flashcard.R;

/**
 * Shows a push message as a notification that opens the given intent when tapped. Push messages
 * arrive on a worker thread, so the picture is fetched in place.
 */
public class NotificationUtils {
    private static final String CHANNEL_ID = "flashcard_messages";
    private static final int NOTIFICATION_ID = 100;

    private Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        // CLEAR_TOP with SINGLE_TOP brings an existing instance of the target activity to the
        // front and hands it the intent instead of starting another copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with request code 0, so a tap
        // carries this message's extras, not those of an older one.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists only updates its name and importance, so
            // doing it for every message is harmless.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    mContext.getString(R.string.setting_channel_messages), NotificationManager.IMPORTANCE_DEFAULT));
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent);
        // timeStamp must be epoch milliseconds in decimal digits; text that does not parse is
        // logged and the builder keeps its default time.
        if (timeStamp != null && !timeStamp.isEmpty()) {
            try {
                builder.setWhen(Long.parseLong(timeStamp));
            } catch (NumberFormatException e) {
                LogUtils.e("vudv", "timeStamp " + timeStamp);
            }
        }

        Bitmap bitmap = null;
        if (imageUrl != null && !imageUrl.isEmpty()) {
            // Downloads on the current thread; a missing URL or a failed download leaves bitmap
            // null and falls back to the big-text style.
            bitmap = getBitmapFromURL(imageUrl);
        }
        if (bitmap != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(message));
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        }

        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Any exception gives null, and BitmapFactory also returns null for data it cannot decode,
     * which the caller treats the same way.
     */
    private Bitmap getBitmapFromURL(String strURL) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(strURL).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            return bitmap;
        } catch (Exception e) {
            LogUtils.e("vudv", "getBitmapFromURL " + e);
            return null;
        }
    }
}
