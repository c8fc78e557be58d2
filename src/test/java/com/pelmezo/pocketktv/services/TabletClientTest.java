package com.pelmezo.pocketktv.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.TabletView;
import com.pelmezo.pocketktv.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;

/** The packet TabletClient builds from the strokes on the pad, and what it makes of the recognised text. */
@RunWith(RobolectricTestRunner.class)
public class TabletClientTest {

	@Test
	public void everyStrokeOfACharacterGoesOutAndAnEmptyAnswerKeepsTheText() throws Exception {
		String server = AppState.dbAssServerIp;
		AppState.songPages = new ArrayList[] { new ArrayList<UserInfo>() };
		try (ServerSocket recogniser = new ServerSocket(392, 1, InetAddress.getLoopbackAddress())) {
			AppState.dbAssServerIp = recogniser.getInetAddress().getHostAddress();
			TabletView pad = new TabletView(RuntimeEnvironment.getApplication(), 0, 0, 0);
			stroke(pad, 10, 40);
			stroke(pad, 40, 10);
			ByteBuffer first = answer(recogniser, "");
			assertEquals(3, first.getInt(44));
			assertEquals(2, strokes(first));
			assertEquals(-1, first.getShort(first.capacity() - 2));
			assertEquals("", pad.getText());
			stroke(pad, 20, 20);
			ByteBuffer second = answer(recogniser, "十七");
			assertEquals(1, strokes(second));
			assertEquals("十", pad.getText());
		} finally {
			AppState.dbAssServerIp = server;
		}
	}

	@Test
	public void aReplyCutShortEndsTheExchangeWithNoSongsMadeUp() throws Exception {
		String server = AppState.dbAssServerIp;
		AppState.songPages = new ArrayList[] { new ArrayList<UserInfo>() };
		try (ServerSocket recogniser = new ServerSocket(392, 1, InetAddress.getLoopbackAddress())) {
			AppState.dbAssServerIp = recogniser.getInetAddress().getHostAddress();
			TabletView pad = new TabletView(RuntimeEnvironment.getApplication(), 0, 0, 0);
			byte[] halfHeader = new byte[40];
			assertFalse(sendAnsweredWith(pad, recogniser, halfHeader).isAlive());
			byte[] oneOfTwoSongs = new byte[80 + 92]; // the header announces two songs of 92 bytes, one comes
			ByteBuffer.wrap(oneOfTwoSongs).order(ByteOrder.LITTLE_ENDIAN).putInt(48, 2 * 92);
			assertFalse(sendAnsweredWith(pad, recogniser, oneOfTwoSongs).isAlive());
			assertEquals(1, AppState.songPages[0].size());
		} finally {
			AppState.dbAssServerIp = server;
		}
	}

	/** the pad sends what it has; the recogniser takes the request, answers these bytes and hangs up */
	static Thread sendAnsweredWith(TabletView pad, ServerSocket recogniser, byte[] reply) throws Exception {
		Thread send = new Thread(() -> pad.sendPacket(0, 3, 0, 0, 0));
		send.setDaemon(true);
		send.start();
		try (Socket s = recogniser.accept()) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			in.readNBytes(ByteBuffer.wrap(in.readNBytes(240)).order(ByteOrder.LITTLE_ENDIAN).getInt(48));
			s.getOutputStream().write(reply);
		}
		send.join(5000);
		return send;
	}

	/** a stroke drawn on the pad, from (x, y) to the right and down */
	static void stroke(TabletView pad, int x, int y) {
		long t = SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + 10, y + 10, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + 20, y + 20, 0));
	}

	/** lets the pad send once the hand rests; takes the request and answers the text with no songs */
	static ByteBuffer answer(ServerSocket recogniser, String text) throws Exception {
		ByteBuffer[] request = new ByteBuffer[1];
		Thread server = new Thread(() -> {
			try (Socket s = recogniser.accept()) {
				DataInputStream in = new DataInputStream(s.getInputStream());
				byte[] head = in.readNBytes(240);
				int size = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt(48);
				request[0] = ByteBuffer.allocate(240 + size).order(ByteOrder.LITTLE_ENDIAN).put(head).put(in.readNBytes(size));
				byte[] reply = new byte[80];
				byte[] gbk = text.getBytes("GBK");
				System.arraycopy(gbk, 0, reply, 20, gbk.length);
				s.getOutputStream().write(reply);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		server.start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		server.join(5000);
		return request[0];
	}

	/** the strokes in the request: each opens with the point (-1, 0) */
	static int strokes(ByteBuffer request) {
		int n = 0;
		for (int k = 240; k + 3 < request.capacity(); k += 4)
			if (request.getShort(k) == -1 && request.getShort(k + 2) == 0)
				n++;
		return n;
	}
}
