/*
 * Wraps one SQLiteDatabase handle per instance, opened through DatabaseHelper, behind raw SQL,
 * insert, update, delete and query calls. Each call takes a class-wide lock, and checkDbOpen then
 * opens or reopens the handle before delegating. Because of this, close() may be called at any
 * time and the next operation reopens the database. Delete, insert, raw execute with arguments and
 * raw query retry after a failure; update and the column query do not.
 */
package com.bradatra.member.kid.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bradatra.member.base.QLog;

public class AbstractDB {
	protected Context mContext;
	private SQLiteDatabase db;
    public static final int DatabaseVersion = 1;
	public static final int INTERNAL_VERSION = 2;
	private SQLiteOpenHelper dbHelper;
    /**
     * Static, so every instance and subclass serializes on the same monitor, reads included. The
     * zero-length array serves only as a lock object. Methods that already hold it can call
     * checkDbOpen because Java monitors are reentrant.
     */
    private static final byte[] _writeLock = new byte[0]; 
	
	public Context getmContext() {
		return mContext;
	}
	protected void getDBInstance()
	{
		checkDbOpen();
	}
	
	public AbstractDB(Context context) {
		this.mContext = context;
		// Opens the database during construction, so the file and table are created the first time
		// any subclass is built.
		getDBInstance();
	}

	public void execute(String sql) throws SQLException {
		synchronized (_writeLock) {
		checkDbOpen();
		db.execSQL(sql);
		}
	}

	public void execute(String sql, Object[] arg) throws SQLException {
		synchronized (_writeLock) {
		checkDbOpen();
		try
		{
			db.execSQL(sql,arg);
		}catch (IllegalStateException e) {
			checkDbOpen();
			db.execSQL(sql,arg);
		}
	}
		
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		synchronized (_writeLock) {
		checkDbOpen();
		int t=0;
		try
		{
			t=db.delete(table, whereClause, whereArgs);
		}catch (Exception e) {
			checkDbOpen();
			t=db.delete(table, whereClause, whereArgs);
		}
		return t;
		} 
	}

	public long insert(String table, String nullColumnHack,
			ContentValues values) throws SQLException {
		long i = -1;
		try {
		synchronized (_writeLock) {
			checkDbOpen();
			i = db.insertOrThrow(table, nullColumnHack, values);
		}
		} catch (Exception ee) {
			ee.printStackTrace();
			QLog.debug("db err========", "db err 3333333333333333333333");
			close();
			try {
				synchronized (_writeLock) {
					checkDbOpen();
					i = db.insertOrThrow(table, nullColumnHack, values);
				}
			} catch (Exception e) {
				ee.printStackTrace();
				QLog.debug("db err========", "db err 4444444444444444");
				close();
				synchronized (_writeLock) {
					checkDbOpen();
					i = db.insertOrThrow(table, nullColumnHack, values);
				}
			}
		}
		return i;
	}

	public int update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		synchronized (_writeLock) {
		checkDbOpen();
		return db.update(table, values, whereClause, whereArgs);
		}
	}

	public Cursor query(String sql, String[] selectionArgs) {
		Cursor c;
		synchronized (_writeLock) {
			checkDbOpen();
		try
		{
			c = db.rawQuery(sql, selectionArgs);
		}catch (Exception ee) {
			ee.printStackTrace();
			QLog.debug("AbstractDB===33333333333", ee.toString());
			c = db.rawQuery(sql, selectionArgs);
		}
		}
		return c;
	}

	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs) {
		synchronized (_writeLock) {
		checkDbOpen();
		return db.query(table, columns, selection, selectionArgs, null, null,
				null);
		}
	}

	public void close() {
		synchronized (_writeLock) {
			try {
				if ((db!=null)&&(db.isOpen())) {
					db.close();
					// Nulling the handle makes the next checkDbOpen open a fresh one from the
					// retained helper.
					db=null;
				}
			} catch (Exception e) {
			}
		}
	}
	
	public synchronized int fetchNextRowid()
	{
		return 0;
	}
	

	public boolean isOpen() {
		synchronized (_writeLock) {
		if (db != null)
			return db.isOpen();
		else
			return false;
		}
	}

	/**
	 * Opens the database if needed; returns true when it had to be (re)opened.
	 */
	protected boolean checkDbOpen() {
		synchronized (_writeLock) {
		boolean should = (db == null);
		if (!should) {
			should = !db.isOpen();
		}

		if (should) {
			if(dbHelper == null)
			{
				dbHelper = new DatabaseHelper(mContext);
			}
			db = dbHelper.getWritableDatabase();
			db.setLockingEnabled(true);
		}

		return should;
		}
	}
}
