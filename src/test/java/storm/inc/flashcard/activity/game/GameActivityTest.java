/*
 * Robolectric tests of the card game screen, reached either through the Game tab and lesson or
 * opened directly with a sub-topic extra. The pager shows a review list at page 0, and each later
 * page p quizzes card p-1 with four shown cards (sound, word, description and then spelling for a
 * four-card topic). The tests tap tiles through shared helpers: page and shown read the current
 * fragment and its four cards, pick and letter choose a position, and tap clicks it. They then
 * advance the clock with idle and check counts, hearts, finishing and what the database and the
 * Game tab hold. The started helper hands each next activity a parcelled copy of its intent, as
 * between real activities.
 */
package storm.inc.flashcard.activity.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import storm.inc.flashcard.R;
import storm.inc.flashcard.TestApp;
import storm.inc.flashcard.activity.MainActivity;
import storm.inc.flashcard.activity.database.DatabaseHandler;
import storm.inc.flashcard.activity.lesson.LessonActivity;
import storm.inc.flashcard.activity.result.ResultActivity;
import storm.inc.flashcard.fragment.GroupFragment;
import storm.inc.flashcard.fragment.GroupFragmentTest;
import storm.inc.flashcard.model.GameStatus;
import storm.inc.flashcard.model.ItemCard;
import storm.inc.flashcard.model.ItemLetter;
import storm.inc.flashcard.model.ItemSubTopic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static storm.inc.flashcard.TestApp.idle;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @Before
    public void setUp() {
        // Every test reads sub-topics and cards through DatabaseHandler, so the database is
        // installed before each one.
        TestApp.installDatabase();
    }

    @Test
    public void reviewGame_fromTheLesson_countsEveryPageSavesRightAnswersAndShowsTheResult() throws Exception {
        GroupFragment tab = GroupFragmentTest.openGameTab();
        MainActivity main = (MainActivity) tab.getActivity();
        final RecyclerView subTopics = tab.getView().findViewById(R.id.recyclerGroup);
        // The Start tap is only made once the sub-topic list has rows, waiting up to 10000.
        TestApp.waitFor(() -> subTopics.getChildCount() > 0, 10000);
        tab.getView().findViewById(R.id.tvStart).performClick();
        LessonActivity lesson = Robolectric.buildActivity(LessonActivity.class, started(main, LessonActivity.class)).setup().get();
        lesson.findViewById(R.id.btnGame).performClick();
        GameActivity game = Robolectric.buildActivity(GameActivity.class, started(lesson, GameActivity.class)).setup().get();
        // This list is read again at the end, so the counts the game writes into these card
        // objects can be checked against the result rows.
        List<ItemCard> cards = game.itemCardList;
        assertEquals(4, cards.size());

        RecyclerView review = game.findViewById(R.id.recyclerCard);
        assertEquals(4, review.getAdapter().getItemCount());
        // The review page lists all four cards; Next moves the pager from page 0 to the first quiz
        // page.
        game.findViewById(R.id.btnNext).performClick();
        assertEquals(1, game.viewPager.getCurrentItem());

        // Sound page: a wrong pick is reported at once, the right one after it moves on as wrong.
        assertTrue(page(game) instanceof SoundImageFragment);
        pick(game, false);
        idle(10);
        assertEquals(1, cards.get(0).getInCorrectCount());
        assertEquals(1, game.viewPager.getCurrentItem());
        pick(game, true);
        idle(1100);
        assertEquals(2, game.viewPager.getCurrentItem());
        // The card missed on this page ends with zero right answers even though the right tile was
        // picked afterwards.
        assertEquals(0, cards.get(0).getCorrectCount());

        assertTrue(page(game) instanceof WordImageFragment);
        pick(game, true);
        idle(1100);
        assertTrue(page(game) instanceof DescriptionImageFragment);
        pick(game, true);
        idle(1100);

        // Spelling page: a wrong letter costs the right-hand heart, then the name letter by letter.
        WriteImageFragment write = (WriteImageFragment) page(game);
        // Lower-cased so it matches the letter tiles that letter() compares against.
        String name = write.itemCardCorrect.getCardName().toLowerCase();
        tap(write.recyclerLetter, letter(write, name.charAt(0), false));
        assertEquals(1, write.countWrong);
        assertNotNull(write.imgHeart3.getAnimation());
        assertNull(write.imgHeart2.getAnimation());
        // letter() skips tiles already CORRECT, so a name with a repeated letter gets a different
        // tile each time; the game must not finish before the last letter.
        for (char c : name.toCharArray()) {
            assertFalse(game.isFinishing());
            tap(write.recyclerLetter, letter(write, c, true));
        }
        assertEquals(name, write.edtCardName.getText().toString().toLowerCase());
        idle(1100);
        assertTrue(game.isFinishing());

        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, started(game, ResultActivity.class)).setup().get();
        LinearLayout rows = result.findViewById(R.id.lnlResult);
        // Rows are {right, wrong} per card: card 0 was missed once, and the spelling card still
        // counts as one right answer despite its wrong letter.
        int[][] counts = {{0, 1}, {1, 0}, {1, 0}, {1, 0}};
        List<ItemCard> saved = DatabaseHandler.getCardList("en", game.itemGroup.getSubTopicId(), false);
        @SuppressWarnings("unchecked")
        List<ItemSubTopic> tabSubTopics = (List<ItemSubTopic>) field(tab, "itemGroupList");
        ItemSubTopic tabCopy = null;
        for (ItemSubTopic subTopic : tabSubTopics) {
            if (subTopic.getSubTopicId() == game.itemGroup.getSubTopicId()) tabCopy = subTopic;
        }
        for (int i = 0; i < 4; i++) {
            ItemCard card = cards.get(i);
            assertEquals(result.getString(R.string.result_card_counts, card.getCardName(), counts[i][0], counts[i][1]),
                    ((TextView) rows.getChildAt(i)).getText().toString());
            assertEquals(counts[i][0], byId(saved, card).getCorrectCountInDB());
            // The Game tab holds its own copies of the cards; the event brought the count there.
            assertEquals(counts[i][0], byId(tabCopy.getItemCardList(), card).getCorrectCountInDB());
        }
    }

    @Test
    public void spelling_eachWrongLetterCostsAHeartAndTheThirdMovesOn() {
        // Opened directly with the first sub-topic, then jumped to page 4, the spelling page.
        GameActivity game = game(subTopic(0));
        game.viewPager.setCurrentItem(4);
        idle(20);
        WriteImageFragment write = (WriteImageFragment) page(game);
        char first = write.itemCardCorrect.getCardName().toLowerCase().charAt(0);
        int wrong = letter(write, first, false);
        // Hearts go right to left, so the i-th wrong tap must animate hearts[i] and leave the
        // later ones still.
        ImageView[] hearts = {write.imgHeart3, write.imgHeart2, write.imgHeart1};
        for (int i = 0; i < 3; i++) {
            assertNull(hearts[i].getAnimation());
            tap(write.recyclerLetter, wrong);
            assertEquals(i + 1, write.countWrong);
            assertNotNull(hearts[i].getAnimation());
        }
        assertEquals(GameStatus.WRONG, write.listLetter.get(wrong).getGameStatus());
        assertFalse(game.isFinishing());
        // The third wrong letter ends the game on its own; 600 ms later the activity finishes and
        // has started the result screen.
        idle(600);
        assertTrue(game.isFinishing());
        assertNotNull(started(game, ResultActivity.class));
    }

    @Test
    public void checkAvailable_alwaysKeepsTheRightCardAmongFour() {
        // Eight cards, so the right card is often not among the first four drawn.
        ItemSubTopic mixed = subTopic(0);
        // Each call to subTopic reads fresh objects, so adding to this list leaves the database
        // and later subTopic(0) calls unchanged.
        mixed.getItemCardList().addAll(subTopic(1).getItemCardList());
        // Two fresh activities run the check, so more draws are tested.
        for (int run = 0; run < 2; run++) {
            GameActivity game = game(mixed);
            for (int p = 1; p <= 8; p++) {
                game.viewPager.setCurrentItem(p);
                idle(20);
                List<ItemCard> shown = shown(page(game));
                assertEquals(4, shown.size());
                // Page p must show card p-1, the one it quizzes.
                assertNotNull(byId(shown, mixed.getItemCardList().get(p - 1)));
            }
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pages_drawnAgainAfterPagingBack_holdEachCardOnce() throws Exception {
        ItemSubTopic mixed = subTopic(0);
        mixed.getItemCardList().addAll(subTopic(1).getItemCardList());
        GameActivity game = game(mixed);
        for (int run = 0; run < 6; run++) {
            // Pages 1 and 2 are dropped at page 4, pages 3 and 4 at page 1: each view comes again.
            game.viewPager.setCurrentItem(run % 2 == 0 ? 1 : 4, false);
            idle(20);
            for (int p = 1; p <= 4; p++) {
                Set<Integer> ids = new HashSet<>();
                // Each page's private listCards is read by reflection; eight distinct ids means
                // the eight cards are still all there after the page was built again.
                for (ItemCard card : (List<ItemCard>) field(game.adapter.getItem(p), "listCards")) ids.add(card.getCardId());
                assertEquals(8, ids.size());
            }
            WriteImageFragment write = (WriteImageFragment) game.adapter.getItem(4);
            // On odd runs page 4 is current, so its letter tiles were just rebuilt and must number
            // exactly the letters of the name.
            if (run % 2 == 1) assertEquals(write.itemCardCorrect.getCardName().length(), write.listLetter.size());
        }
    }

    @Test
    public void pages_recreatedByTheSystem_keepTheirCards() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("ITEM_GROUP", subTopic(0));
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        for (int page : new int[]{1, 3}) {
            controller.get().viewPager.setCurrentItem(page, false);
            idle(20);
            // recreate() tears the activity down and builds it again with its saved state, as the
            // system does.
            controller.recreate();
            idle(20);
            for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
                // Only the pager's fragments are checked; the review page must list four cards and
                // each quiz page must show four.
                if (fragment.getId() == R.id.viewPager) assertEquals(4, fragment instanceof FirstReviewFragment ? ((FirstReviewFragment) fragment).recyclerCard.getAdapter().getItemCount() : shown(fragment).size());
            }
        }
    }

    static ItemSubTopic subTopic(int index) {
        // The index picks a sub-topic of the first English topic.
        return DatabaseHandler.getListTopic("en").get(0).getListSubTopic().get(index);
    }

    static GameActivity game(ItemSubTopic itemGroup) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("ITEM_GROUP", itemGroup);
        return Robolectric.buildActivity(GameActivity.class, intent).setup().get();
    }

    static Fragment page(GameActivity game) {
        // The adapter is asked for the fragment at the current pager position.
        return game.adapter.getItem(game.viewPager.getCurrentItem());
    }

    static List<ItemCard> shown(Fragment page) {
        if (page instanceof SoundImageFragment) return ((SoundImageFragment) page).listBindData;
        if (page instanceof WordImageFragment) return ((WordImageFragment) page).listBindData;
        if (page instanceof DescriptionImageFragment) return ((DescriptionImageFragment) page).listBindData;
        // Anything that is not one of the first three page types is cast to WriteImageFragment, so
        // a review page here throws ClassCastException.
        return ((WriteImageFragment) page).listBindData;
    }

    /** Taps the page's right card, or a wrong one; the grid shows the page's four in order. */
    static void pick(GameActivity game, boolean right) {
        // Page p quizzes card p-1, so page 1 looks for card 0.
        ItemCard card = game.itemCardList.get(game.viewPager.getCurrentItem() - 1);
        List<ItemCard> shown = shown(page(game));
        for (int i = 0; i < shown.size(); i++) {
            // With right true this finds the quizzed card; with right false it finds the first
            // shown card that is not it.
            if ((shown.get(i).getCardId() == card.getCardId()) == right) {
                tap((RecyclerView) page(game).getView().findViewById(R.id.recyclerGame), i);
                return;
            }
        }
        fail("no such card shown");
    }

    /** Position of a tile that is (or is not) the letter c and not placed yet. */
    static int letter(WriteImageFragment write, char c, boolean is) {
        List<ItemLetter> letters = write.listLetter;
        for (int i = 0; i < letters.size(); i++) {
            // A tile matches when its letter equals the one-character string and it is not yet
            // CORRECT, so placed tiles are never chosen again.
            if (letters.get(i).getLetter().equals("" + c) == is && letters.get(i).getGameStatus() != GameStatus.CORRECT) {
                return i;
            }
        }
        throw new AssertionError("no tile for " + c);
    }

    static void tap(RecyclerView list, int position) {
        // Idling first lets the list lay out; without a view holder at this position the click
        // below throws NullPointerException.
        idle(20);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static ItemCard byId(List<ItemCard> cards, ItemCard card) {
        for (ItemCard item : cards) {
            if (item.getCardId() == card.getCardId()) return item;
        }
        // Null when no card in the list has the same id.
        return null;
    }

    /**
     * The next activity started from the given one, passed through a Parcel as between real
     * activities, so the started one gets its own copies of the extras.
     */
    static Intent started(Activity from, Class<?> cls) {
        Intent intent;
        // Each call takes intents off the queue, skipping those for other classes, so a skipped
        // intent cannot be returned later.
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (cls.getName().equals(intent.getComponent().getClassName())) {
                Parcel parcel = Parcel.obtain();
                intent.writeToParcel(parcel, 0);
                // The parcel is rewound after writing so createFromParcel reads from its start.
                parcel.setDataPosition(0);
                return Intent.CREATOR.createFromParcel(parcel);
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    static Object field(Object target, String name) throws Exception {
        // getDeclaredField looks only at the target's own class, not its superclasses.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
