package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import storm.inc.flashcard.TestApp;
import storm.inc.flashcard.activity.MainActivity;
import storm.inc.flashcard.service.DownloadService;
import storm.inc.flashcard.utils.Constants;
import storm.inc.flashcard.utils.Pref;

/**
 * The start program (not a test): runs the app under Robolectric as a phone would. It starts the
 * stand-in server and points the code's URLs at it, launches MainActivity, runs DownloadService
 * when MainActivity starts it, waits for the database and the settings, and prints what the
 * screen shows: the activity on top, open dialogs, and the main screen's tabs and pages.
 * Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        TestApp.network();
        System.out.println("Stand-in server on port " + System.getProperty(StubServer.PORT_PROPERTY)
                + "; database " + Constants.DATABASE_NAME
                + (new File(Constants.DATABASE_NAME).exists() ? " (present)" : " (not yet downloaded)"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Registered after MainActivity's receiver, so it sees the dialog as each broadcast left it.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog instanceof ProgressDialog) {
                    System.out.println("Download dialog: " + shadowOf((ProgressDialog) dialog).getMessage()
                            + (dialog.isShowing() ? "" : " (closed)"));
                }
            }
        }, new IntentFilter(DownloadService.EXTRA_ACTION_DOWNLOAD_DATABASE));
        // The started services (the ads library starts its own too): DownloadService runs.
        for (Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); service != null;
                service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
            if (service.getComponent() != null
                    && DownloadService.class.getName().equals(service.getComponent().getClassName())) {
                System.out.println("MainActivity started DownloadService");
                Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
            }
        }
        TestApp.waitFor(() -> new File(Constants.DATABASE_NAME).exists()
                && !Pref.getString("PREF_SETTING", "").isEmpty(), 60000);
        TestApp.waitFor(() -> true, 0);

        Intent onTop = shadowOf(main).peekNextStartedActivity();
        if (onTop != null) {
            try {
                Class<? extends Activity> type = Class.forName(onTop.getComponent().getClassName())
                        .asSubclass(Activity.class);
                Activity top = Robolectric.buildActivity(type, onTop).setup().get();
                TestApp.waitFor(() -> true, 0);
                print("On top: " + type.getSimpleName(), top.getWindow().getDecorView());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                print("Dialog", dialog.getWindow().getDecorView());
            }
        }
        System.out.println("== MainActivity ==");
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null) {
                print("Page " + fragment.getClass().getSimpleName(), fragment.getView());
            }
        }
        print("Outside the pages (tabs)", main.getWindow().getDecorView(), true);
    }

    private static void print(String title, View root) {
        print(title, root, false);
    }

    private static void print(String title, View root, boolean skipPager) {
        List<String> texts = new ArrayList<>();
        collect(root, texts, skipPager);
        System.out.println("== " + title + " ==");
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    private static void collect(View view, List<String> texts, boolean skipPager) {
        if (view.getVisibility() != View.VISIBLE || (skipPager && view instanceof ViewPager)) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, skipPager);
            }
        }
    }
}
