/*
 * Exposes static pinyin and voice-key lookups over one readable database. Every query goes through
 * getInstance, so the first lookup on any thread opens and loads the database before reading.
 */
package com.pelsania.hanzi.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evmeria.android.core.MyApplication;

/**
 * Reads pinyin and voice keys. The first call from any thread opens the database and loads it
 * through DBHelper if that has not happened yet.
 */
public class DBManager {
	private static DBManager instance;
	private final SQLiteDatabase db;

	private DBManager(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * synchronized so the splash's background thread and the UI thread cannot create two
	 * instances.
	 */
	public static synchronized DBManager getInstance() {
		if (instance == null) {
			DBHelper helper = DBHelper.getInstance(MyApplication.getAppContext());
			helper.initData();
			// The readable database comes from the same helper initData just wrote through.
			instance = new DBManager(helper.getReadableDatabase());
		}
		return instance;
	}

	/** The pinyin shown to the user, e.g. "dà"; null for a radical or an unknown character. */
	public static String getPinyin(String hz) {
		return query(hz, DBHelper.COL_PINYIN);
	}

	/** The voice key, the base name of assets/voice/<key>.mp3, e.g. "da4"; null when unknown. */
	public static String getVoiceKey(String hz) {
		return query(hz, DBHelper.COL_MP3);
	}

	private static String query(String hz, String column) {
		Cursor cursor = null;
		try {
			// The character is passed as a bound argument, so any text, quotes included, is
			// matched literally.
			cursor = getInstance().db.query(DBHelper.TABLE, new String[] { column }, DBHelper.COL_HZ + "=?",
					new String[] { hz }, null, null, null);
			// hz is the table's key, so there is at most one row, and no row gives null.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} catch (Exception e) {
			// A query error gives null, the same answer as an unknown character.
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
