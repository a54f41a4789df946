/*
 * Static access to one private SharedPreferences file. init stores the instance got from the
 * application context, so it does not hold on to an activity, and every getter and putter goes
 * through that single field. Writes use apply, which updates the values in memory at once and
 * saves them to disk in the background.
 */
package storm.inc.flashcard.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences, one SharedPreferences file reached statically. init must run first
 * (ApplicationController does it; services started alone check isNull and init).
 */
public class Pref {
    private static final String PREF_NAME = "flashcard_pref";
    /**
     * Null until init runs; any get or put before then throws NullPointerException.
     */
    private static SharedPreferences sharedPreferences;

    public static void init(Context context) {
        sharedPreferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isNull() {
        return sharedPreferences == null;
    }

    public static String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Removes every key in the file, so later gets return the defaults they are passed.
     */
    public static void clearAll() {
        sharedPreferences.edit().clear().apply();
    }
}
