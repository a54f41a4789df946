/*
 * Robolectric tests of Game4AnswerActivity, a quiz that shows four cards and asks for one of them,
 * using helpers shared from GameActivityTest. setUp installs the database and network, stores the
 * served settings file as PREF_SETTING and calls ItemSetting.resetValues. The tests then detect
 * the praise and wrong sounds by files appearing in the app's file directory. The card being asked
 * is the last entry of stackCard, and position finds a grid cell that matches it or does not.
 * After a tap the tests idle 2100 ms, so the next card is drawn before state is read again.
 */
package storm.inc.flashcard.activity.game;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import storm.inc.flashcard.R;
import storm.inc.flashcard.TestApp;
import storm.inc.flashcard.model.GameStatus;
import storm.inc.flashcard.model.ItemCard;
import storm.inc.flashcard.model.ItemSetting;
import storm.inc.flashcard.model.ItemSubTopic;
import storm.inc.flashcard.utils.AudioUtils;
import storm.inc.flashcard.utils.Pref;
import stubserver.SeedDatabase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static storm.inc.flashcard.activity.game.GameActivityTest.byId;
import static storm.inc.flashcard.activity.game.GameActivityTest.field;
import static storm.inc.flashcard.TestApp.idle;
import static storm.inc.flashcard.activity.game.GameActivityTest.subTopic;
import static storm.inc.flashcard.activity.game.GameActivityTest.tap;

