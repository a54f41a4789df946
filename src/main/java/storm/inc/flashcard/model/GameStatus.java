/*
 * Answer state of a game item, with fixed codes 0, 1 and 2.
 */
package storm.inc.flashcard.model;

public enum GameStatus {
    DEFAULT(0),
    CORRECT(1),
    WRONG(2);

    private final int values;

    GameStatus(int values) {
        this.values = values;
    }

    public int getValues() {
        return values;
    }
}
