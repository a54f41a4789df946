/*
 * Downloads the database archive, unpacks it into the database directory and reports progress to
 * the app. All the work starts in onCreate: the service goes to the foreground with a
 * notification, then an AsyncTask streams the archive to Constants.DATABASE_NAME_ZIP, sets the
 * joined password when the archive is encrypted, extracts it and deletes the archive. Progress,
 * unzip start, success and failure go out as broadcasts copied from one shared Intent whose extras
 * pile up, and the notification is rebuilt under one id at each step. The service stops itself
 * when the task ends.
 */
package storm.inc.flashcard.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import storm.inc.flashcard.R;
import storm.inc.flashcard.activity.MainActivity;
import storm.inc.flashcard.activity.lesson.LessonActivity;
import storm.inc.flashcard.network.Parameter;
import storm.inc.flashcard.utils.Constants;
import storm.inc.flashcard.utils.LogUtils;

public class DownloadService extends Service {

    public static final String EXTRA_INTENT_SIZE = "EXTRA_INTENT_SIZE";
    public static final String EXTRA_INTENT_SIZE_SUCCESS = "EXTRA_INTENT_SIZE_SUCCESS";
    public static final String EXTRA_INTENT_UNZIP = "EXTRA_INTENT_UNZIP";
    public static final String EXTRA_ACTION_DOWNLOAD_DATABASE = "EXTRA_ACTION_DOWNLOAD_DATABASE";
    public static final String EXTRA_INTENT_FAILED = "EXTRA_INTENT_FAILED";
    /**
     * One id for the foreground notification and every later update, so each call replaces the
     * same notification instead of adding one.
     */
    final int notifyID = 1;
    NotificationCompat.Builder mNotifyBuilder = null;
    NotificationManager mNotificationManager;
    String baseUrl = "https://dl.dropboxusercontent.com";

