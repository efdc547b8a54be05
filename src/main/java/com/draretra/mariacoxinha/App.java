/*
 * Application subclass that, on creation, registers a NotificationHandler through z and keeps at
 * most one pending URL for the rest of the app. The handler either opens a notification's URL at
 * once, stores it as pending, or brings up MainActivity. MainActivity also stores view-intent URLs
 * here.
 */
package com.draretra.mariacoxinha;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.draretra.mariacoxinha.activity.MainActivity;
import com.onesignal.s;
import com.onesignal.z;

import org.json.JSONObject;

public class App extends Application {

    private String pendingUrl = null;

    /**
     * Hands the URL out once. It is cleared on read, so a second call returns null until a new URL
     * is set. Synchronized, like setPendingUrl.
     */
    public synchronized String getPendingUrl() {
        if(pendingUrl != null) {
            String aux = pendingUrl;
            pendingUrl = null;
            return aux;
        } else {
            return null;
        }
    }

    public synchronized void setPendingUrl(String pendingUrl) {
        this.pendingUrl = pendingUrl;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        z.a(this).a(new NotificationHandler()).a();
    }

    /**
     * Receives an s. It reads an optional "url" string from the JSON at result.a.d.d and branches
     * on the flag result.a.a.
     */
    class NotificationHandler implements z.f {
        @Override
        public void a(s result) {
            try {
                JSONObject data = result.a.d.d;
                // optString with a null fallback gives null when "url" is absent, and the ternary
                // gives null when data itself is null.
                String url = data != null ? data.optString("url", null) : null;
                if (url != null) {
                    // When result.a.a is true the URL opens straight away. NEW_TASK is required
                    // because startActivity is called from the Application context, not an
                    // Activity.
                    if(result.a.a) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        Log.v("INFO", "Receber notificações?");
                    } else {
                        // Otherwise the URL waits for a later getPendingUrl call.
                        pendingUrl = url;
                    }
                } else {
                    if(!result.a.a) {
                        // With no URL and the flag false, MainActivity is started, or an existing
                        // instance is moved to the front by REORDER_TO_FRONT.
                        Intent intent = new Intent(App.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                    }
                }

            } catch (Throwable e) {
                // Throwable is caught, so errors such as a null inside result.a.d are printed and
                // never thrown back to the caller.
                e.printStackTrace();
            }
        }
    }

}
