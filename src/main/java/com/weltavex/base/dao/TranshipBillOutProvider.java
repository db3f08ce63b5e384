/*
 * Exposes one SQLite table of transhipment bills through an Android content provider that supports
 * query, insert, update and delete, and reports MIME types. Each call matches the URI against two
 * shapes: the whole table, or the table followed by a numeric id, which limits the call to rows
 * whose id column equals that number. The private helper class opens a database file named after
 * the table and creates the table the first time the file is opened. onCreate builds that helper,
 * so every other method depends on it having run first.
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

import com.weltavex.base.common.util.CommonFun;

public class TranshipBillOutProvider extends ContentProvider {

	private String tablename = "transhipbill";

	/**
	 * CONTENT_URI and the matcher are both built from this authority, so it must match the
	 * authority the provider is registered under.
	 */
	private static final String AUTHORITY = "com.weltavex.main.transhipbilloutprovider";

	private static final String CONTENT_URI_STRING = "content://"
			+ AUTHORITY + "/" + "transhipbill" ;
	public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_STRING);

	/**
	 * One matcher is shared by all instances and filled once in the static block below. match
	 * returns NO_MATCH for any URI not added there, and each method turns that into
	 * IllegalArgumentException.
	 */
	private static final UriMatcher URIMACHER = new UriMatcher(
			UriMatcher.NO_MATCH);

	private static final int BILLS = 1;
	private static final int BILL = 2;
	static {
		URIMACHER.addURI(AUTHORITY, "transhipbill", BILLS);
		// The # wildcard matches only digits, so a path such as transhipbill/abc matches neither
		// entry.
		URIMACHER.addURI(AUTHORITY, "transhipbill/#", BILL);

	}

	private TranshipBill transhipBill;

	@Override
	public boolean onCreate() {
		// This only builds the helper. The database file is opened, and created if needed, on the
		// first getReadableDatabase or getWritableDatabase call.
		transhipBill = new TranshipBill(getContext(), tablename, null, 1);
		return false;
	}

	@Nullable
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = transhipBill.getReadableDatabase();
		Cursor cursor = null;
		switch (URIMACHER.match(uri)) {
		case BILLS:// 查询条目
			// The two branches behave the same, because SQLiteDatabase.query already treats a null
			// orderBy as no ordering.
			if (sortOrder == null) {
				cursor = db.query(tablename, projection, selection,
						selectionArgs, null, null, null);
			} else {
				cursor = db.query(tablename, projection, selection,
						selectionArgs, null, null, sortOrder);
			}

			break;
		case BILL:// 查询后面跟ID
			long id = ContentUris.parseId(uri);
			// For transhipbill/42 with selection "code=?", the clause becomes "(code=?) and id=
			// 42". The caller's placeholders come first, so selectionArgs still bind to them.
			String wherestr = "id= " + id;
			// An empty selection is treated like null and leaves only the id condition.
			if (selection != null && !"".equals(selection)) {
				wherestr = "(" + selection + ") and " + wherestr;
			}
			cursor = db.query(tablename, projection, wherestr, selectionArgs,
					null, null, sortOrder);

			break;
		default:
			throw new IllegalArgumentException("Unkonwn Uri: " + uri.toString());
		}
		return cursor;
	}

	@Nullable
	@Override
	public String getType(Uri uri) {
		// The table URI gets the directory type and an id URI gets the item type; any other URI
		// throws.
		String type = "";
		switch (URIMACHER.match(uri)) {
			case BILLS:
				type = "vnd.android.cursor.dir/"+tablename;
				break;
			case BILL:
				type = "vnd.android.cursor.item/"+tablename;
				break;
			default:
				throw new IllegalArgumentException("Unkwon Uri:"+uri.toString());
		}

		return type;
	}

	@android.support.annotation.Nullable
	@Override
	public Uri insert(Uri uri, ContentValues contentValues) {
		SQLiteDatabase db =  transhipBill.getWritableDatabase();
		switch (URIMACHER.match(uri)){
			case BILLS:
				// Only the table URI accepts inserts. "id" is the null-column hack, which lets an
				// empty ContentValues still insert a row. The number appended to the returned URI
				// is the SQLite rowid, or -1 if the insert failed. Id URIs filter on the id column
				// instead, so the two agree only when id holds that same value.
				long rowid= db.insert(tablename,"id",contentValues);
				Uri rowUri = ContentUris.withAppendedId(uri,rowid);
				return rowUri;
			default:
				throw new IllegalArgumentException("Unkwon Uri:"+uri.toString());
		}
	}

	@Override
	public int delete(Uri uri, String wherestr, String[] selectionArgs) {
		SQLiteDatabase db =  transhipBill.getWritableDatabase();
		int result = 0;
		switch (URIMACHER.match(uri)){
			case BILLS:
				// The caller's clause is passed through unchanged; a null wherestr deletes every
				// row.
				result = db.delete(tablename,wherestr,selectionArgs);
				break;
			case BILL:
				long id = ContentUris.parseId(uri);
				String idWhere = "id = "+id;
				// The caller's clause is put first, as in query, so selectionArgs bind to its
				// placeholders.
				if(CommonFun.isNotEmpty(wherestr)){
					idWhere = "(" + wherestr + ") and "+idWhere;
				}
				result = db.delete(tablename,idWhere,selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unkown Uri:"+uri.toString());
		}
		return result;
	}

	@Override
	public int update(Uri uri, ContentValues contentValues, String whereStr,
					  String[] selectionArgs) {
		SQLiteDatabase db =  transhipBill.getWritableDatabase();
		int result = 0;
		switch (URIMACHER.match(uri)){
			case BILLS:
				// A null whereStr updates every row in the table.
				result = db.update(tablename,contentValues,whereStr,selectionArgs);
				break;
			case BILL:
				long id = ContentUris.parseId(uri);

				// This is combined like delete: "(whereStr) and id = n", with the caller's clause
				// first so selectionArgs bind to it.
				String idWhere = "id = "+id;
				if(CommonFun.isNotEmpty(whereStr)){
					idWhere = "(" + whereStr+ ") and "+idWhere;
				}
				result = db.update(tablename,contentValues,idWhere,selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unkowon Uri: "+ uri.toString());
		}
		return result;
	}

	/**
	 * It is a non-static inner class, so it can read the outer tablename when it builds the
	 * schema.
	 */
	private class TranshipBill extends SQLiteOpenHelper {

		public TranshipBill(Context context, String name,
							SQLiteDatabase.CursorFactory factory,
							int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Every column is text. Because id is UNIQUE, inserting a second row with the same
			// non-null id fails.
			String SQL = "create table " + tablename + "("+
					"id text UNIQUE,"+
					"beginadd text,"+
					"volume text, "+
					"weight text, "+
					"code text, "+
					"endadd text, "+
					"goodsname text, "+
					"inventoryid text, "+
					"qty text, "+
					"recipientunit text, "+
					"residue text, "+
					"whole text, "+
					"senderunit text);";
			db.execSQL(SQL);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

}
