/*
 * Stores voice follow-up records in the customerfollow table, keyed by their customer_createtime
 * value, through a shared instance that is created on first use. insertVoice updates the row with
 * that key or inserts a new one, and the getters read the stored url and duration back. reset
 * releases the database and drops the instance, so the next getInstance builds a new one.
 */
package com.quanodex.ecdemo.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.prileria.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerFollowSqlManager extends AbstractSQLManager {

	public static CustomerFollowSqlManager instance;

	public static CustomerFollowSqlManager getInstance() {
		if (instance == null) {
			instance = new CustomerFollowSqlManager();
		}
		return instance;
	}

	/**
	 * Returns true when at least one row has this createtime. insertVoice uses it to choose
	 * between an update and an insert.
	 */
	public Boolean hasVoice(String createtime) {
		Cursor cursor = null;
		try {
			String[] selectionArgs = {createtime};
			cursor = getInstance().sqliteDB().query("customerfollow", null, "customer_createtime=?", selectionArgs, null, null, null);
			if (cursor == null || cursor.getCount() == 0) {
				return false;
			}
			return true;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * The url argument is stored under customer_localtime, which getVoice and getVoices return.
	 * The result is the new row id after an insert, the number of changed rows after an update,
	 * and -1 if the insert fails or any step throws.
	 */
	public long insertVoice(String customerid, String duration, String url, String createtime) {

		ContentValues values = new ContentValues();
		values.put("customer_createtime", createtime);
		values.put("customer_localtime", url);
		values.put("customer_duration", duration);
		values.put("customerid", customerid);

		long rowid = -1;
		try {
			if (hasVoice(createtime)) {
				String[] selectionArgs = {createtime};
				rowid = getInstance().sqliteDB().update("customerfollow", values, "customer_createtime=?", selectionArgs);
			} else {
				rowid = getInstance().sqliteDB().insert("customerfollow", null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowid;
	}

	public String getVoice(String createTime) {
		// A null or empty key returns null without running a query.
		if (StringUtils.isEmpty(createTime)) {
			return null;
		}
		Cursor cursor = null;
		try {
			String[] selectionArgs = {createTime};
			cursor = getInstance().sqliteDB().query("customerfollow", null, "customer_createtime=?", selectionArgs, null, null, null);
			if (cursor == null || cursor.getCount() == 0) {
				return null;
			}
			// When several rows match, only the first one is read.
			cursor.moveToNext();
			return cursor.getString(cursor.getColumnIndex("customer_localtime"));


		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	public List<String> getVoices() {
		List<String> maxSeq = null;
		Cursor cursor = null;
		try {
			cursor = getInstance().sqliteDB().query("customerfollow", null, null, null, null, null, null);
			// An empty table gives null rather than an empty list, so callers must check for null.
			if (cursor == null || cursor.getCount() == 0) {
				return null;
			}
			maxSeq = new ArrayList<String>();

			while (cursor.moveToNext()) {
				maxSeq.add(cursor.getString(cursor.getColumnIndex("customer_localtime")));
			}
			return maxSeq;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	public String getVoiceTime(String createTime) {
		if (StringUtils.isEmpty(createTime)) {
			return null;
		}
		Cursor cursor = null;
		try {
			String[] selectionArgs = {createTime};
			cursor = getInstance().sqliteDB().query("customerfollow", null, "customer_createtime=?", selectionArgs, null, null, null);
			if (cursor == null || cursor.getCount() == 0) {
				return null;
			}
			cursor.moveToNext();
			return cursor.getString(cursor.getColumnIndex("customer_duration"));

		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	public void deleteColums() {
		// Passing a null where clause deletes every row in the table.
		getInstance().sqliteDB().delete("customerfollow", null, null);
	}

	public static void reset() {
		getInstance().release();
		instance = null;
	}
}
