package com.pelmezo.pocketktv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.pelmezo.pocketktv.AndroidHost;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.db.ConfigStore;
import com.pelmezo.pocketktv.services.BroadCastServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.DatagramSocket;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	final AndroidHost host = new AndroidHost();

	@After
	public void tearDown() throws Exception {
		host.stop();
	}

	@Test
	public void networkStartFindsTheBoxAndDownloadsTheSingerImagesBeforeTheMainMenu() throws Exception {
		File images = new File(Environment.getExternalStorageDirectory(), "kpad/ActorImage.img");
		images.delete();
		host.launch();
		Dialog offer = waitForDialog(R.id.dialog_button1);
		host.tap(offer.findViewById(R.id.dialog_button1));
		host.runUntil(MainViewActivity.class, 20000);
		assertEquals("10.231.0.2", AppState.dbAssServerIp);
		assertEquals("10.231.0.2", AppState.licenseServerIp);
		assertEquals("10.231.0.2", AppState.roomIp);
		assertTrue(images.length() > 0);
		assertEquals(images.length(), AppState.actorImageSize);
		assertNotNull(AppState.selectedSongIds);
		assertEquals(1, new ConfigStore(host.app).getConfig().getPriority());
		host.app.startService(AppState.serviceIntent); // started again while it runs: its one sender goes on
		host.run(300);
		int senders = 0;
		for (Thread t : Thread.getAllStackTraces().keySet())
			senders += t.getClass().getSimpleName().equals("IntentSendThread") ? 1 : 0;
		assertEquals(1, senders);
	}

	@Test
	public void withoutTheServersTheConnectFailedDialogOffersDemo() throws Exception {
		try (DatagramSocket beaconsTaken = new DatagramSocket(5150)) {
			host.launch();
			Dialog failed = waitForDialog(R.id.dialog_button2);
			assertEquals("演示版", ((Button) failed.findViewById(R.id.dialog_button2)).getText().toString());
			host.tap(failed.findViewById(R.id.dialog_button2));
		}
		host.runUntil(MainViewActivity.class, 20000);
		assertEquals(2, AppState.serverMode);
		assertTrue(AppState.demoRoomNames.size() >= 30);
	}

	@Test
	public void touchOnTheSplashChoosesDemoAndOpensTheMainMenuWithTheDemoSongs() throws Exception {
		MainViewActivity main = startDemo();
		for (int id : new int[] { R.id.mainview_newsong, R.id.mainview_songname, R.id.mainview_singer, R.id.mainview_rank,
				R.id.mainview_theme, R.id.mainview_movie, R.id.mainview_mylib })
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		assertTrue(AppState.demoRoomNames.size() >= 30);
		assertTrue(AppState.demoRooms.size() >= 12);
		assertEquals(2, new ConfigStore(main).getConfig().getPriority());
	}

	@Test
	public void backOnTheMainMenuAsksAndExitsOnConfirmOnly() throws Exception {
		MainViewActivity main = startDemo();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.tap(waitForDialog(R.id.dialog_button2).findViewById(R.id.dialog_button2));
		assertFalse(main.isFinishing());
		assertTrue(host.isRunning(BroadCastServer.class));
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))); // left to the system
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		host.tap(waitForDialog(R.id.dialog_button1).findViewById(R.id.dialog_button1));
		assertTrue(main.isFinishing());
		assertFalse(host.isRunning(BroadCastServer.class));
	}

	MainViewActivity startDemo() throws Exception {
		return host.startDemo();
	}

	/** the latest dialog once it shows the given view */
	Dialog waitForDialog(int id) throws Exception {
		for (int i = 0; i < 300; i++) {
			host.run(50);
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null)
				return dialog;
		}
		throw new AssertionError("no dialog");
	}
}
