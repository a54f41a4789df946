/*
 * Static helpers that ask the package manager, the display metrics and the connectivity manager
 * about the device; each call reads fresh values and keeps no state.
 */
package storm.inc.flashcard.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Facts about the device and the installed app.
 */
public class DeviceInfo {
    /**
     * The app's versionName from its manifest, or "" if it cannot be read.
     */
    public static String getNameVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("DeviceInfo", e.toString());
            return "";
        }
    }

    public static boolean appInstalledOrNot(Context context, String packageName) {
        try {
            // The lookup succeeding is the whole answer: NameNotFoundException means the package
            // is not installed, and the returned info is discarded.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Width and height in pixels of the display as currently configured, so they swap when the
     * orientation changes.
     */
    public static int getPixelWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getPixelHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isInternetAviable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the manager returns null, so both no network and a network that
        // is not connected read as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
