package storm.inc.flashcard.activity.game;

import storm.inc.flashcard.model.ItemCard;

/**
 * How a game page reports an answer to its host, GameActivity.
 */
public interface GameInterface {
    void onCorrect(ItemCard itemCard);

    /**
     * Counts a miss and stays on the page; onWrongAndNext moves on.
     */
    void onWrong(ItemCard itemCard);

    void onWrongAndNext(ItemCard itemCard);

    void onSkip(ItemCard itemCard);
}
