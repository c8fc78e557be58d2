package com.pelmezo.pocketktv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmezo.pocketktv.AndroidHost;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.db.FavoriteStore;
import com.pelmezo.pocketktv.model.UserInfo;
import com.pelmezo.pocketktv.services.KtvSocketClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J10 handwriting, J11 song options and J12 my library, from the program's start against the stand-in box. */
@RunWith(RobolectricTestRunner.class)
public class HandwriteAndMyLibTest {
	final AndroidHost host = new AndroidHost();

	@After
	public void tearDown() {
		host.stop();
	}

	@Test
	public void handwritingNarrowsTheSongsToTheCharactersWrittenOrTapped() throws Exception {
		NewSongActivity songs = openNewSongs(startNetwork());
		host.tap(songs.findViewById(R.id.song_handwrite));
		View pad = popup();
		View tablet = ((ViewGroup) pad.findViewById(R.id.handwrite_drawview)).getChildAt(0);
		stroke(tablet, 10, 30, 60, 30);
		stroke(tablet, 35, 5, 35, 60);
		runFor(1000); // the pad sends what it has once the hand rests 700 ms
		assertEquals("七十小一月红", slots(pad)); // both strokes count: 七 and 十 have two
		assertEquals(Arrays.asList("七里香"), shownSongs(songs));
		host.tap(pad.findViewById(R.id.handwrite_righttext_3));
		assertEquals(Arrays.asList("一路上有你", "第一次", "一个像夏天一个像秋天"), shownSongs(songs));
		stroke(tablet, 10, 30, 60, 30);
		runFor(1000);
		assertEquals("  一  路", ((TextView) pad.findViewById(R.id.handwrite_toptext)).getText().toString());
		assertEquals(Arrays.asList("一路上有你"), shownSongs(songs));
		host.tap(pad.findViewById(R.id.handwrite_del));
		assertEquals(3, shownSongs(songs).size());
		host.tap(pad.findViewById(R.id.handwrite_clear));
		assertEquals(0, shownSongs(songs).size());

		long t = SystemClock.uptimeMillis(); // a hand that goes on drawing past the pad's 5120 points
		tablet.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int i = 0; i < 6000; i++)
			tablet.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10 + i % 50, 10 + i % 40, 0));
		tablet.dispatchTouchEvent(MotionEvent.obtain(t, t + 6000, MotionEvent.ACTION_UP, 10, 10, 0));
		runFor(1000);
		AppState.songPages[0].clear(); // the songs of a character on two pages, as the recognition leaves them
		for (int i = 0; i < 12; i++) {
			UserInfo song = new UserInfo();
			song.setAddress("歌" + i);
			song.setStrings(new String[] { "歌手" });
			AppState.songPages[0].add(song);
		}
		songs.resetPages(0);
		host.tap(songs.findViewById(R.id.songview_prevpage));
		assertEquals(Arrays.asList("歌9", "歌10", "歌11"), shownSongs(songs));
		host.tap(songs.findViewById(R.id.songview_prevpage)); // back round to the first page
		assertEquals(Arrays.asList("歌0", "歌1", "歌2", "歌3", "歌4", "歌5", "歌6", "歌7", "歌8"), shownSongs(songs));
	}

	@Test
	public void longPressOnASongOrdersItInsertsItNextAndAddsItToTheFavourites() throws Exception {
		String mobile = String.format("139%08d", System.currentTimeMillis() % 100000000);
		MainViewActivity main = startNetwork();
		host.tap(main.findViewById(R.id.mainview_mylib));
		logIn(popup(), mobile);
		host.tap(host.runUntil(NewSongActivity.class, 10000).findViewById(R.id.songview_back));
		NewSongActivity songs = openNewSongs(host.runUntil(MainViewActivity.class, 10000));
		List<UserInfo> page = new ArrayList<UserInfo>(AppState.songPages[0]);

		host.tap(longPress(songs, 0).findViewById(R.id.songoption_diange));
		int[] queue = queue();
		assertEquals(page.get(0).getUserId(), queue[queue.length - 1]); // at the end
		host.tap(longPress(songs, 1).findViewById(R.id.songoption_chage));
		assertEquals(page.get(1).getUserId(), queue()[1]); // after the song playing
		host.tap(longPress(songs, 2).findViewById(R.id.songoption_shoucang));
		List<UserInfo> favourites = new ArrayList<UserInfo>();
		KtvSocketClient.getTopList("New3D_Get_MyLibMedias Mobile_NO:" + mobile + "\r\n\r\n", favourites, new UserInfo(), true);
		assertEquals(1, favourites.size());
		assertEquals(page.get(2).getUserId(), favourites.get(0).getUserId());
	}

	@Test
	public void myLibraryAsksForTheMobileNumberAndListsItsFavourites() throws Exception {
		String mobile = String.format("138%08d", System.currentTimeMillis() % 100000000);
		MainViewActivity main = startNetwork();
		for (String request : new String[] { "Login_MyLib Mobile_NO:" + mobile, "Append_MyLibMedia Mobile_NO:" + mobile
				+ " Media_ID:10007", "Append_MyLibMedia Mobile_NO:" + mobile + " Media_ID:10012" })
			assertEquals(0, KtvSocketClient.queryInt(request + "\r\n\r\n", "NULL", 0));
		host.tap(main.findViewById(R.id.mainview_mylib));
		View keypad = popup();
		View enter = keypad.findViewById(R.id.mylib_verify_enter);
		logIn(keypad, mobile.substring(0, 6));
		assertFalse(enter.isEnabled()); // enter stays off up to six digits
		host.tap(key(keypad, '9'));
		assertTrue(enter.isEnabled());
		host.tap(keypad.findViewById(R.id.mylib_verify_clean));
		assertFalse(enter.isEnabled());
		for (char digit : mobile.substring(6).toCharArray())
			host.tap(key(keypad, digit));
		host.tap(enter);
		NewSongActivity library = host.runUntil(NewSongActivity.class, 10000);
		host.run(300);
		assertEquals(3, AppState.currentActivityId);
		assertEquals(Arrays.asList("七里香", "十年"), shownSongs(library));
	}

	@Test
	public void aStandAloneBoxKeepsTheFavouritesOnThePadAndRemovesThem() throws Exception {
		host.installStandAloneBox();
		NewSongActivity songs = openNewSongs(host.startNetwork());
		assertEquals(3, AppState.serverMode);
		List<String> page = shownSongs(songs);
		host.tap(longPress(songs, 2).findViewById(R.id.songoption_shoucang));
		host.tap(longPress(songs, 2).findViewById(R.id.songoption_shoucang)); // once only: the table keeps a serial once
		host.tap(longPress(songs, 4).findViewById(R.id.songoption_shoucang));
		host.tap(songs.findViewById(R.id.songview_back));
		host.tap(host.runUntil(MainViewActivity.class, 10000).findViewById(R.id.mainview_mylib)); // no number asked
		NewSongActivity library = host.runUntil(NewSongActivity.class, 10000);
		host.run(300);
		assertEquals(Arrays.asList(page.get(2), page.get(4)), shownSongs(library));
		host.tap(longPress(library, 0).findViewById(R.id.songoption_shoucang)); // the button removes here
		host.run(300);
		assertEquals(Arrays.asList(page.get(4)), shownSongs(library));
		assertEquals(1, new FavoriteStore(host.app).getAllMedias().size());
	}

	MainViewActivity startNetwork() throws Exception {
		MainViewActivity main = host.startNetwork();
		assertEquals(1, AppState.serverMode);
		return main;
	}

	NewSongActivity openNewSongs(MainViewActivity main) throws Exception {
		host.tap(main.findViewById(R.id.mainview_newsong));
		NewSongActivity songs = host.runUntil(NewSongActivity.class, 10000);
		host.run(300);
		return songs;
	}

	/** the content of the popup window shown last */
	View popup() {
		return shadowOf(host.app).getLatestPopupWindow().getContentView();
	}

	/** clears the number on the my-library keypad and types the given one, pressing enter when it is whole */
	void logIn(View keypad, String number) throws Exception {
		TextView field = (TextView) keypad.findViewById(R.id.mylib_verify_num);
		while (field.getText().length() > 0)
			host.tap(keypad.findViewById(R.id.mylib_verify_clean));
		for (char digit : number.toCharArray())
			host.tap(key(keypad, digit));
		if (number.length() == 11)
			host.tap(keypad.findViewById(R.id.mylib_verify_enter));
	}

	View key(View keypad, char digit) {
		int[] ids = { R.id.mylib_verify_0, R.id.mylib_verify_1, R.id.mylib_verify_2, R.id.mylib_verify_3, R.id.mylib_verify_4,
				R.id.mylib_verify_5, R.id.mylib_verify_6, R.id.mylib_verify_7, R.id.mylib_verify_8, R.id.mylib_verify_9 };
		return keypad.findViewById(ids[digit - '0']);
	}

	/** the room's queue as the box last reported it (the song playing first) */
	int[] queue() throws Exception {
		host.run(500);
		return AppState.selectedSongIds;
	}

	/** a finger held on the i-th song of the page until the long press; returns the song options shown */
	View longPress(NewSongActivity songs, int i) throws Exception {
		View item = songs.gallery.getSelectedView().findViewById(songs.songInfoIds[i]);
		int[] at = new int[2], origin = new int[2];
		item.getLocationInWindow(at);
		songs.gallery.getLocationInWindow(origin);
		float x = at[0] - origin[0] + item.getWidth() / 2, y = at[1] - origin[1] + item.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		Object before = shadowOf(host.app).getLatestPopupWindow();
		songs.gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		runFor(800);
		assertNotSame(before, shadowOf(host.app).getLatestPopupWindow());
		songs.gallery.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		host.run(100);
		return popup();
	}

	/** runs the program until its clock has moved on by the given time (a loaded machine runs it slower) */
	void runFor(long millis) throws Exception {
		long end = SystemClock.uptimeMillis() + millis;
		while (SystemClock.uptimeMillis() < end)
			host.run(20);
	}

	/** a finger drawn on the pad from one point to another */
	void stroke(View pad, int x0, int y0, int x1, int y1) throws Exception {
		long t = SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	String slots(View pad) {
		String text = "";
		for (int id : new int[] { R.id.handwrite_righttext_0, R.id.handwrite_righttext_1, R.id.handwrite_righttext_2,
				R.id.handwrite_righttext_3, R.id.handwrite_righttext_4, R.id.handwrite_righttext_5 })
			text += ((TextView) pad.findViewById(id)).getText();
		return text;
	}

	/** the names of the songs the list shows */
	List<String> shownSongs(NewSongActivity songs) {
		List<String> names = new ArrayList<String>();
		View page = songs.gallery.getSelectedView();
		int[] ids = { R.id.tv_SongName0, R.id.tv_SongName1, R.id.tv_SongName2, R.id.tv_SongName3, R.id.tv_SongName4,
				R.id.tv_SongName5, R.id.tv_SongName6, R.id.tv_SongName7, R.id.tv_SongName8 };
		for (int i = 0; i < 9; i++)
			if (page.findViewById(songs.songInfoIds[i]).getVisibility() == View.VISIBLE)
				names.add(((TextView) page.findViewById(ids[i])).getText().toString());
		return names;
	}
}
