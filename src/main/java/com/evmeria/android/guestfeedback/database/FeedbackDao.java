/*
 * Keeps guest feedback rows in the "guestfeedback" table through a GuestbookDbHelper that each
 * instance creates and releases in close(). queryFeedbacks returns a cursor over every row. save
 * writes one Feedback, but when its inOrOut is non-zero it first looks up the replyid and skips
 * the insert if a row with that id already exists.
 */
package com.evmeria.android.guestfeedback.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evmeria.android.guestfeedback.db.GuestbookDbHelper;
import com.evmeria.android.guestfeedback.model.Feedback;

public class FeedbackDao {

	private GuestbookDbHelper dbHelper;

	public FeedbackDao(Context context) {
		dbHelper = new GuestbookDbHelper(context, GuestbookDbHelper.DATABASE_VERSION);
	}

	public void close() {
		if (dbHelper != null)
			dbHelper.close();
	}

	/**
	 * The returned cursor is not closed here, so the caller owns it and must close it.
	 */
	public Cursor queryFeedbacks() {
		String columns[] = { "_id", "inorout", "replyid", "context", "create_ts" };
		return dbHelper.query("guestfeedback", columns, null, null);
	}

	/**
	 * 保存反馈数据 inOrOut为0时直接保存 否则按replyid检测是否重复，未重复，保存，返回true 重复，不保存，返回false
	 * 
	 * @param fb
	 * @return true 保存成功，false未保存
	 */
	public boolean save(Feedback fb) {
		// Zero-direction messages skip the duplicate check, so saving the same one twice stores
		// two rows.
		if (fb.getInOrOut() == 0) {
			ContentValues values = new ContentValues();
			values.put("inorout", fb.getInOrOut());
			values.put("replyid", fb.getReplyId());
			values.put("context", fb.getContent());
			values.put("create_ts", fb.getCreateTs());
			dbHelper.insert("guestfeedback", values);
			return true;
		} else {
			String projection[] = { "_id" };
			// Any row with the same replyid counts as a duplicate, whatever its inorout value.
			Cursor cursor = dbHelper.query("guestfeedback", projection,
					null,
					"replyid = ?", fb.getReplyId());
			// A null cursor is treated the same as no match, so the row is inserted.
			if (cursor == null || !cursor.moveToNext()) {
				if (cursor != null)
					cursor.close();
				// 未保存过，直接保存
				ContentValues values = new ContentValues();
				values.put("inorout", fb.getInOrOut());
				values.put("replyid", fb.getReplyId());
				values.put("context", fb.getContent());
				values.put("create_ts", fb.getCreateTs());
				dbHelper.insert("guestfeedback", values);
				return true;
			} else {
				// 保存过，不保存了
				cursor.close();
				return false;
			}
		}
	}

}
