/*
 * Reads ActorImage.img: the entry count is a little-endian int at byte 28, followed by that many
 * 32-byte records, each with a 24-byte GBK name and, at byte 28 of the record, a little-endian
 * image offset. open must run first: it reads the records, and loadIndex turns them into
 * IndexEntry objects sorted by name, then splits them into about ten buckets keyed by first
 * character. findIndex uses those buckets to narrow its linear search, and loadBitmap reopens the
 * file, skips to the entry's offset, decodes a JPEG and flips it vertically.
 */
package com.pelmezo.pocketktv.actorimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActorImageReader
{
	/**
	 * IndexEntry objects sorted by EntryComparator; findIndex and loadBitmap index into this list.
	 */
	private List entries;
	/**
	 * Used both as the file position of the entry count and as the position of the offset inside
	 * each 32-byte record.
	 */
	final int headerSize = 28;
	int entryCount = 0;
	byte[] indexData = null;
	RandomAccessFile file = null;
	BufferedInputStream stream = null;
	int lookupState = -2;
	String filePath = null;

	private final float imageScale = 0.68f;
	private Matrix flipMatrix = new Matrix();

	/**
	 * bucketFirstChars[b] is the first character of the entry at bucketStarts[b], and entries up
	 * to bucketStarts[b+1] inclusive make up bucket b.
	 */
	private int bucketFirstChars[] = new int[11]; //索引头字符框
	private int bucketStarts[] = new int[11]; //相对应头字符框在索引中的位置
	private int lastChar = 0;
	
	
	public ActorImageReader()
	{
		filePath = Environment.getExternalStorageDirectory().getPath() + "/kpad/ActorImage.img";
	}


	private int entryOffset(int index) 
	{
		// The offset sits 28 bytes into record i, e.g. record 2 reads bytes 92..95 of indexData.
		return ((index < 0) ||  (index > entryCount
				))? -1
				: readLittleEndianInt(indexData, headerSize + (index * 32));
	}

	public int readLittleEndianInt(byte[] b, int startPos)
	{
		// Bytes are little-endian: {0x10, 0x00, 0x00, 0x00} gives 16.
		return (b[startPos + 3] & 0xFF) << 24
				| (b[startPos + 2] & 0xFF) << 16
				| (b[startPos + 1] & 0xFF) << 8
				| (b[startPos] & 0xFF);
	}


    //加载图片
	public Bitmap loadBitmap(int index)
	{	
		// open closes file but keeps the reference, so this rejects only a reader whose open
		// failed to find the file.
		if (file == null)
			return null;
		
		// index must be a valid position in the sorted list, such as a findIndex result; an
		// out-of-range value throws here, outside the try.
		int offset = ((IndexEntry)entries.get(index)).offset;
		
		Bitmap bm = null;
		try {
			stream = new BufferedInputStream(new FileInputStream(filePath));				
			stream.skip(offset);		
			bm = BitmapFactory.decodeStream(stream);			
			stream.close();
		} catch (Exception e) {
			// A read or decode error, or a stream BitmapFactory cannot decode, yields null.
			return null;
		}

		if (bm == null)
			return null;
		
		//垂直翻转图片
		bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), flipMatrix, false);

		return bm;
	}
	
	public Bitmap loadBitmapByName(String name) {
		int index = findIndex(name);
		if (index == -1) 
			return null;
		
		return loadBitmap(index);
	}
	
	public boolean open() {
		// A scale of (1, -1) mirrors rows, which gives the vertical flip in loadBitmap.
		flipMatrix.setScale(1, -1);
		entries = new ArrayList();

		try {
            //随机访问文件
			file = new RandomAccessFile(filePath, "r");
		} catch (FileNotFoundException e) {
			file = null;
			return false;
		}
		
		if (file != null)
		{
			try {
				file.seek(headerSize);
				// The count is stored little-endian, so the big-endian readInt result is
				// byte-reversed.
				entryCount = Integer.reverseBytes(file.readInt());

				indexData = new byte[entryCount * 32];
				file.read(indexData);
				file.close();
			}
			catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			
			loadIndex();
			return true;
		}
		
		return false;
	}
	
	/**
	 * 根据行星人名字查找该人在entry列表中的位置；
	 * @param name 行星人名字
	 * @return 行星人在entry列表中的位置；
	 */
	public int findIndex(String name) {
		if (entries.size() == 0)
			return -1;
		
		// Stored names carry the extension, so the bare name has ".jpg" appended.
		name += ".jpg";
		
		char firstChar = name.charAt(0);
		//判断处在哪个头字符框内
		int bucket = 2;
		if (firstChar > bucketFirstChars[9] && firstChar <= lastChar)
			bucket = 9;
		else if (firstChar > bucketFirstChars[8])
			bucket = 8;
		else if (firstChar > bucketFirstChars[7])
			bucket = 7;
		else if (firstChar > bucketFirstChars[6])
			bucket = 6;
		else if (firstChar > bucketFirstChars[5])
			bucket = 5;
		else if (firstChar > bucketFirstChars[4])
			bucket = 4;
		else if (firstChar > bucketFirstChars[3])
			bucket = 3;
		else if (firstChar <= bucketFirstChars[2])
		{
			if (firstChar > bucketFirstChars[1])
				bucket = 1;
			else if (firstChar < bucketFirstChars[0])
				return -1;
			else
				bucket = 0;
		}
		
		//在框内查找entry
		int entryIndex = bucketStarts[bucket];
		// The scan includes the bucket's end index, so a boundary entry is checked from both
		// neighbouring buckets.
		for (; entryIndex <= bucketStarts[bucket + 1]; ++entryIndex)
		{
			String entryName = ((IndexEntry)entries.get(entryIndex)).name;
			if (name.equals(entryName))
				break;
		}
		if (entryIndex > bucketStarts[bucket + 1])
			return -1;
		
		return entryIndex;
	}

	public void loadIndex()
	{
		for (int i = 0; i < entryCount; i++)
		{
			IndexEntry e = new IndexEntry(this);
			
			try {
				// The first 24 bytes of each record hold the GBK name, and trim drops padding
				// spaces and control characters.
				e.name = new String(indexData, i * 32, 24, "GBK").trim();
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			e.offset = entryOffset(i);
			
			entries.add(e);
		}
		// The raw index is dropped once it has been converted.
		indexData = null;
		
		Collections.sort(entries, new EntryComparator(this));
		
		//索引放入头字符框
		int entryNumInBlock = entries.size() / 10;
		int startIndex = 0;
		// Needs at least one entry, since get(0) throws on an empty list.
		bucketFirstChars[0] = ((IndexEntry)entries.get(0)).name.charAt(0);
		bucketStarts[0] = 0;
		for (int blocksIndex = 1; blocksIndex < 10; ++blocksIndex)
		{
			startIndex += entryNumInBlock;
			for (;startIndex < entries.size() - 1; ++startIndex)
			{
				IndexEntry entry1 = (IndexEntry)entries.get(startIndex);
				IndexEntry entry2 = (IndexEntry)entries.get(startIndex + 1);
				
				char fstChar1 = entry1.name.charAt(0);
				char fstChar2 = entry2.name.charAt(0);
				if (fstChar1 < fstChar2)
				{
					bucketFirstChars[blocksIndex] = entry1.name.charAt(0);
					bucketStarts[blocksIndex] = startIndex;
					break;
				}	
			}
		}
		
		
		lastChar = ((IndexEntry)entries.get(entries.size() - 1)).name.charAt(0);
		bucketFirstChars[10] = lastChar;
		// The last bucket ends at the final entry, whose first character is also kept as lastChar.
		bucketStarts[10] = entries.size() - 1;
	}

	
}
