/*
 * Holds an integer ad type and, when set, a Facebook NativeAd. BaseItem and ItemCard keep it in
 * transient fields, so it is not serialized with them.
 */
package storm.inc.flashcard.model;

import com.facebook.ads.NativeAd;

import java.io.Serializable;

public class ItemAdvertisment implements Serializable {
    int adType;
    NativeAd nativeAd;

    public ItemAdvertisment() {
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
