/*
 * Turns incoming push messages into local notifications when the user has them enabled. The
 * message data gives title, text, image, type, package, link and version; type "1" points at an
 * app's store page and shows only if that app is absent, "2" opens MainActivity, "3" opens the
 * given link, and "4" points at a store page only for a version above 6. Any other or missing type
 * shows nothing, and every Exception is caught and dropped, so a bad message ends silently.
 */
package storm.inc.flashcard.service;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import storm.inc.flashcard.R;
import storm.inc.flashcard.activity.MainActivity;
import storm.inc.flashcard.utils.DeviceInfo;
import storm.inc.flashcard.utils.LogUtils;
import storm.inc.flashcard.utils.NotificationUtils;
import storm.inc.flashcard.utils.Pref;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * Created on the first shown message and reused for later ones on the same service instance.
     */
    NotificationUtils notificationUtils;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogUtils.e("vudv", remoteMessage.toString());
        try {
            // Pref is initialised here when needed, since the preference read below depends on it.
            if (Pref.isNull()) {
                Pref.init(this);
            }
            String title, messenger, img, type, idPackage, link, version;

            // Notifications are on unless PREF_NOTI was stored as false.
            if (Pref.getBoolean("PREF_NOTI", true)) {
                if (notificationUtils == null) {
                    notificationUtils = new NotificationUtils(this);
                }
                // A missing title falls back to the app name and a missing text to a fixed
                // message; image, package, link and version stay null when absent.
                title = remoteMessage.getData().get("title");
                if (title == null)
                    title = getResources().getString(R.string.app_name);
                messenger = remoteMessage.getData().get("messenger");
                if (messenger == null)
                    messenger = "You have a new message!";
                img = remoteMessage.getData().get("image");
                type = remoteMessage.getData().get("type");
                idPackage = remoteMessage.getData().get("package");
                link = remoteMessage.getData().get("link");
                version = remoteMessage.getData().get("version");
                Intent intent = new Intent(this, MainActivity.class);

                if (type != null) {
                    if (type.equalsIgnoreCase("1")) { //store page of an app not yet installed

                        try {
                            intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + idPackage));
                            // no store app to open it: the store's web page instead
                            if (intent.resolveActivity(getPackageManager()) == null)
                                throw new ActivityNotFoundException();
                        } catch (ActivityNotFoundException anfe) {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" +
                                    idPackage));
                        }

                        // Shown only while that package is not installed on the device.
                        if (!DeviceInfo.appInstalledOrNot(this, idPackage)) {
                            notificationUtils.showNotificationMessage(title, messenger, "", intent, img);
                        }
                    } else if (type.equalsIgnoreCase("2")) { //open the app

                        // Type 2 keeps the default intent, which opens MainActivity.
                        notificationUtils.showNotificationMessage(title, messenger, "",
                                intent, img);
                    } else if (type.equalsIgnoreCase
                            ("3")) { //LINK_WEB

                        // Without a link a type 3 message shows nothing.
                        if (link != null) {
                            try {
                                intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(link));
                            } catch (ActivityNotFoundException anfe) {
                            }
                            notificationUtils.showNotificationMessage(title, messenger, "",
                                    intent, img);
                        }

                    } else if (type.equalsIgnoreCase("4")) { //link update app

                        try {
                            intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + idPackage));
                            // no store app to open it: the store's web page instead
                            if (intent.resolveActivity(getPackageManager()) == null)
                                throw new ActivityNotFoundException();
                        } catch (ActivityNotFoundException anfe) {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" +
                                    idPackage));

                        }
                        try {
                            // Shows only for a numeric version above 6: "7" shows it, while "6",
                            // "abc" or a missing version do not, the parse failure being
                            // swallowed.
                            if (version != null)
                                if (Integer.parseInt(version) > 6)
                                    notificationUtils.showNotificationMessage(title, messenger, "",
                                            intent, img);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

}
