package com.pelmezo.pocketktv.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.ProfileInfo;
import com.pelmezo.pocketktv.model.ProgramInfo;
import com.pelmezo.pocketktv.model.UserInfo;
import com.pelmezo.pocketktv.order.RoomOrderHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/** The app's clients against the running stand-in servers (stubs/ktvbox), found by their beacons. */
@RunWith(RobolectricTestRunner.class)
public class KtvBoxTest {
	ServiceController<BroadCastServer> broadcasts;

	@Before
	public void discover() {
		AppState.init();
		broadcasts = Robolectric.buildService(BroadCastServer.class).create().startCommand(0, 1);
		RoomOrderHelper.loadConfig(RuntimeEnvironment.getApplication());
		assertTrue(UdpServiceManager.discoverServers(RuntimeEnvironment.getApplication()));
	}

	@After
	public void stop() {
		UdpServiceManager.stopService();
		UdpServiceManager.stopServerThread();
		broadcasts.destroy();
	}

	@Test
	public void theRoomListAndASongSearchPageComeBackParsed() {
		List<ProgramInfo> rooms = new ArrayList<ProgramInfo>();
		int count = KtvSocketClient.getRoomList("GET ROOM WHERE DEPARTMENTID 1 type 0\r\n\r\n", rooms, new ProgramInfo());
		assertTrue(count > 1);
		ProgramInfo mine = null;
		for (ProgramInfo room : rooms)
			if (room.getDescription().equals(AppState.roomName))
				mine = room;
		assertEquals(AppState.dbAssServerIp, mine.getCode());

		List<UserInfo> page = new ArrayList<UserInfo>();
		int total = KtvSocketClient.getTagMediaNames(search("NULL", 9, 9), page, new UserInfo());
		assertTrue(total > 18);
		assertEquals(9, page.size());
		page.clear();
		assertEquals(1, KtvSocketClient.getTagMediaNames(search("QLX", 0, 9), page, new UserInfo()));
		assertEquals("七里香", page.get(0).getAddress());
	}

	@Test
	public void anOrderReachesTheQueueAndTheBoxReplyUpdatesTheSelectedSongs() throws Exception {
		AppState.roomIp = AppState.dbAssServerIp;
		UdpServiceManager.startService();
		List<UserInfo> page = new ArrayList<UserInfo>();
		KtvSocketClient.getTagMediaNames(search("SN", 0, 9), page, new UserInfo());
		int id = page.get(0).getUserId();
		RoomOrderHelper.sendSongInsert(page.get(0));
		for (int i = 0; i < 100 && !queued(id); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(queued(id));
	}

	@Test
	public void aRecipeLookupReturnsTheRecipesOfAType() {
		List<ProfileInfo> recipes = new ArrayList<ProfileInfo>();
		TcpDataClient.fetchTagRecipes(String.format("Lookup_Recipes MachineIpAddress:%s RoomIpAddress:%s RecipeChannelID:%d RecipeType_ID:%d Search:%s StaffNo:%s Sign:%d IsGetPresent:%d",
				AppState.dbAssServerIp, AppState.dbAssServerIp, 1, 3, "NULL", "NULL", 0, 0), recipes, new ProfileInfo());
		assertEquals(2, recipes.size());
		assertEquals("可乐", recipes.get(0).getName());
		assertNotNull(recipes.get(1).getName());
	}

	static String search(String initials, int begin, int count) {
		return String.format("New3DSearchSongs_Android ActorID:0 IsNewSong:0 MediaTypeID:0 LanguageID:0 MediaLength:0 HeadStroke_Sequence:NULL StrokeNum_Sequence:0 Media_SS:%s Length:0 Type_ID:0 STB_IP:%s Media_Begin:%d Media_Num:%d\r\n\r\n",
				initials, AppState.roomIp, begin, count);
	}

	static boolean queued(int id) {
		for (int queued : AppState.selectedSongIds)
			if (queued == id)
				return true;
		return false;
	}
}
