package storm.inc.flashcard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import storm.inc.flashcard.activity.database.DatabaseHandler;
import storm.inc.flashcard.utils.Constants;
import storm.inc.flashcard.utils.Pref;
import stubserver.SeedDatabase;
import stubserver.StubServer;

/**
 * Shared test support: the seed database, the network stand-in and waiting for the app's
 * background work. Robolectric keeps static fields across tests in one JVM, so each call sets
 * the state it needs afresh.
 */
public final class TestApp {
    private TestApp() {
    }

    /**
     * Writes the seed database (stubs/server/files/db1.sql) to Constants.DATABASE_NAME and points
     * DatabaseHandler and Pref at this test's application. Media sources get media info too.
     */
    public static void installDatabase() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // Closed before the file is overwritten so no open handle refers to the replaced
            // database.
            if (DatabaseHandler.databaseHandler != null) {
                DatabaseHandler.databaseHandler.close();
            }
            SeedDatabase.write(new File(Constants.DATABASE_NAME));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // Reset before init, as LaunchTest's noDatabase does too.
        DatabaseHandler.databaseHandler = null;
        DatabaseHandler.init(app);
        Pref.init(app);
        media();
    }

    /**
     * Starts the stand-in server once per JVM (with db1.zip built from the seed) and points the
     * code's URLs at it: http.proxyHost/http.proxyPort and https opened as http.
     */
    public static void network() {
        try {
            int port;
            // A port already in the property reuses the running server. Only otherwise is the zip
            // built and a server started.
            if (System.getProperty(StubServer.PORT_PROPERTY) != null) {
                port = Integer.parseInt(System.getProperty(StubServer.PORT_PROPERTY));
            } else {
                File dir = Files.createTempDirectory("stubserver").toFile();
                File zip = SeedDatabase.writeZip(dir, new File(Constants.DATABASE_NAME).getName());
                port = StubServer.start(SeedDatabase.FILES, Collections.singletonMap(SeedDatabase.ZIP_PATH, zip));
            }
            StubServer.useForAllUrls(port);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        media();
    }

    /** Runs the main looper's work that falls due in the next ms milliseconds of the paused clock. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Runs the main looper (and in legacy looper mode the background scheduler) until cond
     * holds; fails after timeoutMs.
     */
    public static void waitFor(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // In paused looper mode background threads run for real. Only legacy mode has a
            // background scheduler to flush.
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowLooper.looperMode() == LooperMode.Mode.LEGACY) {
                Robolectric.flushBackgroundThreadScheduler();
            }
            // Checked after the queued work ran, so results posted to the main thread are seen.
            if (cond.getAsBoolean()) {
                return;
            }
            // The timeout is checked after the condition, so a timeout of 0 still runs one full
            // round.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + timeoutMs + " ms");
            }
            try {
                // Gives real background threads time to progress between rounds.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Robolectric's MediaPlayer needs media info for each source: any source plays one second. */
    private static void media() {
        // 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }
}
