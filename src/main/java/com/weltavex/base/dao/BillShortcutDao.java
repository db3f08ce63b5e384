/*
 * Records combinations of shipper, consignee, goods name and the two phone numbers in the table
 * billshortcutinfo, skipping any combination already stored. The enum constants double as column
 * names, both for inserts and as the filter column in lookups. selectDistinctBySpecified then
 * returns the distinct values of one column among rows where another column equals a given value.
 */
package com.weltavex.base.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltavex.base.data.BillShortcutInfo;

import java.util.ArrayList;

public class BillShortcutDao extends BaseDao {

	public BillShortcutDao(Context context) {
		super(context);
	}

	/**
	 * name() and the implicit toString of each constant are used directly as column names, so
	 * renaming a constant renames the column that is read or written.
	 */
	public enum Field {
		shippername, consigneename, goodsname,  shippertel,consigneetel
	}

	
	/**
	 * Returns false both when an identical row already exists and when the insert fails; the
	 * existence check and the insert share the same writable handle.
	 */
	public boolean insertBillShortcutInfo(BillShortcutInfo billShortcutInfo) {
		boolean returnValue = false;
		SQLiteDatabase db = this.getWritableDatabase();
		boolean isExist = selectWholeShortcutInfo(billShortcutInfo, db);
		if (!isExist) {
			ContentValues values = new ContentValues();
			values.put(Field.shippername.name(), billShortcutInfo.getShipperName());
			values.put(Field.consigneename.name(), billShortcutInfo.getConsigneeName());
			values.put(Field.goodsname.name(), billShortcutInfo.getGoodsName());
			values.put(Field.shippertel.name(), billShortcutInfo.getShipperTel());
			values.put(Field.consigneetel.name(), billShortcutInfo.getConsigneeTel());
			long rowId = db.insert("billshortcutinfo", null, values);
			if (rowId > 0) {
				returnValue = true;
			}
		}
		return returnValue;
	}

	/**
	 * 方法描述：根据输入的信息查询是否已存在完全相同的记录
	 */
	private boolean selectWholeShortcutInfo(BillShortcutInfo shortcutInfo, SQLiteDatabase db) {
		boolean returnValue = false;
		ArrayList<String> args = new ArrayList<String>();
		// args is filled by the matchColumn calls as the string is built and then bound in that
		// order, so the conditions and their values must stay in the same sequence. Mixed-case
		// names such as SHIPPERTEL still match, because SQLite column names are case-insensitive.
		String selectSQL = "select * from billshortcutinfo where " + matchColumn("shippername", shortcutInfo.getShipperName(), args)
				+ " and " + matchColumn("SHIPPERTEL", shortcutInfo.getShipperTel(), args)
				+ " and " + matchColumn("consigneename", shortcutInfo.getConsigneeName(), args)
				+ " and " + matchColumn("consigneetel", shortcutInfo.getConsigneeTel(), args)
				+ " and " + matchColumn("goodsName", shortcutInfo.getGoodsName(), args);
		Cursor cursor = db.rawQuery(selectSQL, args.toArray(new String[args.size()]));

		// Only whether at least one row exists matters here, so the count is checked without
		// reading any rows.
		if (cursor.getCount() > 0) {
			returnValue = true;
		}
		cursor.close();
		return returnValue;
	}

	/**
	 * 方法描述：根据条件获取指定数据
	 * 
	 * @param fieldNanme 条件字段名
	 * @param limitStr 限定数据
	 * @param specifiedResultField 结果字段名
	 */
	public ArrayList<String> selectDistinctBySpecified(Field fieldNanme, String limitStr, String specifiedResultField) {
		ArrayList<String> specifiedData = new ArrayList<String>();
		// Only limitStr is bound; the result column name is concatenated into the SQL text and
		// then looked up with getColumnIndex. For example, shippername with "X" and
		// "consigneename" returns each consignee name stored with shipper "X" once.
		String sql = "select distinct " + specifiedResultField + " from billshortcutinfo  where " + fieldNanme + "=?";
		Cursor cursor = this.getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(limitStr) });

		while (cursor.moveToNext()) {
			specifiedData.add(cursor.getString(cursor.getColumnIndex(specifiedResultField)));
		}
		cursor.close();
		return specifiedData;

	}

}
