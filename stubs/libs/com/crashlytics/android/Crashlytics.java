// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics); not the real library.
// Nothing is reported anywhere; Fabric.with records that it was started.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
