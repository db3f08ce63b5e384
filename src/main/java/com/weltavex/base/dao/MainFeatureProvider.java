/*
 * Exposes the main_feature SQLite table, which has an autoincrement id and two short text columns.
 * The static UriMatcher sorts URIs into BILLS for the whole table and BILL for one id. Each CRUD
 * method and getType switches on that match and throws IllegalArgumentException for other URIs.
 * onCreate builds the nested helper MainFeatureDao, which opens a database file named main_feature
 * at version 2 and creates the table on first open; every call takes a read or write handle from
 * it. Unlike LoadWayBillProvider, insert also accepts item URIs.
 */
package com.weltavex.base.dao;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.support.annotation.Nullable;

/**
 * Content provider over the table "main_feature". Item URIs select the row by its id.
 */
public class MainFeatureProvider extends ContentProvider {

	private static final int BILLS = 1;
	private static final int BILL = 2;
	private static final String AUTHORITY = "com.weltavex.main.mainfeatureprovider";
	/**
	 * Used only as the database file name in onCreate; the SQL calls spell the table name out.
	 */
	private final String TABLE_NAME = "main_feature";
	private static final UriMatcher MATCHER = new UriMatcher(
			UriMatcher.NO_MATCH);
	public static final String CONTENT_URI_STRING = "content://" + AUTHORITY
			+ "/" + "main_feature";
	public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_STRING);

	private MainFeatureDao featureDao;

	static {
		MATCHER.addURI(AUTHORITY, "main_feature", BILLS);
		// The # wildcard matches digits only, so parseId in the BILL branches gets a number.
		MATCHER.addURI(AUTHORITY, "main_feature/#", BILL);
	}

	@Override
	public boolean onCreate() {
		featureDao = new MainFeatureDao(getContext(), TABLE_NAME, null, 2);
		return false;
	}

	@Nullable
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = featureDao.getReadableDatabase();

		Cursor cursor = null;
		switch (MATCHER.match(uri)) {
		case BILLS:
			if (sortOrder == null) {
				// With no sort order given, rows come back by id, which for AUTOINCREMENT keys is
				// insertion order.
				cursor = db.query("main_feature", projection, selection,
						selectionArgs, null, null, "id asc");
			} else {
				cursor = db.query("main_feature", projection, selection,
						selectionArgs, null, null, sortOrder);
			}
			break;
		case BILL:
			long nodeId = ContentUris.parseId(uri);

			// id is an INTEGER PRIMARY KEY, so this compares against the row id. The caller's
			// selection is parenthesised so an OR inside it cannot widen the match; for example,
			// is_show=? or flags=? with id 7 becomes (is_show=? or flags=?) and id = 7.
			String where = "id = " + nodeId;
			if (null != selection && !"".equals(selection)) {
				where = "(" + selection + ") and " + where;
			}

			cursor = db.query("main_feature", projection, where, selectionArgs,
					null, null, sortOrder);
			break;
		default:
			throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		}
		return cursor;
	}

	@Nullable
	@Override
	public String getType(Uri uri) {
		// Returns the dir and item MIME types for the two URI shapes; any other URI raises an
		// exception rather than returning null.
		String type = null;
		switch (MATCHER.match(uri)) {
		case BILLS:
			type = "vnd.android.cursor.dir/main_feature";
			break;
		case BILL:
			type = "vnd.android.cursor.item/main_feature";
			break;
		default:
			throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		}
		return type;
	}

	@Nullable
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = featureDao.getWritableDatabase();

		Uri insertUri = null;
		long rowId;
		switch (MATCHER.match(uri)) {
		case BILLS:
			// With empty values, the "id" hack inserts NULL into id, which still yields a new key.
			// The appended id is that key, which item URIs match.
			rowId = db.insert("main_feature", "id", values);
			// insert returns -1 when the row cannot be written, and then the URI ends in -1.
			insertUri = ContentUris.withAppendedId(uri, rowId);
			break;
		case BILL:
			// The id segment of an item URI is not used for the new row; SQLite assigns the next
			// key, as it does for the collection URI.
			rowId = db.insert("main_feature", "id", values);
			insertUri = ContentUris.withAppendedId(uri, rowId);
			break;
		default:
			throw new IllegalArgumentException("Unknown Uri:" + uri.toString());
		}
		return insertUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = featureDao.getWritableDatabase();
		int count = 0;
		long nodeId;
		String where;
		switch (MATCHER.match(uri)) {
		case BILLS:
			// With a null selection, every row is deleted.
			count = db.delete("main_feature", selection, selectionArgs);
			break;
		case BILL:
			// Uses the same id filter and parenthesised selection as query, so only the row with
			// that id is removed, and only if it also passes the caller's condition.
			nodeId = ContentUris.parseId(uri);
			where = "id = " + nodeId;

			if (null != selection && !"".equals(selection)) {
				where = "(" + selection + ")  and " + where;
			}
			count = db.delete("main_feature", where, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unkown Uri:" + uri.toString());
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = featureDao.getWritableDatabase();
		int count = 0;
		long nodeId;
		String where;
		switch (MATCHER.match(uri)) {
		case BILLS:
			// With a null selection, values are applied to every row; the result is the number of
			// rows changed.
			count = db.update("main_feature", values, selection, selectionArgs);
			break;
		case BILL:
			nodeId = ContentUris.parseId(uri);
			where = "id = " + nodeId;

			if (null != selection && !"".equals(selection)) {
				where = "(" + selection + ") and " + where;
			}
			count = db.update("main_feature", values, where, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown Uri: " + uri.toString());
		}
		return count;
	}

	private class MainFeatureDao extends SQLiteOpenHelper {
		public MainFeatureDao(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase sqLiteDatabase) {
			// AUTOINCREMENT keeps ids from being reused after deletes, so an item URI handed out
			// earlier does not come to point at a later row. flags and is_show are text columns,
			// and SQLite does not enforce their declared lengths.
			String sql = "create table main_feature(id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "flags varchar(20),is_show varchar(2));";
			sqLiteDatabase.execSQL(sql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		}
	}
}
