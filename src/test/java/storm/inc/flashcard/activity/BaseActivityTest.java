/*
 * Tests how often BaseActivity shows interstitial ads, using ShadowInterstitialAd. In that shadow,
 * the static fill flag decides whether an ad loads and the shows counter counts displays. showAd
 * displays only after initAd has loaded an ad, and only once the interval from the settings has
 * passed since the last display. That time lives in the static BaseActivity.timeLastFullAd, which
 * is shared by all activities.
 */
package storm.inc.flashcard.activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import storm.inc.flashcard.network.ParserUtils;

import static org.junit.Assert.assertEquals;
import static storm.inc.flashcard.network.ParserUtilsTest.settings;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInterstitialAd.class, instrumentedPackages = "com.google.android.gms.ads")
public class BaseActivityTest {

    /**
     * The time of the last ad is static and Robolectric's clock restarts each test, so every test
     * starts and ends with no ad shown yet.
     */
    @Before
    @After
    public void reset() {
        BaseActivity.timeLastFullAd = 0;
        // Ads load by default; a test sets fill to false only when it needs an ad that never
        // loads.
        ShadowInterstitialAd.fill = true;
        ShadowInterstitialAd.shows = 0;
    }

    @Test
    public void showAd_showsALoadedAdOnlyAfterTheIntervalFromTheSettings() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The served settings set the interval (seconds) that showAd reads.
        ParserUtils.getSetting(activity, settings("1.6", "0", "60"));

        activity.showAd();
        assertEquals("nothing loaded before initAd", 0, ShadowInterstitialAd.shows);

        activity.initAd();
        activity.showAd();
        assertEquals(1, ShadowInterstitialAd.shows);

        // Another screen within the interval shows none.
        BaseActivity next = Robolectric.buildActivity(BaseActivity.class).setup().get();
        next.initAd();
        // With the 60-second interval, 59 seconds after the first ad is still too soon, even on a
        // new activity, because the last-ad time is static.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(59));
        next.showAd();
        assertEquals(1, ShadowInterstitialAd.shows);

        // One more second reaches the full 60 seconds, so the second ad is shown.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        next.showAd();
        assertEquals(2, ShadowInterstitialAd.shows);
    }

    @Test
    public void showAd_showsNothingWhileTheAdHasNotLoaded() {
        ShadowInterstitialAd.fill = false;
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.initAd();
        activity.showAd();
        assertEquals(0, ShadowInterstitialAd.shows);
    }
}
