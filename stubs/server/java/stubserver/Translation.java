package stubserver;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The translation service's stand-in: answers GET /translate_a/single?...&amp;tl=CODE&amp;q=WORD
 * (as TranslateUtils asks) from files/translate/words.txt, in the service's JSON shape
 * [[["translation","word",null,null,1]],null,"en"]. A word it lacks gets no pieces, an empty
 * translation.
 */
final class Translation {
    static final String PATH = "/translate_a/single";

    private Translation() {
    }

    static String answer(File root, String rawQuery) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String word = params.getOrDefault("q", "").trim();
        String code = params.getOrDefault("tl", "");
        for (String line : Files.readAllLines(new File(root, "translate/words.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] cells = line.split("\t");
            if (cells.length == 3 && cells[0].equalsIgnoreCase(word) && cells[1].equals(code)) {
                // Only q and tl are used, and the source language always comes back as en, whereas
                // the real service honours sl and reports the language it detects.
                return "[[[" + quote(cells[2]) + "," + quote(word) + ",null,null,1]],null,\"en\"]";
            }
        }
        return "[[],null,\"en\"]";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
