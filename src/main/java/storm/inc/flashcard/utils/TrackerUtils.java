package storm.inc.flashcard.utils;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

/**
 * Records app events with Answers.
 */
public class TrackerUtils {
    /**
     * Logs a custom event named category with its action as an attribute.
     */
    public static void sendEvent(String category, String action) {
        // One event per call, named by category, with action as its only attribute.
        Answers.getInstance().logCustom(new CustomEvent(category).putCustomAttribute("action", action));
    }
}
