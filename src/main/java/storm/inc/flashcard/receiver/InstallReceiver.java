/*
 * Handles the install broadcast: it logs the "referrer" extra and, when one is present, passes it
 * to TrackerUtils.sendEvent with "InstallReceiver" as the first argument.
 */
package storm.inc.flashcard.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import storm.inc.flashcard.utils.LogUtils;
import storm.inc.flashcard.utils.TrackerUtils;

public class InstallReceiver extends BroadcastReceiver {

	public static String START1 = "fip6pr";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle b = intent.getExtras();
		String referrer = b.getString("referrer");
		LogUtils.e("vudv", "Referrer is: " + referrer);
		if (referrer != null) {
			TrackerUtils.sendEvent("InstallReceiver", referrer);
		}

	}
}
