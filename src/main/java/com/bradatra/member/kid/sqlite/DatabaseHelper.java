/*
 * Opens the app's SQLite file at schema version 12 and, when the file is first created, runs the
 * logonstate table DDL from LogonCookeDao. A failing create is printed and swallowed, leaving no
 * table.
 */
package com.bradatra.member.kid.sqlite;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "wxxr_kid.db";
	private static final int DATABASE_VERSION = 12;
	Context mContext;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			db.execSQL(LogonCookeDao.create_table);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
