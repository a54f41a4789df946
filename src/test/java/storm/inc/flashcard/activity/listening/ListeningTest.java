/*
 * Robolectric tests of the listening feature: the level list opened from the main screen, the
 * player screen driven through PlayService, tapping a transcript word to translate it, and the
 * interstitial shown on leaving. Service intents started by the app only queue up in Robolectric,
 * so runServices hands them to one PlayService built in setUp. Tests call runServices after each
 * player action and often inside waitFor conditions, and advance the player's clock with
 * TestApp.idle. setUp also resets static state other tests may have changed: the shared media
 * player, the time of the last interstitial, and the ad shadow's fill flag and show count. The
 * last tests reach a private method and seek intents directly, and check the link markup of
 * transcripts and the filtering of listening rows.
 */
package storm.inc.flashcard.activity.listening;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import storm.inc.flashcard.R;
import storm.inc.flashcard.TestApp;
import storm.inc.flashcard.activity.BaseActivity;
import storm.inc.flashcard.activity.MainActivity;
import storm.inc.flashcard.activity.ShadowInterstitialAd;
import storm.inc.flashcard.activity.database.DatabaseHandler;
import storm.inc.flashcard.activity.listening.detail.DetailListeningActivity;
import storm.inc.flashcard.model.ItemListening;
import storm.inc.flashcard.service.PlayService;
import storm.inc.flashcard.utils.Pref;
import storm.inc.flashcard.utils.StringUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Listening list and player, tap to translate, and the interstitial on leaving.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInterstitialAd.class, instrumentedPackages = "com.google.android.gms.ads")
public class ListeningTest {
    private Application app;
    private PlayService playService;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestApp.installDatabase();
        TestApp.network();
        // every audio file plays 20 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        // mediaPlayer is static and outlives a test, so a player left by an earlier test would
        // otherwise be seen here.
        PlayService.mediaPlayer = null;
        // Created directly rather than by the system; runServices feeds this instance the queued
        // intents.
        playService = Robolectric.buildService(PlayService.class).create().get();
        // no interstitial shown yet in this JVM, whatever ran before
        Field last = BaseActivity.class.getDeclaredField("timeLastFullAd");
        last.setAccessible(true);
        last.setLong(null, 0);
        // The ad shadow counts shows in a static field, so it is zeroed here and checked against 0
        // and 1 later.
        ShadowInterstitialAd.fill = true;
        ShadowInterstitialAd.shows = 0;
    }

    @Test
    public void listeningTabLevel_opensItsListWithTheSeededRows() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lnlListening).performClick();
        main.findViewById(R.id.tvBeginner1).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ListListeningActivity.class.getName(), intent.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(ListListeningActivity.class, intent).setup().get();
        assertEquals("Begin 1", ((TextView) list.findViewById(R.id.tvTitle)).getText().toString());
        // Only the two rows with content are listed; the seed's rows without content are left out.
        assertEquals("[At the market, My new dog]", rowNames(list).toString());
    }

    @Test
    public void player_downloadsPlaysPausesSeeksAndEnds_thenTheListShowsTheItemDone() {
        ListListeningActivity list = Robolectric.buildActivity(ListListeningActivity.class,
                new Intent().putExtra("title", "Begin 1").putExtra("type", "Lession")).setup().get();
        row(list, 0).performClick();
        // Kept so the detail screen's result can be handed back to the list once it closes.
        ShadowActivity.IntentForResult forResult = shadowOf(list).getNextStartedActivityForResult();
        ActivityController<DetailListeningActivity> detailController =
                Robolectric.buildActivity(DetailListeningActivity.class, forResult.intent).setup();
        DetailListeningActivity detail = detailController.get();
        SeekBar seekBar = detail.findViewById(R.id.seekbarProgress);
        TextView tvTimeSpend = detail.findViewById(R.id.tvTimeSpend);

        // first play: download with the progress bar, then play
        detail.findViewById(R.id.imgPlay).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.progressBarHorizontal).getVisibility());
        // runServices returns true, so it runs on each poll and lets the condition go on to check
        // the player.
        TestApp.waitFor(() -> runServices() && PlayService.mediaPlayer != null && PlayService.mediaPlayer.isPlaying(), 10000);
        // The download is stored under the item's listening id, 9, the same id whose result is
        // read at the end.
        assertTrue(app.getFileStreamPath("9").isFile());
        assertEquals(View.GONE, detail.findViewById(R.id.progressBarHorizontal).getVisibility());

        // the labels and seek bar follow the player (in whole seconds)
        play(5);
        TestApp.waitFor(() -> seekBar.getProgress() >= 5, 5000);
        // The seek bar counts whole seconds, so the 20000 ms duration gives a maximum of 20.
        assertEquals(20, seekBar.getMax());
        assertEquals(String.format("00 : %02d", seekBar.getProgress()), tvTimeSpend.getText().toString());

        // pause
        detail.findViewById(R.id.imgPlay).performClick();
        runServices();
        assertFalse(PlayService.mediaPlayer.isPlaying());
        // A paused player must keep its position while the clock runs on.
        int paused = PlayService.mediaPlayer.getCurrentPosition();
        play(3);
        assertEquals(paused, PlayService.mediaPlayer.getCurrentPosition());

        // fast forward 5 s, then play on from there (the same item resumes)
        int target = seekBar.getProgress() + 5;
        detail.findViewById(R.id.tvFastForward).performClick();
        runServices();
        TestApp.waitFor(() -> PlayService.mediaPlayer.getCurrentPosition() == target * 1000, 5000);
        detail.findViewById(R.id.imgPlay).performClick();
        runServices();
        TestApp.waitFor(() -> seekBar.getProgress() >= target, 5000);
        assertTrue(PlayService.mediaPlayer.isPlaying());

        // speed
        detail.findViewById(R.id.imgSpeed).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.speed1_5));
        // peek leaves the intent queued so runServices still delivers it; the intent carries the
        // chosen speed as a float.
        assertEquals(1.5f, shadowOf(app).peekNextStartedService().getFloatExtra("SPEED", 0), 0);
        runServices();
        assertEquals("1.5", ((TextView) detail.findViewById(R.id.tvSpeed)).getText().toString());
        assertTrue(PlayService.mediaPlayer.isPlaying());

        // the end: the item is saved with result 5
        play(20);
        TestApp.waitFor(() -> runServices() && result(9) == 5, 5000);
        assertFalse(PlayService.mediaPlayer.isPlaying());

        // back to the list, which shows the item done
        detail.findViewById(R.id.imgBack).performClick();
        // The list gets the detail screen's result code and intent as if the system had delivered
        // them.
        shadowOf(list).receiveResult(forResult.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tvDone).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tvDone).getVisibility());

        // leaving stops and releases the player
        detailController.pause().stop().destroy();
        runServices();
        assertEquals(null, PlayService.mediaPlayer);
    }

    private ActivityController<DetailListeningActivity> player() {
        return Robolectric.buildActivity(DetailListeningActivity.class,
                new Intent().putExtra("PREF_ITEM_LISTENING", DatabaseHandler.listListening("Lession").get(0))).setup();
    }

    @Test
    public void leavingDuringTheDownload_playsNothing() {
        ActivityController<DetailListeningActivity> controller = player();
        View bar = controller.get().findViewById(R.id.progressBarHorizontal);
        controller.get().findViewById(R.id.imgPlay).performClick();
        controller.get().findViewById(R.id.imgBack).performClick();
        controller.pause().stop().destroy();
        // The bar hides once the download work is over; only then can the test check that nothing
        // started playing.
        TestApp.waitFor(() -> bar.getVisibility() == View.GONE, 10000);
        runServices();
        assertEquals(null, PlayService.mediaPlayer);
    }

    @Test
    public void playPressedTwiceDuringTheDownload_playsOnceAndTheNextPressPauses() throws Exception {
        View play = player().get().findViewById(R.id.imgPlay);
        play.performClick();
        play.performClick();
        CountDownLatch downloads = new CountDownLatch(1);
        // A task queued on AsyncTask's serial executor runs only after the tasks queued there
        // before it, so the await marks the end of the download work the two taps queued.
        AsyncTask.SERIAL_EXECUTOR.execute(downloads::countDown);
        assertTrue(downloads.await(10, TimeUnit.SECONDS));
        TestApp.waitFor(() -> runServices() && PlayService.mediaPlayer != null && PlayService.mediaPlayer.isPlaying(), 5000);
        // One player must be playing, so a third tap pauses it rather than starting another.
        play.performClick();
        runServices();
        assertFalse(PlayService.mediaPlayer.isPlaying());
    }

    @Test
    public void leavingThePlayer_showsTheLoadedInterstitial() {
        DetailListeningActivity detail = Robolectric.buildActivity(DetailListeningActivity.class,
                new Intent().putExtra("PREF_ITEM_LISTENING", DatabaseHandler.listListening("Easy").get(0))).setup().get();
        // The Easy item's player shows no ad while open; the back tap finishes it and shows
        // exactly one.
        assertEquals(0, ShadowInterstitialAd.shows);
        detail.findViewById(R.id.imgBack).performClick();
        assertTrue(detail.isFinishing());
        assertEquals(1, ShadowInterstitialAd.shows);
    }

    @Test
    public void transcriptLinkTap_showsTheWordsTranslationInTheChosenLanguage() {
        // Turns on the translation popup for transcript taps.
        Pref.putBoolean("dialogtran", true);
        ConfigTranslateActivity config = Robolectric.buildActivity(ConfigTranslateActivity.class).setup().get();
        ListView languages = config.findViewById(R.id.listLanguage);
        // French is at position 3 of the language list; picking it closes the settings screen.
        int french = 3;
        assertEquals("French", languages.getItemAtPosition(french));
        languages.performItemClick(null, french, french);
        assertTrue(config.isFinishing());

        DetailListeningActivity detail = Robolectric.buildActivity(DetailListeningActivity.class,
                new Intent().putExtra("PREF_ITEM_LISTENING", DatabaseHandler.listListening("Lession").get(0))).setup().get();
        // The transcript is the web view in the screen's first fragment.
        WebView transcript = detail.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.webview);

        Dialog popup = tapWord(transcript, "market");
        // The popup is shown at once and fills in the translation when it arrives, so the test
        // polls for it.
        TestApp.waitFor(() -> text(popup, R.id.tvOutput).equals("marché"), 10000);
        assertEquals("market", text(popup, R.id.tvInput));
        assertEquals("French", text(popup, R.id.tvOutputLanguage));
        assertEquals(View.GONE, popup.findViewById(R.id.tvNoNetwork).getVisibility());
        // The option label opens the language settings again.
        popup.findViewById(R.id.tvOption).performClick();
        assertEquals(ConfigTranslateActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        Dialog unknown = tapWord(transcript, "Anna");
        TestApp.waitFor(() -> unknown.findViewById(R.id.progressBar).getVisibility() == View.GONE
                && unknown.findViewById(R.id.tvNoNetwork).getVisibility() == View.VISIBLE, 10000);
        // A word with no translation ends with the progress bar hidden, the no-network label shown
        // and an empty output.
        assertEquals("", text(unknown, R.id.tvOutput));
    }

    @Test
    public void durationLabelsAndTheRewindAndFastForwardBounds() throws Exception {
        DetailListeningActivity detail = Robolectric.buildActivity(DetailListeningActivity.class,
                new Intent().putExtra("PREF_ITEM_LISTENING", DatabaseHandler.listListening("Easy").get(0))).setup().get();
        // Private, so it is reached by reflection; it takes seconds and adds an hour field only
        // from 3600 up, so 3725 reads "01 : 02 : 05".
        Method duration = DetailListeningActivity.class.getDeclaredMethod("getDurationString", int.class);
        duration.setAccessible(true);
        assertEquals("00 : 00", duration.invoke(detail, 0));
        assertEquals("01 : 05", duration.invoke(detail, 65));
        assertEquals("59 : 59", duration.invoke(detail, 3599));
        assertEquals("01 : 02 : 05", duration.invoke(detail, 3725));

        SeekBar seekBar = detail.findViewById(R.id.seekbarProgress);
        seekBar.setMax(20);
        seekBar.setProgress(3);
        detail.findViewById(R.id.tvRewind).performClick();
        // Rewind seeks back 5 s but not below zero: 3 gives 0 and 12 gives 7; fast forward caps at
        // the bar's maximum: 18 gives 20 and 12 gives 17.
        assertEquals(0, shadowOf(app).getNextStartedService().getIntExtra("SEEK_TO", -1));
        seekBar.setProgress(12);
        detail.findViewById(R.id.tvRewind).performClick();
        assertEquals(7, shadowOf(app).getNextStartedService().getIntExtra("SEEK_TO", -1));
        seekBar.setProgress(18);
        detail.findViewById(R.id.tvFastForward).performClick();
        assertEquals(20, shadowOf(app).getNextStartedService().getIntExtra("SEEK_TO", -1));
        seekBar.setProgress(12);
        detail.findViewById(R.id.tvFastForward).performClick();
        assertEquals(17, shadowOf(app).getNextStartedService().getIntExtra("SEEK_TO", -1));
    }

    @Test
    public void convertToLinkAndFormatInputTranslate_roundTripEachWordAndKeepTheMarkup() {
        String text = "<p>Don't pay the café&nbsp;2 euros.</p>\nbread - food";
        // convertToLink wraps each word in an anchor whose href formatInputTranslate turns back
        // into the word.
        String html = new ItemListening().convertToLink(text);

        List<String> words = new ArrayList<>();
        Matcher link = Pattern.compile("<a href=\"([^\"]*)\">([^<]*)</a>").matcher(html);
        while (link.find()) {
            assertEquals(link.group(2), StringUtils.formatInputTranslate(link.group(1)));
            words.add(link.group(2));
        }
        // Markup, the entity, the number 2 and the dash are not linked; the apostrophe and accent
        // stay within their words.
        assertEquals("[Don't, pay, the, café, euros, bread, food]", words.toString());
        // Removing every anchor tag must give the input back unchanged, so the links add nothing
        // else.
        assertEquals(text, html.replaceAll("</?a[^>]*>", ""));
    }

    @Test
    public void listListening_leavesOutRowsWithoutContent() {
        List<String> names = new ArrayList<>();
        for (ItemListening item : DatabaseHandler.listListening("Easy")) names.add(item.getName());
        // the seed's "Not ready" (content "0") and "Empty" (content "") rows are left out
        assertEquals("[At the market, My new dog]", names.toString());
    }

    /** Hands the app's PlayService intents to PlayService, as the system would. */
    private boolean runServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Intents for other services, or with no component, are dropped from the queue without
            // being handled.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(PlayService.class.getName())) {
                playService.onStartCommand(intent, 0, 1);
            }
        }
        // Always true, so it can lead a condition joined with && inside waitFor.
        return true;
    }

    /** Lets the player's clock run for seconds. */
    private static void play(int seconds) {
        TestApp.idle(seconds * 1000L);
    }

    private static int result(int listeningId) {
        for (ItemListening item : DatabaseHandler.listListening("Lession")) {
            if (item.getListeningId() == listeningId) return item.getResult();
        }
        // -1 when no "Lession" item has that id.
        return -1;
    }

    private static View row(Activity list, int position) {
        RecyclerView recycler = list.findViewById(R.id.recyclerListening);
        // The list is measured and laid out at 1080 by 1920 so view holders exist; otherwise the
        // lookup below returns null.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> rowNames(Activity list) {
        List<String> names = new ArrayList<>();
        int count = ((RecyclerView) list.findViewById(R.id.recyclerListening)).getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.tvName)).getText().toString());
        }
        return names;
    }

    /** Taps the word's link in the page as a user does: the link click, then the touch's end. */
    private static Dialog tapWord(WebView webView, String word) {
        // Finds the href of the anchor whose text is exactly the word in the last page the web
        // view loaded.
        Matcher link = Pattern.compile("href=\"([^\"]*)\">" + word + "<").matcher(shadowOf(webView).getLastLoadDataWithBaseURL().data);
        assertTrue(link.find());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link.group(1));
        // The popup appears on the touch's end, so the link click alone is not enough.
        shadowOf(webView).getOnTouchListener().onTouch(webView, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        TestApp.idle(300);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        return popup;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
