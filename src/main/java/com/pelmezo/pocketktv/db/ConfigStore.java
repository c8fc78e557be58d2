/*
 * Keeps a configuration record in the ConfigurationInfo table, mapping its six columns to and from
 * a ReportItem. getConfig reads the first row or returns defaults when the table is empty, and
 * saveConfig inserts when no row exists and otherwise overwrites the existing data.
 */
package com.pelmezo.pocketktv.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.pelmezo.pocketktv.model.ReportItem;

public class ConfigStore {

	/**
	 * Static, so each new ConfigStore replaces the helper used by every instance.
	 */
	private static DatabaseHelper dbHelper;
	private static String tableName = "ConfigurationInfo";

	public ConfigStore(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	private Cursor queryAll(SQLiteDatabase db) {
		return db.rawQuery("SELECT * FROM " + tableName, null);
	}
	/**
	 * Returns false if the insert throws SQLException; the database is closed on both paths.
	 */
	private boolean insertConfig(ReportItem config) {
		boolean isOK;
		SQLiteDatabase db;
		String sql;
		isOK = true;
		db = dbHelper.getWritableDatabase();
		sql = "insert into " + tableName
				+ "(configurID,vertiontype,standversion_mac,standversion_ip,actorimage_filelength,actorimage_updatetime)values(?,?,?,?,?,?);";
		try {
			db.execSQL(sql, new Object[] { config.getSequence(), config.getPriority(),
					config.getSummary(), config.getRemark(),
					config.getDetail(), config.getFooter() });
			db.close();
		} catch (SQLException e) {
			db.close();
			isOK = false;
		}
		return isOK;
	}
	public ReportItem getConfig() {
		ReportItem configuration;
		SQLiteDatabase db;
		Cursor cursor;
		db = dbHelper.getWritableDatabase();
		configuration = new ReportItem();
		cursor = queryAll(db);
		// Only the first row is read; any further rows are ignored.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			configuration.setSequence(cursor.getInt(cursor.getColumnIndex("configurID")));
			configuration.setPriority(cursor.getInt(cursor
					.getColumnIndex("vertiontype")));
			configuration.setSummary(cursor.getString(cursor
					.getColumnIndex("standversion_mac")));
			configuration.setRemark(cursor.getString(cursor
					.getColumnIndex("standversion_ip")));
			configuration.setDetail(cursor.getString(cursor
					.getColumnIndex("actorimage_filelength")));
			configuration.setFooter(cursor.getString(cursor
					.getColumnIndex("actorimage_updatetime")));

			cursor.close();
			db.close();
		} else {
			// An empty table yields defaults: 1 for the two integer fields and "0" for detail and
			// footer.
			configuration.setSequence(1);
			configuration.setPriority(1);
			configuration.setSummary("");
			configuration.setRemark("");
			configuration.setDetail("0");
			configuration.setFooter("0");
			cursor.close();
			db.close();
		}
		if (db.isOpen()) {
			db.close();
		}
		if (cursor.isClosed() == false) {
			cursor.close();
		}
		return configuration;
	}
	public boolean saveConfig(ReportItem config) {
		SQLiteDatabase db;
		String sql;
		Cursor cursor;

		boolean saved = true;

		db = dbHelper.getWritableDatabase();
		cursor = queryAll(db);
		// The row count decides insert versus update; insertConfig gets its own handle from the
		// helper and closes it.
		if (cursor.getCount() == 0) {
			saved = insertConfig(config);
		} else {
			// With no WHERE clause the update rewrites every row in the table.
			sql = "update " + tableName
					+ " set configurID=?,vertiontype=?,standversion_mac=?,standversion_ip=?,actorimage_filelength=?,actorimage_updatetime=?";
			// saved stays true on this path; an SQLException from execSQL here is not caught and
			// reaches the caller.
			db.execSQL(sql, new Object[] { config.getSequence(), config.getPriority(),
					config.getSummary(), config.getRemark(), config.getDetail(), config.getFooter() });
		}
		if (db.isOpen()) {
			db.close();
		}
		if (cursor.isClosed() == false) {
			cursor.close();
		}
		return saved;
	}
}
