/*
 * Keeps the set of downloaded chart ProductIDs in a one-column SQLite table. MapListActivity calls
 * isDownloaded before fetching a chart and addDownloaded after unzipping it.
 */
package com.pelbedor.iNautical.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The charts downloaded to storage, one row a ProductID.
 */
public class DBHandler extends SQLiteOpenHelper {

	public DBHandler(Context context) {
		super(context, "iNautical.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets checkDB run this again on a database that already has the table.
		db.execSQL("CREATE TABLE IF NOT EXISTS maps (ProductID TEXT PRIMARY KEY)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Creates the database and its table when they are missing. */
	public void checkDB(Context context) {
		onCreate(getWritableDatabase());
	}

	public boolean isDownloaded(String productId) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT ProductID FROM maps WHERE ProductID = ?",
				new String[] { productId });
		// moveToFirst is true when a row matched, and the primary key allows at most one.
		boolean found = cursor.moveToFirst();
		cursor.close();
		return found;
	}

	public void addDownloaded(String productId) {
		// Because ProductID is the primary key, OR IGNORE makes adding the same id twice a no-op
		// instead of a constraint error.
		getWritableDatabase().execSQL(
				"INSERT OR IGNORE INTO maps (ProductID) VALUES (?)",
				new Object[] { productId });
	}
}
