package com.pelmezo.pocketktv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelmezo.pocketktv.AndroidHost;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.DraggableListView;
import com.pelmezo.pocketktv.model.ListenerRegistration;
import com.pelmezo.pocketktv.order.RoomOrderHelper;
import com.pelmezo.pocketktv.popupwindow.SelectedSongsPopup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** J13-J17 and the box closing the room, from the program's network start against the stand-in box. */
@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest {
	final AndroidHost host = new AndroidHost();

	@After
	public void tearDown() {
		for (ListenerRegistration open : new ArrayList<ListenerRegistration>(AppState.registrations))
			open.unregister(); // the popups left open close, as on the way home
		host.stop();
	}

	@Test
	public void theQueueShowsThePlayingSongAndFollowsToTopDeleteAndDrag() throws Exception {
		MainViewActivity main = start();
		int[] mine = { 10001, 10002, 10003, 10004 };
		for (int id : mine)
			RoomOrderHelper.sendSongInsert(SelectedSongsPopup.findMediaById(id));
		until(() -> endsWith(mine));
		host.tap(main.findViewById(R.id.bottom_selected));
		PopupWindow queue = popup();
		View popup = queue.getContentView();
		int playing = AppState.selectedSongIds[0];
		assertEquals("当前播放：" + SelectedSongsPopup.findMediaById(playing).getTitle(),
				((TextView) popup.findViewById(R.id.selected_playing)).getText().toString());
		DraggableListView list = (DraggableListView) popup.findViewById(R.id.selected_ListViewInterceptor);
		int first = AppState.selectedSongIds.length - 4; // queue index of 10001; list position = queue index - 1
		assertEquals("甜蜜蜜", ((TextView) row(list, first).findViewById(R.id.selected_songname)).getText().toString());

		host.tap(row(list, first + 2).findViewById(R.id.selected_top)); // 10004 plays next
		until(() -> AppState.selectedSongIds[1] == 10004);
		host.tap(row(list, 0).findViewById(R.id.selected_del)); // 10004 (queue index 1) leaves
		until(() -> AppState.selectedSongIds.length == first + 3 && endsWith(new int[] { 10001, 10002, 10003 }));

		drag(list, first + 1, first); // 10003 before 10002
		until(() -> endsWith(new int[] { 10001, 10003, 10002 })
				&& ((TextView) row(list, first).findViewById(R.id.selected_songname)).getText().toString().equals("小城故事"));
		host.tap(popup.findViewById(R.id.selected_lin));
		host.run(600);
		assertFalse(queue.isShowing());
		host.tap(main.findViewById(R.id.bottom_selected)); // opens again
		assertTrue(popup() != queue && popup().isShowing());
	}

	@Test
	public void playbackButtonsSendTheirCommandsAndTheIconsFollowTheBox() throws Exception {
		MainViewActivity main = start();
		for (int id : new int[] { 10005, 10006 })
			RoomOrderHelper.sendSongInsert(SelectedSongsPopup.findMediaById(id));
		until(() -> endsWith(new int[] { 10005, 10006 }));
		View stop = main.findViewById(R.id.bottom_stop), mute = main.findViewById(R.id.bottom_mute),
				vocal = main.findViewById(R.id.bottom_yuanchang);

		int state = AppState.playerState.getState();
		host.tap(stop);
		until(() -> AppState.playerState.getState() == 3 - state && icon(stop) == (state == 1 ? R.drawable.bottom_play : R.drawable.bottom_stop));
		host.tap(main.findViewById(R.id.bottom_resing)); // replay: playing again
		until(() -> AppState.playerState.getState() == 1 && icon(stop) == R.drawable.bottom_stop);

		boolean muted = AppState.playerState.isMuted();
		host.tap(mute);
		until(() -> AppState.playerState.isMuted() != muted && icon(mute) == (muted ? R.drawable.mute : R.drawable.muteon));
		if (!muted)
			host.tap(mute);
		until(() -> !AppState.playerState.isMuted() && icon(mute) == R.drawable.mute);

		int mode = AppState.playerState.getMode();
		host.tap(vocal);
		until(() -> AppState.playerState.getMode() != mode && icon(vocal) == (mode == 1 ? R.drawable.bottom_banchang : R.drawable.bottom_yuanchang));

		int[] before = AppState.selectedSongIds;
		host.tap(main.findViewById(R.id.bottom_cut));
		until(() -> Arrays.equals(AppState.selectedSongIds, Arrays.copyOfRange(before, 1, before.length))
				&& ((TextView) main.findViewById(R.id.bottom_selectednum)).getText().toString().equals(String.valueOf(before.length - 1)));
	}

	@Test
	public void theTunePopupSendsSoundCommandsAndShowsWhatTheBoxReports() throws Exception {
		MainViewActivity main = start();
		host.tap(main.findViewById(R.id.bottom_tune));
		View tune = popup().getContentView();
		TextView volume = (TextView) tune.findViewById(R.id.tune_vol), tones = (TextView) tune.findViewById(R.id.tune_tones);
		int vol = AppState.playerState.getVolume(), tone = AppState.playerState.getTones();
		assertEquals(String.valueOf(vol), volume.getText().toString());
		host.tap(tune.findViewById(vol < 100 ? R.id.tune_volup : R.id.tune_voldown));
		until(() -> volume.getText().toString().equals(String.valueOf(vol < 100 ? vol + 5 : vol - 5)));
		host.tap(tune.findViewById(tone < 5 ? R.id.tune_tonesup : R.id.tune_tonesdown));
		until(() -> tones.getText().toString().equals(String.valueOf(tone < 5 ? tone + 1 : tone - 1)));
		int mic = AppState.playerState.getMic();
		host.tap(tune.findViewById(mic < 100 ? R.id.tune_micup : R.id.tune_micdown));
		until(() -> ((TextView) tune.findViewById(R.id.tune_mic)).getText().toString().equals(mic < 100 ? "+" : "-"));
		assertEquals(mic < 100 ? mic + 5 : mic - 5, AppState.playerState.getMic());

		long mark = boxLog().length();
		host.tap(tune.findViewById(R.id.tune_pop));
		host.tap(tune.findViewById(R.id.tune_scene));
		host.tap(tune.findViewById(R.id.scene_majiang));
		until(() -> boxLog().substring((int) mark).contains("23:XiaoGuoType:7") && boxLog().substring((int) mark).contains("22:HunYinType:4"));
	}

	@Test
	public void theCallButtonReachesTheBox() throws Exception {
		MainViewActivity main = start();
		long mark = boxLog().length();
		host.tap(main.findViewById(R.id.top_call));
		until(() -> boxLog().substring((int) mark).contains("18:CallType:1 ClientID:0"));
	}

	@Test
	public void theRoomButtonAsksForStaffThenSwitchesToThePickedRoom() throws Exception {
		MainViewActivity main = start();
		String server = AppState.dbAssServerIp;
		AppState.dbAssServerIp = "127.0.0.1"; // the data server does not answer: the popup closes and lets its receiver go
		host.tap(main.findViewById(R.id.top_room));
		assertFalse(popup().isShowing());
		assertFalse(AppState.roomPopupShowing);
		assertTrue(shadowOf(host.app).getReceiversForIntent(new Intent("com.pelmezo.pocketktv.popwindow.roomlistandverify")).isEmpty());
		AppState.dbAssServerIp = server;
		host.tap(main.findViewById(R.id.top_room));
		PopupWindow rooms = popup();
		View pad = rooms.getContentView();
		keys(pad, "1001");
		host.tap(pad.findViewById(R.id.fangtai_enter));
		keys(pad, "9999");
		host.tap(pad.findViewById(R.id.fangtai_enter)); // wrong password: refused, both fields empty
		assertEquals("", ((TextView) pad.findViewById(R.id.fangtai_usertext)).getText().toString());
		assertNull(pad.findViewById(R.id.roomlist_item_0));
		keys(pad, "1001");
		host.tap(pad.findViewById(R.id.fangtai_enter));
		keys(pad, "1234");
		host.tap(pad.findViewById(R.id.fangtai_enter));
		host.run(300);
		assertEquals("V801", ((TextView) pad.findViewById(R.id.roomlist_item_0)).getText().toString());
		View room = pad.findViewById(R.id.roomlist_layout_01); // V802
		View gallery = pad.findViewById(R.id.roomlistview_gallery);
		tapAt(gallery, room.getLeft(), room.getTop() + room.getHeight() / 2); // between V801 and V802: no room
		assertSame(rooms, popup());
		long mark = boxLog().length();
		tapAt(gallery, room.getLeft() + room.getWidth() / 2, room.getTop() + room.getHeight() / 2);
		assertEquals("10.231.0.12", AppState.roomIp);
		assertEquals("房台更换中，请稍后...", ((TextView) popup().getContentView().findViewById(R.id.msginfo_text)).getText().toString());
		PopupWindow message = popup();
		until(() -> !message.isShowing() && !rooms.isShowing());
		assertTrue(boxLog().substring((int) mark).contains("GetStandby_Medias STB_IP:10.231.0.12"));
		until(() -> boxLog().substring((int) mark).contains("sent STBCMD:01") && AppState.playerState.getState() != 0);
		host.tap(main.findViewById(R.id.top_room)); // opens again
		assertTrue(popup() != message && popup().isShowing());
	}

	@Test
	public void whenTheBoxClosesTheRoomEveryScreenUnwindsToTheMainMenuAndPopupsClose() throws Exception {
		MainViewActivity main = start();
		host.tap(main.findViewById(R.id.mainview_newsong));
		NewSongActivity songs = host.runUntil(NewSongActivity.class, 10000);
		host.tap(songs.findViewById(R.id.bottom_tune));
		PopupWindow tune = popup();
		assertTrue(tune.isShowing());
		try (DatagramSocket box = new DatagramSocket()) { // the box's message, as it reaches the app
			byte[] closed = "STBCMD:32".getBytes("GBK");
			box.send(new DatagramPacket(closed, closed.length, InetAddress.getLoopbackAddress(), 2008));
		}
		host.runUntil(MainViewActivity.class, 5000);
		assertFalse(tune.isShowing());
		assertTrue(songs.isFinishing());
	}

	MainViewActivity start() throws Exception {
		MainViewActivity main = host.startNetwork();
		until(() -> AppState.playerState.getState() != 0);
		return main;
	}

	void until(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200; i++) {
			if (done.call())
				return;
			host.run(100);
		}
		throw new AssertionError("waited in vain");
	}

	PopupWindow popup() {
		return shadowOf(host.app).getLatestPopupWindow();
	}

	static boolean endsWith(int[] songs) {
		int[] queue = AppState.selectedSongIds;
		return queue.length >= songs.length && Arrays.equals(Arrays.copyOfRange(queue, queue.length - songs.length, queue.length), songs);
	}

	static int icon(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	View row(DraggableListView list, int position) throws Exception {
		list.setSelection(position);
		host.run(100);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** a long press on the row's handle, a move to the other row, release */
	void drag(DraggableListView list, int from, int to) throws Exception {
		row(list, Math.min(from, to));
		View a = list.getChildAt(from - list.getFirstVisiblePosition()), b = list.getChildAt(to - list.getFirstVisiblePosition());
		int y = a.getTop() + a.getHeight() / 2, y2 = b.getTop() + b.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		host.run(800);
		list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 10, y2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, y2, 0));
		host.run(100);
	}

	void tapAt(View v, int x, int y) throws Exception {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		host.run(100);
	}

	void keys(View pad, String digits) throws Exception {
		int[] ids = { R.id.fangtai_0, R.id.fangtai_1, R.id.fangtai_2, R.id.fangtai_3, R.id.fangtai_4, R.id.fangtai_5,
				R.id.fangtai_6, R.id.fangtai_7, R.id.fangtai_8, R.id.fangtai_9 };
		for (char c : digits.toCharArray())
			host.tap(pad.findViewById(ids[c - '0']));
	}

	static String boxLog() throws Exception {
		String dir = System.getenv("KTVBOX_DIR") != null ? System.getenv("KTVBOX_DIR") : "/tmp/ktvbox";
		try (RandomAccessFile log = new RandomAccessFile(dir + "/ktvbox.log", "r")) {
			byte[] all = new byte[(int) log.length()];
			log.readFully(all);
			return new String(all, "UTF-8");
		}
	}
}
