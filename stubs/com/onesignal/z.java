// Stand-in for the push client (com.onesignal), under the names the decompiled code uses. No push
// service runs here: init keeps the handler that the app registers, and notificationOpened hands
// it an opened notification, as the service does when the user taps one.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class z {

    /** NotificationOpenedHandler. */
    public interface f {
        void a(s result);
    }

    private static f handler;

    /** startInit. */
    public static Builder a(Context context) {
        return new Builder();
    }

    public static class Builder {

        private f handler;

        /** setNotificationOpenedHandler. */
        public Builder a(f handler) {
            this.handler = handler;
            return this;
        }

        /** init. */
        public void a() {
            z.handler = handler;
        }
    }

    /** The user opened a notification with this additional data. */
    public static void notificationOpened(JSONObject additionalData, boolean appInFocus) {
        if (handler != null) {
            handler.a(new s(additionalData, appInFocus));
        }
    }
}