    public DownloadService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * No work is done here; the download began in onCreate, so a further start request for a
     * running service does not start a second download.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /**
     * Builds a new notification each time and posts it under notifyID; tapping opens MainActivity
     * through a PendingIntent with request code 5 that FLAG_UPDATE_CURRENT reuses.
     * mNotificationManager must be set first, which onCreate does before its first call.
     */
    private void showNotification(String title, String messager, boolean isRuning) {
        mNotifyBuilder = new NotificationCompat.Builder(this)
                .setContentTitle(title)
                .setContentText(messager)
                .setSmallIcon(R.drawable.ic_close);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle(mNotifyBuilder);
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(messager);
        mNotifyBuilder.setStyle(bigTextStyle);
        Intent resultIntent = new Intent(this, MainActivity.class);
        final PendingIntent resultPendingIntent =
                PendingIntent.getActivity(this, 5, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotifyBuilder.setContentIntent(resultPendingIntent);
        mNotificationManager.notify(notifyID, mNotifyBuilder.build());

    }

    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        showNotification("Download", "Starting...", true);
        if (mNotifyBuilder != null) {
            startForeground(notifyID, mNotifyBuilder.build());
        }
        // The one Intent is changed on both threads, so each broadcast sends a copy of it as it
        // stands when sent.
        final Intent in = new Intent();

        // onPreExecute, onProgressUpdate and onPostExecute run on the main thread and
        // doInBackground on a worker, so failed is written on the worker and read in onPostExecute
        // after it ends.
        new AsyncTask<Void, Integer, Void>() {
            // Set when the download or the unzip fails; then no success is reported.
            boolean failed;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showNotification("Download", "Starting...", true);
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                if (values.length > 0) {
                    // The percentage overwrites EXTRA_INTENT_SIZE on the shared Intent; extras set
                    // earlier stay on it.
                    in.putExtra(EXTRA_INTENT_SIZE, values[0]);
                    in.setAction(EXTRA_ACTION_DOWNLOAD_DATABASE);
                    sendBroadcast(new Intent(in));
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    URL url = new URL(baseUrl +
                            "/s/v61di0x1h1qiy0k/db1.zip?dl=0");
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    // getting file length
                    int fileLength = connection.getContentLength();

                    // input stream to read file - with 8k buffer
                    InputStream input = new BufferedInputStream(connection.getInputStream());

                    // Output stream to write file
                    new File(Constants.DATABASE_DIRECTORY).mkdirs();
                    OutputStream output = new FileOutputStream(Constants.DATABASE_NAME_ZIP);

                    // closes both streams also when reading or writing fails
                    try (input; output) {
                        byte data[] = new byte[1024];
                        // total is a long because total * 100 must not overflow: at 30,000,000
                        // bytes it is 3,000,000,000, above the int limit.
                        long total = 0;
                        int count;
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            // without a content length no percentage can be shown
                            if (fileLength > 0) {
                                LogUtils.d("vudv", "downloadedSize = " + (int) (total * 100 / fileLength));
                                showNotification("Download", "Downloading " + (int) (total * 100 / fileLength) + " ↓", true);
                                // Called after every chunk read, so the same percentage is
                                // broadcast many times; with 512,000 of 1,024,000 bytes read it
                                // sends 50.
                                publishProgress((int) (total * 100 / fileLength));
                            }
                            // writing data to file
                            output.write(data, 0, count);
                        }
                        // flushing output; the try closes both streams
                        output.flush();
                    }

                } catch (IOException e) {
                    // On any I/O error the partial archive is deleted and unzipping is skipped;
                    // onPostExecute then reports failure.
                    e.printStackTrace();
                    failed = true;
                    new File(Constants.DATABASE_NAME_ZIP).delete();
                    return null;
                }


                LogUtils.w("vudv", "Unziping ...");
                String file = Constants.DATABASE_NAME_ZIP;
                String output = Constants.DATABASE_DIRECTORY;
                try {
                    ZipFile zipFile = new ZipFile(file);
                    if (zipFile.isEncrypted()) {
                        zipFile.setPassword(Parameter.PASSWORD_PREFIX + LessonActivity.PASSWORD_SUFFIX);
                    }
                    // Tells listeners extraction is starting, with size 100, unzip true and
                    // success false, sent before extractAll blocks the worker.
                    in.putExtra(EXTRA_INTENT_SIZE_SUCCESS, false);
                    in.putExtra(EXTRA_INTENT_SIZE, 100);
                    in.putExtra(EXTRA_INTENT_UNZIP, true);
                    sendBroadcast(new Intent(in));
                    zipFile.extractAll(output);
                } catch (ZipException e) {
                    e.printStackTrace();
                    LogUtils.e("vudv", "ZipException = " + e);
                    failed = true;
                    // a part written before the failure is no database
                    new File(Constants.DATABASE_NAME).delete();
                }
                LogUtils.w("vudv", "Unzip Done");
                // Reached after a successful unzip or a zip failure, so the archive is deleted in
                // both cases.
                File zipFileDelete = new File(Constants.DATABASE_NAME_ZIP);
                zipFileDelete.delete();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                LogUtils.w("vudv", "stopSelf");
                // Set here too: a download that failed or had no length published no progress.
                in.setAction(EXTRA_ACTION_DOWNLOAD_DATABASE);
                // The failure broadcast still carries extras from earlier sends, such as success
                // false after an unzip failure, so EXTRA_INTENT_FAILED is the field that tells the
                // outcome.
                if (failed) {
                    showNotification("Download", "Download failed", false);
                    in.putExtra(EXTRA_INTENT_FAILED, true);
                    sendBroadcast(new Intent(in));
                    stopSelf();
                    return;
                }
                showNotification("Download", "Downlaod success", true);
                // Success sets size 100 and success true, overwriting the false sent when
                // unzipping began.
                in.putExtra(EXTRA_INTENT_SIZE, 100);
                in.putExtra(EXTRA_INTENT_SIZE_SUCCESS, true);
                sendBroadcast(new Intent(in));
                stopSelf();
            }
        }.execute();
    }
}
