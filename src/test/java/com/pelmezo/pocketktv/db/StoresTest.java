package com.pelmezo.pocketktv.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.model.PacketHeader;
import com.pelmezo.pocketktv.model.ReportItem;
import com.pelmezo.pocketktv.model.SongInfo2;
import com.pelmezo.pocketktv.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void configStoreSavesAndReadsBackRunModeAndImagePackage() {
		ConfigStore store = new ConfigStore(context);
		assertEquals(1, store.getConfig().getPriority());
		store.saveConfig(new ReportItem(1, 2, "aa:bb", "10.0.0.2", "4096", "2026-12-01"));
		store.saveConfig(new ReportItem(1, 3, "cc:dd", "10.0.0.3", "8192", "2026-12-02"));
		ReportItem read = new ConfigStore(context).getConfig();
		assertEquals(3, read.getPriority());
		assertEquals("cc:dd", read.getSummary());
		assertEquals("10.0.0.3", read.getRemark());
		assertEquals("8192", read.getDetail());
		assertEquals("2026-12-02", read.getFooter());
	}

	@Test
	public void favoriteStoreAddsRefusesDuplicateSerialListsAndRemoves() throws Exception {
		FavoriteStore store = new FavoriteStore(context);
		assertTrue(store.insertMedia(song(11, "S011", "晴天")));
		assertFalse(store.insertMedia(song(12, "S011", "稻香")));
		assertTrue(store.insertMedia(song(13, "S013", "七里香")));
		List all = store.getAllMedias();
		assertEquals(2, all.size());
		assertEquals("晴天", ((PacketHeader) all.get(0)).getTitle());
		assertEquals("周杰伦", ((PacketHeader) all.get(0)).getExtra(0));
		assertTrue(store.deleteMedia("晴天"));
		all = store.getAllMedias();
		assertEquals(1, all.size());
		assertEquals(13, ((PacketHeader) all.get(0)).getId());
	}

	@Test
	public void demoMediaReaderReadsTheShippedDemoDatabase() throws Exception {
		File dir = new File("/data/data/com.pelmezo.pocketktv.activity/databases/");
		dir.mkdirs();
		try (InputStream in = context.getResources().openRawResource(R.raw.demonstratedb);
				FileOutputStream out = new FileOutputStream(new File(dir, "demonstrateDB.db"))) {
			in.transferTo(out);
		}
		List<PacketHeader> songs = new ArrayList<PacketHeader>();
		List<SongInfo2> singers = new ArrayList<SongInfo2>();
		new DemoMediaReader().loadMedias(songs, singers);
		HashSet<String> names = new HashSet<String>();
		for (PacketHeader song : songs)
			names.add(song.getExtra(0));
		assertTrue(songs.size() >= 30);
		assertTrue(singers.size() >= 12);
		assertEquals(names.size(), singers.size());
		assertEquals("actorimage/" + singers.get(0).getTitle() + ".gif", singers.get(0).getArtist());
	}

	/** a 92-byte song record as the server sends it */
	static UserInfo song(int id, String serial, String name) throws Exception {
		ByteBuffer b = ByteBuffer.allocate(92).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(id).put(serial.getBytes("GBK"));
		b.position(16).put(name.getBytes("GBK"));
		b.position(56).put("周杰伦".getBytes("GBK"));
		return new UserInfo(b.array());
	}
}
