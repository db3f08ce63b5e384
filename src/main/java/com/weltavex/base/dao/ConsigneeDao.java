/*
 * Keeps a local table of consignee records (name, phone, destination station, address, spelling
 * and head characters) and holds it near 100 rows, with exact, field-based and fuzzy lookups over
 * it. insertConsigneeinfo first asks selectWholeConsigneeInfo whether an identical record exists,
 * then uses getCount and deleteOne to make room before inserting. The fuzzy searches build
 * ConsigneeInfo objects from cursor rows and collapse duplicates through a HashSet. One of them
 * first narrows the candidates to consignees found in a shipper's bills. Each query closes its
 * cursor before returning.
 */
package com.weltavex.base.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.orhanobut.logger.Logger;
import com.weltavex.base.data.BillShortcutInfo;
import com.weltavex.base.data.ConsigneeInfo;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 收货人信息表
 */
public class ConsigneeDao extends BaseDao {

	public ConsigneeDao(Context context) {
		super(context);
	}

	/**
	 * Column names of the consignee table; selectConsigneeInfosBySpecified puts a constant's name
	 * into the SQL as the column, so renaming a constant changes the query.
	 */
	public static enum Field {
		/**
		 * 收货人姓名
		 */
		consigneename,
		/**
		 * 收货人电话
		 */
		consigneetel,
		/**
		 * 快递 到达站、县、省
		 */
		terminalstation,
		/**
		 * 货物到达的明确地址
		 */
		consigneeaddr,
		/**
		 * 姓名时的拼音 大写字母
		 */
		spelling,
		/**
		 * Searched by both fuzzy queries together with consigneename and spelling, but never part
		 * of the duplicate check in selectWholeConsigneeInfo.
		 */
		headchar;
	}

	/**
	 * 查询收货人个人普货信息
	 * 
	 * @param consigneeinfo
	 *            收货人
	 * @return true表示已经有数据; false表示当前数据不在表中
	 */
	private boolean selectWholeConsigneeInfo(ConsigneeInfo consigneeinfo) {

		// Receives the bound values while the four conditions are built; only name, phone, station
		// and address decide whether a record already exists, so spelling and headchar do not.
		ArrayList<String> args = new ArrayList<String>();
		String sql = "select * from CONSIGNEEINFO where "
				+ matchColumn("CONSIGNEENAME", consigneeinfo.getConsigneeName(), args) + " and "
				+ matchColumn("consigneetel", consigneeinfo.getConsigneeTel(), args) + " and "
				+ matchColumn("terminalstation", consigneeinfo.getTerminalStation(), args) + " and "
				+ matchColumn("consigneeaddr", consigneeinfo.getConsigneeAddr(), args);

		SQLiteDatabase db = getReadableDatabase();

		// A null field is matched with "is null"; other values are bound as parameters.
		Cursor cursor = db.rawQuery(sql, args.toArray(new String[args.size()]));

		// Only the row count is needed, so no column is read; any count above zero, duplicates
		// included, yields true.
		int count = cursor.getCount();
		cursor.close();
		return count > 0;

	}

	/**
	 * 插入收货人信息
	 */
	public boolean insertConsigneeinfo(ConsigneeInfo consigneeinfo) {

		ContentValues values = new ContentValues();

		// Stays -1 when the record already exists, so the method returns true only after a new row
		// is inserted; SQLiteDatabase.insert also returns -1 on failure.
		long result = -1;

		// 插入前先判断表中是否已经有数据

		if (!selectWholeConsigneeInfo(consigneeinfo)) {
			// 当前数据未曾录入
			if (getCount() >= 100) {// 数据量达到100个删除一个；
				// Eviction runs before the insert, so a table at 100 rows is brought back to 100
				// after the new row; deleteOne can remove more than one row.
				deleteOne();
			}
			values.put("consigneename", consigneeinfo.getConsigneeName());
			values.put("consigneetel", consigneeinfo.getConsigneeTel());
			values.put("terminalstation", consigneeinfo.getTerminalStation());
			values.put("consigneeaddr", consigneeinfo.getConsigneeAddr());
			values.put("spelling", consigneeinfo.getSpelling());
			values.put("headchar", consigneeinfo.getHeaderChar());

			// The insert names columns in lower case while the lookup uses CONSIGNEENAME; SQLite
			// column names are case-insensitive, so both refer to the same column.
			result = getWritableDatabase().insert("consigneeinfo", null, values);

		} else {

			// The 100-row cap is also checked when the consignee already exists.
			if (getCount() >= 100) {// 数据量达到100个删除一个；

				deleteOne();
			}

		}

		if (result > -1)
			return true;
		else
			return false;
	}

