/*
 * Smoke-tests app start and the back key, and gives the other tests scriptLog, the text of every
 * script the bridges have handed to the engine.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.taldalin.EverApplication;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /** What the engine stand-in has handed to script so far. */
    public static String scriptLog() {
        // Script calls may be posted to the main looper, so it is run until idle before the log is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder scripts = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            scripts.append(item.msg).append('\n');
        }
        return scripts.toString();
    }

    @Test
    public void appStartsAndBackKeyReachesScript() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertTrue(activity.getApplication() instanceof EverApplication);
        assertSame(activity, ActivityHolder.getInstance().getContext());

        activity.onBackPressed();
        // A back press only tells script about the event; the activity itself is not finished.
        assertEquals("cc.ni.onJavaCallback('back_btn_pressed')\n", scriptLog());
    }
}