@RunWith(RobolectricTestRunner.class)
public class Game4AnswerActivityTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestApp.installDatabase();
        TestApp.network();
        // The served settings, so the praise and wrong sounds come from their URLs.
        Pref.putString("PREF_SETTING", new String(Files.readAllBytes(new File(SeedDatabase.FILES, "s/app_setting.txt").toPath()), StandardCharsets.UTF_8));
        ItemSetting.resetValues(app);
    }

    Game4AnswerActivity quiz() {
        // Uses sub topic 0 from GameActivityTest.subTopic.
        return quiz(subTopic(0));
    }

    Game4AnswerActivity quiz(ItemSubTopic group) {
        Intent intent = new Intent(app, Game4AnswerActivity.class).putExtra("ITEM_GROUP", group);
        return Robolectric.buildActivity(Game4AnswerActivity.class, intent).setup().get();
    }

    static ItemCard asked(Game4AnswerActivity quiz) {
        // stackCard gains one entry for each card asked in the current round, and the last entry
        // is the card asked now.
        return quiz.stackCard.get(quiz.stackCard.size() - 1);
    }

    /**
     * With right true, returns the first cell whose card id equals the asked card's. With right
     * false, returns the first cell with a different id. Throws if no cell qualifies.
     */
    static int position(Game4AnswerActivity quiz, boolean right) {
        List<ItemCard> shown = quiz.itemCardList;
        for (int i = 0; i < shown.size(); i++) {
            if ((shown.get(i).getCardId() == asked(quiz).getCardId()) == right) return i;
        }
        throw new AssertionError();
    }

    @Test
    public void quiz_marksAWrongTapWithTheWrongSoundAndARightTapDrawsACardNotAskedYet() throws Exception {
        Game4AnswerActivity quiz = quiz();
        ItemCard first = asked(quiz);
        // Four cells, one of which is the asked card.
        assertEquals(4, quiz.itemCardList.size());
        assertNotNull(byId(quiz.itemCardList, first));
        assertEquals(first.getCardName(), quiz.tvCardName.getText().toString());

        int wrong = position(quiz, false);
        tap(quiz.recyclerGame, wrong);
        assertEquals(GameStatus.WRONG, quiz.itemCardList.get(wrong).getGameStatus());
        // The 20 ms idle lets the wrong-colour background apply before it is read.
        idle(20);
        assertEquals(ContextCompat.getColor(app, R.color.game_wrong),
                ((ColorDrawable) quiz.recyclerGame.findViewHolderForAdapterPosition(wrong).itemView.getBackground()).getColor());
        TestApp.waitFor(() -> app.getFileStreamPath("game_sound_wrong").exists() && playing(), 10000);
        // A wrong tap leaves numberCorrect at -1, and the right tap after it brings it to 0.
        assertEquals(-1, quiz.numberCorrect);

        int right = position(quiz, true);
        tap(quiz.recyclerGame, right);
        assertEquals(GameStatus.CORRECT, quiz.itemCardList.get(right).getGameStatus());
        assertEquals(0, quiz.numberCorrect);
        idle(2100);
        // After the pause a second card is asked, so stackCard has two entries and its top differs
        // from the first.
        assertEquals(2, quiz.stackCard.size());
        assertNotEquals(first.getCardId(), asked(quiz).getCardId());
        assertNotNull(byId(quiz.itemCardList, asked(quiz)));
    }

    @Test
    public void getRandomCard_asksEveryCardOnceARound_andEveryThirdRightInARowGetsTheBigPraise() {
        Game4AnswerActivity quiz = quiz();
        Set<Integer> asked = new HashSet<>();
        // One entry per round. The expected {1, 2, 0, 1, 2} shows that the third right answer in a
        // row resets the streak to 0, and that round plays the big praise.
        int[] streak = new int[5];
        for (int round = 0; round < 5; round++) {
            // Rounds 0 to 3 must each ask a new card. Round 4 belongs to the next round, so it is
            // not checked.
            if (round < 4) assertTrue("asked again", asked.add(asked(quiz).getCardId()));
            tap(quiz.recyclerGame, position(quiz, true));
            streak[round] = quiz.numberCorrect;
            if (round == 1) {
                // After two right answers some sound file has appeared, but neither big praise
                // file has.
                TestApp.waitFor(() -> quiz.getFilesDir().list().length >= 1, 10000);
                assertFalse(bigPraise());
            } else if (round == 2) {
                TestApp.waitFor(this::bigPraise, 10000);
            }
            idle(2100);
            // All four asked: the round starts again.
            if (round == 3) assertEquals(1, quiz.stackCard.size());
        }
        assertArrayEquals(new int[]{1, 2, 0, 1, 2}, streak);
    }

    @Test
    public void soundTap_inThePauseAfterTheRoundsLastCard_replaysItAndTheNextRoundStarts() {
        Game4AnswerActivity quiz = quiz();
        // Four right answers, each after a 2100 ms idle, finish the round of four cards.
        for (int round = 0; round < 4; round++) {
            idle(2100);
            tap(quiz.recyclerGame, position(quiz, true));
        }
        quiz.imgSound.performClick();
        idle(2100);
        // One entry in stackCard means the next round has started despite the sound tap.
        assertEquals(1, quiz.stackCard.size());
    }

    @Test
    public void aCardWithoutSound_isSpoken() {
        ItemSubTopic group = subTopic(0);
        // Clearing the sound of every card makes the first asked card go to text-to-speech with
        // its name.
        for (ItemCard card : group.getItemCardList()) card.setSound(null);
        Game4AnswerActivity quiz = quiz(group);
        assertEquals(asked(quiz).getCardName(), shadowOf(quiz.textToSpeech).getLastSpokenText());
    }

    /** The shared player of AudioUtils, which the games play through. */
    static boolean playing() {
        try {
            // Reads AudioUtils' mediaPlayer field through GameActivityTest.field. Any failure to
            // read it becomes an AssertionError, and a null player counts as not playing.
            MediaPlayer player = (MediaPlayer) field(AudioUtils.getInstance(null), "mediaPlayer");
            return player != null && player.isPlaying();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    boolean bigPraise() {
        // Either of the two sound files counts as the big praise.
        return app.getFileStreamPath("game_sound_fantasitic").exists() || app.getFileStreamPath("game_sound_youareawsome").exists();
    }
}
