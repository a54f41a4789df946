/*
 * Event message kinds; ITEMCARD is the only constant, with code 1.
 */
package storm.inc.flashcard.model;

public enum MessageTypeEvent {
    ITEMCARD(1);

    public int getValues() {
        return values;
    }

    private final int values;

    MessageTypeEvent(int values) {
        this.values = values;
    }
}
