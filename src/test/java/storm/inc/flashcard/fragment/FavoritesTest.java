/*
 * Robolectric tests for the favourites tile on the Card tab (GroupFragment1) and the favourites
 * grid in FavoriteFragment, run against the installed seed database in English. Each test starts
 * from setUp, which installs the database, turns on the network helper and stores the language as
 * Gson JSON in Pref before any activity is built. MainActivity is driven through
 * ActivityController: it is paused and stopped before favourites change and restarted and resumed
 * so the tab reloads its count. Load timing is controlled with GroupFragmentTest.holdLoads and
 * drainLoads, which work on AsyncTask's serial executor.
 */
package storm.inc.flashcard.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import storm.inc.flashcard.R;
import storm.inc.flashcard.TestApp;
import storm.inc.flashcard.activity.MainActivity;
import storm.inc.flashcard.activity.database.DatabaseHandler;
import storm.inc.flashcard.activity.detail.DetailActivity;
import storm.inc.flashcard.model.ItemCard;
import storm.inc.flashcard.model.ItemLanguage;
import storm.inc.flashcard.model.ItemSubTopic;
import storm.inc.flashcard.utils.Pref;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Before
    public void setUp() {
        TestApp.installDatabase();
        TestApp.network();
        // The tab reads this JSON-encoded language, so it must be stored before MainActivity is
        // built in each test.
        Pref.putString("PREF_ITEM_LANGUAGE", new Gson().toJson(new ItemLanguage("en", "English")));
    }

    /**
     * Returns the first GroupFragment1 attached to MainActivity and fails the test with an
     * AssertionError when there is none.
     */
    private static GroupFragment1 cardTab(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GroupFragment1) return (GroupFragment1) fragment;
        }
        throw new AssertionError("no Card tab");
    }

    private static void waitForTile(final GroupFragment1 tab, final String text) {
        // The favourite count is filled in after an asynchronous load, so the tile text is polled,
        // with a limit of 10000, until it equals the expected string.
        TestApp.waitFor(() -> text.equals(((TextView) tab.getView().findViewById(R.id.tvFavoriteCount)).getText().toString()), 10000);
    }

    private static DetailActivity openFlashcards(Intent intent) {
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // idle(100) lets work posted by the detail screen's setup run before the caller inspects
        // its views.
        TestApp.idle(100);
        return detail;
    }

    @Test
    public void tileOpensEveryFavouriteCard() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GroupFragment1 tab = cardTab(main);
        // seed favourites: cat, horse, apple
        waitForTile(tab, "3 vocabulary");
        tab.getView().findViewById(R.id.lnlFavorite).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        Set<String> names = new HashSet<>();
        // The names go into a set, so the assert ignores the order in which the cards were packed
        // into the extra.
        for (ItemCard card : ((ItemSubTopic) intent.getSerializableExtra("ITEM_GROUP")).getItemCardList()) {
            names.add(card.getCardName());
        }
        assertEquals(new HashSet<>(Arrays.asList("Cat", "Horse", "Apple")), names);
        DetailActivity detail = openFlashcards(intent);
        // The progress bar's maximum matches the number of cards handed over, three here.
        assertEquals(3, ((ProgressBar) detail.findViewById(R.id.progressBar)).getMax());
    }

    @Test
    public void likeThenUnlikeWritesTheFavouriteAndTheTileFollows() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        GroupFragment1 tab = cardTab(controller.get());
        waitForTile(tab, "3 vocabulary");

        // vegetables (sub topic 5) has no favourite in the seed
        ItemSubTopic vegetables = DatabaseHandler.getListTopic("en").get(1).getListSubTopic().get(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra("ITEM_GROUP", vegetables);
        // MainActivity is paused and stopped as it would be when the detail screen covers it, so
        // the later restart and resume is what makes the tab re-read its count.
        controller.pause().stop();
        DetailActivity detail = openFlashcards(intent);
        View like = detail.findViewById(R.id.btnFavorite);
        // Records the name on the card at the top of the stack, since the like button acts on that
        // card.
        String front = ((TextView) detail.cardStackView.getTopView().findViewById(R.id.tvCardName)).getText().toString();

        like.performClick();
        // getCardList with true returns only sub topic 5's favourites, so the liked card must be
        // its first entry.
        assertEquals(front, DatabaseHandler.getCardList("en", 5, true).get(0).getCardName());
        controller.restart().resume();
        waitForTile(tab, "4 vocabulary");

        controller.pause().stop();
        // A second click on the same button unlikes the same top card, which leaves sub topic 5
        // with no favourites.
        like.performClick();
        assertEquals(0, DatabaseHandler.getCardList("en", 5, true).size());
        controller.restart().resume();
        waitForTile(tab, "3 vocabulary");
    }

    @Test
    public void resumingTwiceThenLeavingKeepsEachFavouriteOnceAndNoTimer() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        GroupFragment1 tab = cardTab(controller.get());
        waitForTile(tab, "3 vocabulary");
        // Parks the serial executor so the loads queued by the resumes below wait until the latch
        // opens.
        CountDownLatch hold = GroupFragmentTest.holdLoads();
        // Each resume can queue its own favourites load, so two resumes followed by a final pause
        // test that the results are not appended twice.
        controller.pause().resume().pause().resume();
        // the user leaves before the favourites are read
        controller.pause();
        hold.countDown();
        GroupFragmentTest.drainLoads();
        // Three cards rather than six shows that the duplicate loads did not stack, and a null
        // timer shows that none was left running after the pause.
        assertEquals(3, tab.listFavoriteCard.size());
        assertNull(tab.timer);
    }

    @Test
    public void tileHidesWhenNoFavouriteIsLeft() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        GroupFragment1 tab = cardTab(controller.get());
        waitForTile(tab, "3 vocabulary");
        controller.pause().stop();
        for (ItemCard card : tab.listFavoriteCard) {
            card.setFavorite(false);
            // Each seeded favourite is cleared in the database while the activity is stopped, so
            // the resume that follows reloads an empty list.
            DatabaseHandler.setFavorite(card);
        }
        controller.restart().resume();
        // Waits for the reload that the resume queued and applies its result before the visibility
        // is checked.
        GroupFragmentTest.drainLoads();
        assertEquals(View.GONE, tab.lnlFavorite.getVisibility());
    }

    @Test
    public void favouriteGridListsSubTopicsWithFavouritesAndOpensTheirFlashcards() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be looked up on the next
        // line.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FavoriteFragment.newInstance()).commitNow();
        RecyclerView grid = host.findViewById(R.id.recyclerGroup);
        grid.measure(0, 0);
        // An explicit measure and a 1080x1920 layout make the grid create and bind its rows, which
        // findViewHolderForAdapterPosition needs.
        grid.layout(0, 0, 1080, 1920);
        // pets, farm animals and fruits each hold one favourite
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, host.findViewById(R.id.lnlNodata).getVisibility());

        // Position 0 is pets, which the asserts confirm through sub topic id 1 and its first card,
        // Cat.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lnlRoot).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        ItemSubTopic pets = (ItemSubTopic) intent.getSerializableExtra("ITEM_GROUP");
        assertEquals(1, pets.getSubTopicId());
        assertEquals("Cat", pets.getItemCardList().get(0).getCardName());
    }
}
