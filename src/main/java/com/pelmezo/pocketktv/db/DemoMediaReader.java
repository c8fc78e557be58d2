/*
 * Loads every row of the Medias table from a database at a fixed absolute path into PacketHeader
 * objects appended to the caller's media list, and builds a list of distinct first singers
 * alongside it.
 */
package com.pelmezo.pocketktv.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelmezo.pocketktv.model.PacketHeader;
import com.pelmezo.pocketktv.model.SongInfo2;

import java.util.List;

public class DemoMediaReader {
	private static String tableName = "Medias";

	private Cursor queryAll(SQLiteDatabase db) {
		return db.rawQuery("SELECT * FROM " + tableName, null);
	}
	/**
	 * Both lists are appended to, not cleared, so entries already in singers also count as seen.
	 */
	public void loadMedias(List medias, List singers) {
		SQLiteDatabase db;

		Cursor cursor;

		int size;
		int k;

		db = SQLiteDatabase.openOrCreateDatabase(
				"/data/data/com.pelmezo.pocketktv.activity/databases/demonstrateDB.db", null);

		cursor = queryAll(db);

		while (cursor.moveToNext()) {
			PacketHeader media = new PacketHeader();
			media.setLevel((byte) cursor
					.getInt(cursor.getColumnIndex("btMediaGroup")));
			media.setKind((byte) cursor.getInt(cursor
					.getColumnIndex("btMediaType")));
			media.setId(cursor.getInt(cursor.getColumnIndex("dwMediaID")));
			media.setTitle(cursor
					.getString(cursor.getColumnIndex("szMediaName")));
			//songer
			media.setExtra(cursor.getString(cursor
					.getColumnIndex("szSongerName_first")),0);
			
			media.setExtra(cursor.getString(cursor
					.getColumnIndex("szSongerName_second")),1);
			
			medias.add(media);

			// add the first singer once, with its image path
			size = singers.size();
			if(size==0)
			{
				SongInfo2 singer = new SongInfo2();
				singer.setTitle(media.getExtra(0));
				singer.setArtist("actorimage/"+media.getExtra(0)+".gif");
				singers.add(singer);
			}else
			{
				// Linear search by first singer name; k reaches size only when no match is found.
				// For example, with singers [A] and a media whose first singer is B, the loop ends
				// at k=1, equal to size, so B is added with artist actorimage/B.gif.
				for(k=0;k<size;k++)
				{
					if(media.getExtra(0).equals(((SongInfo2)singers.get(k)).getTitle()))
					{
						break;
					}
				}
				if(k==size)
				{
					SongInfo2 singer = new SongInfo2();
					singer.setTitle(media.getExtra(0));
					singer.setArtist("actorimage/"+media.getExtra(0)+".gif");
					singers.add(singer);
				}
			}
		}

		cursor.close();
		if (db.isOpen())
			db.close();

	}
}
