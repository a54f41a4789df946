package storm.inc.flashcard.utils;

import java.net.URLDecoder;

import storm.inc.flashcard.model.ItemListening;

/**
 * Text helpers for card and topic names.
 */
public class StringUtils {
    /**
     * The text with its first letter in upper case; null and "" are returned as they are.
     */
    public static String capitalized(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        // Only the first character changes, using the default locale: "hello" gives "Hello" and
        // "hELLO" gives "HELLO".
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * The word behind a link made by ItemListening.convertToLink: the link address without
     * ItemListening.LINK_PREFIX, URL-decoded and trimmed, for example "translate:caf%C3%A9" gives
     * "café".
     */
    public static String formatInputTranslate(String url) {
        // A url without the prefix is decoded as it is.
        String input = url.startsWith(ItemListening.LINK_PREFIX) ? url.substring(ItemListening.LINK_PREFIX.length()) : url;
        try {
            input = URLDecoder.decode(input, "UTF-8");
        } catch (Exception e) {
            LogUtils.e("appdev", "formatInputTranslate " + e);
        }
        return input.trim();
    }
}
