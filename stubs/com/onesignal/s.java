// Stand-in for the push client's opened-notification result, under the names the decompiled code
// uses: a.a tells whether the app was in focus, a.d.d is the notification's additional data.
package com.onesignal;

import org.json.JSONObject;

public class s {

    public final Notification a;

    s(JSONObject additionalData, boolean appInFocus) {
        a = new Notification(appInFocus, new Payload(additionalData));
    }

    public static class Notification {

        public final boolean a;
        public final Payload d;

        Notification(boolean appInFocus, Payload payload) {
            a = appInFocus;
            d = payload;
        }
    }

    public static class Payload {

        public final JSONObject d;

        Payload(JSONObject additionalData) {
            d = additionalData;
        }
    }
}
