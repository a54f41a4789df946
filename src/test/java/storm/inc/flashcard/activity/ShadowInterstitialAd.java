package storm.inc.flashcard.activity;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shadow of the AdMob interstitial, which cannot load offline: it counts as loaded once
 * loadAd is called (while {@link #fill} is true) and counts its shows. Use with
 * {@code @Config(shadows = ShadowInterstitialAd.class, instrumentedPackages = "com.google.android.gms.ads")}.
 */
@Implements(InterstitialAd.class)
public class ShadowInterstitialAd {
    /**
     * Static, so both values carry over between tests unless a test resets them. Set fill false
     * for an ad that never loads.
     */
    public static boolean fill = true;
    public static int shows;

    private boolean loaded;

    /**
     * Empty, so the real constructor's work never runs under test.
     */
    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void setAdUnitId(String adUnitId) {
    }

    @Implementation
    protected void loadAd(AdRequest adRequest) {
        // Read at load time, so a later change to fill does not affect an ad already loaded.
        loaded = fill;
    }

    @Implementation
    protected boolean isLoaded() {
        return loaded;
    }

    @Implementation
    protected void show() {
        shows++;
    }
}
