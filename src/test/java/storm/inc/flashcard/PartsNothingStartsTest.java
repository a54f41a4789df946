/*
 * Calls presenter, dialog, cache, app-list and database code directly and checks the results.
 * Tests that need the network call TestApp.network first, and tests that need the database call
 * TestApp.installDatabase first. Asynchronous callbacks write into small arrays or lists.
 * TestApp.waitFor then runs the main looper until those values settle, and the assertions run
 * after that.
 */
package storm.inc.flashcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import storm.inc.flashcard.activity.MainActivityListener;
import storm.inc.flashcard.activity.MainActivityPresenter;
import storm.inc.flashcard.activity.database.DatabaseHandler;
import storm.inc.flashcard.activity.dialog.FetchDialog;
import storm.inc.flashcard.app.AppCollectionView;
import storm.inc.flashcard.model.ItemCard;
import storm.inc.flashcard.model.ItemGroup;
import storm.inc.flashcard.model.ItemImage;
import storm.inc.flashcard.model.ItemSetting;
import storm.inc.flashcard.network.ParserUtils;
import storm.inc.flashcard.utils.CacheUtils;
import storm.inc.flashcard.utils.ICustomDialog;
import storm.inc.flashcard.utils.Pref;
import stubserver.SeedDatabase;

/**
 * Parts nothing in the app starts, each called directly.
 */
@RunWith(RobolectricTestRunner.class)
public class PartsNothingStartsTest {

