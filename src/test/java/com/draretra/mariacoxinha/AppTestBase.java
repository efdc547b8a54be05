/*
 * Base for the Robolectric tests. Before each test it snapshots every public AppConfig field, and
 * after the test it writes them back, so a test may switch modes freely. start builds MainActivity
 * through its full setup with the given intent, null for a plain launch, and then runs due
 * main-looper tasks. idle advances the main looper by a given time, and loaded reads the last URL
 * a page's web view was asked to load.
 */
package com.draretra.mariacoxinha;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.draretra.mariacoxinha.activity.MainActivity;
import com.draretra.mariacoxinha.fragment.WebViewFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Starts MainActivity as the app does, and puts AppConfig back after each test. */
public abstract class AppTestBase {

    /**
     * Keyed by reflected field. getFields returns the public ones, which covers each static field
     * of AppConfig.
     */
    private final Map<Field, Object> config = new HashMap<>();
    protected ActivityController<MainActivity> controller;

    @Before
    public void saveConfig() throws Exception {
        for (Field field : AppConfig.class.getFields()) {
            config.put(field, field.get(null));
        }
    }

    @After
    public void restoreConfig() throws Exception {
        for (Map.Entry<Field, Object> entry : config.entrySet()) {
            // set(null, ...) works because the fields are static and not final. Arrays are
            // restored by reference, so reassigning an array is undone, but writing into the
            // shared array is not.
            entry.getKey().set(null, entry.getValue());
        }
    }

    protected MainActivity start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // idle(0) runs tasks that are already due, such as posted ones, without advancing the
        // clock.
        idle(0);
        return controller.get();
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static String loaded(WebViewFragment page) {
        return shadowOf(page.webView).getLastLoadedUrl();
    }
}
