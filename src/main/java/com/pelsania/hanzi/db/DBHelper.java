/*
 * Runs one process-wide SQLiteOpenHelper that creates the hanzi table and fills it once from the
 * asset file. DBManager gets the instance, calls initData, and then reads the table.
 */
package com.pelsania.hanzi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The pinyin database: one row per character with its display pinyin and its voice key, loaded
 * from the asset hanzi_pinyin.txt (character, pinyin, key; tab separated, UTF-8). Radicals have no
 * row.
 */
public class DBHelper extends SQLiteOpenHelper {
	public static final String TABLE = "hanzi";
	public static final String COL_HZ = "hz";
	public static final String COL_PINYIN = "pinyin";
	public static final String COL_MP3 = "mp3";
	private static final String DB_NAME = "hanzi.db";
	private static final String DATA_FILE = "hanzi_pinyin.txt";
	// Raise when the data file changes, so the table is dropped and loaded again.
	private static final int DB_VERSION = 1;

	/**
	 * Shared by every caller, and created under the class lock in getInstance.
	 */
	private static DBHelper instance;
	private final Context context;

	private DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	public static synchronized DBHelper getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, so the helper never holds on to an activity.
			instance = new DBHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// hz is the primary key, so a repeated character in the data file fails to insert.
		// db.insert returns -1 without throwing, and the first row is kept.
		db.execSQL("CREATE TABLE " + TABLE + " (" + COL_HZ + " TEXT PRIMARY KEY, " + COL_PINYIN + " TEXT, "
				+ COL_MP3 + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping loses nothing that is not in the asset. The next initData finds the table empty
		// and loads it again.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/** Loads the data file into the table unless it is already filled. Failures are only logged. */
	public synchronized void initData() {
		BufferedReader reader = null;
		try {
			SQLiteDatabase db = getWritableDatabase();
			// A table with any rows counts as loaded, so the file is read at most once per install
			// and version.
			if (DatabaseUtils.queryNumEntries(db, TABLE) > 0) {
				return;
			}
			reader = new BufferedReader(new InputStreamReader(context.getAssets().open(DATA_FILE), "UTF-8"));
			// One transaction makes the load all or nothing. Without setTransactionSuccessful,
			// endTransaction rolls back, the table stays empty, and the next call retries.
			db.beginTransaction();
			try {
				// One ContentValues is reused, and each put replaces the previous line's value.
				ContentValues values = new ContentValues();
				String line;
				while ((line = reader.readLine()) != null) {
					String[] fields = line.split("\t");
					// Lines with fewer than three fields, such as blank lines, are skipped. Fields
					// after the third are ignored.
					if (fields.length < 3) {
						continue;
					}
					values.put(COL_HZ, fields[0]);
					values.put(COL_PINYIN, fields[1]);
					values.put(COL_MP3, fields[2]);
					db.insert(TABLE, null, values);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			// Failures are only logged, so callers may go on with an empty table and get null from
			// lookups.
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
