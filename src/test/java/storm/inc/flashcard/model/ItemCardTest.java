/*
 * Checks ItemCard.clone by building a card through the 17-argument constructor, changing it
 * further with setters, and cloning it. Every constructor value must carry over, and the image
 * list must be the same instance. The favourite, flip and count state and the advertisement must
 * come back at their defaults.
 */
package storm.inc.flashcard.model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ItemCardTest {

    @Test
    public void clone_copiesTheCardButNotItsFavouriteFlipCountsOrAd() {
        List<ItemImage> images = new ArrayList<>();
        ItemImage image = new ItemImage();
        image.setImage("cat");
        images.add(image);
        // Each number passed here (2, 3, 1, 4, 5) is different, so a clone that read one field
        // into another would fail one of the assertions below.
        ItemCard card = new ItemCard(7, "cat", "/kaet/", "cat.mp3", "cat.mp4", images, "cat.gif", "more.mp3",
                "a small animal", "a cat sleeps", 2, 3, true, GameStatus.WRONG, 1, 4, 5);
        card.setCardNameLocal("con mèo");
        // These setters move the source card away from the defaults, so the later checks for
        // false, 0 and null can only pass if clone resets each of these fields rather than copying
        // it.
        card.setFavorite(true);
        card.setFliped(true);
        card.setActionFlip(true);
        card.setCorrectCount(6);
        card.setCorrectCountInDB(8);
        card.setInCorrectCount(9);
        card.setItemAdvertisment(new ItemAdvertisment());

        ItemCard clone = ItemCard.clone(card);

        assertEquals(7, clone.getCardId());
        // Stored unchanged, not capitalized as the setters would.
        assertEquals("cat", clone.getCardName());
        // setCardNameLocal was given "con mèo", yet the expected value has a capital first letter,
        // so the test fixes that the local name comes back capitalized.
        assertEquals("Con mèo", clone.getCardNameLocal());
        assertEquals("/kaet/", clone.getCardPronounce());
        assertEquals("cat.mp3", clone.getSound());
        assertEquals("cat.mp4", clone.getVideo());
        assertEquals("cat.gif", clone.getGif());
        assertEquals("more.mp3", clone.getSoundMore());
        assertEquals("a small animal", clone.getDesc());
        assertEquals("a cat sleeps", clone.getUsage());
        assertEquals(2, clone.getRetryCountSound());
        assertEquals(3, clone.getRetryCountSoundMore());
        assertEquals(true, clone.isCorrect());
        assertEquals(GameStatus.WRONG, clone.getGameStatus());
        assertEquals(1, clone.getCurrentPositionImage());
        assertEquals(4, clone.getRetryDownloadSound());
        assertEquals(5, clone.getRetryDonwloadImage());
        // The image list is shared, not copied.
        assertSame(images, clone.getItemImageList());

        assertFalse(clone.isFavorite());
        assertFalse(clone.isFliped());
        assertFalse(clone.isActionFlip());
        assertEquals(0, clone.getCorrectCount());
        assertEquals(0, clone.getCorrectCountInDB());
        assertEquals(0, clone.getInCorrectCount());
        assertNull(clone.getItemAdvertisment());
    }
}
