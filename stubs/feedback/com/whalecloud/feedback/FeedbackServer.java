/*
 * Stand-in for the feedback server http://feedback.whalecloud.com/feedback/feedbacks, an outside
 * service that PostFeedbackThread posts to. It listens on a free local port; the JVM's HTTP proxy
 * (http.proxyHost/http.proxyPort) points at it, so it gets the request for the real URL. A posted form
 * field "feedback" with type new_feedback and a content is taken: the reply has status ok and a new
 * feedback_id; anything else gets status fail.
 */
package com.whalecloud.feedback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class FeedbackServer {
	private final HttpServer server;
	private int taken;

	public FeedbackServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/feedback/feedbacks", this::answer);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		JSONObject reply = new JSONObject();
		try {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			JSONObject feedback = null;
			for (String field : form.split("&")) {
				if (field.startsWith("feedback=")) {
					feedback = new JSONObject(URLDecoder.decode(field.substring(9), "UTF-8"));
				}
			}
			boolean ok = "POST".equals(exchange.getRequestMethod()) && feedback != null
					&& "new_feedback".equals(feedback.optString("type"))
					&& !feedback.optString("content").trim().isEmpty();
			reply.put("status", ok ? "ok" : "fail");
			if (ok) {
				synchronized (this) {
					reply.put("feedback_id", "fb" + (++taken) + "_" + feedback.optString("sequence_num"));
				}
			}
		} catch (Exception e) {
			try {
				reply.put("status", "fail");
			} catch (Exception ignored) {
			}
		}
		byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
