/*
 * Exposes the loadwaybill SQLite table through a ContentProvider with two URI shapes: a collection
 * URI, and an item URI whose trailing number is matched against the Code column. The static
 * UriMatcher maps these shapes to BILLS and BILL. query, getType, insert, delete and update all
 * switch on that match and throw IllegalArgumentException for any other URI. onCreate builds the
 * nested SQLiteOpenHelper, which opens a database file also named loadwaybill at version 2 and
 * creates the table on first open. Each operation then asks the helper for a read or write handle.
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

public class LoadWayBillProvider extends ContentProvider {

	/**
	 * Codes returned by MATCHER: BILLS stands for the whole table, BILL for one row picked by the
	 * number at the end of the URI.
	 */
	private static final int BILLS = 1;
	private static final int BILL = 2;

	private static final String AUTHORITY = "com.weltavex.main.loadwaybillprovider";

	private static final String tablename = "loadwaybill";

	private static final UriMatcher MATCHER = new UriMatcher(
			UriMatcher.NO_MATCH);

	/**
	 * Public so that callers can build URIs; an item URI is CONTENT_URI followed by a slash and a
	 * number, such as /42.
	 */
	public static final String CONTENT_URI_STRING = "content://"
			+ AUTHORITY + "/" + tablename;
	public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_STRING);

	static {
		MATCHER.addURI(AUTHORITY, tablename, BILLS);
		// The # wildcard matches only a run of digits, so parseId in the BILL branches receives a
		// numeric last segment.
		MATCHER.addURI(AUTHORITY, tablename + "/#", BILL);
	}
	private LoadWayDb loadWayDb;

	@Override
	public boolean onCreate() {
		// The table name doubles as the database file name, and SQLiteOpenHelper compares version
		// 2 with the stored version to decide whether to call onUpgrade.
		loadWayDb = new LoadWayDb(getContext(), tablename, null, 2);
		return false;
	}

	@Nullable
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = loadWayDb.getReadableDatabase();
		Cursor cursor = null;
		switch (MATCHER.match(uri)) {
		case BILLS:
			// BillDateTicks is declared text, so this is a string ordering; digit strings of equal
			// length come out in descending numeric order.
			if (sortOrder == null) {
				cursor = db.query(tablename, projection, selection,
						selectionArgs, null, null, "BillDateTicks desc");
			} else {
				cursor = db.query(tablename, projection, selection,
						selectionArgs, null, null, sortOrder);
			}
			break;
		case BILL:
			long nodeId = ContentUris.parseId(uri);
			// The id is a parsed long placed into the SQL as a literal, so selectionArgs bind only
			// to placeholders in the caller's selection.
			String where = "Code=" + nodeId;
			// Parenthesising the caller's selection keeps an OR inside it from widening the match.
			// For example, selection a=1 or b=2 with URI id 5 becomes (a=1 or b=2) and Code=5.
			if (null != selection && !"".equals(selection)) {
				where = "(" + selection + ") and " + where;
			}
			cursor = db.query(tablename, projection, where, selectionArgs,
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
		String type = null;
		switch (MATCHER.match(uri)) {
		case BILLS:
			type = "vnd.android.cursor.dir/loadwaybill";
			break;
		case BILL:
			type = "vnd.android.cursor.item/loadwaybill";
			break;
		default:
			throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		}
		return type;
	}

	@Nullable
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = loadWayDb.getWritableDatabase();
		Uri inserUri = null;
		long rowId;
		switch (MATCHER.match(uri)) {
		case BILLS:
			// Only the collection URI accepts inserts. An empty values set makes SQLite write NULL
			// into Code. insert returns -1 when the row cannot be written, for example when Code
			// repeats a stored value under the UNIQUE constraint.
			rowId = db.insert(tablename, "Code", values);
			// The appended number is the row id returned above, so a failed insert yields a URI
			// ending in -1.
			inserUri = ContentUris.withAppendedId(uri, rowId);
			break;
		default:
			throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		}
		return inserUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = loadWayDb.getWritableDatabase();
		int count = 0;
		long nodeId;
		String where;
		switch (MATCHER.match(uri)) {
		case BILLS:
			// With a null selection, every row in the table is deleted.
			count = db.delete(tablename, selection, selectionArgs);
			break;
		case BILL:
			// Uses the same Code filter and parenthesised selection as query, so a row is removed
			// only if it has the URI's Code and also passes the caller's condition.
			nodeId = ContentUris.parseId(uri);
			where = "Code=" + nodeId;
			if (null != selection && !"".equals(selection)) {
				where = "(" + selection + ") and " + where;
			}
			count = db.delete(tablename, where, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unkown Uri:" + uri.toString());
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = loadWayDb.getWritableDatabase();
		int coount = 0;
		long nodeId;
		String where;
		switch (MATCHER.match(uri)) {
		case BILLS:
			// With a null selection, values are written to every row; the result is the number of
			// rows changed.
			coount = db.update(tablename, values, selection, selectionArgs);
			break;
		case BILL:
			nodeId = ContentUris.parseId(uri);
			where = "Code=" + nodeId;
			if (null != selection && !"".equals(selection)) {
				where = "(" + selection + ") and " + where;
			}
			coount = db.update(tablename, values, where, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unkowon Uri: "
					+ uri.toString());
		}
		return coount;
	}

	private class LoadWayDb extends SQLiteOpenHelper {
		public LoadWayDb(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Every column is text, so numbers stored here come back as strings and compare as
			// text. Code is UNIQUE, so a second row with the same Code is rejected.
			String sql = "create table loadwaybill("
					+ "ID text,"
					+ "Code text UNIQUE,"
					+ "Residue text,"
					+ "GoodsName text,"
					+ "SenderUnit text,"
					+ "RecipientUnit text,"
					+ "Qty text, "
					+ "Weight text,"
					+ "Volume text,"
					+ "InventoryNet text,"
					+ "ArrFallNetName text,"
					+ "ReceivingWayName text,"
					+ "PayModeName text,"
					+ "BillDateTicks text,"
					+ "InboundTicks text,"
					+ "BeginAdd text,"
					+ "EndAdd text,"
					+ "NetDeptName text,"
					+ "PackName text,"
					+ "InventoryID text,"
					+ "DetailTotal text);";
			db.execSQL(sql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
