// Stand-in for Fabric Answers (com.crashlytics.android.answers.Answers); not the real library.
// Nothing is sent anywhere: each logged event is recorded in logcat.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    static final String TAG = "Answers";

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logContentView(ContentViewEvent event) {
        Log.i(TAG, "logContentView " + event);
    }

    public void logCustom(CustomEvent event) {
        Log.i(TAG, "logCustom " + event);
    }
}
