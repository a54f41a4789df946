/*
 * A letter string paired with a GameStatus; the no-argument constructor leaves both null, and
 * nothing checks that the letter is a single character.
 */
package storm.inc.flashcard.model;

public class ItemLetter {

    GameStatus gameStatus;
    String letter;

    public GameStatus getGameStatus() {
        return gameStatus;
    }

    public void setGameStatus(GameStatus gameStatus) {
        this.gameStatus = gameStatus;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public ItemLetter(GameStatus gameStatus, String letter) {
        this.gameStatus = gameStatus;
        this.letter = letter;
    }

    public ItemLetter() {
    }
}
