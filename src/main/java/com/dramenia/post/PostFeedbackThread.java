/*
 * Sends one feedback JSON object on a background thread, records sent or failed state in it and in
 * storage, then announces the outcome with a postFeedbackFinished broadcast.
 */
package com.dramenia.post;

import android.content.Context;
import android.content.Intent;

import com.dramenia.util.FeedbackHttpClient;
import com.dramenia.util.FeedbackStorage;
import com.dramenia.util.FeedbackUtil;

import org.json.JSONObject;

public class PostFeedbackThread extends Thread {
	static String TAG = "PostFeedbackThread";
	JSONObject feedbackJson;
	String feedbackTitle;
	String feedbackContent;
	Context context;
	int maxRetries;
	int retryCount;

	public PostFeedbackThread(JSONObject feedbackJson, Context c) {
		// The object is marked as sending at construction, before the thread is started.
		FeedbackUtil.markSending(feedbackJson);
		this.feedbackJson = feedbackJson;
		this.context = c;
	}

	@Override
	public void run() {
		JSONObject result = null;
		String response;
		String feedbackId;
		Intent intent = new Intent().setAction("postFeedbackFinished");
		try {
			// Only new_feedback objects are posted; any other type, or an exception from posting
			// or parsing, leaves result null.
			if ("new_feedback".equals(feedbackJson.optString("type"))) {
				response = FeedbackHttpClient.post(feedbackJson,
						"http://feedback.whalecloud.com/feedback/feedbacks", "feedback");
				intent.putExtra("type", "feedback");
				result = new JSONObject(response);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// put the sequence_num to temp file
		String tempNum = FeedbackUtil.getString(feedbackJson, "sequence_num");
		// Saved on both outcomes, before the branch, so the temp key holds the sequence number of
		// the latest attempt.
		FeedbackStorage.saveString(context, "temp", tempNum);

		if (FeedbackUtil.isSuccess(result)) {
			// On success the server's feedback_id is copied into the object before it is saved,
			// and is also sent with the broadcast.
			feedbackId = FeedbackUtil.getString(result, "feedback_id");
			FeedbackUtil.markSent(feedbackJson);
			FeedbackUtil.putString(feedbackJson, "feedback_id", feedbackId);
			FeedbackStorage.saveFeedback(context, feedbackJson);
			intent.putExtra("PostFeedbackBroadcast", "succeed");
			intent.putExtra("feedback_id", feedbackId);
		} else {
			FeedbackUtil.markFailed(feedbackJson);
			FeedbackStorage.saveFailedFeedback(context, feedbackJson);
			// A failed broadcast identifies the item by sequence_num rather than feedback_id.
			intent.putExtra("sequence_num", tempNum);
			intent.putExtra("PostFeedbackBroadcast", "fail");
		}
		context.sendBroadcast(intent);
	}

}
