// Stand-in for the Facebook Audience Network SDK's banner AdView (com.facebook.ads); not the real
// library. Offline: loadAd fetches nothing, it shows a plain placeholder banner reading "Ad"
// (posted to the main thread).
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {
    private final AdSize adSize;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * placementId is ignored here, while the real AdView uses it to request an ad.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                TextView banner = new TextView(getContext());
                banner.setText("Ad");
                banner.setGravity(Gravity.CENTER);
                banner.setTextColor(Color.DKGRAY);
                banner.setBackgroundColor(Color.LTGRAY);
                int height = (int) (adSize.getHeight() * getResources().getDisplayMetrics().density);
                addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            }
        });
    }

    /** Releases the ad: a load still pending is dropped and the banner removed. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
