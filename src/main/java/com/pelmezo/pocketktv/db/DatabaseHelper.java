/*
 * Opens an SQLite database file and, the first time it is created, builds two tables: a media
 * library and configuration details.
 */
package com.pelmezo.pocketktv.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		// Schema version 1; onUpgrade is called only when this number rises.
		super(context, "database.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql;
		// IF NOT EXISTS lets both statements run again without error if the tables already exist.
		sql = "CREATE TABLE IF NOT EXISTS MyLib(_id integer primary key autoincrement,dwMediaID integer,btMediaType integer,btMediaGroup integer,MediaSerialNo varchar(10),szMediaName varchar(32),szSongerName_first varchar(16),szSongerName_second varchar(16))";

		db.execSQL(sql);

		sql = "CREATE TABLE IF NOT EXISTS ConfigurationInfo(_id integer primary key autoincrement,configurID integer,vertiontype integer,standversion_mac varchar(24),standversion_ip varchar(24),actorimage_filelength varchar(24),actorimage_updatetime varchar(24))";
		db.execSQL(sql);

	}

	/**
	 * The body is empty, so raising the version leaves existing tables unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