    /**
     * Reads a file under SeedDatabase.FILES as UTF-8 text. TestApp.network serves that same
     * directory, so this is the exact body the app receives for the path.
     */
    private static String served(String path) throws IOException {
        return new String(Files.readAllBytes(new File(SeedDatabase.FILES, path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void presenterStoresAndParsesServedLists() {
        TestApp.network();
        Application app = RuntimeEnvironment.getApplication();
        Pref.init(app);
        // Slot 0 holds the error code from getListGroup and slot 1 the one from getMyApp; null
        // means no error was reported.
        final String[] codes = new String[2];
        MainActivityPresenter.getListGroup(app, new MainActivityListener() {
            @Override
            public void onError(String code, String error) {
                codes[0] = code;
            }
        });
        MainActivityPresenter.getMyApp(app, new MainActivityListener() {
            @Override
            public void onError(String code, String error) {
                codes[1] = code;
            }
        });
        // && binds tighter than ||, so the wait ends when both prefs are filled or as soon as
        // either call reports an error. On an error, the null checks below then fail with that
        // code instead of a timeout.
        TestApp.waitFor(() -> !Pref.getString("PREF_LIST_GROUP", "").isEmpty()
                && !Pref.getString("PREF_MYAPP", "").isEmpty() || codes[0] != null || codes[1] != null, 10000);
        assertEquals(null, codes[0]);
        assertEquals(null, codes[1]);

        List<ItemGroup> groups = ParserUtils.getListGroup(Pref.getString("PREF_LIST_GROUP", ""));
        assertFalse(groups.isEmpty());
        // The expected text contains a non-ASCII letter, so this also checks that the stored list
        // was decoded as UTF-8.
        assertEquals("/k\u00e6t/", groups.get(0).getItemCardList().get(0).getCardPronounce());
        assertEquals(200, ParserUtils.CheckStatusCode(Pref.getString("PREF_MYAPP", "")));
        assertTrue(Pref.getString("PREF_MYAPP", "").contains("com.example.wordquiz"));
    }

    @Test
    public void fetchDialogShowsItsLayoutAndReportsBothButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> clicks = new java.util.ArrayList<>();
        FetchDialog fetchDialog = new FetchDialog();
        // The test maps onClickOther to "ok" and onClickCancel to "retry". The final assertion
        // therefore checks that btnOK fires onClickOther, that btnRetry fires onClickCancel, and
        // the order of the two calls.
        fetchDialog.dialogComfirm(activity, false, "Fetch", "Get the group's files?", new ICustomDialog() {
            @Override
            public void onClickOther() {
                clicks.add("ok");
            }

            @Override
            public void onClickCancel() {
                clicks.add("retry");
            }
        });
        assertTrue(fetchDialog.alertDialog.isShowing());
        assertEquals("Fetch", fetchDialog.tvTitle.getText().toString());
        assertEquals("Get the group's files?", fetchDialog.tvQuestion.getText().toString());
        // Loading mode replaces the title with the downloading string.
        fetchDialog.setLoading(true);
        assertEquals(activity.getString(R.string.downloading), fetchDialog.tvTitle.getText().toString());
        fetchDialog.btnOK.performClick();
        fetchDialog.btnRetry.performClick();
        assertEquals(java.util.Arrays.asList("ok", "retry"), clicks);
    }

    @Test
    public void cacheUtilsReportsEverySoundAndImageOfAGroup() throws IOException {
        TestApp.network();
        ItemGroup group = ParserUtils.getListGroup(served("s/examplesharepath/list_card.txt")).get(0);
        int sounds = 0, images = 0;
        for (ItemCard card : group.getItemCardList()) {
            // Each card adds up to two sounds (sound and soundMore) and one per image; empty names
            // are not counted. These are the totals the listener must report.
            sounds += (card.getSound().isEmpty() ? 0 : 1) + (card.getSoundMore().isEmpty() ? 0 : 1);
            for (ItemImage image : card.getItemImageList()) {
                images += image.getImage().isEmpty() ? 0 : 1;
            }
        }
        // Makes sure the served group really has both kinds of media, so the equalities below
        // check something.
        assertTrue(sounds > 0 && images > 0);

        // total, done, failed of the latest report
        final int[] image = new int[3];
        final int[] sound = new int[3];
        new CacheUtils().getDataWithGroup(RuntimeEnvironment.getApplication(), group, new CacheUtils.DownloadDataListener() {
            @Override
            public void onLoadedImage(int total, int done, int failed) {
                image[0] = total;
                image[1] = done;
                image[2] = failed;
            }

            @Override
            public void onLoadedSound(int total, int done, int failed) {
                sound[0] = total;
                sound[1] = done;
                sound[2] = failed;
            }
        });
        // Each callback overwrites its array, so only the latest report counts. The wait ends once
        // both totals are positive and done + failed has reached the total.
        TestApp.waitFor(() -> image[0] > 0 && image[1] + image[2] == image[0]
                && sound[0] > 0 && sound[1] + sound[2] == sound[0], 20000);
        // Done equal to the counted total means none of the files failed.
        assertEquals(images, image[0]);
        assertEquals(images, image[1]);
        assertEquals(sounds, sound[0]);
        assertEquals(sounds, sound[1]);
    }

    @Test
    public void cacheUtilsReportsCachedSoundsOnTheMainThreadAndClosesThem() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        ItemGroup group = ParserUtils.getListGroup(served("s/examplesharepath/list_card.txt")).get(0);
        for (ItemCard card : group.getItemCardList()) {
            // Writes an empty internal file named after each card id, which this test treats as an
            // already cached sound. Images are cleared so only sound reports arrive.
            app.openFileOutput("" + card.getCardId(), 0).close();
            card.getItemImageList().clear();
        }
        // A synchronized list, because onLoadedSound may be called from any thread and it records
        // which thread that was.
        final List<Boolean> onMain = new java.util.Vector<>();
        CacheUtils.DownloadDataListener listener = new CacheUtils.DownloadDataListener() {
            @Override
            public void onLoadedImage(int total, int done, int failed) {
            }

            @Override
            public void onLoadedSound(int total, int done, int failed) {
                onMain.add(Looper.myLooper() == Looper.getMainLooper());
            }
        };
        // three cached sounds a load; eleven loads, the open files counted after the first
        new CacheUtils().getDataWithGroup(app, group, listener);
        TestApp.waitFor(() -> onMain.size() == 3, 10000);
        // Baseline count of the process's open file descriptors on Linux, taken after one load has
        // finished.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 10; i++) {
            new CacheUtils().getDataWithGroup(app, group, listener);
        }
        // The first load gave 3 reports; ten more loads of 3 sounds each make 3 + 30 = 33.
        TestApp.waitFor(() -> onMain.size() == 33, 10000);
        assertFalse(onMain.contains(false));
        // Ten loads open 30 cached sound files. Growth below 15 means most of them were closed
        // after being reported.
        assertTrue(new File("/proc/self/fd").list().length - open < 15);
    }

    @Test
    public void appCollectionViewListsSettingsAppsAndOpensStorePage() throws IOException {
        TestApp.network();
        Pref.init(RuntimeEnvironment.getApplication());
        // The served settings body is stored before resetValues, so the app list below comes from
        // that file.
        Pref.putString("PREF_SETTING", served("s/app_setting.txt"));
        ItemSetting.resetValues(RuntimeEnvironment.getApplication());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppCollectionView view = new AppCollectionView(activity);
        activity.setContentView(view);
        // Runs posted main-thread work so the RecyclerView binds and lays out its rows.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = (RecyclerView) view.findViewById(R.id.recyclerApp);
        assertEquals(2, list.getChildCount());
        assertEquals("Word Quiz", ((TextView) list.getChildAt(0).findViewById(R.id.tvAppName)).getText().toString());
        assertEquals("Grammar Steps", ((TextView) list.getChildAt(1).findViewById(R.id.tvAppName)).getText().toString());
        list.getChildAt(0).performClick();
        // Clicking a row starts an activity with a market URI that carries that app's package.
        assertEquals("market://details?id=com.example.wordquiz",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void databaseGroupsHoldTheirCardsAndCorrectCountIsSaved() {
        TestApp.installDatabase();
        List<ItemGroup> groups = DatabaseHandler.getListGroup();
        assertFalse(groups.isEmpty());
        ItemGroup group = groups.get(0);
        ItemCard card = group.getItemCardList().get(0);

        // Adding 3 makes the saved count differ from the seed value, so reading back the old value
        // would fail.
        card.setCorrectCountInDB(card.getCorrectCountInDB() + 3);
        DatabaseHandler.updateCorrectCount(card);
        // Reads the cards back from the database and matches by id. A missing card falls through
        // to the AssertionError below.
        for (ItemCard saved : DatabaseHandler.getCardList("en", group.getGroupId(), false)) {
            if (saved.getCardId() == card.getCardId()) {
                assertEquals(card.getCorrectCountInDB(), saved.getCorrectCountInDB());
                return;
            }
        }
        throw new AssertionError("card not found again");
    }
}
