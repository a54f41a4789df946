/*
 * Holds three static calls, each sending a POST to a fixed endpoint through the application's
 * shared Volley queue, with form parameters from PaserParameter.getSetting. Each call reports
 * isLoading(true) before queueing and isLoading(false) after either outcome, on Volley's delivery
 * thread. A response counts as success only when ParserUtils.CheckStatusCode reads 200 from its
 * body; it is then saved under a Pref key and passed to onSuccess. Any other code goes to onError
 * as a string with an empty message.
 */
package storm.inc.flashcard.activity;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

import storm.inc.flashcard.ApplicationController;
import storm.inc.flashcard.network.Parameter;
import storm.inc.flashcard.network.ParserUtils;
import storm.inc.flashcard.network.PaserParameter;
import storm.inc.flashcard.utils.LogUtils;
import storm.inc.flashcard.utils.Pref;

public class MainActivityPresenter {
    /**
     * Unlike the other two calls, this one writes the preference before onSuccess, so the listener
     * already finds the new settings in PREF_SETTING.
     */
    public static void getSetting(final Context context, final MainActivityListener listener) {
        listener.isLoading(true);
        RequestQueue queue = ApplicationController.getInstance().getRequestQueue();
        StringRequest myReq = new StringRequest(Request.Method.POST,
                "https://files.example/s/app_setting.txt?dl=0",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("appdev", "https://files.example/s/app_setting.txt?dl=0" + "====" + response);
                        // The status comes from the response body, not the HTTP status, so a body
                        // without code 200 is an error even when the transfer succeeded.
                        if (ParserUtils.CheckStatusCode(response) == 200) {
                            Pref.putString("PREF_SETTING", response);
                            listener.onSuccess(response);
                        } else {
                            listener.onError(ParserUtils.CheckStatusCode(response) + "", "");
                        }
                        listener.isLoading(false);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.e("appdev", "https://files.example/s/app_setting.txt?dl=0" + "====" + error.toString());
                        // Transport failures use the code "-1", so callers can tell them apart
                        // from a status parsed from the body.
                        listener.onError("-1", error.toString());
                        listener.isLoading(false);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return PaserParameter.getSetting();
            }
        };
        // Turning caching off makes every settings fetch reach the network; the other two calls
        // keep Volley's default caching.
        myReq.setShouldCache(false);
        queue.add(myReq);
    }

    public static void getListGroup(final Context context, final MainActivityListener listener) {
        listener.isLoading(true);
        RequestQueue queue = ApplicationController.getInstance().getRequestQueue();
        // The URL comes from Parameter and is also used for the log lines in both callbacks.
        String URL = Parameter.URL_GET_LIST_GROUP;
        StringRequest myReq = new StringRequest(Request.Method.POST,
                URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("appdev", URL + "====" + response);
                        if (ParserUtils.CheckStatusCode(response) == 200) {
                            listener.onSuccess(response);
                            // Saved after onSuccess returns, so the listener still sees the
                            // earlier cached list in PREF_LIST_GROUP.
                            Pref.putString("PREF_LIST_GROUP",response);
                        } else {
                            listener.onError(ParserUtils.CheckStatusCode(response) + "", "");
                        }
                        listener.isLoading(false);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.e("appdev", URL + "====" + error.toString());
                        listener.onError("-1", error.toString());
                        listener.isLoading(false);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return PaserParameter.getSetting();
            }
        };
        queue.add(myReq);
    }

    public static void getMyApp( final Context context, final MainActivityListener listener) {
        listener.isLoading(true);
        RequestQueue queue = ApplicationController.getInstance().getRequestQueue();
        StringRequest myReq = new StringRequest(Request.Method.POST,
                "https://files.example/s/list_app.txt?dl=0",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("appdev", "https://files.example/s/list_app.txt?dl=0" + "====" + response);
                        if (ParserUtils.CheckStatusCode(response) == 200) {
                            listener.onSuccess(response);
                            // Saved after onSuccess, as in getListGroup, under PREF_MYAPP.
                            Pref.putString("PREF_MYAPP", response);
                        } else {
                            listener.onError(ParserUtils.CheckStatusCode(response) + "", "");
                        }
                        listener.isLoading(false);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.e("appdev", "https://files.example/s/list_app.txt?dl=0" + "====" + error.toString());
                        listener.onError("-1", error.toString());
                        listener.isLoading(false);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return PaserParameter.getSetting();
            }
        };
        queue.add(myReq);

    }
}
