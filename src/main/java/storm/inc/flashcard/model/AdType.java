/*
 * Ad networks with fixed integer codes: ADMOB is 1 and FACEBOOK is 2.
 */
package storm.inc.flashcard.model;

public enum AdType {
    ADMOB(1),
    FACEBOOK(2);

    private int values;

    AdType(int values) {
        this.values = values;
    }

    public int getValues() {
        return values;
    }
}
