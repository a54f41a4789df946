package storm.inc.flashcard.utils;

import org.json.JSONObject;

/**
 * Reads JSON values as text.
 */
public class JsonUtil {
    /**
     * The value under key as a string (objects and arrays as their JSON text), or "" when the key
     * is missing or null.
     */
    public static String getValue(JSONObject jsonObject, String key) {
        if (jsonObject == null || !jsonObject.has(key) || jsonObject.isNull(key)) {
            return "";
        }
        // opt cannot be null here after the has and isNull checks. A number comes back as its
        // text, e.g. 3 gives "3".
        return jsonObject.opt(key).toString();
    }
}
