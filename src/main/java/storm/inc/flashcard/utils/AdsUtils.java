package storm.inc.flashcard.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;

import storm.inc.flashcard.R;
import storm.inc.flashcard.model.ItemCard;

/**
 * Loads and shows ads: Facebook native ads for the ad rows and cards, banners at the foot of
 * screens.
 */
public class AdsUtils {

    /**
     * Loads a native ad; when it arrives, listener gets it together with currentPage, so the
     * caller knows where it asked for it. A failed load is only logged.
     */
    public static void loadNativeAd(Context context, String placementId, final OnLoadAdvertismentListener listener, final int currentPage) {
        // Final so the callback hands this same instance to the listener.
        final NativeAd nativeAd = new NativeAd(context, placementId);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // The listener is not called on failure, so the caller gets no ad and no error.
                LogUtils.e("AdsUtils", "native ad: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                listener.onAdLoaded(nativeAd, ad, currentPage);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }

    /**
     * Fills view (an ad row's container) with the ad's title, text and action button; a tap on
     * it goes to the ad.
     */
    public static void bindNativeFBAds(Context context, NativeAd nativeAd, View view) {
        ViewGroup container = (ViewGroup) view;
        // Cleared first so rebinding a recycled row does not stack a second ad layout.
        container.removeAllViews();
        // With attachToRoot true, inflate returns the container itself, so the lookups below
        // search the new layout inside it.
        View adView = LayoutInflater.from(context).inflate(R.layout.ads_native_item, container, true);
        ((TextView) adView.findViewById(R.id.tvAdTitle)).setText(nativeAd.getAdTitle());
        ((TextView) adView.findViewById(R.id.tvAdBody)).setText(nativeAd.getAdBody());
        ((Button) adView.findViewById(R.id.btnAdAction)).setText(nativeAd.getAdCallToAction());
        // The whole container is registered, so a tap anywhere in it counts as an ad click.
        nativeAd.registerViewForInteraction(container);
    }

    /**
     * Binds the native ad an ad card carries into the card's ad view.
     */
    public static void bindCardAd(Context context, ItemCard itemCard, View viewAds) {
        // Only for cards that carry an advertisment with a loaded native ad.
        bindNativeFBAds(context, itemCard.getItemAdvertisment().getNativeAd(), viewAds);
    }

    /**
     * Adds a Facebook banner (as Game4AnswerActivity's own) to container. adType is the AdType
     * the caller names; this build serves banners of either type from the Facebook SDK.
     */
    public static void addBanner(Context context, int adType, ViewGroup container) {
        // Cleared so repeated calls on one container leave a single banner.
        container.removeAllViews();
        AdView adView = new AdView(context, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        container.addView(adView);
        // The banner is added before loading, so it fills in place when the ad arrives.
        adView.loadAd();
    }

    public interface OnLoadAdvertismentListener {
        void onAdLoaded(NativeAd nativeAd, Ad ad, int currentPage);
    }
}
