/*
 * Item categories with integer codes 0, 1, 3 and 4.
 */
package storm.inc.flashcard.model;

public enum CommonType {
    PRO(0),
    NEW(1),
    NORMAL(3),
    ADVERTISMENT(4);

    private int values;

    CommonType(int values) {
        this.values = values;
    }

    public int getValues() {
        return values;
    }
}
