/*
 * Tests NativeBridge calls against a fresh AppActivity under Robolectric: sharing, exit, version
 * and channel, orientation, vibration, and how saved config reaches ConfigStore fields and the
 * gameNativeConfig preferences and survives to the next start.
 */
package org.cocos2dx.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Vibrator;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.taldalin.config.ConfigStore;

@RunWith(RobolectricTestRunner.class)
public class NativeBridgeTest {
    private AppActivity activity;

    @Before
    public void startApp() {
        // A new activity per test also re-runs NativeBridge.init, so every call works on this
        // activity.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void allShareStartsChooserWithTextIntent() {
        NativeBridge.allShare("Subject", "Content");
        // allShare starts a chooser whose EXTRA_INTENT wraps the plain-text SEND intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Subject", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Subject", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Content", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void exitApplicationFinishesActivity() {
        NativeBridge.exitApplication();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void versionAndChannel() {
        assertEquals(11, NativeBridge.getNativeVersion());
        assertEquals("everf", NativeBridge.getPackageChannel());
        // The first entry logged under NativeBridge's class name ends with the channel.
        assertTrue(ShadowLog.getLogsForTag(NativeBridge.class.getName()).get(0).msg.endsWith("everf"));
    }

    @Test
    public void setOrientationPicksLandscapeForOneElsePortrait() {
        // A value of 1 gives sensor landscape. The test name says any other value gives portrait,
        // but only 0 is checked.
        NativeBridge.setOrientation(1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        NativeBridge.setOrientation(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void triggerVibrationRunsVibratorForTime() {
        NativeBridge.triggerVibration(300);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void saveNativeConfigStoresKeysAndUpdatesFields() {
        // Every key is stored in the preferences as a string, so the number 3 reads back as "3".
        // The known keys also update ConfigStore's static fields.
        NativeBridge.saveNativeConfig("{\"uploadFileUrl\": \"http://127.0.0.1:1/up\", \"freshchatDomain\": \"chat.test\", \"retries\": 3}");
        assertEquals("http://127.0.0.1:1/up", ConfigStore.uploadFileUrl);
        assertEquals("chat.test", ConfigStore.freshchatDomain);
        assertEquals("3", preferences().getString("retries", null));
    }

    @Test
    public void malformedConfigChangesNothing() {
        NativeBridge.saveNativeConfig("{\"uploadFileUrl\": \"http://127.0.0.1:1/kept\"}");
        // Truncated JSON leaves both the fields and the preferences as they were, which shows the
        // parse fails before anything is written.
        NativeBridge.saveNativeConfig("{\"uploadFileUrl\": ");
        assertEquals("http://127.0.0.1:1/kept", ConfigStore.uploadFileUrl);
        assertEquals("http://127.0.0.1:1/kept", preferences().getString("uploadFileUrl", null));
    }

    @Test
    public void savedConfigIsLoadedAtNextStart() {
        NativeBridge.saveNativeConfig("{\"freshchatAppId\": \"saved-id\"}");
        // The field is overwritten so the check below can only pass if the next start reloads it
        // from the preferences.
        ConfigStore.freshchatAppId = "default";
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals("saved-id", ConfigStore.freshchatAppId);
    }

    private SharedPreferences preferences() {
        return activity.getSharedPreferences("gameNativeConfig", Context.MODE_PRIVATE);
    }
}
