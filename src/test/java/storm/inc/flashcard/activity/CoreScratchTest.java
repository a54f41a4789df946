package storm.inc.flashcard.activity;

import android.widget.LinearLayout;

import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import storm.inc.flashcard.utils.AdsUtils;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreScratchTest {
    @Test
    public void realAds() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.initAd();
        ShadowLooper.idleMainLooper(); Thread.sleep(2000); ShadowLooper.idleMainLooper();
        System.out.println("SCRATCH after initAd " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        LinearLayout l = new LinearLayout(activity);
        AdsUtils.addBanner(activity, 1, l);
        ShadowLooper.idleMainLooper(); Thread.sleep(2000); ShadowLooper.idleMainLooper();
        System.out.println("SCRATCH after banner " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        MobileAds.initialize(activity, "ca-app-pub-0000000000000000~0000000000");
        ShadowLooper.idleMainLooper(); Thread.sleep(2000); ShadowLooper.idleMainLooper();
        System.out.println("SCRATCH after init " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
