/*
 * Robolectric tests of the lesson screen's three buttons and of the result screen. The first test
 * reads a sub-topic from the installed database and checks that each button starts its screen with
 * that sub-topic and its four cards. The second builds a group in memory and shows the result
 * screen in three cases: from a game, listing each card's right and wrong counts; from the
 * flashcards, showing how many cards were seen plus a button to the game; and, with only two
 * cards, without that button.
 */
package storm.inc.flashcard.activity.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import storm.inc.flashcard.R;
import storm.inc.flashcard.TestApp;
import storm.inc.flashcard.activity.database.DatabaseHandler;
import storm.inc.flashcard.activity.detail.DetailActivity;
import storm.inc.flashcard.activity.game.Game4AnswerActivity;
import storm.inc.flashcard.activity.game.GameActivity;
import storm.inc.flashcard.activity.result.ResultActivity;
import storm.inc.flashcard.model.ItemCard;
import storm.inc.flashcard.model.ItemSubTopic;

@RunWith(RobolectricTestRunner.class)
public class LessonActivityTest {

    @Test
    public void buttonsOpenFlashcardsGameAndQuizWithTheSubTopic() {
        TestApp.installDatabase();
        // The first sub-topic of the first English topic, expected to carry four cards.
        ItemSubTopic pets = DatabaseHandler.getListTopic("en").get(0).getListSubTopic().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonActivity.class);
        intent.putExtra("ITEM_GROUP", pets);
        LessonActivity activity = Robolectric.buildActivity(LessonActivity.class, intent).setup().get();

        assertEquals(pets.getNameLocal(), ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // The two arrays run in parallel: button i must start screens[i].
        int[] buttons = {R.id.btnFlashcard, R.id.btnGame, R.id.btnGame4Answer};
        Class<?>[] screens = {DetailActivity.class, GameActivity.class, Game4AnswerActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // Taking the intent off the queue means each pass sees only the activity its own click
            // started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            ItemSubTopic passed = (ItemSubTopic) started.getSerializableExtra("ITEM_GROUP");
            assertEquals(pets.getSubTopicId(), passed.getSubTopicId());
            assertEquals(4, passed.getItemCardList().size());
        }
    }

    @Test
    public void resultShowsTheCountsItIsGiven() {
        // Built in memory without the database, so only the fields the result screen shows are
        // set.
        ItemSubTopic group = new ItemSubTopic();
        group.setName("pets");
        ItemCard cat = new ItemCard();
        cat.setCardName("cat");
        cat.setCorrectCount(2);
        cat.setInCorrectCount(1);
        ItemCard dog = new ItemCard();
        dog.setCardName("dog");
        ItemCard rabbit = new ItemCard();
        rabbit.setCardName("rabbit");
        ItemCard hamster = new ItemCard();
        hamster.setCardName("hamster");
        // Only cat has counts; dog and the others keep the default zero right and zero wrong.
        group.setItemCardList(Arrays.asList(cat, dog, rabbit, hamster));

        // from a game: each card with its right and wrong counts, no way on to the game
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class);
        intent.putExtra("ITEM_GROUP", group);
        ResultActivity game = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        LinearLayout rows = game.findViewById(R.id.lnlResult);
        assertEquals("pets", ((TextView) game.findViewById(R.id.tvTitle)).getText().toString());
        // The row capitalises the card name: "cat" with 2 right and 1 wrong reads "Cat: right 2,
        // wrong 1".
        assertEquals("Cat: right 2, wrong 1", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("Dog: right 0, wrong 0", ((TextView) rows.getChildAt(1)).getText().toString());
        assertEquals(View.GONE, game.findViewById(R.id.btnGame).getVisibility());
        game.findViewById(R.id.btnClose).performClick();
        assertTrue(game.isFinishing());

        // from the flashcards: the number of cards seen and the review game
        intent.putExtra("RESULT_FROM_FLASHCARD", true);
        ResultActivity flash = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        rows = flash.findViewById(R.id.lnlResult);
        // With the flag the first row counts the group's cards, four here, instead of listing each
        // one.
        assertEquals("You have seen 4 cards", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, flash.findViewById(R.id.btnGame).getVisibility());
        flash.findViewById(R.id.btnGame).performClick();
        Intent started = shadowOf(flash).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(4, ((ItemSubTopic) started.getSerializableExtra("ITEM_GROUP")).getItemCardList().size());

        // fewer cards than a game page takes (a few favourites): no way on to the game
        group.setItemCardList(Arrays.asList(cat, dog));
        // RESULT_FROM_FLASHCARD is still set from the case above, so the two-card list is the only
        // difference that hides the button.
        intent.putExtra("ITEM_GROUP", group);
        ResultActivity few = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        assertEquals(View.GONE, few.findViewById(R.id.btnGame).getVisibility());
    }
}
