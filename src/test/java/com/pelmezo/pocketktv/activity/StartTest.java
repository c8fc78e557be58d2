package com.pelmezo.pocketktv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.pelmezo.pocketktv.AndroidHost;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.db.ConfigStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	final AndroidHost host = new AndroidHost();

	@After
	public void tearDown() {
		host.stop();
	}

	@Test
	public void touchOnTheSplashChoosesDemoAndOpensTheMainMenuWithTheDemoSongs() throws Exception {
		StartActivity start = (StartActivity) host.launch();
		host.tap(start.findViewById(R.id.start_bg));
		Dialog dialog = ShadowDialog.getLatestDialog();
		host.tap(dialog.findViewById(R.id.selectversion_demonstrate));
		MainViewActivity main = host.runUntil(MainViewActivity.class, 20000);
		for (int id : new int[] { R.id.mainview_newsong, R.id.mainview_songname, R.id.mainview_singer, R.id.mainview_rank,
				R.id.mainview_theme, R.id.mainview_movie, R.id.mainview_mylib })
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		assertTrue(AppState.demoRoomNames.size() >= 30);
		assertTrue(AppState.demoRooms.size() >= 12);
		assertEquals(2, new ConfigStore(main).getConfig().getPriority());
	}
}
