/*
 * Builds request parameter maps: getSetting copies the common parameters, an empty token under
 * Parameter.PARAM_AUTHEN_TOKEN, into a new map and logs every entry before returning it.
 */
package storm.inc.flashcard.network;

import java.util.HashMap;
import java.util.Map;

import storm.inc.flashcard.utils.LogUtils;

public class PaserParameter {

    private static void logParam(Map<String, String> params) {
        // The counter only makes the separator line print once, before the first entry; an empty
        // map logs nothing.
        int i = 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (i == 0) {
                LogUtils.log("==========================================");
                i++;
            }
            LogUtils.log(entry.getKey() + ": " + entry.getValue());
        }
    }

    private static Map<String, String> commonParam() {
        Map<String, String> params = new HashMap<String, String>();
        
        params.put(Parameter.PARAM_AUTHEN_TOKEN, "");


        return params;
    }


    public static Map<String, String> getSetting() {

        Map<String, String> params = new HashMap<String, String>();

        params.putAll(commonParam());

        logParam(params);

        return params;
    }

}
