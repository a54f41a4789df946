package storm.inc.flashcard.model;

/**
 * Posted on EventBus when a card's correct count changes, so loaded lists can update it.
 */
public class MessageEvent {
    /**
     * Set once at construction, so every subscriber sees the same card that was posted.
     */
    private final ItemCard itemCard;

    public MessageEvent(ItemCard itemCard) {
        this.itemCard = itemCard;
    }

    public ItemCard getItemCard() {
        return itemCard;
    }
}
