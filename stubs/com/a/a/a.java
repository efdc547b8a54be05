// Stand-in for the rate prompt library, under the name the decompiled code uses; written here. It
// counts launches and keeps the first launch's time in SharedPreferences, and shows the dialog that
// the app builds once both are due. Its rate button opens the app's store page and stops asking,
// its never button stops asking, and its later button starts the count again.
package com.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

public class a implements View.OnClickListener {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Activity activity;
    private final SharedPreferences prefs;
    private long days;
    private long launches;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    public a(Activity activity) {
        this.activity = activity;
        prefs = activity.getSharedPreferences("rate_prompt", Context.MODE_PRIVATE);
    }

    /**
     * Whether the prompt still shows after the app has crashed. This stand-in records no crashes,
     * so it shows either way, as the app asks with true.
     */
    public a a(boolean showAfterCrash) {
        return this;
    }

    /** Days since the first launch before the prompt shows. */
    public a b(long days) {
        this.days = days;
        return this;
    }

    /** Launches before the prompt shows. */
    public a a(long launches) {
        this.launches = launches;
        return this;
    }

    public a a(AlertDialog.Builder builder) {
        this.builder = builder;
        return this;
    }

    /** Counts this launch and shows the dialog when it is due. */
    public void a() {
        long now = System.currentTimeMillis();
        long first = prefs.getLong("first", now);
        long count = prefs.getLong("count", 0) + 1;
        prefs.edit().putLong("first", first).putLong("count", count).apply();
        if (prefs.getBoolean("stop", false) || count < launches || now - first < days * DAY) {
            return;
        }
        dialog = builder.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(this);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(this);
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(this);
    }

    @Override
    public void onClick(View button) {
        if (button == dialog.getButton(AlertDialog.BUTTON_POSITIVE)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
        if (button == dialog.getButton(AlertDialog.BUTTON_NEUTRAL)) {
            prefs.edit().remove("first").remove("count").apply();
        } else {
            prefs.edit().putBoolean("stop", true).apply();
        }
        dialog.dismiss();
    }
}
