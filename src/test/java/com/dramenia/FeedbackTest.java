package com.dramenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dramenia.model.Conversation;
import com.dramenia.model.MessageState;
import com.dramenia.post.PostFeedbackThread;
import com.whalecloud.feedback.FeedbackServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void clearProxy() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void postedFeedbackIsSavedAsSentWithTheServersId() throws Exception {
		FeedbackServer server = new FeedbackServer();
		try {
			Intent done = post(server.getPort(), feedback("7", "麦克风没声音", "2026-12-01 20:00:00"));
			assertEquals("succeed", done.getStringExtra("PostFeedbackBroadcast"));
			String id = done.getStringExtra("feedback_id");
			assertEquals("fb1_7", id);
			JSONObject saved = new JSONArray(app.getSharedPreferences("feedback", 0).getString(id, null))
					.getJSONObject(0);
			assertEquals("ok", saved.getString("state"));
			assertEquals(id, saved.getString("feedback_id"));
			assertEquals("7", app.getSharedPreferences("feedback_strings", 0).getString("temp", null));
		} finally {
			server.stop();
		}
	}

	@Test
	public void unreachableServerOrRefusedFeedbackIsSavedAsFailed() throws Exception {
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		assertFailed(post(closed.getLocalPort(), feedback("8", "点歌很慢", "2026-12-01 20:00:00")), "8");
		FeedbackServer server = new FeedbackServer();
		try {
			assertFailed(post(server.getPort(), feedback("9", " ", "2026-12-01 20:00:00")), "9");
		} finally {
			server.stop();
		}
	}

	@Test
	public void conversationsReportPureStatesAndSortLatestReplyFirst() throws Exception {
		JSONObject sending = feedback("1", "a", "2026-12-01 10:00:00");
		new PostFeedbackThread(sending, app);
		JSONObject failed = feedback("2", "b", "2026-12-01 12:00:00");
		failed.put("state", "fail");
		Conversation pureSending = new Conversation(sending);
		Conversation pureFail = new Conversation(failed);
		Conversation answered = new Conversation(new JSONArray().put(feedback("3", "c", "2026-12-01 09:00:00"))
				.put(feedback("3", "d", "2026-12-01 11:00:00")));
		assertSame(MessageState.PureSending, pureSending.status);
		assertSame(MessageState.PureFail, pureFail.status);
		assertSame(MessageState.Other, answered.status);
		assertEquals("3", answered.sequenceNum);
		List<Conversation> list = new ArrayList<>(List.of(pureSending, answered, pureFail));
		Collections.sort(list);
		assertEquals(List.of(pureFail, answered, pureSending), list);
	}

	private void assertFailed(Intent done, String sequenceNum) throws Exception {
		assertEquals("fail", done.getStringExtra("PostFeedbackBroadcast"));
		assertEquals(sequenceNum, done.getStringExtra("sequence_num"));
		JSONObject saved = new JSONObject(app.getSharedPreferences("feedback_fail", 0).getString(sequenceNum, null));
		assertSame(MessageState.PureFail, new Conversation(saved).status);
	}

	private Intent post(int proxyPort, JSONObject feedback) throws Exception {
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(proxyPort));
		PostFeedbackThread thread = new PostFeedbackThread(feedback, app);
		thread.start();
		thread.join(20000);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals("postFeedbackFinished", last.getAction());
		return last;
	}

	private static JSONObject feedback(String sequenceNum, String content, String datetime) throws Exception {
		return new JSONObject().put("type", "new_feedback").put("sequence_num", sequenceNum)
				.put("content", content).put("datetime", datetime);
	}
}
