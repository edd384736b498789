/*
 * Tests that GoogleBridge passes events with their parameters to analytics, and how JsonToBundle
 * turns a JSON object into a Bundle.
 */
package org.cocos2dx.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.os.Bundle;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.taldalin.util.JsonToBundle;

@RunWith(RobolectricTestRunner.class)
public class GoogleBridgeTest {
    @Test
    public void logEventReachesAnalyticsWithParameters() throws Exception {
        // The activity must be set up so that GoogleBridge.init has run before logEvent is called.
        Robolectric.buildActivity(AppActivity.class).setup();
        GoogleBridge.logEvent("level_up", "{\"level\": 3}");
        assertEquals("level_up Bundle[{level=3}]", ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);
    }

    @Test
    public void jsonToBundleKeepsTopLevelScalarsByType() throws Exception {
        Bundle bundle = JsonToBundle.toBundle("{\"s\": \"text\", \"i\": 7, \"l\": 8000000000, \"d\": 1.5, \"b\": true,"
                + " \"o\": {\"x\": 1}, \"a\": [1], \"n\": null}");
        assertEquals("text", bundle.getString("s"));
        assertEquals(7, bundle.get("i"));
        // 8000000000 is outside the int range, so it comes back as a Long, while 7 fits and comes
        // back as an Integer.
        assertEquals(8000000000L, bundle.get("l"));
        assertEquals(1.5, bundle.get("d"));
        assertEquals(true, bundle.get("b"));
        // Eight keys go in and five come out: the nested object, the array and the null are
        // dropped.
        assertEquals(5, bundle.size());
        assertFalse(bundle.containsKey("n"));
        // An empty string is not a JSON object, so conversion throws rather than returning an
        // empty Bundle.
        assertThrows(JSONException.class, () -> JsonToBundle.toBundle(""));
    }
}
