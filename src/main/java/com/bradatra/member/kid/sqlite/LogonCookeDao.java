/*
 * Keeps a single logon record in the logonstate table. fetchAllData reads it into a LogonRect and
 * closes the database, and insertData either inserts the first row or overwrites rowid 1.
 */
package com.bradatra.member.kid.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class LogonCookeDao extends AbstractDB {

	public LogonCookeDao(Context context) {
		super(context);
	}

	public static final String TABLE_NAME = "logonstate";

	public static final String ROWID = "rowid";

	public static final String LOGONSTR = "logonstr";
	
	public static final String COOKET = "cooket";
	
	public static final String SYNCDATA = "syncdata";

	public static final String WELCOME = "welcome";

	public String getTableName() {
		return TABLE_NAME;
	}

	public void insertData(LogonRect data) {
		LogonRect bean =fetchAllData();
		// An all-empty bean means no stored row, so the data is inserted. For example, a stored
		// row with a non-empty cooket sends the write to updateData instead.
		if (bean.isAnonymous.length()<=0&&bean.cooket.length()<=0&&bean.syncdata.length()<=0&&bean.welcome.length()<=0) {
			ContentValues cv = bean2ContentValue(data);
			insert(TABLE_NAME, null, cv);
		}else {
			updateData("1", data);
		}
	}

	private void updateData(String id, LogonRect data) {
		ContentValues cv = bean2ContentValue(data);
		update(TABLE_NAME, cv, ROWID + "='" + id + "'", null);
	}

	
	public LogonRect fetchAllData() {
		checkDbOpen();
		String QUERY = "SELECT * from " + TABLE_NAME;
		Cursor cursor = null;
		try {
			cursor = query(QUERY, null);
		} catch (IllegalStateException e) {
			cursor = query(QUERY, null);
		}
		LogonRect bean = new LogonRect();
		// Indexes 1 to 4 follow the column order in create_table, with rowid at 0; when there are
		// several rows, the last one read wins.
		while (cursor.moveToNext()) {
			bean.isAnonymous = cursor.getString(1);
			bean.cooket = cursor.getString(2);
			bean.syncdata = cursor.getString(3);
			bean.welcome = cursor.getString(4);
		}
		cursor.close();
		// Closes the shared handle after every read; the next operation reopens it through
		// checkDbOpen.
		close();
		return bean;
	}

	private ContentValues bean2ContentValue(LogonRect data) {
		ContentValues cvalues = new ContentValues();
		cvalues.put(LOGONSTR, data.isAnonymous);
		cvalues.put(COOKET, data.cooket);
		cvalues.put(SYNCDATA, data.syncdata);
		cvalues.put(WELCOME, data.welcome);
		return cvalues;
	}

	public static final String create_table = "CREATE TABLE IF NOT EXISTS "
	+TABLE_NAME
    +" ("
    +ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
    +LOGONSTR + " TEXT,"
    +COOKET + " TEXT,"
    +SYNCDATA + " TEXT,"
    +WELCOME + " TEXT"
    + ")";
}
