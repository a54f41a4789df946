/*
 * Unlocks the pro version when started with a matching key. The "KEY" extra is compared, ignoring
 * case, with the pro key from ItemSetting; on a match PREF_PLUS_VERSION is set, MainActivity is
 * started with FLAG_ACTIVITY_CLEAR_TOP and the service stops.
 */
package storm.inc.flashcard.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import storm.inc.flashcard.activity.MainActivity;
import storm.inc.flashcard.model.ItemSetting;
import storm.inc.flashcard.utils.Pref;

public class ProService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent throws here and is swallowed; a missing or different key leaves the
        // service running with the default start result.
        try {
            if (intent.hasExtra("KEY")) {
                Pref.init(this);
                if (ItemSetting.getInstance(this) != null &&
                        intent.getStringExtra("KEY").equalsIgnoreCase(ItemSetting.getInstance(this).getProKey())) {
                    Pref.putBoolean("PREF_PLUS_VERSION", true);
                    Intent restartIntent = new Intent(getApplicationContext(), MainActivity.class);
                    restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(restartIntent);
                    stopSelf();
                }
            }
        }catch (Exception e){

        }
        return super.onStartCommand(intent, flags, startId);
    }
}
