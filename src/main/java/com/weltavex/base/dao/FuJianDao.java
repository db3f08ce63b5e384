/*
 * Saves and reads attachment strings per waybill number, stored as one Gson JSON array in the
 * FuJianInfo table. insertFuJianInfo calls selectFujian first, then updates the existing row or
 * inserts a new one.
 */
package com.weltavex.base.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class FuJianDao extends BaseDao {
	/**
	 * Initialized after the BaseDao constructor runs, so the writable handle opens once per
	 * instance and insertFuJianInfo reuses it.
	 */
	SQLiteDatabase db = this.getWritableDatabase();

	public FuJianDao(Context context) {
		super(context);
	}



	public boolean insertFuJianInfo(List<String> fujian, String WayBillNum) {
		long result = -1;
		List<String> tempList = selectFujian(WayBillNum);
		ContentValues values = new ContentValues();
		Gson gson = new Gson();
		String fujianjson = gson.toJson(fujian);
		if (tempList != null && tempList.size() > 0) {
			values.put("fujian",fujianjson);
			values.put("WayBillNum", WayBillNum);
			result = db.update("FuJianInfo", values, "WayBillNum=?", new String[]{WayBillNum});
		} else {
			values.put("fujian",fujianjson);
			values.put("WayBillNum", WayBillNum);
			result = db.insert("FuJianInfo", null, values);
		}
		// update returns a row count and insert returns -1 on failure, so the update path always
		// reports true.
		if (result > -1)
			return true;
		else
			return false;
	}

	public ArrayList<String> selectFujian(String WayBillNum) {
		String sql = "select * from FuJianInfo  where WayBillNum=?";
		Cursor cursor = this.getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(WayBillNum) });

		ArrayList<String> fujianinfos = new ArrayList<String>();
		while (cursor.moveToNext()) {
			String fujianjson = cursor.getString(cursor.getColumnIndex("fujian"));
			Gson gson = new Gson();
			// Every matching row is parsed and appended, so several rows for one waybill merge
			// into a single list.
			List<String> tempList = gson.fromJson(fujianjson,new TypeToken<List<String>>(){}.getType());
			fujianinfos.addAll(tempList);
		}
		cursor.close();
		return fujianinfos;
	}
}
