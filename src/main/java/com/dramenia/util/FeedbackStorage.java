package com.dramenia.util;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the feedback in SharedPreferences: a sent feedback as the start of its conversation
 * (by feedback_id), a failed one by its sequence_num, and plain strings for the app
 */
public class FeedbackStorage {
	static final String FEEDBACK = "feedback";
	static final String FAIL = "feedback_fail";
	static final String STRINGS = "feedback_strings";

	public static void saveFeedback(Context context, JSONObject json) {
		save(context, FEEDBACK, FeedbackUtil.getString(json, "feedback_id"),
				new JSONArray().put(json).toString());
	}

	public static void saveFailedFeedback(Context context, JSONObject json) {
		save(context, FAIL, FeedbackUtil.getString(json, "sequence_num"), json.toString());
	}

	public static void saveString(Context context, String key, String value) {
		save(context, STRINGS, key, value);
	}

	static void save(Context context, String name, String key, String value) {
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}
}
