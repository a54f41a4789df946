package storm.inc.flashcard.model;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One listening lesson, a row of the content table. result 5 marks a lesson played to the end.
 */
public class ItemListening implements Serializable {
    /**
     * Scheme of the word links made by convertToLink; StringUtils.formatInputTranslate strips it.
     */
    public static final String LINK_PREFIX = "translate:";
    /**
     * Tags and entities such as &amp;nbsp; are copied as they are; only the text between them is
     * linked.
     */
    private static final Pattern MARKUP = Pattern.compile("<[^>]*>|&#?\\w+;");
    /**
     * A word is letters with their combining marks, optionally joined by ' or ’, so "don't" is one
     * link. Digits and hyphens end a word, so "well-known" gives two links.
     */
    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{M}]+(?:['\u2019][\\p{L}\\p{M}]+)*");

    private int listeningId;
    private String content;
    private String question;
    private String ans;
    private String type;
    private String name;
    private String audio;
    private int like;
    private String vocabulary;
    private int result;
    private String image;
    private int enable;

    /**
     * Wraps every word of the text (plain or HTML) in a link whose address is LINK_PREFIX plus
     * the URL-encoded word, for example "Good day" becomes
     * &lt;a href="translate:Good"&gt;Good&lt;/a&gt; &lt;a href="translate:day"&gt;day&lt;/a&gt;.
     */
    public String convertToLink(String text) {
        StringBuilder builder = new StringBuilder();
        // text must not be null; the matcher throws on null.
        Matcher markup = MARKUP.matcher(text);
        int start = 0;
        while (markup.find()) {
            // Plain text before each tag or entity is linked, then the markup is copied unchanged.
            // A "<" with no closing ">" is not markup and passes through as plain text.
            appendLinks(builder, text.substring(start, markup.start()));
            builder.append(markup.group());
            start = markup.end();
        }
        appendLinks(builder, text.substring(start));
        return builder.toString();
    }

    private void appendLinks(StringBuilder builder, String plain) {
        Matcher word = WORD.matcher(plain);
        int start = 0;
        while (word.find()) {
            builder.append(plain, start, word.start());
            try {
                // Form encoding of the word in UTF-8. For example, "café" becomes
                // translate:caf%C3%A9, and ’ becomes %E2%80%99.
                builder.append("<a href=\"").append(LINK_PREFIX).append(URLEncoder.encode(word.group(), "UTF-8"))
                        .append("\">").append(word.group()).append("</a>");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported by Java, so this fallback only keeps the word as plain
                // text.
                builder.append(word.group());
            }
            start = word.end();
        }
        // Text after the last word, such as trailing punctuation, is copied unchanged.
        builder.append(plain.substring(start));
    }

    public int getListeningId() {
        return listeningId;
    }

    public void setListeningId(int listeningId) {
        this.listeningId = listeningId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setAns(String ans) {
        this.ans = ans;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public String getVocabulary() {
        return vocabulary;
    }

    public void setVocabulary(String vocabulary) {
        this.vocabulary = vocabulary;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
