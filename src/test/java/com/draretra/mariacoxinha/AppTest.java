/*
 * Robolectric tests of what follows when a notification is opened, and of the rate prompt shown on
 * later launches. Each test starts the app through AppTestBase.start and reads the started
 * activities and dialogs through Robolectric shadows.
 */
package com.draretra.mariacoxinha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.draretra.mariacoxinha.activity.MainActivity;
import com.onesignal.z;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class AppTest extends AppTestBase {

    /**
     * Ends in a path, so the test checks that the exact string comes back as intent data or as the
     * loaded URL.
     */
    private static final String URL = "https://example.com/oferta";

    @Test
    public void anOpenedNotificationOpensItsUrlOrBringsTheAppForward() throws Exception {
        // The application's shadow records activities started from any context in order, and
        // getNextStartedActivity removes and returns the oldest one left.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        z.notificationOpened(new JSONObject().put("url", URL), true);
        Intent opened = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(URL, opened.getDataString());

        // Without a url, the test expects nothing started when the second argument is true, and
        // MainActivity started when it is false.
        z.notificationOpened(new JSONObject(), true);
        assertNull(app.getNextStartedActivity());
        z.notificationOpened(new JSONObject(), false);
        Intent front = app.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), front.getComponent().getClassName());
        // Flags are compared exactly, so an extra flag on the intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, front.getFlags());
    }

    @Test
    public void aNotificationOpenedInTheBackgroundOpensInTheFirstPage() throws Exception {
        z.notificationOpened(new JSONObject().put("url", URL), false);
        // Here the call comes before any activity exists, and the test expects the first page of
        // the next start to load URL.
        assertEquals(URL, loaded(start(null).getCurrentPage()));
    }

    @Test
    public void theRatePromptShowsOnTheThirdLaunchAndRateStopsIt() {
        // Launches are counted across start calls within one test: the first two must show no
        // dialog and the third must show one.
        start(null);
        start(null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        MainActivity activity = start(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.rate_message, "Maria Coxinha"), shadowOf(dialog).getMessage());
        assertEquals(activity.getString(R.string.rate_later), dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText());

        // The positive button must close the dialog and start an intent for the app's store page.
        // Reset then clears the recorded dialog, so the fourth launch is expected to show none.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.draretra.mariacoxinha", store.getDataString());
        ShadowAlertDialog.reset();
        start(null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
