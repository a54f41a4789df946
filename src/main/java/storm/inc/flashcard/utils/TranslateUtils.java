package storm.inc.flashcard.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Translates a word or phrase through the translation service.
 * <p>
 * Request (plain GET, no body, no key):
 * <pre>
 *   https://translate.googleapis.com/translate_a/single?client=gtx&amp;sl=FROM&amp;tl=TO&amp;dt=t&amp;q=TEXT
 * </pre>
 * FROM and TO are language codes ("en", "hi", "vi", ...), TEXT is the URL-encoded (UTF-8) input.
 * <p>
 * Answer (HTTP 200, JSON): an array whose first element lists the translated pieces, each piece an
 * array of the translation and the source text, for example
 * <pre>
 *   [[["नमस्ते","hello",null,null,1]],null,"en"]
 * </pre>
 * The pieces' first strings are joined. Any other status, an unreadable answer or a network fault
 * gives null, which the popups show as their no-network line.
 */
public class TranslateUtils {
    public static final String URL_TRANSLATE = "https://translate.googleapis.com/translate_a/single?client=gtx&dt=t";

    /**
     * Runs the request on the calling thread, so it must not be called on the main thread.
     */
    public static String translateText(String text, String from, String to) {
        HttpURLConnection connection = null;
        try {
            // Only text is encoded; from and to go into the URL as they are, so they must be plain
            // language codes.
            URL url = new URL(URL_TRANSLATE + "&sl=" + from + "&tl=" + to + "&q=" + URLEncoder.encode(text, "UTF-8"));
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // A second getResponseCode call returns the same status without another request.
                LogUtils.e("appdev", "translateText code = " + connection.getResponseCode());
                return null;
            }
            InputStream inputStream = connection.getInputStream();
            // The whole body is buffered before decoding, so a multi-byte character split across
            // two reads still decodes correctly.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
            inputStream.close();

            // Any other shape, such as a non-array answer or a missing first element, throws and
            // ends in the catch below, which returns null.
            JsonArray pieces = new JsonParser().parse(outputStream.toString("UTF-8")).getAsJsonArray().get(0).getAsJsonArray();
            StringBuilder result = new StringBuilder();
            for (JsonElement piece : pieces) {
                // Pieces are joined with no separator: [["Hello. ",...],["Bye.",...]] gives
                // "Hello. Bye.".
                result.append(piece.getAsJsonArray().get(0).getAsString());
            }
            return result.toString();
        } catch (Exception e) {
            LogUtils.e("appdev", "translateText " + e);
            return null;
        } finally {
            // Runs on every path, including the early return on a bad status.
            if (connection != null) connection.disconnect();
        }
    }
}
