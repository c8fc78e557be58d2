package com.pelmezo.pocketktv.actorimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import com.pelmezo.pocketktv.data.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@RunWith(RobolectricTestRunner.class)
public class ActorImageReaderTest {

	@Test
	public void findsANamedImageInThePackageAndNullForAnUnknownName() throws Exception {
		String[] names = { "周杰伦", "王菲", "陈奕迅" };
		int[] widths = { 3, 5, 7 };
		ByteArrayOutputStream images = new ByteArrayOutputStream();
		int[] offsets = new int[names.length];
		int start = 32 + names.length * 32;
		for (int i = 0; i < names.length; i++) {
			offsets[i] = start + images.size();
			Bitmap.createBitmap(widths[i], 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, images);
		}
		ByteBuffer index = ByteBuffer.allocate(start).order(ByteOrder.LITTLE_ENDIAN);
		index.putInt(28, names.length);
		for (int i = 0; i < names.length; i++) {
			index.position(32 + i * 32);
			index.put((names[i] + ".jpg").getBytes("GBK"));
			index.putInt(32 + i * 32 + 28, offsets[i]);
		}
		File file = new File(Environment.getExternalStorageDirectory(), "kpad/ActorImage.img");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(index.array());
			images.writeTo(out);
		}

		ActorImageReader reader = new ActorImageReader();
		assertTrue(reader.open());
		Bitmap found = reader.loadBitmapByName("王菲");
		assertNotNull(found);
		assertEquals(5, found.getWidth());
		assertNull(reader.loadBitmapByName("张学友"));
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 50; i++) // a singers' page after another: each image lets its file go
			reader.loadBitmapByName("王菲");
		assertTrue(new File("/proc/self/fd").list().length < open + 10);
	}

	@Test
	public void aSerialDownloadFromABoxThatDoesNotAnswerIsAFailure() {
		String server = AppState.dbAssServerIp;
		int mode = AppState.serverMode;
		AppState.serverMode = 3;
		AppState.dbAssServerIp = "127.0.0.1";
		try {
			assertFalse(ActorImageLoader.downloadImageSerial());
		} finally {
			AppState.dbAssServerIp = server;
			AppState.serverMode = mode;
		}
	}
}
