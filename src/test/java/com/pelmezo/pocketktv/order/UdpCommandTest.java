package com.pelmezo.pocketktv.order;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.services.BroadCastServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RoomOrderHelper.handleUdpCommand: what each STBCMD the box sends changes, and the screen message it raises. */
@RunWith(RobolectricTestRunner.class)
public class UdpCommandTest {

	@Before
	public void init() {
		AppState.init();
	}

	static void box(String message, int... raised) {
		BroadCastServer.handler.removeCallbacksAndMessages(null);
		RoomOrderHelper.handleUdpCommand("UDP_CMD", message);
		for (int what : raised)
			assertTrue(message + " raises " + what, BroadCastServer.handler.hasMessages(what));
	}

	@Test
	public void soundValuesAndSwitchesFollowTheBox() {
		box("STBCMD:13 VOL:65", 13);
		box("STBCMD:19 MIC:40", 19);
		box("STBCMD:15 TONE:-2", 15);
		assertEquals(65, AppState.playerState.getVolume());
		assertEquals(40, AppState.playerState.getMic());
		assertEquals(-2, AppState.playerState.getTones());

		box("STBCMD:11 Mute:1", 11);
		assertTrue(AppState.playerState.isMuted());
		box("STBCMD:11 Mute:0", 11);
		assertFalse(AppState.playerState.isMuted());

		box("STBCMD:07 Pause:1", 7);
		assertEquals(2, AppState.playerState.getState());
		box("STBCMD:07 Pause:0", 7);
		assertEquals(1, AppState.playerState.getState());

		for (int mode : new int[] { 0, 3, 1 }) {
			box("STBCMD:09 YBC:" + mode, 9);
			assertEquals(mode, AppState.playerState.getMode());
		}
		box("STBCMD:09 YBC:2", 9); // no such vocal mode: kept
		assertEquals(1, AppState.playerState.getMode());
	}

	@Test
	public void theQueueIsReplacedAndOnlyBoxMessagesCount() {
		box("STBCMD:01 PackIndex:0 Total:1 SongList:10003;10001;10002", 40, 41, 49);
		assertArrayEquals(new int[] { 10003, 10001, 10002 }, AppState.selectedSongIds);
		box("STBCMD:01 PackIndex:0 Total:1 SongList:", 41);
		assertEquals(0, AppState.selectedSongIds.length);

		box("STBCMD:32", 32);
		box("STBCMD:27", 32); // also the room closing
		box("VOL:13 STBCMD:13");
		box("STBCMD:02 VOL:1");
		assertFalse(BroadCastServer.handler.hasMessages(13) || BroadCastServer.handler.hasMessages(2));
		assertEquals(0, AppState.playerState.getVolume());
	}
}
