package storm.inc.flashcard;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import storm.inc.flashcard.activity.database.DatabaseHandler;
import storm.inc.flashcard.utils.Pref;

/**
 * The app's Application: sets up the preferences and the database helper at start and holds the
 * one Volley queue the app's requests go through.
 */
public class ApplicationController extends Application {
    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static ApplicationController instance;
    private RequestQueue requestQueue;

    public static ApplicationController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Preferences and the database helper are set up before any screen can read them.
        Pref.init(this);
        DatabaseHandler.init(this);
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built on first use with the application context, so the queue never holds on to an
            // Activity.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }
}
