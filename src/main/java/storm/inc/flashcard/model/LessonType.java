/*
 * Kinds of lesson list entries, with integer codes 0, 1, 3 and 4.
 */
package storm.inc.flashcard.model;

public enum LessonType {
    OVERVIEWS(0),
    LESSON(1),
    WRONG(3),
    ADVERTISMENT(4);

    private int values;

    LessonType(int values) {
        this.values = values;
    }

    public int getValues() {
        return values;
    }
}
