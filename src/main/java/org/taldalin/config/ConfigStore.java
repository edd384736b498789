/*
 * Holds the Freshchat and upload settings in public static fields, backed by the private
 * "gameNativeConfig" preferences file. resetConfig rewrites that file from a JSON object and then
 * calls loadConfig, which copies the stored values into the fields.
 */
package org.taldalin.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigStore {
    /**
     * Both record helpers overwrite this, and nothing in this class reads it.
     */
    private static String lastStep = "word1";
    private static String lastEvent = "word2";

    public static String freshchatAppId = "FRESHCHAT_APP_ID";
    public static String freshchatAppKey = "FRESHCHAT_APP_KEY";
    public static String freshchatDomain = "msdk.freshchat.com";
    public static String uploadFileUrl = "https://upload.example:20040/img/upload";

    /**
     * 载入最后一次保存的配置
     *
     * @param context
     */
    public static void loadConfig(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("gameNativeConfig", Context.MODE_PRIVATE);
        recordEvent("setWorld6");
        // The current field value is the fallback, so a key absent from the file keeps the
        // previous value, including after a reset that dropped it.
        freshchatAppId = sharedPreferences.getString("freshchatAppId", freshchatAppId);
        freshchatAppKey = sharedPreferences.getString("freshchatAppKey", freshchatAppKey);

        recordStep("init");
        freshchatDomain = sharedPreferences.getString("freshchatDomain", freshchatDomain);
        uploadFileUrl = sharedPreferences.getString("uploadFileUrl", uploadFileUrl);
    }

    /**
     * 刷新配置的值为参数中的键值
     *
     * @param context
     * @param configJsonStr
     * @throws JSONException
     */
    public static void resetConfig(Context context, String configJsonStr) throws JSONException {
        SharedPreferences.Editor editor = context.getSharedPreferences("gameNativeConfig", Context.MODE_PRIVATE).edit();
        // A malformed string throws here, so nothing is cleared or written.
        JSONObject jsonObject = new JSONObject(configJsonStr);
        editor.clear();
        Iterator<String> it = jsonObject.keys();
        recordStep("res load!");
        while (it.hasNext()) {
            String key = it.next();

            // getString turns numbers and booleans into text, so every value is stored as a
            // string.
            editor.putString(key, jsonObject.getString(key));
        }
        recordEvent("config is reset");

        //异步将修改生效到硬盘
        editor.apply();
        // apply updates the in-memory preferences at once, so this reload already sees the new
        // keys.
        loadConfig(context);

    }

    /**
     * 记录状态
     *
     * @param stepStr
     */
    private static void recordStep(String stepStr) {
        lastStep = stepStr;
        // Example: "init" gives "initword1", and an empty string gives "hello".
        lastStep = "".equals(lastStep) ? "hello" : (stepStr + "word1");
    }

    /**
     * 记录事件
     *
     * @param eventStr
     */
    private static void recordEvent(String eventStr) {
        lastEvent = eventStr;
        // The result goes to lastStep, not lastEvent; for example, "config is reset" gives "config
        // is resetword1".
        lastStep = "".equals(lastEvent) ? "hello" : (eventStr + "word1");
    }
}
