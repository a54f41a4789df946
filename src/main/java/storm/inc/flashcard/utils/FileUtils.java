package storm.inc.flashcard.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into the app's private files (Context.openFileInput reads it back under the
 * given id). The download runs on the calling thread: callers run it in a background task and
 * hand progress and results to the main thread themselves. The file only appears under its id
 * once it is complete, so a file that is present is never a partial download.
 */
public class FileUtils {
    private static final int MAX_RETRY = 3;

    /**
     * Per instance, so a reused FileUtils starts from the count left by earlier downloads.
     */
    private int retryCount;

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Returns the saved file's path; throws when the download fails.
     */
    public static String saveFileWithID(Context context, String id, String url) throws IOException {
        return saveFileWithID(context, id, url, (DownloadProgressListener) null);
    }

    /**
     * As above, reporting the percentage downloaded (0..100) when the size is known.
     */
    public static String saveFileWithID(Context context, String id, String url, DownloadProgressListener listener) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Bytes are written under "<id>.part" and appear under id only when the download is
        // complete.
        File tmp = context.getFileStreamPath(id + ".part");
        try {
            // Connect waits up to 15 s and each read up to 30 s before an IOException ends the
            // download.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            // -1 when the server sends no length; then no progress is reported.
            int total = connection.getContentLength();
            InputStream input = connection.getInputStream();
            OutputStream output = context.openFileOutput(tmp.getName(), Context.MODE_PRIVATE);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int count;
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                    done += count;
                    if (listener != null && total > 0) {
                        // Long arithmetic avoids overflow on large files. Example: 512 of 2048
                        // bytes gives 25. The listener fires only when the percent changes, so at
                        // most 101 times.
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            listener.onDownloaded(percent);
                        }
                    }
                }
            } finally {
                output.close();
                input.close();
            }
            File file = context.getFileStreamPath(id);
            // The rename makes the finished file appear at once; if it fails, the caller gets an
            // exception rather than a path.
            if (!tmp.renameTo(file)) {
                throw new IOException("Cannot save " + file);
            }
            LogUtils.d("FileUtils", "saved " + url + " as " + id);
            return file.getAbsolutePath();
        } finally {
            connection.disconnect();
            // After a successful rename the .part file no longer exists; after a failure this
            // removes the partial bytes.
            tmp.delete();
        }
    }

    /**
     * Downloads under key, trying again up to MAX_RETRY times after the count set by
     * setRetryCount, then reports onSuccess or onError.
     */
    public void saveFileWithID(Context context, String key, String url, DownloadListener listener) {
        try {
            saveFileWithID(context, key, url);
            listener.onSuccess(key, url);
        } catch (IOException e) {
            LogUtils.e("FileUtils", "download " + url + " failed: " + e);
            // Starting from 0, this allows 1 + 3 = 4 attempts. The count is not reset on success.
            if (retryCount < MAX_RETRY) {
                retryCount++;
                saveFileWithID(context, key, url, listener);
            } else {
                listener.onError(key, url);
            }
        }
    }

    public interface DownloadProgressListener {
        void onDownloaded(int percent);
    }

    public interface DownloadListener {
        void onSuccess(String key, String url);

        void onError(String key, String url);
    }
}
