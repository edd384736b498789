/*
 * Converts a JSON object string into a Bundle, copying each top-level value whose type is string,
 * int, long, float, double or boolean under the same key.
 */
package org.taldalin.util;

import android.os.Bundle;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonToBundle {

    /**
     * JSON To Bundle
     *
     * @param jsonStr
     * @return
     * @throws JSONException
     */
    public static Bundle toBundle(String jsonStr) throws JSONException {
        Bundle bundle = new Bundle();
        // Invalid JSON throws JSONException here, so no partial Bundle is returned.
        JSONObject jsonObject = new JSONObject(jsonStr);

        for (Iterator<String> it = jsonObject.keys(); it.hasNext(); ) {
            String key = it.next();
            Object obj = jsonObject.get(key);

            // Values of any other type, such as nested objects, arrays or JSON null, match no
            // branch and are dropped; for example, {"a":1,"b":[2]} yields only int a.
            if (obj instanceof String) {
                bundle.putString(key, (String) obj);
            } else if (obj instanceof Integer) {
                bundle.putInt(key, (Integer) obj);
            } else if (obj instanceof Long) {
                bundle.putLong(key, (Long) obj);
            } else if (obj instanceof Float) {
                bundle.putFloat(key, (Float) obj);
            } else if (obj instanceof Double) {
                bundle.putDouble(key, (Double) obj);
            } else if (obj instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) obj);
            }

        }
        return bundle;
    }

}
