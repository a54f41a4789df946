/*
 * Runs MainActivity through first and second launches against the stub server started by
 * TestApp.network. For a first launch, noDatabase removes the database and resets DatabaseHandler.
 * The test then takes the DownloadService intent the activity started and runs it. Progress is
 * checked through DownloadService's broadcasts and MainActivity's progress dialog. For launches
 * with an installed database, the tests change the served settings with StubServer.answer and wait
 * on settingsAnswered. tearDown clears those answers.
 */
package storm.inc.flashcard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.volley.RequestQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import storm.inc.flashcard.ApplicationController;
import storm.inc.flashcard.TestApp;
import storm.inc.flashcard.activity.database.DatabaseHandler;
import storm.inc.flashcard.model.ItemTopic;
import storm.inc.flashcard.service.DownloadService;
import storm.inc.flashcard.utils.Constants;
import storm.inc.flashcard.utils.Pref;
import stubserver.SeedDatabase;
import stubserver.StubServer;

/**
 * First launch (download of the database through the stand-in server), second launch and the
 * settings at launch.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Internal file names under which the game sounds are saved; a test waits until each of them
     * exists.
     */
    private static final String[] GAME_SOUNDS = {"game_sound_fantasitic", "game_sound_youareawsome",
            "game_sound_good_job", "game_sound_clap", "game_sound_nice", "game_sound_great",
            "game_sound_amazing", "game_sound_well_done"};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set once Volley reports a finished request whose URL contains app_setting, so tests can wait
     * until the settings answer has been handled.
     */
    private boolean settingsAnswered;

    @Before
    public void setUp() {
        TestApp.network();
        ApplicationController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().contains("app_setting")) {
                settingsAnswered = true;
            }
        });
    }

    @After
    public void tearDown() {
        // Drops the answers set by this test, so the next test gets the files as served.
        StubServer.clearAnswers();
    }

    /** No database file, and DatabaseHandler not holding one from an earlier test. */
    private void noDatabase() {
        // Closes any handler left by an earlier test and re-initialises it before the file is
        // deleted, so nothing holds the old database.
        if (DatabaseHandler.databaseHandler != null) {
            DatabaseHandler.databaseHandler.close();
        }
        DatabaseHandler.databaseHandler = null;
        DatabaseHandler.init(app);
        new File(Constants.DATABASE_NAME).delete();
    }

    /** The DownloadService intent among the services started (the ads library starts others). */
    private Intent startedDownload() {
        // Drains the started-service queue, skipping and using up other services' intents. Returns
        // null if no DownloadService intent is found.
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null;
                intent = shadowOf(app).getNextStartedService()) {
            if (DownloadService.class.getName().equals(intent.getComponent() == null ? null
                    : intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** Whether DownloadService broadcast a success (heard or not). */
    private boolean successSent() {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (intent.getBooleanExtra(DownloadService.EXTRA_INTENT_SIZE_SUCCESS, false)) {
                return true;
            }
        }
        return false;
    }

    private static String settingsWithVersion(String version) throws Exception {
        String body = new String(Files.readAllBytes(new File(SeedDatabase.FILES, "s/app_setting.txt").toPath()),
                StandardCharsets.UTF_8);
        // Replaces only this exact text; a body formatted differently would come back unchanged.
        return body.replace("\"version\": \"1.6\"", "\"version\": \"" + version + "\"");
    }

    @Test
    public void firstLaunchDownloadsAndUnzipsTheDatabase() {
        noDatabase();
        final List<String> steps = new ArrayList<>();
        final List<String> messages = new ArrayList<>();
        final MainActivity[] activity = new MainActivity[1];
        // Records each broadcast as "success", "unzip" or its size extra as text, with -1 when
        // that extra is missing.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                steps.add(intent.getBooleanExtra(DownloadService.EXTRA_INTENT_SIZE_SUCCESS, false) ? "success"
                        : intent.getBooleanExtra(DownloadService.EXTRA_INTENT_UNZIP, false) ? "unzip"
                        : "" + intent.getIntExtra(DownloadService.EXTRA_INTENT_SIZE, -1));
                // MainActivity's receiver runs after this one: record what its dialog showed.
                messages.add(activity[0].progressDialog.isShowing()
                        ? shadowOf(activity[0].progressDialog).getMessage().toString() : "");
            }
        }, new IntentFilter(DownloadService.EXTRA_ACTION_DOWNLOAD_DATABASE));
        activity[0] = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No database yet, so the home screen has not been built.
        assertNull(activity[0].homeAdapter);

        Intent service = startedDownload();
        assertNotNull(service);
        // Runs the service with the intent the activity sent, using flags 0 and start id 1.
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        TestApp.waitFor(() -> steps.contains("success"), 30000);
        TestApp.waitFor(() -> true, 0); // delivers anything still queued

        // Rising percentages, then unzipping, then one success, the last.
        String order = steps.toString();
        int unzip = steps.indexOf("unzip");
        // unzip > 0 means at least one percentage came before unzipping, and success must be the
        // last step.
        assertTrue(order, unzip > 0 && steps.indexOf("success") == steps.size() - 1);
        for (int i = 0; i < unzip; i++) {
            // Percentages may repeat but never fall.
            assertTrue(order, i == 0 || Integer.parseInt(steps.get(i)) >= Integer.parseInt(steps.get(i - 1)));
        }
        for (String step : steps.subList(unzip, steps.size() - 1)) {
            assertEquals(order, "unzip", step);
        }
        // Because this receiver runs first, entry i records the dialog as MainActivity left it
        // after broadcast i-1. So entry 1 shows the text for the first percentage.
        assertTrue(messages.toString(), messages.get(1).startsWith("Downloading " + steps.get(0) + "%"));
        // The entry recorded at the success broadcast shows the dialog text from the last unzip
        // broadcast.
        assertEquals("Unzipping ⏳", messages.get(steps.size() - 1));
        assertEquals("Successful!", shadowOf(activity[0].progressDialog).getMessage().toString());
        assertFalse(activity[0].progressDialog.isShowing());
        assertNotNull(activity[0].homeAdapter);
        assertTrue(new File(Constants.DATABASE_NAME).exists());
        // The zip is removed once it has been unzipped.
        assertFalse(new File(Constants.DATABASE_NAME_ZIP).exists());
        List<ItemTopic> topics = DatabaseHandler.getListTopic("en");
        assertEquals("Animals", topics.get(0).getName());
        assertEquals("Food", topics.get(1).getName());
    }

    @Test
    public void downloadFinishedInTheBackgroundStillFillsTheScreen() {
        noDatabase();
        // The activity is paused and stopped before the download runs; the screen must still be
        // filled when the download finishes.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().pause().stop().get();
        Robolectric.buildService(DownloadService.class, startedDownload()).create().startCommand(0, 1);
        TestApp.waitFor(() -> activity.homeAdapter != null, 30000);
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void secondLaunchSkipsTheDownloadAndSameVersionShowsNoUpdate() {
        TestApp.installDatabase();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the database installed, no DownloadService is started.
        assertNull(startedDownload());
        assertNotNull(activity.homeAdapter);
        TestApp.waitFor(() -> settingsAnswered, 20000);
        assertFalse(Pref.getString("PREF_SETTING", "").isEmpty());
        // With the unchanged served settings, no alert dialog appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void newerServedVersionShowsUpdateAndGameSoundsAreSaved() throws Exception {
        TestApp.installDatabase();
        // Serves the settings with the version raised to 9.0.
        StubServer.answer("/s/app_setting.txt", 200, settingsWithVersion("9.0"));
        Robolectric.buildActivity(MainActivity.class).setup();
        TestApp.waitFor(() -> settingsAnswered, 20000);

        assertTrue(Pref.getString("PREF_SETTING", "").contains("\"9.0\""));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("A new version is ready with more topics.", shadowOf(dialog).getMessage().toString());
        assertTrue(shadowOf(dialog).isCancelable()); // force_update "0"
        TestApp.waitFor(() -> Arrays.stream(GAME_SOUNDS).allMatch(key -> app.getFileStreamPath(key).exists()), 20000);
        // The saved clap sound has exactly the size of the served file.
        assertEquals(new File(SeedDatabase.FILES, "game/sound_clap.mp3").length(),
                app.getFileStreamPath("game_sound_clap").length());
    }

    @Test
    public void settingsBodyWithAnotherStatusIsNotStored() {
        TestApp.installDatabase();
        // HTTP 200, but the status field inside the body is 500, so the body must not be stored.
        StubServer.answer("/s/app_setting.txt", 200, "{\"status\": \"500\", \"data\": {\"version\": \"9.0\"}}");
        Robolectric.buildActivity(MainActivity.class).setup();
        TestApp.waitFor(() -> settingsAnswered, 20000);

        assertEquals("", Pref.getString("PREF_SETTING", ""));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void downloadAnswered404LeavesNoDatabase() {
        noDatabase();
        StubServer.answer(SeedDatabase.ZIP_PATH, 404, "");
        // Only create() runs here, with no startCommand; the test waits until the service stops
        // itself.
        final DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        TestApp.waitFor(() -> shadowOf(service).isStoppedBySelf(), 30000);

        assertFalse(successSent());
        assertFalse(new File(Constants.DATABASE_NAME).exists());
        assertFalse(new File(Constants.DATABASE_NAME_ZIP).exists());
    }

    @Test
    public void corruptDatabaseZipIsShownAsFailed() {
        noDatabase();
        // A body that is not a zip must end as a failure, leaving neither the database nor the zip
        // behind.
        StubServer.answer(SeedDatabase.ZIP_PATH, 200, "not a zip");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final DownloadService service = Robolectric.buildService(DownloadService.class, startedDownload()).create().get();
        TestApp.waitFor(() -> shadowOf(service).isStoppedBySelf(), 30000);

        assertFalse(successSent());
        assertEquals("Download failed", shadowOf(activity.progressDialog).getMessage().toString());
        assertNull(activity.homeAdapter);
        assertFalse(new File(Constants.DATABASE_NAME).exists());
        assertFalse(new File(Constants.DATABASE_NAME_ZIP).exists());
    }
}
