/*
 * Tests ParserUtils' reading of server JSON under Robolectric. The settings helper builds a full
 * settings response, and the getSetting tests pass it to ParserUtils.getSetting with the
 * application context. They check the version comparison, the force-update flag, the message, the
 * link and the full-ad interval, which is also written to Pref. They also check that the
 * advertised apps are filtered by what the package manager reports as installed. The remaining
 * tests cover group-list parsing and CheckStatusCode's fallback to -1.
 */
package storm.inc.flashcard.network;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import storm.inc.flashcard.model.ItemGroup;
import storm.inc.flashcard.model.ItemMyApp;
import storm.inc.flashcard.model.ItemSetting;
import storm.inc.flashcard.utils.Pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParserUtilsTest {

    /**
     * A settings document as the server sends it; the app's own versionName is 1.6.
     */
    public static String settings(String version, String forceUpdate, String timeShowFullAd, String... appPackages) throws Exception {
        // force_update and time_show_full_ad go in as strings. org.json's put removes a key whose
        // value is null, so passing null for timeShowFullAd produces a document without
        // time_show_full_ad.
        JSONObject data = new JSONObject()
                .put("version", version)
                .put("message", "New words")
                .put("force_update", forceUpdate)
                .put("link", "https://example.test/app")
                .put("time_show_full_ad", timeShowFullAd);
        JSONArray apps = new JSONArray();
        for (String appPackage : appPackages) {
            // Each app's name is "App " plus its package, so the filtering test can tie a parsed
            // name back to its package.
            apps.put(new JSONObject().put("package", appPackage).put("name", "App " + appPackage));
        }
        // status is the string "200", not a number, and the parser is expected to accept it in
        // that form.
        return new JSONObject().put("status", "200").put("data", data).put("app", apps).toString();
    }

    @Test
    public void getSetting_detectsNewerVersionAgainstTheAppsVersion() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Against 1.6, version 1.7 is newer because its second part, 7, is above 6.
        assertTrue(ParserUtils.getSetting(context, settings("1.7", "0", "300")).isNewVersion());
        // Parts compare as numbers: 1.10 is newer than 1.6.
        assertTrue(ParserUtils.getSetting(context, settings("1.10", "0", "300")).isNewVersion());
        // "2" has one part and still counts as newer, because its first part, 2, is above 1.
        assertTrue(ParserUtils.getSetting(context, settings("2", "0", "300")).isNewVersion());
        // An equal version is not new.
        assertFalse(ParserUtils.getSetting(context, settings("1.6", "0", "300")).isNewVersion());
        // 1.5.9 counts as older: its second part, 5, is below 6, whatever its third part is.
        assertFalse(ParserUtils.getSetting(context, settings("1.5.9", "0", "300")).isNewVersion());
    }

    @Test
    public void getSetting_readsForceUpdateMessageAndAdInterval() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // force_update "1" reads as forced, and "0" reads as not forced, as the last assertion
        // shows.
        ItemSetting forced = ParserUtils.getSetting(context, settings("1.7", "1", "45"));
        assertTrue(forced.isForceUpdate());
        assertEquals("New words", forced.getMessenger());
        assertEquals("https://example.test/app", forced.getLink());
        assertEquals(45, forced.getTimeShowFull());
        // The interval is also stored in Pref under TIME_SHOW_FULL_AD, so it outlives the returned
        // ItemSetting.
        assertEquals(45, Pref.getInt("TIME_SHOW_FULL_AD", 0));
        assertFalse(ParserUtils.getSetting(context, settings("1.7", "0", "300")).isForceUpdate());
    }

    @Test
    public void getSetting_withoutAdIntervalKeepsTheDefaultAndReadsTheRest() throws Exception {
        ItemSetting itemSetting = ParserUtils.getSetting(RuntimeEnvironment.getApplication(),
                settings("1.7", "1", null, "com.example.other"));
        assertTrue(itemSetting.isForceUpdate());
        assertEquals(300, itemSetting.getTimeShowFull());
        assertEquals(1, itemSetting.getListMyApp().size());
    }

    @Test
    public void getSetting_listsOnlyAppsNotInstalledAndNotThisApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // The shadow package manager now reports com.example.installed as installed.
        shadowOf(context.getPackageManager()).installPackage(installed);

        // Three apps are offered: one installed, this app's own package, and one that is neither.
        // Only the last may be listed.
        ItemSetting itemSetting = ParserUtils.getSetting(context,
                settings("1.6", "0", "300", "com.example.installed", context.getPackageName(), "com.example.other"));

        List<String> ids = new ArrayList<>();
        for (ItemMyApp app : itemSetting.getListMyApp()) {
            ids.add(app.getId());
        }
        assertEquals(1, ids.size());
        assertEquals("com.example.other", ids.get(0));
        assertEquals("App com.example.other", itemSetting.getListMyApp().get(0).getName());
    }

    @Test
    public void getListGroup_readsTheServedGroupList() {
        // The second group has no image and no member keys and is still parsed, so those keys are
        // optional.
        List<ItemGroup> groups = ParserUtils.getListGroup(
                "{\"data\":[{\"groupId\":3,\"groupName\":\"Farm\",\"image\":\"http://x.test/farm.jpg\",\"member\":12},"
                        + "{\"groupId\":4,\"groupName\":\"Sea\"}]}");
        assertEquals(2, groups.size());
        assertEquals(3, groups.get(0).getGroupId());
        assertEquals("Farm", groups.get(0).getGroupName());
        assertEquals("Sea", groups.get(1).getGroupName());
    }

    @Test
    public void checkStatusCode_readsStatusOrGivesMinusOne() {
        assertEquals(200, ParserUtils.CheckStatusCode("{\"status\":\"200\"}"));
        // A status with spaces around it, " 1 ", still reads as 1.
        assertEquals(1, ParserUtils.CheckStatusCode("{\"status\":\" 1 \",\"data\":{}}"));
        // -1 covers each unreadable case here: non-JSON text, no status key, a non-numeric status,
        // empty text and null.
        assertEquals(-1, ParserUtils.CheckStatusCode("<html>Not found</html>"));
        assertEquals(-1, ParserUtils.CheckStatusCode("{\"data\":{}}"));
        assertEquals(-1, ParserUtils.CheckStatusCode("{\"status\":\"ok\"}"));
        assertEquals(-1, ParserUtils.CheckStatusCode(""));
        assertEquals(-1, ParserUtils.CheckStatusCode(null));
    }
}
