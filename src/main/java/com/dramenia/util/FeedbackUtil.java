package com.dramenia.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marks a feedback as sending, sent or failed ("state") and reads and writes its fields
 */
public class FeedbackUtil {

	public static void markSending(JSONObject json) {
		putString(json, "state", "sending");
	}

	public static void markSent(JSONObject json) {
		putString(json, "state", "ok");
	}

	public static void markFailed(JSONObject json) {
		putString(json, "state", "fail");
	}

	public static String getString(JSONObject json, String key) {
		return json.optString(key, null);
	}

	public static void putString(JSONObject json, String key, String value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// the server took the feedback: its reply says status ok
	public static boolean isSuccess(JSONObject result) {
		return result != null && "ok".equalsIgnoreCase(result.optString("status"));
	}
}
