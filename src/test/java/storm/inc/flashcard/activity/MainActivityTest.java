/*
 * Robolectric tests that drive MainActivity through its tabs, language choice, Card tab lists and
 * exit prompts, on a freshly installed seed database with TestApp's network set up. Every launch
 * goes through start(), which keeps the ActivityController in a field so that pick() can pause,
 * stop, restart and resume that same instance around a LanguageActivity result, in the order a
 * phone uses. Helpers read the Card page, the fragment at pager index 1, by walking its view tree
 * and collecting TextView texts. They poll with TestApp.waitFor because topic loads finish after
 * the activity starts. Preference keys are written before launch or between steps to choose which
 * language, done marks, and rate or share prompts appear.
 */
package storm.inc.flashcard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import storm.inc.flashcard.R;
import storm.inc.flashcard.TestApp;
import storm.inc.flashcard.activity.language.LanguageActivity;
import storm.inc.flashcard.activity.lesson.LessonActivity;
import storm.inc.flashcard.activity.listcard.ListCardActivity;
import storm.inc.flashcard.activity.setting.ActivitySetting;
import storm.inc.flashcard.adapter.ListCardAdapter;
import storm.inc.flashcard.fragment.GroupFragment;
import storm.inc.flashcard.fragment.GroupFragment1;
import storm.inc.flashcard.fragment.GroupFragmentTest;
import storm.inc.flashcard.fragment.ListenFragment;
import storm.inc.flashcard.fragment.SettingFragment;
import storm.inc.flashcard.model.ItemCard;
import storm.inc.flashcard.model.ItemLanguage;
import storm.inc.flashcard.model.ItemSubTopic;
import storm.inc.flashcard.model.ItemTopic;
import storm.inc.flashcard.utils.Pref;

