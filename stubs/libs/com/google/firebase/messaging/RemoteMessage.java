// Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase.messaging); not the real library.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * A push message as it arrives: the extras of the MESSAGING_EVENT intent, whose string values are
 * the message's data.
 */
public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Reserved keys such as from stay in the data here, unlike Firebase.
            if (value instanceof String) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    @Override
    public String toString() {
        return "RemoteMessage{data=" + getData() + "}";
    }
}
