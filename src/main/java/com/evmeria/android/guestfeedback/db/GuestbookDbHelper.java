/*
 * Owns the single local feedback table and wraps SQLiteDatabase insert, update, delete and query
 * calls. Each call opens the database through the helper. Any rise in the version passed to the
 * constructor drops and recreates the table.
 */
package com.evmeria.android.guestfeedback.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database helper for the local guest feedback table.
 *
 */
public class GuestbookDbHelper extends SQLiteOpenHelper {

    //表名
    public static final String TABLE_NAME = "guestfeedback";
    //数据库版本
    public static final int DATABASE_VERSION = 2;//此version每当修改了表才需要修改
    //数据库名
    public static final String DATABASE_NAME = "guestfeedback";
    //建表SQL
    public static final String CREATE_TABLE_SQL = " CREATE TABLE " + TABLE_NAME
            + " (  _id INTEGER PRIMARY KEY, inorout INTEGER,  replyid TEXT,  context TEXT,  create_ts TEXT  ) ";

    /**
     * The caller chooses the version. Opening with a number higher than the stored one runs
     * onUpgrade, and a lower one makes SQLiteOpenHelper throw.
     */
    public GuestbookDbHelper(Context context, int version) {
        super(context, DATABASE_NAME, null, version);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every upgrade deletes all saved feedback and rebuilds an empty table. Nothing is
        // migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public long insert(String table, ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        // Returns the new row id, or -1 if the insert fails.
        return db.insert(table, null, values);
    }

    public int update(String table, ContentValues values, String whereClause,
                      String... whereArgs) {
        SQLiteDatabase db = getWritableDatabase();
        // Returns the number of rows changed. A null whereClause updates every row.
        return db.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String... whereArgs) {
        SQLiteDatabase db = getWritableDatabase();
        // Returns the number of rows deleted. A null whereClause deletes every row.
        return db.delete(table, whereClause, whereArgs);
    }

    /**
     * orderBy comes before selection here, unlike SQLiteDatabase.query. Grouping and having are
     * always null.
     */
    public Cursor query(String table, String[] columns, String orderBy,
                         String selection, String... selectionArgs) {
        SQLiteDatabase db = getReadableDatabase();
        return db.query(table, columns, selection, selectionArgs,
                null, null, orderBy);
    }

    public Cursor rawQuery(String sql, String... selectionArgs) {
        SQLiteDatabase db = getReadableDatabase();
        // The caller owns the returned cursor and must close it.
        return db.rawQuery(sql, selectionArgs);
    }

}
