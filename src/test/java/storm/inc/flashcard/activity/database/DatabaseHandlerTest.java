/*
 * Robolectric tests that call DatabaseHandler's static queries and updates directly on the seed
 * database, which setUp installs before each test. They check language-specific names and that sub
 * topics without cards are left out, favourite filtering and writes, and listening items with
 * their stored results.
 */
package storm.inc.flashcard.activity.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import storm.inc.flashcard.TestApp;
import storm.inc.flashcard.model.ItemCard;
import storm.inc.flashcard.model.ItemListening;
import storm.inc.flashcard.model.ItemSubTopic;
import storm.inc.flashcard.model.ItemTopic;

/**
 * DatabaseHandler on the seed database (stubs/server/files/db1.sql).
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    @Before
    public void setUp() {
        TestApp.installDatabase();
    }

    /**
     * When local is true each entry is the sub topic's local name, otherwise its base name. List
     * order is kept.
     */
    private static List<String> names(List<ItemSubTopic> subTopics, boolean local) {
        List<String> names = new ArrayList<>();
        for (ItemSubTopic subTopic : subTopics) {
            names.add(local ? subTopic.getNameLocal() : subTopic.getName());
        }
        return names;
    }

    @Test
    public void languageColumnsGiveLocalNamesAndSubTopicsWithoutCardsAreLeftOut() {
        // Topic 0 of the "vi" list is Animals. Its base name stays English, and the Vietnamese
        // column fills the local name.
        ItemTopic animals = DatabaseHandler.getListTopic("vi").get(0);
        assertEquals("Animals", animals.getName());
        assertEquals("động vật", animals.getNameLocal());
        // "sea animals" has no cards.
        assertEquals(List.of("thú cưng", "động vật trang trại"), names(animals.getListSubTopic(), true));
        assertEquals("Chat", DatabaseHandler.getCardList("fr", 1, false).get(0).getCardNameLocal());
        // With "en" the local name is the English name itself.
        assertEquals("pets", DatabaseHandler.getListTopic("en").get(0).getListSubTopic().get(0).getNameLocal());
    }

    @Test
    public void favouriteFilterAndSetFavoriteReadBack() {
        List<ItemSubTopic> favourites = DatabaseHandler.getListSubTopicFavorite("en");
        assertEquals(List.of("pets", "farm animals", "fruits"), names(favourites, false));
        // Each favourite sub topic carries only its favourite cards, so "pets" holds just card 1.
        assertEquals(1, favourites.get(0).getItemCardList().get(0).getCardId());
        assertEquals(1, favourites.get(0).getItemCardList().size());

        // With the favourite filter off, index 1 of topic 1 is the dog, which is not yet a
        // favourite.
        ItemCard dog = DatabaseHandler.getCardList("en", 1, false).get(1);
        assertFalse(dog.isFavorite());
        dog.setFavorite(true);
        DatabaseHandler.setFavorite(dog);
        // With the filter on, the dog's write adds it to the cat, giving 2. Unsetting it brings
        // the count back to 1.
        assertEquals(2, DatabaseHandler.getCardList("en", 1, true).size());
        assertTrue(DatabaseHandler.getCardList("en", 1, false).get(1).isFavorite());
        dog.setFavorite(false);
        DatabaseHandler.setFavorite(dog);
        assertEquals(1, DatabaseHandler.getCardList("en", 1, true).size());
    }

    @Test
    public void listeningLeavesOutEmptyContentAndKeepsItsResult() {
        // "Easy" has two items and two rows whose content is "0" or empty.
        List<ItemListening> easy = DatabaseHandler.listListening("Easy");
        assertEquals(2, easy.size());
        assertEquals("http://media-host.example/Music/Easy_1.mp3", easy.get(0).getAudio());

        // The result written for the second item is read back by a fresh query, and the first
        // item's result stays 0.
        easy.get(1).setResult(5);
        DatabaseHandler.updateListening(easy.get(1));
        assertEquals(5, DatabaseHandler.listListening("Easy").get(1).getResult());
        assertEquals(0, DatabaseHandler.listListening("Easy").get(0).getResult());
    }
}
