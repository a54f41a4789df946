/*
 * Turns server text into values: CheckStatusCode and getItem pull single JSON fields, getSetting
 * builds an ItemSetting from the settings document, and getListGroup maps the group list with
 * Gson. The JSON helpers catch parse errors and return a fallback (-1, an empty string, or a
 * partly filled ItemSetting) instead of throwing, while getListGroup has no catch at all.
 * getSetting also stores the full-ad interval in Pref as a side effect.
 */
package storm.inc.flashcard.network;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import storm.inc.flashcard.R;
import storm.inc.flashcard.model.ItemGroup;
import storm.inc.flashcard.model.ItemGroupResponse;
import storm.inc.flashcard.model.ItemMyApp;
import storm.inc.flashcard.model.ItemSetting;
import storm.inc.flashcard.utils.DeviceInfo;
import storm.inc.flashcard.utils.JsonUtil;
import storm.inc.flashcard.utils.LogUtils;
import storm.inc.flashcard.utils.Pref;
import storm.inc.flashcard.utils.Version;

public class ParserUtils {
    /**
     * Reads the top-level "status" field as an int: " 200 " is trimmed and gives 200, while a body
     * that is not JSON, lacks the field or holds a non-number such as "ok" leaves the result at
     * -1.
     */
    public static int CheckStatusCode (String response) {
        int state = -1;
        try {

            JSONObject jObjectData = new JSONObject(response);
            String status = JsonUtil.getValue(jObjectData, "status").trim();
            state = Integer.valueOf(status);
        } catch (Exception e) {
            LogUtils.log("CheckStatusCode=======" + response + e,Log.ERROR);
            e.printStackTrace();
        }
        return state;
    }

    /**
     * Returns the trimmed value of key, or an empty string when the response is null, empty, not
     * JSON or reading the key fails.
     */
    public static String getItem (String response, String key) {
        String s = "";
        if (response == null || response.length() <=0) {
            return s;
        }
        try {

            JSONObject jObjectData = new JSONObject(response);
            s = JsonUtil.getValue(jObjectData, key).trim();
        } catch (Exception e) {
            LogUtils.log("CheckStatusCode=======" + e,Log.ERROR);
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Expects "data" to hold the settings object and "app" to hold an array of apps; the fields
     * are filled in order, so a JSONException part way leaves the later ones at their ItemSetting
     * defaults and the object is still returned.
     */
    public static ItemSetting getSetting(Context context, String response){
        ItemSetting itemSetting = new ItemSetting();
        try {
            JSONObject jObjectData = new JSONObject(response);
            JSONObject data = new JSONObject(JsonUtil.getValue(jObjectData, "data"));

            Version version = new Version(DeviceInfo.getNameVersion(context));

            Version version_server = new Version(JsonUtil.getValue(data, "version"));
            // New version is flagged only when the installed version sorts strictly below the
            // server's; an equal or higher installed version gives false.
            if (version.compareTo(version_server) < 0) {
                itemSetting.setNewVersion(true);
            } else {
                itemSetting.setNewVersion(false);
            }
            // The key for the message comes from a string resource, so it follows the app's
            // resource configuration.
            itemSetting.setMessenger(JsonUtil.getValue(data, context.getResources().getString(R.string.message_key)));
            itemSetting.setProMessenger(JsonUtil.getValue(data, "pro_message"));
            // Only "1" turns force update on; "0" or "true" leave it off.
            itemSetting.setForceUpdate(JsonUtil.getValue(data, "force_update").equalsIgnoreCase("1"));
            itemSetting.setLink(JsonUtil.getValue(data, "link"));
            itemSetting.setPro_link(JsonUtil.getValue(data, "pro_link"));
            itemSetting.setFbBanner(JsonUtil.getValue(data, "fb_banner"));
            itemSetting.setFbNative(JsonUtil.getValue(data, "fb_native"));
            itemSetting.setFbInterstitial(JsonUtil.getValue(data, "fb_interstitial"));
            itemSetting.setShareButton(JsonUtil.getValue(data, "share_button"));
            itemSetting.setSoundClap(JsonUtil.getValue(data, "sound_clap"));
            itemSetting.setSoundNice(JsonUtil.getValue(data, "sound_nice"));
            itemSetting.setSoundGreat(JsonUtil.getValue(data, "sound_great"));
            itemSetting.setSoundGoodJob(JsonUtil.getValue(data, "sound_good_job"));
            itemSetting.setSoundAmazing(JsonUtil.getValue(data, "sound_amazing"));
            itemSetting.setSoundWellDone(JsonUtil.getValue(data, "sound_well_done"));
            itemSetting.setSoundFantastic(JsonUtil.getValue(data, "sound_fantasitic"));
            itemSetting.setSoundYouareawsome(JsonUtil.getValue(data, "sound_youareawsome"));
            itemSetting.setSoundWrong(JsonUtil.getValue(data, "sound_wrong"));
            itemSetting.setShareMessage(JsonUtil.getValue(data, "share_message"));
            itemSetting.setProKey(JsonUtil.getValue(data, "pro_key"));
            // without the key the default interval stays
            if (!JsonUtil.getValue(data, "time_show_full_ad").isEmpty())
                itemSetting.setTimeShowFull(Integer.parseInt(
                        JsonUtil.getValue(data, "time_show_full_ad")));

            // Written on every pass that gets this far; without the key this stores ItemSetting's
            // own default.
            Pref.putInt("TIME_SHOW_FULL_AD", itemSetting.getTimeShowFull());

            // The app list sits beside "data" at the top level, not inside it.
            JSONArray dataMyapp = new JSONArray(JsonUtil.getValue(jObjectData, "app"));
            ArrayList<ItemMyApp> listApp = new ArrayList<>();
            for (int i = 0; i < dataMyapp.length(); i++) {
                JSONObject itemMyApp = dataMyapp.getJSONObject(i);
                ItemMyApp app = new ItemMyApp();
                app.setId(JsonUtil.getValue(itemMyApp, "package"));
                app.setName(JsonUtil.getValue(itemMyApp, "name"));
                app.setUrlPhoto(JsonUtil.getValue(itemMyApp, "url_photo"));
                app.setPlayStore(JsonUtil.getValue(itemMyApp, "playstore"));
                app.setType(JsonUtil.getValue(itemMyApp, "type"));
                app.setIsPro(JsonUtil.getValue(itemMyApp, "is_pro"));
                app.setPriority(JsonUtil.getValue(itemMyApp, "priority"));
                app.setVersion(JsonUtil.getValue(itemMyApp, "version"));
                app.setDes(JsonUtil.getValue(itemMyApp, "des"));
                // Skips the entry for this app itself, compared ignoring case, and any app already
                // installed, so the list holds only apps not yet on the device.
                if (!app.getId().equalsIgnoreCase(context.getPackageName())
                        && !DeviceInfo.appInstalledOrNot(context, app.getId()))
                    listApp.add(app);
            }
            itemSetting.setListMyApp(listApp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  itemSetting;
    }


    /**
     * Gson fills ItemGroupResponse from the whole body and only its data list is returned; the
     * body must be non-empty JSON matching that class.
     */
    public static List<ItemGroup> getListGroup(String response){
        ItemGroupResponse item = new Gson().fromJson(response, ItemGroupResponse.class);
        List<ItemGroup> itemGroupList = item.getData();
        return  itemGroupList;
    }

}
