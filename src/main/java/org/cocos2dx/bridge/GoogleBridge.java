/*
 * Holds one FirebaseAnalytics instance and logs named events whose parameters arrive as a JSON
 * string converted to a Bundle. init must run before logEvent, because analytics is assigned only
 * there and stays null until then.
 */
package org.cocos2dx.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.cocos2dx.javascript.ActivityHolder;
import org.json.JSONException;
import org.taldalin.util.JsonToBundle;

public class GoogleBridge {
	private static FirebaseAnalytics analytics;
	private static String primaryTag = "hello1";
	private static String secondaryTag = "hello2";

	public static void init(Activity activity) {
		Context ctx = ActivityHolder.getInstance().getContext();
		setPrimaryTag("init3");
		analytics = FirebaseAnalytics.getInstance(ctx);
	}

	public static void logEvent(String name, String params) throws JSONException {
		// Malformed params JSON throws here, before any event is logged.
		Bundle bundle = JsonToBundle.toBundle(params);
		analytics.logEvent(name, bundle);
	}

	private static void setPrimaryTag(String v){
		primaryTag = v;
		if("".equals(primaryTag)){
			primaryTag = "hello";
		}
	}

	private static void setSecondaryTag(String v){
		secondaryTag = v;
		if("".equals(secondaryTag)){
			secondaryTag = "hello";
		}
	}
}
