package storm.inc.flashcard.utils;

import android.text.Html;
import android.widget.TextView;

/**
 * TextView helpers.
 */
public class TextUtils {
    /**
     * Shows text that may hold HTML markup (e.g. the served update message); null shows nothing.
     */
    public static void setTextHtml(TextView textView, String text) {
        // null is passed as "", so the view is cleared.
        textView.setText(Html.fromHtml(text == null ? "" : text));
    }
}