/**
 * Main screen: tabs, language, the Card tab, the topic card list, prompts.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Seed database and stand-in server; languageCode null leaves no language chosen. */
    private MainActivity launch(String languageCode) {
        // The database is installed before the preference is written and before the activity
        // starts, so the first topic load reads the seed rows. The language is stored as Gson JSON
        // of an ItemLanguage whose code and name are both the given code, so "fr" stores code fr
        // with name fr.
        TestApp.installDatabase();
        if (languageCode != null) {
            Pref.putString("PREF_ITEM_LANGUAGE", new Gson().toJson(new ItemLanguage(languageCode, languageCode)));
        }
        return start();
    }

    /**
     * Reassigned by each start() call and used by pick() and by the relaunch in
     * firstLaunchAsksForLanguageAndPickChangesLocalNames. An activity built directly with
     * Robolectric.buildActivity, as in promptsFollowTheirCounters, does not replace it.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity start() {
        TestApp.network();
        // setup() takes the activity through create, start and resume, so its fragments are
        // attached before the wait below reads the Card page.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        // Returns only once the Card tab's topic RecyclerView has an adapter and at least one
        // laid-out row. waitFor fails the test if that has not happened within 10000 ms.
        TestApp.waitFor(() -> topics(activity).getAdapter() != null && topics(activity).getChildCount() > 0, 10000);
        return activity;
    }

    private static View cardPage(MainActivity activity) {
        // Index 1 of homeAdapter is the Card tab, GroupFragment1, as tabsSwitchPageAndColours
        // asserts. Fragment.getView is null until that fragment has created its view.
        return activity.homeAdapter.getItem(1).getView();
    }

    private static RecyclerView topics(MainActivity activity) {
        return (RecyclerView) cardPage(activity).findViewById(R.id.recyclerTopic);
    }

    /**
     * Pre-order walk: a TextView's own text comes first, then a ViewGroup's children in index
     * order, so get(0) on a row is its first visible label. A view that is neither a TextView nor
     * a ViewGroup adds nothing, and an empty text still adds an empty entry.
     */
    private static List<String> texts(View view) {
        List<String> list = new ArrayList<>();
        if (view instanceof TextView) list.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                list.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return list;
    }

    /** Waits until the Card page shows all the texts. */
    private static void waitForTexts(final MainActivity activity, final String... wanted) {
        try {
            TestApp.waitFor(() -> texts(cardPage(activity)).containsAll(Arrays.asList(wanted)), 10000);
        } catch (AssertionError e) {
            // Rethrows with the texts the page held at the timeout and keeps the original failure
            // as the cause, so a wrong language or a missing topic shows in the message.
            throw new AssertionError("Card page shows " + texts(cardPage(activity)), e);
        }
    }

    @Test
    public void tabsSwitchPageAndColours() {
        MainActivity activity = launch("en");
        // Pager page order: Listening, Card, Game, Setting. The tab arrays below follow the same
        // order, so index i of each refers to page i.
        assertEquals(Arrays.asList(ListenFragment.class, GroupFragment1.class, GroupFragment.class, SettingFragment.class),
                Arrays.asList(activity.homeAdapter.getItem(0).getClass(), activity.homeAdapter.getItem(1).getClass(),
                        activity.homeAdapter.getItem(2).getClass(), activity.homeAdapter.getItem(3).getClass()));
        int selected = activity.getResources().getColor(R.color.tab_selected);
        int unselected = activity.getResources().getColor(R.color.tab_unselected);
        View[] tabs = {activity.lnlListening, activity.lnlCard, activity.lnlGame, activity.lnlSetting};
        TextView[] names = {activity.tvTabListening, activity.tvTabCard, activity.tvTabGame, activity.tvTabSetting};
        // The tabs are visited as 2, 3, 1, 0, so each click comes from a different previous tab
        // and the last one returns to the first page.
        for (int tab : new int[]{2, 3, 1, 0}) {
            tabs[tab].performClick();
            TestApp.waitFor(() -> true, 1000);
            assertEquals(tab, activity.pager.getCurrentItem());
            for (int i = 0; i < names.length; i++) {
                // Only the clicked tab's label may have the selected colour, and every other label
                // must have the unselected one. The message names the label and the tab so that a
                // failure shows which pair was wrong.
                assertEquals(names[i].getText() + " after tab " + tab, i == tab ? selected : unselected, names[i].getCurrentTextColor());
            }
        }
    }

    /** Top-level rows of the Card tab's topic list. */
    private static List<String> topicRows(MainActivity activity) {
        List<String> rows = new ArrayList<>();
        // Each child of the topic RecyclerView is one top-level row, and its first text is the
        // topic label, such as "animals (2)", or "Ad" for the ad row. Only rows that are laid out
        // are children, which is why the tests that read rows use the tall w400dp-h2000dp screen.
        for (int i = 0; i < topics(activity).getChildCount(); i++) rows.add(texts(topics(activity).getChildAt(i)).get(0));
        return rows;
    }

    /**
     * Picks the language named name in the LanguageActivity the request starts, delivered as on a
     * phone: MainActivity is stopped below it, then restarted, given the result and resumed.
     */
    private ItemLanguage pick(MainActivity activity, ShadowActivity.IntentForResult request, String name) {
        assertEquals(LanguageActivity.class.getName(), request.intent.getComponent().getClassName());
        // MainActivity is paused and stopped before the picker is built, as when the picker covers
        // it on a device.
        controller.pause().stop();
        LanguageActivity languageActivity = Robolectric.buildActivity(LanguageActivity.class, request.intent).setup().get();
        ListView list = (ListView) languageActivity.findViewById(R.id.listLanguage);
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) offered.add((String) list.getAdapter().getItem(i));
        // English and the database's name_vi, name_fr and name_es columns
        assertEquals(Arrays.asList("English", "Vietnamese", "French", "Spanish"), offered);
        // indexOf returns -1 for a name that is not offered. The offered list is asserted just
        // above, and the tests pass only names from it.
        shadowOf(list).performItemClick(offered.indexOf(name));
        assertTrue(languageActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(languageActivity).getResultCode());
        // Restart, then the result, then resume: the result arrives while the activity is started
        // but not yet resumed. No data Intent is passed, so the chosen language is read back from
        // PREF_ITEM_LANGUAGE on the last line.
        controller.restart();
        activity.onActivityResult(request.requestCode, Activity.RESULT_OK, null);
        controller.resume();
        return new Gson().fromJson(Pref.getString("PREF_ITEM_LANGUAGE", ""), ItemLanguage.class);
    }

    private static ShadowActivity.IntentForResult languageRequest(MainActivity activity) {
        // Each getNextStartedActivityForResult call removes one queued request. Requests with
        // other codes are skipped until the Card tab's CODE_LANGUAGE_REQUEST is found, and null
        // means the queue ran out first.
        ShadowActivity.IntentForResult request;
        do {
            request = shadowOf(activity).getNextStartedActivityForResult();
        } while (request != null && request.requestCode != GroupFragment1.CODE_LANGUAGE_REQUEST);
        assertNotNull("no language request of the Card tab", request);
        return request;
    }

    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    public void firstLaunchAsksForLanguageAndPickChangesLocalNames() {
        // launch(null) stores no language, so the activity starts a language request by itself,
        // and languageRequest finds it without any click.
        final MainActivity activity = launch(null);
        assertEquals("fr", pick(activity, languageRequest(activity), "French").getCode());
        waitForTexts(activity, "French", "animaux (2)", "animaux de compagnie");

        // on the next launch the language row asks again; a second language changes the names
        controller.pause().stop().destroy();
        // start() without launch keeps the installed database and the stored "fr". The language
        // row click then makes a new request on the new activity.
        final MainActivity next = start();
        cardPage(next).findViewById(R.id.lnlLanguage).performClick();
        assertEquals("es", pick(next, languageRequest(next), "Spanish").getCode());
        waitForTexts(next, "Spanish", "animales (2)", "mascotas");
        // one pick reloads the topics once: each shows once, and stays so
        final List<String> once = Arrays.asList("animales (2)", "comida (2)", "Ad", "colores (2)");
        try {
            TestApp.waitFor(() -> topicRows(next).equals(once), 10000);
        } catch (AssertionError e) {
            throw new AssertionError("Card tab lists " + topicRows(next), e);
        }
        // After the first match, waits one more second and compares again, so a second reload that
        // adds rows late would fail the test. The 2000 ms timeout leaves room for the 1000 ms
        // delay.
        final long settled = System.currentTimeMillis() + 1000;
        TestApp.waitFor(() -> System.currentTimeMillis() > settled, 2000);
        assertEquals(once, topicRows(next));

        // back leaves the language as it is
        LanguageActivity languageActivity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        languageActivity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(languageActivity).getResultCode());
        assertEquals("es", new Gson().fromJson(Pref.getString("PREF_ITEM_LANGUAGE", ""), ItemLanguage.class).getCode());
    }

    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    public void storedValueThatIsNotALanguageAsksAgainAndPickReachesBothTabs() {
        TestApp.installDatabase();
        // A value that is not JSON of an ItemLanguage is stored. The activity must still make the
        // language request that languageRequest then asserts.
        Pref.putString("PREF_ITEM_LANGUAGE", "not a language");
        final MainActivity activity = start();
        pick(activity, languageRequest(activity), "French");
        waitForTexts(activity, "French", "animaux (2)");
        activity.lnlGame.performClick();
        // Index 2 is the Game tab's GroupFragment. A single pick must reach it as well, with the
        // French language row and the French topic names.
        final View gamePage = activity.homeAdapter.getItem(2).getView();
        TestApp.waitFor(() -> texts(gamePage).containsAll(Arrays.asList("French", "animaux (2)")), 10000);
    }

    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    public void languageChangedDuringALoadListsEachTopicOnce() {
        final MainActivity activity = launch("en");
        // The latch is counted down only after both language changes, and drainLoads runs after
        // that. The rows are therefore checked once the loads that overlapped the changes have
        // run.
        CountDownLatch hold = GroupFragmentTest.holdLoads();
        for (String code : new String[]{"vi", "fr"}) {
            Pref.putString("PREF_ITEM_LANGUAGE", new Gson().toJson(new ItemLanguage(code, code)));
            activity.reChangeLanguage();
        }
        hold.countDown();
        GroupFragmentTest.drainLoads();
        waitForTexts(activity, "animaux (2)", "couleurs (2)");
        List<String> rows = topicRows(activity);
        // The ad row is dropped before comparing, so the check is only that each French topic
        // appears once and in order.
        rows.removeIf("Ad"::equals);
        assertEquals(Arrays.asList("animaux (2)", "nourriture (2)", "couleurs (2)"), rows);
    }

    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    public void cardTabListsTopicsSubTopicsAdRowAndFavourites() {
        TestApp.installDatabase();
        // String concatenation gives the key "PREF_DONE_FLASHCARD1", the done mark for sub topic
        // id 1, which is "pets".
        Pref.putBoolean("PREF_DONE_FLASHCARD" + 1, true);
        Pref.putString("PREF_ITEM_LANGUAGE", new Gson().toJson(new ItemLanguage("en", "English")));
        final MainActivity activity = start();
        waitForTexts(activity, "Ad", "colours (2)");
        RecyclerView topics = topics(activity);
        // The ad row sits third, between the second and third topics.
        assertEquals(Arrays.asList("animals (2)", "food (2)", "Ad", "colours (2)"), topicRows(activity));
        // sub topics with cards only; the one whose flashcards are done shows the mark
        RecyclerView subTopics = (RecyclerView) topics.getChildAt(0).findViewById(R.id.recyclerSubTopic);
        // Two rows, not three: DatabaseHandlerTest shows that "sea animals" has no cards.
        assertEquals(2, subTopics.getChildCount());
        assertEquals(Arrays.asList("pets", "farm animals"), Arrays.asList(texts(subTopics.getChildAt(0)).get(0), texts(subTopics.getChildAt(1)).get(0)));
        assertEquals(View.VISIBLE, subTopics.getChildAt(0).findViewById(R.id.imgDone).getVisibility());
        assertEquals(View.GONE, subTopics.getChildAt(1).findViewById(R.id.imgDone).getVisibility());

        // seeded favourites: cat, horse, apple
        TestApp.waitFor(() -> cardPage(activity).findViewById(R.id.lnlFavorite).getVisibility() == View.VISIBLE, 10000);
        // Three seeded favourites give the count text "3 vocabulary".
        assertEquals("3 vocabulary", ((TextView) cardPage(activity).findViewById(R.id.tvFavoriteCount)).getText().toString());

        cardPage(activity).findViewById(R.id.imgSettingTop).performClick();
        // The settings icon at the top of the Card page starts ActivitySetting.
        assertEquals(ActivitySetting.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    public void topicRowOpensItsCardListAndSubTopicOpensLesson() {
        MainActivity activity = launch("fr");
        RecyclerView topics = topics(activity);
        // Clears earlier starts so that the next getNextStartedActivity returns the intent from
        // the click below.
        shadowOf(activity).clearNextStartedActivities();
        // Row 1 is the food topic, and its first sub topic is fruits. The name is lower-cased
        // before comparing, because the French launch may change its case.
        RecyclerView subTopics = (RecyclerView) topics.getChildAt(1).findViewById(R.id.recyclerSubTopic);
        subTopics.getChildAt(0).performClick();
        Intent lesson = shadowOf(activity).getNextStartedActivity();
        assertEquals(LessonActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("fruits", ((ItemSubTopic) lesson.getSerializableExtra("ITEM_GROUP")).getName().toLowerCase());

        topics.getChildAt(0).findViewById(R.id.tvSeeAll).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListCardActivity.class.getName(), intent.getComponent().getClassName());
        // The see-all link of row 0 passes topic id 1, the animals topic.
        assertEquals(1, ((ItemTopic) intent.getSerializableExtra("ITEM_TOPIC")).getTopicId());

        final ListCardActivity listCard = Robolectric.buildActivity(ListCardActivity.class, intent).setup().get();
        final RecyclerView cards = (RecyclerView) listCard.findViewById(R.id.recyclerCard);
        // the ad row asked for at the sixth position comes after it
        TestApp.waitFor(() -> cards.getAdapter().getItemCount() == 9 && cards.getChildCount() == 9, 10000);
        assertEquals("animaux", ((TextView) listCard.findViewById(R.id.tvTitle)).getText().toString());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cards.getChildCount(); i++) names.add(String.join(" ", texts(cards.getChildAt(i))));
        assertEquals(Arrays.asList("1 Cat Chat", "2 Dog Chien", "3 Rabbit Lapin", "4 Hamster Hamster", "5 Cow Vache",
                "6 Pig Cochon", "7 Horse Cheval", "Ad  Open", "8 Sheep Mouton"), names);
        // every card's picture is decoded into its view
        TestApp.waitFor(() -> {
            // Only card rows count, so eight Glide drawables means every card row, and none of the
            // ad row, has its picture.
            int pictures = 0;
            for (int i = 0; i < cards.getChildCount(); i++) {
                ImageView image = (ImageView) cards.getChildAt(i).findViewById(R.id.imgImage);
                pictures += image != null && image.getDrawable() instanceof GlideDrawable ? 1 : 0;
            }
            return pictures == 8;
        }, 10000);
        // a row bound anew to a card without images shows no picture
        ItemCard bare = new ItemCard();
        bare.setCardName("bare");
        bare.setItemImageList(new ArrayList<>());
        RecyclerView.ViewHolder row = cards.getChildViewHolder(cards.getChildAt(0));
        new ListCardAdapter(listCard, Arrays.asList(bare)).onBindViewHolder(row, 0);
        assertNull(((ImageView) row.itemView.findViewById(R.id.imgImage)).getDrawable());
        // The back arrow finishes ListCardActivity.
        listCard.findViewById(R.id.imgBack).performClick();
        assertTrue(listCard.isFinishing());
    }

    @Test
    public void ratePromptOnFirstBackAndCancelCloses() {
        MainActivity activity = launch("en");
        // First back press, with the seeded counters: the rate dialog shows with rate_mes and the
        // activity stays open.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.rate_mes), shadowOf(dialog).getMessage().toString());
        assertFalse(activity.isFinishing());
        // The negative button closes the activity but does not set PREF_RATE_ME.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestApp.waitFor(activity::isFinishing, 1000);
        assertFalse(Pref.getBoolean("PREF_RATE_ME", false));
    }

    @Test
    public void promptsFollowTheirCounters() {
        MainActivity activity = launch("en");
        // rate: multiples of 8 until accepted
        Pref.putInt("PREF_COUNTRATE_ME", 9);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(10, Pref.getInt("PREF_COUNTRATE_ME", 0));
        // The finished activity is replaced by a new one built directly. The controller field
        // still holds the first activity's controller.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 16 is a multiple of 8, so the prompt shows and the activity stays. The positive button
        // then sets PREF_RATE_ME, and after that back finishes at once.
        Pref.putInt("PREF_COUNTRATE_ME", 16);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> Pref.getBoolean("PREF_RATE_ME", false), 1000);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // share: at 2 and at multiples of 6; otherwise only the counter moves
        for (int count : new int[]{2, 3, 6}) {
            // Reset so that getLatestAlertDialog returns null when no dialog was shown in this
            // pass.
            ShadowAlertDialog.reset();
            Pref.putInt("PREF_COUNT_SHARE_APP", count);
            activity.dialogShareApp(activity);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (count == 3) {
                assertNull(dialog);
                assertEquals(4, Pref.getInt("PREF_COUNT_SHARE_APP", 0));
            } else {
                assertEquals(activity.getString(R.string.share_app_to_friend), shadowOf(dialog).getMessage().toString());
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                // Dismissing with the negative button advances the share counter by one, for
                // example 6 becomes 7.
                TestApp.waitFor(() -> Pref.getInt("PREF_COUNT_SHARE_APP", 0) == count + 1, 1000);
            }
        }
    }
}
