// Stand-in for Firebase's push message.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private Map<String, String> data;

    public Map<String, String> getData() {
        // Always null in this stub, whereas Firebase's getData returns a map, which is empty when
        // the message has no data.
        return data;
    }
}