	/**
	 * 查询收货人信息
	 */
	public ArrayList<ConsigneeInfo> selectConsigneeInfosBySpecified(
			Field fieldNanme, String fielValue) {
		ArrayList<ConsigneeInfo> result_consigneeinfos = new ArrayList<ConsigneeInfo>();
		// The enum constant is joined through its name, e.g. Field.consigneetel gives where
		// consigneetel=?; only the value is bound.
		String sql = "select * from CONSIGNEEINFO  where " + fieldNanme + "=?";

		SQLiteDatabase db = getReadableDatabase();
		// String.valueOf turns a null fielValue into the text null, so the query then matches rows
		// holding that text rather than SQL NULL.
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(fielValue) });

		while (cursor.moveToNext()) {

			// Only name, phone, station and address are copied; spelling and headchar stay unset
			// on the returned objects.
			ConsigneeInfo consigneeinfo = new ConsigneeInfo();
			consigneeinfo
					.setConsigneeName(cursor.getString(cursor
							.getColumnIndex("consigneename")));
			consigneeinfo.setConsigneeTel(cursor.getString(cursor
					.getColumnIndex("consigneetel")));
			consigneeinfo.setTerminalStation(cursor.getString(cursor
					.getColumnIndex("terminalstation")));
			consigneeinfo.setConsigneeAddr(cursor.getString(cursor
					.getColumnIndex("consigneeaddr")));
			result_consigneeinfos.add(consigneeinfo);
		}

		cursor.close();

		return result_consigneeinfos;
	}

	/**
	 * 模糊查询收货人信息
	 */
	public ArrayList<ConsigneeInfo> selectFuzzyConsignee(String conName) {
		SQLiteDatabase db = getReadableDatabase();
		ArrayList<ConsigneeInfo> result_consigneeinfos = new ArrayList<ConsigneeInfo>();
		
		String sql = "select  *  from  consigneeinfo  where consigneename  like  ? or  spelling  like  ?  or headchar like  ?";
		// One pattern fills all three placeholders, so input zh becomes %zh% and matches it
		// anywhere in the name, spelling or head characters; an empty conName gives %% and matches
		// every row.
		String likeValue = "%" + conName + "%";

		Cursor cursor = db.rawQuery(sql, new String[] { likeValue, likeValue, likeValue });     
		ConsigneeInfo consigneeinfo;
		while (cursor.moveToNext()) {

			consigneeinfo = new ConsigneeInfo();
			consigneeinfo
					.setConsigneeName(cursor.getString(cursor
							.getColumnIndex("consigneename")));
			consigneeinfo.setConsigneeTel(cursor.getString(cursor
					.getColumnIndex("consigneetel")));
			consigneeinfo.setTerminalStation(cursor.getString(cursor
					.getColumnIndex("terminalstation")));
			consigneeinfo.setConsigneeAddr(cursor.getString(cursor
					.getColumnIndex("consigneeaddr")));
			result_consigneeinfos.add(consigneeinfo);
		}

		// 去除重复的收货人
		java.util.HashSet<ConsigneeInfo> uniqueConsignees= new java.util.HashSet<ConsigneeInfo>(  
				result_consigneeinfos);   
		// Rebuilding from the HashSet drops entries that ConsigneeInfo's equals and hashCode treat
		// as equal, and leaves the list in the set's iteration order, not the query order.
		result_consigneeinfos.clear();
		result_consigneeinfos.addAll(uniqueConsignees);


		
		cursor.close();

		return result_consigneeinfos;
	}

	/**
	 * 模糊查询收货人信息
	 */
	public ArrayList<ConsigneeInfo> selectFuzzyConsigneeBaseShipper(String shipperTel, String conName) {
		SQLiteDatabase db = getReadableDatabase();
		ArrayList<BillShortcutInfo> shippers = new ArrayList<BillShortcutInfo>();
		ArrayList<ConsigneeInfo> result_consigneeinfos = new ArrayList<ConsigneeInfo>();
		//1.查询所有单子，按收货人并且去除重复的（group by）
		String sql_name = "  select  *  from  billshortcutinfo  where  shippertel=?  group  by   consigneetel";
		// Grouping the shipper's bills by consignee phone yields one name and phone pair per
		// phone; which name a group keeps is up to SQLite.
		Cursor cursor_name = db.rawQuery(sql_name, new String[] { String.valueOf(shipperTel) });
		while (cursor_name.moveToNext()) {
			BillShortcutInfo name = new BillShortcutInfo();
			name.setConsigneeName(cursor_name.getString(cursor_name.getColumnIndex("consigneename")));
			name.setConsigneeTel(cursor_name.getString(cursor_name.getColumnIndex("consigneetel")));
			shippers.add(name);
		}
		//2.查询收货人信息


		ConsigneeInfo consigneeinfo;
		String likeValue = "%" + conName + "%";

		// One query per pair: the inner select takes consignee rows with that exact name and
		// phone, and the outer filter keeps those whose name, spelling or head characters contain
		// conName.
		for(int i=0; i<shippers.size(); i++) {
			String sql = "select  *  from  (select * from consigneeinfo where consigneename=? and  consigneetel=?) result  where consigneename  like  ? or spelling  like  ? or  headchar  like  ?";
			Cursor cursor1 = db.rawQuery(sql, new String[] {
					String.valueOf(shippers.get(i).getConsigneeName()),
					String.valueOf(shippers.get(i).getConsigneeTel()),
					likeValue, likeValue, likeValue });
			while (cursor1.moveToNext()) {
				consigneeinfo = new ConsigneeInfo();
				consigneeinfo.setConsigneeName(cursor1.getString(cursor1.getColumnIndex("consigneename")));
				consigneeinfo.setConsigneeTel(cursor1.getString(cursor1.getColumnIndex("consigneetel")));
				consigneeinfo.setTerminalStation(cursor1.getString(cursor1.getColumnIndex("terminalstation")));
				consigneeinfo.setConsigneeAddr(cursor1.getString(cursor1.getColumnIndex("consigneeaddr")));
				result_consigneeinfos.add(consigneeinfo);
			}
			cursor1.close();
		}
		// Different pairs can reach the same consignee record, so the combined results are
		// collapsed through the HashSet as in selectFuzzyConsignee.
		java.util.HashSet<ConsigneeInfo> uniqueConsignees= new java.util.HashSet<ConsigneeInfo>(
				result_consigneeinfos);
		result_consigneeinfos.clear();
		result_consigneeinfos.addAll(uniqueConsignees);

		cursor_name.close();

		return result_consigneeinfos;
	}

	/**
	 * Counts rows by running a full select and taking the cursor size; a null cursor counts as
	 * zero. Only insertConsigneeinfo calls it, for the 100-row cap.
	 */
	private int getCount() {
		SQLiteDatabase db = getReadableDatabase();

		String sql = "select * from  consigneeinfo ";
		int count;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor == null) {
			count = 0;
		} else {
			count = cursor.getCount();
			cursor.close();
			Logger.i("count  " + count);
		}
		return count;

	}

	/**
	 * 删除一条记录
	 */
	private void deleteOne() {

		SQLiteDatabase readDb = getReadableDatabase();

		SQLiteDatabase writeDb = getWritableDatabase();

		String sql = "select * from consigneeinfo desc limit 0,1";

		Cursor cursor = readDb.rawQuery(sql, null);

		// An empty table or a null cursor only logs; the close below runs on both paths.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToNext();
			String consigneename = cursor.getString(cursor
					.getColumnIndex("consigneename"));
			String consigneetel = cursor.getString(cursor
					.getColumnIndex("consigneetel"));
			String consigneeaddr = cursor.getString(cursor
					.getColumnIndex("consigneeaddr"));

			// The row is deleted by name, phone and address, so every row that shares those three
			// values is removed, whatever its station.
			ArrayList<String> args = new ArrayList<String>();
			String sql1 = "delete from consigneeinfo where " + matchColumn("consigneename", consigneename, args)
					+ " and " + matchColumn("consigneetel", consigneetel, args)
					+ " and " + matchColumn("consigneeaddr", consigneeaddr, args);

			// The bound values go in as an Object array whose order follows the placeholders built
			// into sql1.
			writeDb.execSQL(sql1, args.toArray());

		} else {
			Logger.i("deleteOne cursor == null");
		}
		if (cursor != null)
			cursor.close();

	}

}
