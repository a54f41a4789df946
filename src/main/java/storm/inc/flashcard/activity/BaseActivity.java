package storm.inc.flashcard.activity;

import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import storm.inc.flashcard.utils.LogUtils;
import storm.inc.flashcard.utils.Pref;

/**
 * Base of the app's screens; holds the full-screen (interstitial) ad a screen may show.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * When the last full-screen ad was shown (SystemClock.elapsedRealtime), shared by all screens;
     * 0 while none has been shown.
     */
    static long timeLastFullAd = 0;

    protected InterstitialAd interstitialAd;

    /**
     * Starts loading an interstitial for a later showAd.
     */
    protected void initAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial when it has loaded and at least TIME_SHOW_FULL_AD seconds (from the
     * settings, 300 by default) have passed since the last one was shown.
     */
    protected void showAd() {
        // Nothing is shown when initAd was never called or the ad has not finished loading.
        if (interstitialAd == null || !interstitialAd.isLoaded()) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // Multiplying by 1000L does the sum in long; the default 300 s gives 300000 ms. The first
        // ad is never held back.
        if (timeLastFullAd != 0 && now - timeLastFullAd < Pref.getInt("TIME_SHOW_FULL_AD", 300) * 1000L) {
            LogUtils.d("BaseActivity", "full ad skipped, last one " + (now - timeLastFullAd) / 1000 + " s ago");
            return;
        }
        // Stamped on the shared field, so the gap counts across all screens.
        timeLastFullAd = now;
        interstitialAd.show();
    }
}
