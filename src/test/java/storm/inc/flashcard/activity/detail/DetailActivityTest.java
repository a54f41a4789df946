/*
 * Robolectric tests of DetailActivity, the flashcard screen, opened with an ItemSubTopic in the
 * ITEM_GROUP extra. The tests press imgNext or imgPrevious, then idle the looper for a fixed time
 * before reading cardStackView's top index, progressBar and the front card's name. They cover the
 * done flag and the hand-off to ResultActivity after the last card, going back and flipping, the
 * favourite button, speech for a card with no sound, and the ad cards the activity inserts into
 * its card list.
 */
package storm.inc.flashcard.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static storm.inc.flashcard.TestApp.idle;

import android.content.Intent;
import android.widget.TextView;

import com.wajahatkarim3.easyflipview.EasyFlipView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import storm.inc.flashcard.R;
import storm.inc.flashcard.TestApp;
import storm.inc.flashcard.activity.database.DatabaseHandler;
import storm.inc.flashcard.activity.result.ResultActivity;
import storm.inc.flashcard.model.ItemCard;
import storm.inc.flashcard.model.ItemImage;
import storm.inc.flashcard.model.ItemSubTopic;
import storm.inc.flashcard.utils.Pref;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @Before
    public void setUp() {
        TestApp.installDatabase();
    }

    /**
     * topic and sub are list positions in the English topic list, not ids. (0, 0) is animals/pets
     * with four cards, and (1, 1) is food/vegetables.
     */
    private static ItemSubTopic subTopic(int topic, int sub) {
        return DatabaseHandler.getListTopic("en").get(topic).getListSubTopic().get(sub);
    }

    private static DetailActivity open(ItemSubTopic group) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra("ITEM_GROUP", group);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // A short idle lets the work posted during setup run before the first read.
        idle(100);
        return activity;
    }

    private static void next(DetailActivity activity) {
        activity.imgNext.performClick();
        // A 700 ms idle lets the move to the next card finish before the stack is read.
        idle(700);
    }

    private static String frontName(DetailActivity activity) {
        return ((TextView) activity.cardStackView.getTopView().findViewById(R.id.tvCardName)).getText().toString();
    }

    @Test
    public void nextThroughEveryCardSetsDoneAndShowsResult() {
        DetailActivity activity = open(subTopic(0, 0));
        // The maximum is the number of cards in pets, 4.
        assertEquals(4, activity.progressBar.getMax());
        for (int i = 1; i <= 3; i++) {
            next(activity);
            assertEquals(i, activity.cardStackView.getTopIndex());
            assertEquals(i, activity.progressBar.getProgress());
        }
        // The done flag is already set when the last card, index 3, reaches the top, and no
        // activity has been started yet.
        assertTrue(Pref.getBoolean("PREF_DONE_FLASHCARD1", false));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Next on the last card starts ResultActivity, passes all four cards and finishes
        // DetailActivity.
        next(activity);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("RESULT_FROM_FLASHCARD", false));
        assertEquals(4, ((ItemSubTopic) result.getSerializableExtra("ITEM_GROUP")).getItemCardList().size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void previousBringsTheLastCardBackAndATapFlipsIt() {
        DetailActivity activity = open(subTopic(0, 0));
        String first = frontName(activity);
        next(activity);
        assertFalse(first.equals(frontName(activity)));

        activity.imgPrevious.performClick();
        idle(600);
        assertEquals(0, activity.cardStackView.getTopIndex());
        assertEquals(0, activity.progressBar.getProgress());
        assertEquals(first, frontName(activity));

        EasyFlipView flip = activity.cardStackView.getTopView().findViewById(R.id.flipView);
        assertFalse(flip.isBackSide());
        // A tap on the top card turns it, and the 1000 ms idle covers the flip animation.
        activity.cardStackView.getTopView().performClick();
        idle(1000);
        assertTrue(flip.isBackSide());
    }

    @Test
    public void withAutoSoundOffTheLikeButtonFollowsTheTopCard() {
        Pref.putBoolean("PREF_AUTO_SOUND", false);
        // vegetables: no favourites
        DetailActivity activity = open(subTopic(1, 1));
        // The first press likes card 0. After next, the second press must reach card 1, which the
        // assertion checks.
        activity.btnFavorite.performClick();
        next(activity);
        activity.btnFavorite.performClick();
        assertTrue(activity.itemGroup.getItemCardList().get(1).isFavorite());
    }

    @Test
    public void aCardWithoutSoundIsSpoken() {
        // pets: only the hamster has no sound
        DetailActivity activity = open(subTopic(0, 0));
        // Each pass moves one card forward until the hamster, which pets contains, is on top.
        while (!frontName(activity).equals("Hamster")) {
            next(activity);
        }
        activity.cardStackView.getTopView().findViewById(R.id.lnlSound).performClick();
        idle(300);
        List<String> spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
        assertFalse(spoken.isEmpty());
        // Every spoken text must be the card's name, whether it was spoken once or more.
        for (String text : spoken) {
            assertEquals("Hamster", text);
        }
    }

    @Test
    public void adCardsGoAfterEveryEighthCardAndAreRemovedBeforeTheResult() {
        // Twenty synthetic cards with ids 100 to 119, empty sound strings and one image each,
        // enough for ads at index 8 and 16.
        ItemSubTopic group = new ItemSubTopic();
        group.setSubTopicId(99);
        group.setName("words");
        List<ItemCard> cards = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            ItemCard card = new ItemCard();
            card.setCardId(100 + i);
            card.setCardName("word" + i);
            card.setSound("");
            ItemImage image = new ItemImage();
            image.setImage("cat");
            card.setItemImageList(Collections.singletonList(image));
            cards.add(card);
        }
        group.setItemCardList(cards);
        DetailActivity activity = open(group);
        List<ItemCard> shown = activity.itemGroup.getItemCardList();

        // the first ad goes at index 8
        assertEquals(21, shown.size());
        assertNotNull(shown.get(8).getItemAdvertisment());
        assertEquals(21, activity.progressBar.getMax());
        // reaching index 8 asks for the next one, which goes at 16; at 16 the list is too short
        for (int i = 0; i < 8; i++) {
            next(activity);
        }
        // 22 is the 20 cards plus the two ads at 8 and 16.
        assertEquals(22, shown.size());
        assertNotNull(shown.get(16).getItemAdvertisment());
        // a like on the ad card marks nothing
        activity.btnFavorite.performClick();
        assertFalse(shown.get(8).isFavorite());
        // Presses next until a start is queued. peek leaves the intent in the queue for the read
        // below.
        while (shadowOf(activity).peekNextStartedActivity() == null) {
            next(activity);
        }
        // The top index ends at 22, one past the last index 21 of the grown list.
        assertEquals(22, activity.cardStackView.getTopIndex());

        ItemSubTopic passed = (ItemSubTopic) shadowOf(activity).getNextStartedActivity().getSerializableExtra("ITEM_GROUP");
        // The cards passed on are the original 20, with no ad entries.
        assertEquals(20, passed.getItemCardList().size());
        for (ItemCard card : passed.getItemCardList()) {
            assertNull(card.getItemAdvertisment());
        }
    }
}
