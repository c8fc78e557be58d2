/*
 * Stores favourite media rows in the MyLib table: getAllMedias reads them all as PacketHeader
 * objects, insertMedia adds a UserInfo as a row unless its serial number is already present, and
 * deleteMedia removes rows by media name. Each public method opens a writable database from the
 * shared helper and closes it before returning.
 */
package com.pelmezo.pocketktv.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelmezo.pocketktv.model.PacketHeader;
import com.pelmezo.pocketktv.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class FavoriteStore {
	/**
	 * Static, so constructing another FavoriteStore replaces the helper for all instances.
	 */
	private static DatabaseHelper dbHelper;
	private static String tableName = "MyLib";

	public FavoriteStore(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	private Cursor queryAll(SQLiteDatabase db) {
		return db.rawQuery("SELECT * FROM " + tableName, null);
	}

	/**
	 * Returns false when a row with this MediaSerialNo already exists; the query filter already
	 * matches on it, and the equals check compares the first match again.
	 */
	private boolean isSerialAvailable(SQLiteDatabase db, String serialNo) {
		Cursor cursor = db.query(tableName, null, "MediaSerialNo=?",
				new String[] { String.valueOf(serialNo) }, null, null, null);
		if (cursor.moveToNext()) {
			String existSerialNo = cursor.getString(cursor
					.getColumnIndex("MediaSerialNo"));
			if (existSerialNo.equals(serialNo)) {
				cursor.close();
				return false;
			}
		}

		cursor.close();
		return true;
	}

	/**
	 * Returns an empty list when the table has no rows.
	 */
	public List getAllMedias() {
		SQLiteDatabase db;
		List medias;
		Cursor cursor;

		db = dbHelper.getWritableDatabase();
		medias = new ArrayList();
		cursor = queryAll(db);

		while (cursor.moveToNext()) {
			PacketHeader packet = new PacketHeader();
			packet.setLevel((byte) cursor.getInt(cursor
					.getColumnIndex("btMediaGroup")));
			packet.setKind((byte) cursor.getInt(cursor
					.getColumnIndex("btMediaType")));
			packet.setId(cursor.getInt(cursor.getColumnIndex("dwMediaID")));
			packet.setTitle(cursor.getString(cursor.getColumnIndex("szMediaName")));
			packet.setExtra(cursor.getString(cursor.getColumnIndex("szSongerName_first")),0);
			packet.setExtra(cursor.getString(cursor.getColumnIndex("szSongerName_second")),1);
			
			medias.add(packet);
		
		}

		cursor.close();
		db.close();

		return medias;
	}

	public boolean insertMedia(UserInfo media) {
		boolean isOK;
		SQLiteDatabase db;

		String sql;

		isOK = true;
		db = dbHelper.getWritableDatabase();
		// A duplicate serial number makes the insert return false without writing.
		if (isSerialAvailable(db, media.getUserName())) {

			sql = "insert into " + tableName
					+ "(dwMediaID,btMediaType,btMediaGroup,MediaSerialNo,szMediaName,szSongerName_first,szSongerName_second)values(?,?,?,?,?,?,?);";
			try {
				// UserInfo fields map to columns in this order: userId to dwMediaID, type to
				// btMediaType, status to btMediaGroup, userName to MediaSerialNo, address to
				// szMediaName, and strings 0 and 1 to the two singer names.
				db.execSQL(sql, new Object[] { media.getUserId(),
						(int) media.getType(), (int) media.getStatus(),
						media.getUserName(), media.getAddress(),
						media.getString(0), media.getString(1) });
				db.close();
			} catch (SQLException e) {
				db.close();
				isOK = false;
			}
		} else {
			db.close();
			isOK = false;
		}

		return isOK;
	}

	public boolean deleteMedia(String szMediaName) {
		boolean isOK;
		SQLiteDatabase db;

		String sql;

		isOK = true;
		db = dbHelper.getWritableDatabase();

		// Deletes every row with this name; matching no rows still returns true.
		sql = "delete from " + tableName + " where szMediaName=?";
		try {
			db.execSQL(sql, new Object[] { szMediaName });
			db.close();
		} catch (SQLException e) {
			db.close();
			isOK = false;
			Log.i("AndroidKTV", "delete failed");
		}

		return isOK;
	}
}
