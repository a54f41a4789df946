/*
 * Constants shared by the network and download code: a token request key, server and download
 * addresses, an archive link suffix, and the first part of the archive password, which
 * DownloadService joins with LessonActivity.PASSWORD_SUFFIX.
 */
package storm.inc.flashcard.network;

import storm.inc.flashcard.model.ItemSetting;

public class Parameter {
    public final static String PARAM_AUTHEN_TOKEN = "auth_token";

    public final static String SERVER_URL = "http://203.0.113.10/MyMelodies";

    public static final String ZIP_URL_SUFFIX = ".zip?dl=0";

    /**
     * The concatenation runs once, so a later change to ItemSetting.listCardUrl does not reach
     * this address.
     */
    public static final String URL_GET_LIST_GROUP =
            "https://dl.dropboxusercontent." + ItemSetting.listCardUrl;

    public static final String URL_GET_LIST_SETTING = "https://dl.dropboxusercontent.com/s/s14fqa3l35koj21/storm.inc.english.vocabulary_setting.txt?dl=0";

    // first part of the password of the downloaded database archive
    public static String PASSWORD_PREFIX = "YOUR_ZIP_PASSWORD_PREFIX";
    public static final String URL_GET_LIST_APP =
            "https://dl.dropboxusercontent.com/s/cv70b6k0jaxxqwe/list_app.txt?dl=0";

}
