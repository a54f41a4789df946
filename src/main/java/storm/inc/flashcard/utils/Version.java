package storm.inc.flashcard.utils;

/**
 * A dotted version name such as "1.6" or "1.10.2", compared part by part as numbers
 * ("1.10" is newer than "1.9"; "1.6" equals "1.6.0"). A part that is not a number counts as 0.
 */
public class Version implements Comparable<Version> {
    private final int[] parts;

    public Version(String version) {
        // A null or blank name splits into one empty part, which parses as 0, so it equals "0".
        // Trailing dots add no parts, because split drops trailing empty strings.
        String[] split = (version == null ? "" : version.trim()).split("\\.");
        parts = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            try {
                parts[i] = Integer.parseInt(split[i].trim());
            } catch (NumberFormatException e) {
                parts[i] = 0;
            }
        }
    }

    @Override
    public int compareTo(Version that) {
        int length = Math.max(parts.length, that.parts.length);
        for (int i = 0; i < length; i++) {
            // A part one side lacks counts as 0. So "1.6" against "1.6.0" compares 6 with 6, then
            // 0 with 0, and returns 0.
            int thisPart = i < parts.length ? parts[i] : 0;
            int thatPart = i < that.parts.length ? that.parts[i] : 0;
            if (thisPart != thatPart) {
                return thisPart < thatPart ? -1 : 1;
            }
        }
        return 0;
    }
}
