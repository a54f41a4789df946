/*
 * Wraps a single private int typeId and declares no constructor or accessors.
 */
package storm.inc.flashcard.model;

public class ItemTypeGame {
    private int typeId;
}
