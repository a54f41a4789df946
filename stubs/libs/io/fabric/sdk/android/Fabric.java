// Stand-in for the Fabric SDK (io.fabric.sdk.android.Fabric); not the real library.
// Nothing is sent anywhere: the kits it is given are recorded in logcat.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    static final String TAG = "Fabric";

    private static Fabric singleton;

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i(TAG, "with " + kit.getIdentifier() + " for " + context.getPackageName());
        }
        // Each call replaces the instance; the real Fabric.with keeps the first.
        singleton = new Fabric(kits);
        return singleton;
    }
}
