package storm.inc.flashcard.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log; log() without a tag writes under TAG.
 */
public class LogUtils {
    private static final String TAG = "flashcard";

    public static void d(String tag, String msg) {
        // String.valueOf logs a null msg as "null"; Log itself throws on a null message.
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        // Messages without a priority are logged at DEBUG.
        log(msg, Log.DEBUG);
    }

    /**
     * priority is one of Log.VERBOSE .. Log.ASSERT.
     */
    public static void log(String msg, int priority) {
        Log.println(priority, TAG, String.valueOf(msg));
    }
}
