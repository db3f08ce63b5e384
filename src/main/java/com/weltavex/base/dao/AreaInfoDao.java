/*
 * Keeps area records in the AreaInfo table, with rows identified by server GUID plus area ID.
 * insertAreaInfo adds a row without looking for an existing one, so checkAreaInfoExist is how to
 * choose between it and updateAreaInfo. Lists come back sorted either by name, with an optional
 * substring filter, or by ChooceCount descending, the counter that the single-argument
 * updateAreaInfo writes. Lookups and updates by name or by area ID alone, including the defaultNet
 * pair and deleteAreaInfo, act across all server GUIDs.
 */
package com.weltavex.base.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltavex.base.data.AreaInfo;
import com.weltavex.base.framework.common.FonYuanStringUtils;

import java.util.ArrayList;
import java.util.List;

public class AreaInfoDao extends BaseDao{



	

	public AreaInfoDao(Context context) {
		super(context);
	}

	public boolean checkAreaInfoExist(String serverGuid, String AreaID) {
		// COUNT(*) always yields exactly one row, so the loop just reads that count; any number
		// above zero, duplicates included, counts as present.
		String sql = "SELECT COUNT(*) FROM AreaInfo WHERE ServerGuid=? AND AreaID=?";
		Cursor cursor = getReadableDatabase().rawQuery(sql, new String[] { serverGuid, AreaID });
		
		int number = 0;
		while (cursor.moveToNext()) {
			number = cursor.getInt(0);
		}
		cursor.close();
		
		if (number > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean insertAreaInfo(String serverGuid, AreaInfo areaInfo) {
		// Null input returns false with nothing written. ChooceCount and defaultNet are not set
		// here, so they take whatever the table gives new rows.
		if (areaInfo == null || serverGuid == null) {
			return false;
		}

		String AreaID = areaInfo.getAreaID();
		String ParID = areaInfo.getParID();
		String AreaNo = areaInfo.getAreaNo();
		String AreaName = areaInfo.getAreaName();
		String TranID = areaInfo.getTranID();
		String ShortName = areaInfo.getShortName();
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("ServerGuid", serverGuid);
		cv.put("AreaID", AreaID);
		cv.put("ParID", ParID);
		cv.put("AreaNo", AreaNo);
		cv.put("AreaName", AreaName);
		cv.put("ShortName", ShortName);
		cv.put("TranID", TranID);
		// insert returns the new row ID, or -1 on failure, so > 0 reports whether the row was
		// written.
		long insertStatus = db.insert("AreaInfo", null, cv);
		return insertStatus > 0 ? true : false;
	}

	public boolean updateAreaInfo(String serverGuid, AreaInfo areaInfo) {
		if (areaInfo == null || serverGuid == null) {
			return false;
		}

		String AreaID = areaInfo.getAreaID();
		String ParID = areaInfo.getParID();
		String AreaNo = areaInfo.getAreaNo();
		String AreaName = areaInfo.getAreaName();
		String TranID = areaInfo.getTranID();
		String ShortName = areaInfo.getShortName();

		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		// ServerGuid and AreaID are left out of the values because they select the row in the
		// WHERE clause; ChooceCount and defaultNet stay untouched.
		cv.put("ParID", ParID);
		cv.put("AreaNo", AreaNo);
		cv.put("AreaName", AreaName);
		cv.put("ShortName",ShortName);
		cv.put("TranID", TranID);
		// update returns the number of rows changed, so false means no row had this server GUID
		// and area ID.
		long updateStatus = db.update("AreaInfo", cv, "ServerGuid =? AND AreaID=?", new String[] { serverGuid, AreaID });
		return updateStatus > 0 ? true : false;
	}

	public List<AreaInfo> selectAreaInfoList(String serverGuid, String areaName) {
		List<AreaInfo> areaInfoList = new ArrayList<AreaInfo>();

		String sql = "SELECT * FROM AreaInfo WHERE ServerGuid=?";
		// The filter clause and its parameter are added under the same test, which keeps
		// placeholders and arguments in step. For example, areaName "North" binds "%North%" and
		// also matches "Northeast". A % or _ in areaName acts as a LIKE wildcard too.
		if (!FonYuanStringUtils.isNullOrEmpty(areaName)) {
			sql += " AND AreaName LIKE ?";
		}
		sql += " ORDER BY AreaName ASC";

		String[] paramSearch = new String[] { serverGuid };
		if (!FonYuanStringUtils.isNullOrEmpty(areaName)) {
			paramSearch = new String[] { serverGuid, "%" + areaName + "%" };
		}

		Cursor cursor = getReadableDatabase().rawQuery(sql, paramSearch);
		while (cursor.moveToNext()) {
			String AreaID = cursor.getString(cursor.getColumnIndex("AreaID"));
			String ParID = cursor.getString(cursor.getColumnIndex("ParID"));
			String AreaNo = cursor.getString(cursor.getColumnIndex("AreaNo"));
			String AreaName = cursor.getString(cursor.getColumnIndex("AreaName"));
			String ShortName = cursor.getString(cursor.getColumnIndex("ShortName"));
			String TranID = cursor.getString(cursor.getColumnIndex("TranID"));
			int chooceCount = cursor.getInt(cursor.getColumnIndex("ChooceCount"));
			AreaInfo areaInfo = new AreaInfo(AreaID, ParID, AreaNo, AreaName, ShortName, TranID);
			areaInfo.setChooceCount(chooceCount);
			areaInfoList.add(areaInfo);
		}
		cursor.close();

		return areaInfoList;
	}
	public List<AreaInfo> selectAreaInfoListOrderBy(String serverGuid ) {
		List<AreaInfo> areaInfoList = new ArrayList<AreaInfo>();
		String sql = "SELECT * FROM AreaInfo WHERE ServerGuid=?" +
				"  order  by ChooceCount desc";

		// String.valueOf turns a null GUID into the text "null" instead of passing null as the
		// bind argument.
		Cursor cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(serverGuid) });
		while (cursor.moveToNext()) {
			String AreaID = cursor.getString(cursor.getColumnIndex("AreaID"));
			String ParID = cursor.getString(cursor.getColumnIndex("ParID"));
			String AreaNo = cursor.getString(cursor.getColumnIndex("AreaNo"));
			String AreaName = cursor.getString(cursor.getColumnIndex("AreaName"));
			String ShortName = cursor.getString(cursor.getColumnIndex("ShortName"));
			String TranID = cursor.getString(cursor.getColumnIndex("TranID"));
			int chooceCount = cursor.getInt(cursor.getColumnIndex("ChooceCount"));
			AreaInfo areaInfo = new AreaInfo(AreaID, ParID, AreaNo, AreaName, ShortName, TranID);
			areaInfo.setChooceCount(chooceCount);
			areaInfoList.add(areaInfo);
		}
		cursor.close();

		return areaInfoList;
	}
	public AreaInfo selectAreaInfoByStr (String areaName) {
		// Starts from an empty AreaInfo, so a name with no match returns that empty object, never
		// null. If the name occurs on several rows, under any server GUID, the last one read wins.
		AreaInfo areaInfo = new AreaInfo();
		String sql = "select  *  from AreaInfo  where AreaName = ?";
		Cursor cursor = getWritableDatabase().rawQuery(sql, new String[] { String.valueOf(areaName) });
		while (cursor.moveToNext()) {
			String AreaID = cursor.getString(cursor.getColumnIndex("AreaID"));
			String ParID = cursor.getString(cursor.getColumnIndex("ParID"));
			String AreaNo = cursor.getString(cursor.getColumnIndex("AreaNo"));
			String AreaName = cursor.getString(cursor.getColumnIndex("AreaName"));
			String ShortName = cursor.getString(cursor.getColumnIndex("ShortName"));
			String TranID = cursor.getString(cursor.getColumnIndex("TranID"));
			int chooceCount = cursor.getInt(cursor.getColumnIndex("ChooceCount"));
			areaInfo = new AreaInfo(AreaID, ParID, AreaNo, AreaName, ShortName, TranID);
			areaInfo.setChooceCount(chooceCount);
		}
		cursor.close();

		return areaInfo;
	}
	public void updateAreaInfo(AreaInfo areaInfo) {
			// Writes only ChooceCount, matched by AreaID alone, so every server GUID's row with
			// that ID gets the same count. Both values are bound as text.
			String sql = "update   AreaInfo set  ChooceCount=? " +
					"where AreaID=?";
			getWritableDatabase().execSQL(sql, new Object[] { String.valueOf(areaInfo.getChooceCount()),
					String.valueOf(areaInfo.getAreaID()) });

	}
	public void updawDefalutNet(String defaultNet, String areaName) {
		// Sets defaultNet on every row whose AreaName matches; getDefaultNetByArea reads it back
		// and returns "" when no row has that name.
		String sql = "update   AreaInfo set  defaultNet=? " +
				"where AreaName=?";
		getWritableDatabase().execSQL(sql, new Object[] { String.valueOf(defaultNet), String.valueOf(areaName) });
	}
	public String getDefaultNetByArea(String areaName) {
		String defaultNet = "";
		String sql = "select  defaultNet  from AreaInfo  where AreaName = ?";
		Cursor cursor = getWritableDatabase().rawQuery(sql, new String[] { String.valueOf(areaName) });
		while (cursor.moveToNext()) {
			 defaultNet = cursor.getString(cursor.getColumnIndex("defaultNet"));
		}
		cursor.close();
		return defaultNet;
	}
	public void clearAreaInfo(String serverGuid) {
		// Removes all areas of one server, whereas deleteAreaInfo matches AreaID alone across
		// servers.
		String sql = "DELETE FROM AreaInfo WHERE ServerGuid=?";
		getWritableDatabase().execSQL(sql, new String[] { serverGuid });
	}

	public void deleteAreaInfo(String areaId) {
		String sql = "DELETE FROM AreaInfo WHERE AreaID=?";
		getWritableDatabase().execSQL(sql, new String[] {areaId });
	}


	public List<String> selectAreaIdList(String serverGuid) {
		List<String> areaIdList = new ArrayList<String>();
		// Returns IDs in the same ChooceCount-descending order as selectAreaInfoListOrderBy, which
		// runs the same query.
		String sql = "SELECT * FROM AreaInfo WHERE ServerGuid=?" +
				"  order  by ChooceCount desc";

		Cursor cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(serverGuid) });
		while (cursor.moveToNext()) {
			String AreaID = cursor.getString(cursor.getColumnIndex("AreaID"));

			areaIdList.add(AreaID);
		}
		cursor.close();

		return areaIdList;
	}

}
