/*
 * Keeps network-point records in the SQLite table NetInfo, each scoped by a ServerGuid, and
 * converts them to and from NetInfo objects. Every method gets a database handle from BaseDao and
 * runs one statement. Reads walk a Cursor, copy its columns into a fresh NetInfo, and close the
 * cursor before returning. Writes build ContentValues and judge success by the row id or
 * affected-row count that SQLite returns. Only updateNetInfo writes ChooceCount, and only
 * selectNetInfoListOrderBy, selectNetInfoByStr and selectNetInfoListByArea read it back, which is
 * how the ordered list puts the most chosen points first.
 */
package com.weltavex.base.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltavex.base.data.NetInfo;
import com.weltavex.base.framework.common.FonYuanStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares no fields of its own; every method reaches the database through BaseDao's
 * getReadableDatabase and getWritableDatabase.
 */
public class NetInfoDao extends BaseDao {
	public NetInfoDao(Context context) {
		super(context);
	}


	/**
	 * 判断网点信息是否存在
	 */
	public boolean checkNetInfoExist(String serverGuid, String NetDeptID) {
		// COUNT(*) always yields exactly one row, so the loop below reads it once. With two
		// matching rows number becomes 2 and the method returns true; with none it stays 0 and the
		// method returns false.
		String sql = "SELECT COUNT(*) FROM NetInfo WHERE ServerGuid=? AND NetDeptID=?";
		SQLiteDatabase sdb = getReadableDatabase();
		Cursor c = sdb.rawQuery(sql, new String[] { serverGuid, NetDeptID });
		int number = 0;
		while (c.moveToNext()) {
			number = c.getInt(0);
		}
		c.close();
		if (number <= 0) {
			return false;
		}
		return true;
	}

	/**
	 * 清除网点信息
	 * 
	 * @param serverGuid
	 */
	public void clearNetInfo(String serverGuid) {
		// Removes every point of one ServerGuid whatever its NetDeptID, so a following
		// selectNetInfoList for that guid returns an empty list.
		String sql = "DELETE FROM NetInfo WHERE ServerGuid=?";
		SQLiteDatabase sdb = getWritableDatabase();
		sdb.execSQL(sql, new String[] { serverGuid });
	}

	/**
	 * 清除指定网点
	 * 
	 * @param NetDeptId
	 */
	public void deleteNetInfo(String NetDeptId) {
		// Matches on NetDeptID alone, so a point with this ID is removed under every ServerGuid,
		// not only one.
		String sql = "DELETE FROM NetInfo WHERE NetDeptID=?";
		SQLiteDatabase sdb = getWritableDatabase();
		sdb.execSQL(sql, new String[] { NetDeptId });
	}

	/**
	 * 判断网点信息是否存在
	 * 
	 * @param serverGuid
	 * @param netDeptID
	 * @param netDeptArea
	 */
	public boolean selectNetInfoIsExist(String serverGuid, String netDeptID,
			String netDeptArea) {
		boolean exists = false;
		String sql = "select  *  from   NetInfo  " + "where ServerGuid=?"
				+ "  and NetDeptID=?  "
				+ "and  NetDeptArea=?";
		// Reads through the writable handle; the first row matching all three columns is enough to
		// return true.
		SQLiteDatabase sdb = getWritableDatabase();
		// String.valueOf keeps null values matching the literal text "null"
		Cursor c = sdb.rawQuery(sql, new String[] { String.valueOf(serverGuid),
				String.valueOf(netDeptID), String.valueOf(netDeptArea) });
		if (c.moveToNext()) {
			exists = true;
		}
		c.close();
		return exists;
	}

	/**
	 * 写入一条网点记录
	 */
	public boolean insertNetInfo(NetInfo netInfo) {
		// A null record is turned away before any database work, so the caller gets false rather
		// than an exception.
		if (netInfo == null) {
			return false;
		}
		boolean insert = false;
		// Every column value is taken from the record up front; a getter that returns null is
		// stored as SQL NULL by ContentValues.put.
		String NetDeptID = netInfo.getNetDeptID();
		String serverGuid = netInfo.getServerGuid();
		String ParID = netInfo.getParID();
		String NetDeptNo = netInfo.getNetDeptNo();
		String NetDeptName = netInfo.getNetDeptName();
		String NetDeptCode = netInfo.getNetDeptCode();
		String NetDeptArea = netInfo.getNetDeptArea();
		String NetDeptLevel = netInfo.getNetDeptLevel();
		String tel = netInfo.getNetDeptTelephone();
		String address = netInfo.getNetDeptAddress();
		String preCode = netInfo.getPreCode();
		// 创建SQLiteDatabase对象
		SQLiteDatabase sqLitedb = getWritableDatabase();
		// ChooceCount is not put here, so a new row gets whatever value the table gives that
		// column until updateNetInfo writes one.
		ContentValues cv = new ContentValues();
		cv.put("ServerGuid", serverGuid);
		cv.put("NetDeptID", NetDeptID);
		cv.put("ParID", ParID);
		cv.put("NetDeptNo", NetDeptNo);
		cv.put("NetDeptName", NetDeptName);
		cv.put("NetDeptCode", NetDeptCode);
		cv.put("NetDeptArea", NetDeptArea);
		cv.put("NetDeptLevel", NetDeptLevel);
		cv.put("NetDeptTelephone", tel);
		cv.put("preCode", preCode);
		cv.put("NetDeptAddress", address);
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, for example
		// on a constraint violation; only a positive id counts as success here.
		long flag = sqLitedb.insert("NetInfo", null, cv);
		if (flag > 0) {
			insert = true;
		}
		return insert;
	}

	/**
	 * 更新网点信息
	 * 
	 * @param netInfo
	 */
	public boolean updateNetInfo(NetInfo netInfo) {
		// As in insertNetInfo, a null record returns false without touching the database.
		if (netInfo == null) {
			return false;
		}
		boolean update = false;
		String serverGuid = netInfo.getServerGuid();
		String NetDeptID = netInfo.getNetDeptID();
		String ParID = netInfo.getParID();
		String NetDeptNo = netInfo.getNetDeptNo();
		String NetDeptName = netInfo.getNetDeptName();
		String NetDeptCode = netInfo.getNetDeptCode();
		String NetDeptArea = netInfo.getNetDeptArea();
		String NetDeptLevel = netInfo.getNetDeptLevel();
		String NetDeptAddress = netInfo.getNetDeptAddress();
		String NetDeptTelephone = netInfo.getNetDeptTelephone();
		String preCode = netInfo.getPreCode();
		int chooceCount = netInfo.getChooceCount();
		SQLiteDatabase sqLitedb = getWritableDatabase();
		// NetDeptID is left out of the values because it is the key in the WHERE clause, and
		// ServerGuid is written back with the same value it is matched on, so neither key changes.
		ContentValues cv = new ContentValues();
		cv.put("ServerGuid", serverGuid);
		cv.put("ParID", ParID);
		cv.put("NetDeptNo", NetDeptNo);
		cv.put("NetDeptName", NetDeptName);
		cv.put("NetDeptCode", NetDeptCode);
		cv.put("NetDeptArea", NetDeptArea);
		cv.put("NetDeptLevel", NetDeptLevel);
		// The stored count is overwritten, not incremented: a record carrying 3 sets ChooceCount
		// to 3 whatever the row held before.
		cv.put("ChooceCount", chooceCount);
		cv.put("NetDeptAddress", NetDeptAddress);
		cv.put("NetDeptTelephone", NetDeptTelephone);
		cv.put("preCode", preCode);
		// update returns the number of rows changed, so a result of 0 means no row had this
		// ServerGuid and NetDeptID pair, and the method returns false.
		long flag = sqLitedb.update("NetInfo", cv,
				"ServerGuid =? AND NetDeptID=?", new String[] { serverGuid,
						NetDeptID });
		if (flag > 0) {
			update = true;
		}
		return update;
	}

	/**
	 * 查询当前归属组织所有网点信息
	 * 
	 * @param serverGuid
	 */
	public List<NetInfo> selectNetInfoList(String serverGuid) {

		// The result is an empty list, never null, when the guid has no points.
		List<NetInfo> netInfoList = new ArrayList<NetInfo>();
		String sql = "SELECT * FROM NetInfo WHERE ServerGuid=?";
		SQLiteDatabase sdb = getReadableDatabase();
		Cursor c = sdb.rawQuery(sql, new String[] { serverGuid });
		// ChooceCount is not read here, so the returned records don't carry the stored count;
		// ServerGuid comes from the argument rather than from the row.
		while (c.moveToNext()) {
			String NetDeptID = c.getString(c.getColumnIndex("NetDeptID"));
			String ParID = c.getString(c.getColumnIndex("ParID"));
			String NetDeptNo = c.getString(c.getColumnIndex("NetDeptNo"));
			String NetDeptName = c.getString(c.getColumnIndex("NetDeptName"));
			String NetDeptCode = c.getString(c.getColumnIndex("NetDeptCode"));
			String NetDeptArea = c.getString(c.getColumnIndex("NetDeptArea"));
			String NetDeptLevel = c.getString(c.getColumnIndex("NetDeptLevel"));
			String NetDeptContact = c.getString(c.getColumnIndex("NetDeptContact"));
			String NetDeptTelephone = c.getString(c.getColumnIndex("NetDeptTelephone"));
			String NetDeptAddress = c.getString(c.getColumnIndex("NetDeptAddress"));
			String NetDeptShortName = c.getString(c.getColumnIndex("NetDeptShortName"));
			String preCode = c.getString(c.getColumnIndex("preCode"));
			NetInfo netInfo = new NetInfo();
			netInfo.setServerGuid(serverGuid);
			netInfo.setNetDeptID(NetDeptID);
			netInfo.setParID(ParID);
			netInfo.setNetDeptNo(NetDeptNo);
			netInfo.setNetDeptName(NetDeptName);
			netInfo.setNetDeptArea(NetDeptArea);
			netInfo.setNetDeptCode(NetDeptCode);
			netInfo.setNetDeptLevel(NetDeptLevel);
			netInfo.setNetDeptContact(NetDeptContact);
			netInfo.setNetDeptTelephone(NetDeptTelephone);
			netInfo.setNetDeptAddress(NetDeptAddress);
			netInfo.setNetDeptShortName(NetDeptShortName);
			netInfo.setPreCode(preCode);
			netInfoList.add(netInfo);
		}
		c.close();
		return netInfoList;
	}
	
	
	/**
	 * 查询当前归属组织所有网点信息，按选择次数降序
	 * 
	 * @param serverGuid
	 */
	public List<NetInfo> selectNetInfoListOrderBy(String serverGuid) {

		List<NetInfo> netInfoList = new ArrayList<NetInfo>();
		
		// Points with the highest ChooceCount come first; rows with equal counts come back in no
		// guaranteed order.
		String sql = "SELECT * FROM NetInfo WHERE ServerGuid=? order  by ChooceCount desc" ;
		
		SQLiteDatabase sdb = getReadableDatabase();
		// String.valueOf keeps a null value matching the literal text "null"
		Cursor c = sdb.rawQuery(sql, new String[] { String.valueOf(serverGuid) });
		while (c.moveToNext()) {
			String NetDeptID = c.getString(c.getColumnIndex("NetDeptID"));
			String ParID = c.getString(c.getColumnIndex("ParID"));
			String NetDeptNo = c.getString(c.getColumnIndex("NetDeptNo"));
			String NetDeptName = c.getString(c.getColumnIndex("NetDeptName"));
			String NetDeptCode = c.getString(c.getColumnIndex("NetDeptCode"));
			String NetDeptArea = c.getString(c.getColumnIndex("NetDeptArea"));
			String NetDeptLevel = c.getString(c.getColumnIndex("NetDeptLevel"));
			String NetDeptContact = c.getString(c.getColumnIndex("NetDeptContact"));
			String NetDeptTelephone = c.getString(c.getColumnIndex("NetDeptTelephone"));
			String NetDeptAddress = c.getString(c.getColumnIndex("NetDeptAddress"));
			String NetDeptShortName = c.getString(c.getColumnIndex("NetDeptShortName"));
			int chooceCount = c.getInt(c.getColumnIndex("ChooceCount"));
			String preCode = c.getString(c.getColumnIndex("preCode"));
			NetInfo netInfo = new NetInfo();
			netInfo.setServerGuid(serverGuid);
			netInfo.setNetDeptID(NetDeptID);
			netInfo.setParID(ParID);
			netInfo.setNetDeptNo(NetDeptNo);
			netInfo.setNetDeptName(NetDeptName);
			netInfo.setNetDeptArea(NetDeptArea);
			netInfo.setNetDeptCode(NetDeptCode);
			netInfo.setNetDeptLevel(NetDeptLevel);
			netInfo.setNetDeptContact(NetDeptContact);
			netInfo.setNetDeptTelephone(NetDeptTelephone);
			netInfo.setNetDeptAddress(NetDeptAddress);
			netInfo.setNetDeptShortName(NetDeptShortName);
			netInfo.setChooceCount(chooceCount);
			netInfo.setPreCode(preCode);
			netInfoList.add(netInfo);
		}
		c.close();
		return netInfoList;
	}

	/**
	 * 根据网点名称模糊查询网点信息
	 * 
	 * @param serverGuid
	 * @param netDeptName
	 */
	public List<NetInfo> selectNetInfoListByNetDeptName(String serverGuid,
			String netDeptName) {

		List<NetInfo> netInfoList = new ArrayList<NetInfo>();
		String sql = "SELECT * FROM NetInfo WHERE ServerGuid=?";
		// A null or empty name drops the filter, so the method returns every point of the guid,
		// just as selectNetInfoList does.
		if (!FonYuanStringUtils.isNullOrEmpty(netDeptName)) {
			sql += " AND NetDeptName LIKE ?";
		}
		String[] paramSearch = new String[] { serverGuid };
		// The same test chooses both the SQL text and the argument array; keep the two tests in
		// step, or the ? placeholders and the arguments no longer line up.
		if (!FonYuanStringUtils.isNullOrEmpty(netDeptName)) {
			// The name is wrapped in % on both sides for a substring match: "港" becomes "%港%" and
			// matches any name containing it. A % or _ inside the name itself also acts as a
			// wildcard.
			paramSearch = new String[] { serverGuid, "%" + netDeptName + "%" };
		}
		SQLiteDatabase sdb = getReadableDatabase();
		Cursor c = sdb.rawQuery(sql, paramSearch);
		while (c.moveToNext()) {
			String NetDeptID = c.getString(c.getColumnIndex("NetDeptID"));
			String ParID = c.getString(c.getColumnIndex("ParID"));
			String NetDeptNo = c.getString(c.getColumnIndex("NetDeptNo"));
			String NetDeptName = c.getString(c.getColumnIndex("NetDeptName"));
			String NetDeptCode = c.getString(c.getColumnIndex("NetDeptCode"));
			String NetDeptArea = c.getString(c.getColumnIndex("NetDeptArea"));
			String NetDeptLevel = c.getString(c.getColumnIndex("NetDeptLevel"));
			String NetDeptContact = c.getString(c.getColumnIndex("NetDeptContact"));
			String NetDeptTelephone = c.getString(c.getColumnIndex("NetDeptTelephone"));
			String NetDeptAddress = c.getString(c.getColumnIndex("NetDeptAddress"));
			String NetDeptShortName = c.getString(c.getColumnIndex("NetDeptShortName"));
			String preCode = c.getString(c.getColumnIndex("preCode"));
			NetInfo netInfo = new NetInfo();
			netInfo.setServerGuid(serverGuid);
			netInfo.setNetDeptID(NetDeptID);
			netInfo.setParID(ParID);
			netInfo.setNetDeptNo(NetDeptNo);
			netInfo.setNetDeptName(NetDeptName);
			netInfo.setNetDeptArea(NetDeptArea);
			netInfo.setNetDeptCode(NetDeptCode);
			netInfo.setNetDeptLevel(NetDeptLevel);
			netInfo.setNetDeptContact(NetDeptContact);
			netInfo.setNetDeptTelephone(NetDeptTelephone);
			netInfo.setNetDeptAddress(NetDeptAddress);
			netInfo.setNetDeptShortName(NetDeptShortName);
			netInfo.setPreCode(preCode);
			netInfoList.add(netInfo);
		}
		c.close();
		return netInfoList;
	}
	

	/**
	 * 根据网点编号查询网点
	 * 
	 * @param serverGuid
	 * @param netDeptNo
	 */
	public NetInfo selectNetInfoByNO(String serverGuid, String netDeptNo) {
		NetInfo netInfo = null;
		// A null or empty number returns null without opening the database.
		if (FonYuanStringUtils.isNullOrEmpty(netDeptNo)) {
			return netInfo;
		}
		String sql = "SELECT * FROM NetInfo WHERE ServerGuid=? AND NetDeptNo=?";
		String[] paramSearch = null;
		paramSearch = new String[] { serverGuid, netDeptNo };
		SQLiteDatabase sdb = getReadableDatabase();
		Cursor c = sdb.rawQuery(sql, paramSearch);
		// If several rows share the number, each pass replaces netInfo, so the last row read wins.
		// The result carries neither ChooceCount nor preCode, and stays null when nothing matches.
		while (c.moveToNext()) {
			String NetDeptID = c.getString(c.getColumnIndex("NetDeptID"));
			String ParID = c.getString(c.getColumnIndex("ParID"));
			String NetDeptNo = c.getString(c.getColumnIndex("NetDeptNo"));
			String NetDeptName = c.getString(c.getColumnIndex("NetDeptName"));
			String NetDeptCode = c.getString(c.getColumnIndex("NetDeptCode"));
			String NetDeptArea = c.getString(c.getColumnIndex("NetDeptArea"));
			String NetDeptLevel = c.getString(c.getColumnIndex("NetDeptLevel"));
			String NetDeptContact = c.getString(c.getColumnIndex("NetDeptContact"));
			String NetDeptTelephone = c.getString(c.getColumnIndex("NetDeptTelephone"));
			String NetDeptAddress = c.getString(c.getColumnIndex("NetDeptAddress"));
			String NetDeptShortName = c.getString(c.getColumnIndex("NetDeptShortName"));
			String preCode = c.getString(c.getColumnIndex("preCode"));
			netInfo = new NetInfo();
			netInfo.setServerGuid(serverGuid);
			netInfo.setNetDeptID(NetDeptID);
			netInfo.setParID(ParID);
			netInfo.setNetDeptNo(NetDeptNo);
			netInfo.setNetDeptName(NetDeptName);
			netInfo.setNetDeptArea(NetDeptArea);
			netInfo.setNetDeptCode(NetDeptCode);
			netInfo.setNetDeptLevel(NetDeptLevel);
			netInfo.setNetDeptContact(NetDeptContact);
			netInfo.setNetDeptTelephone(NetDeptTelephone);
			netInfo.setNetDeptAddress(NetDeptAddress);
			netInfo.setNetDeptShortName(NetDeptShortName);
		}
		c.close();
		return netInfo;
	}

	/**
	 * 根据网点名称查询网点
	 * 
	 * @param serverGuid
	 * @param netDeptName
	 */
	public NetInfo selectNetInfoByStr(String serverGuid, String netDeptName) {
		NetInfo netInfo = null;
		// A null or empty name returns null before querying; otherwise the match is exact, unlike
		// the LIKE search in selectNetInfoListByNetDeptName.
		if (FonYuanStringUtils.isNullOrEmpty(netDeptName)) {
			return null;
		}
		String sql = "SELECT * FROM NetInfo WHERE ServerGuid=? AND NetDeptName=?";
		SQLiteDatabase sdb = getReadableDatabase();
		Cursor c = sdb.rawQuery(sql, new String[] { serverGuid, netDeptName });
		// The result stays null when nothing matches; with duplicate names, each later row
		// overwrites the earlier ones.
		while (c.moveToNext()) {
			netInfo = new NetInfo();
			String NetDeptID = c.getString(c.getColumnIndex("NetDeptID"));
			String ParID = c.getString(c.getColumnIndex("ParID"));
			String NetDeptNo = c.getString(c.getColumnIndex("NetDeptNo"));
			String NetDeptName = c.getString(c.getColumnIndex("NetDeptName"));
			String NetDeptCode = c.getString(c.getColumnIndex("NetDeptCode"));
			String NetDeptArea = c.getString(c.getColumnIndex("NetDeptArea"));
			String NetDeptLevel = c.getString(c.getColumnIndex("NetDeptLevel"));
			String NetDeptContact = c.getString(c.getColumnIndex("NetDeptContact"));
			String NetDeptTelephone = c.getString(c.getColumnIndex("NetDeptTelephone"));
			String NetDeptAddress = c.getString(c.getColumnIndex("NetDeptAddress"));
			String NetDeptShortName = c.getString(c.getColumnIndex("NetDeptShortName"));
			int chooceCount = c.getInt(c.getColumnIndex("ChooceCount"));
			String preCode = c.getString(c.getColumnIndex("preCode"));
			netInfo.setServerGuid(serverGuid);
			netInfo.setNetDeptID(NetDeptID);
			netInfo.setParID(ParID);
			netInfo.setNetDeptNo(NetDeptNo);
			netInfo.setNetDeptName(NetDeptName);
			netInfo.setNetDeptArea(NetDeptArea);
			netInfo.setNetDeptCode(NetDeptCode);
			netInfo.setNetDeptLevel(NetDeptLevel);
			netInfo.setNetDeptContact(NetDeptContact);
			netInfo.setNetDeptTelephone(NetDeptTelephone);
			netInfo.setNetDeptAddress(NetDeptAddress);
			netInfo.setNetDeptShortName(NetDeptShortName);
			netInfo.setChooceCount(chooceCount);
			netInfo.setPreCode(preCode);
		}
		c.close();
		return netInfo;
	}

	/**
	 * 根据网点ID查询网点
	 * 
	 * @param serverGuid
	 * @param netDeptID
	 */
	public NetInfo selectNetInfoByID(String serverGuid, String netDeptID) {
		NetInfo netInfo = null;
		// Only a null or empty ID yields null. From here on a NetInfo is created before the query,
		// so a point that doesn't exist comes back as an object whose fields were never set, not
		// as null.
		if (FonYuanStringUtils.isNullOrEmpty(netDeptID)) {
			return netInfo;
		}
		String sql = "SELECT * FROM NetInfo WHERE ServerGuid=? AND NetDeptID=?";
		netInfo = new NetInfo();
		SQLiteDatabase sdb = getReadableDatabase();
		Cursor c = sdb.rawQuery(sql, new String[] { serverGuid, netDeptID });
		// Every matching row overwrites the same object, so with duplicates the last row wins;
		// ChooceCount is not copied.
		while (c.moveToNext()) {
			String NetDeptID = c.getString(c.getColumnIndex("NetDeptID"));
			String ParID = c.getString(c.getColumnIndex("ParID"));
			String NetDeptNo = c.getString(c.getColumnIndex("NetDeptNo"));
			String NetDeptName = c.getString(c.getColumnIndex("NetDeptName"));
			String NetDeptCode = c.getString(c.getColumnIndex("NetDeptCode"));
			String NetDeptArea = c.getString(c.getColumnIndex("NetDeptArea"));
			String NetDeptLevel = c.getString(c.getColumnIndex("NetDeptLevel"));
			String NetDeptContact = c.getString(c.getColumnIndex("NetDeptContact"));
			String NetDeptTelephone = c.getString(c.getColumnIndex("NetDeptTelephone"));
			String NetDeptAddress = c.getString(c.getColumnIndex("NetDeptAddress"));
			String NetDeptShortName = c.getString(c.getColumnIndex("NetDeptShortName"));
			String preCode = c.getString(c.getColumnIndex("preCode"));
			netInfo.setServerGuid(serverGuid);
			netInfo.setNetDeptID(NetDeptID);
			netInfo.setParID(ParID);
			netInfo.setNetDeptNo(NetDeptNo);
			netInfo.setNetDeptName(NetDeptName);
			netInfo.setNetDeptArea(NetDeptArea);
			netInfo.setNetDeptCode(NetDeptCode);
			netInfo.setNetDeptLevel(NetDeptLevel);
			netInfo.setNetDeptContact(NetDeptContact);
			netInfo.setNetDeptTelephone(NetDeptTelephone);
			netInfo.setNetDeptAddress(NetDeptAddress);
			netInfo.setNetDeptShortName(NetDeptShortName);
			netInfo.setPreCode(preCode);
		}
		c.close();
		return netInfo;
	}

	/**
	 * 根据区域编号查询网点
	 * 
	 * @param serverGuid
	 * @param Area
	 */
	public List<NetInfo> selectNetInfoListByArea(String serverGuid, String Area) {

		List<NetInfo> netInfoList = new ArrayList<NetInfo>();
		String sql = "SELECT * FROM NetInfo WHERE ServerGuid=? ";
		// Follows the name search: an empty area returns every point of the guid. Otherwise
		// NetDeptArea is matched as a substring, so "01" becomes "%01%" and also matches "2010".
		if (!FonYuanStringUtils.isNullOrEmpty(Area)) {
			sql += " AND NetDeptArea LIKE ?";
		}
		String[] paramSearch = new String[] { serverGuid };
		if (!FonYuanStringUtils.isNullOrEmpty(Area)) {
			paramSearch = new String[] { serverGuid, "%" + Area + "%" };
		}
		SQLiteDatabase sdb = getReadableDatabase();
		Cursor c = sdb.rawQuery(sql, paramSearch);
		while (c.moveToNext()) {
			String NetDeptID = c.getString(c.getColumnIndex("NetDeptID"));
			String ParID = c.getString(c.getColumnIndex("ParID"));
			String NetDeptNo = c.getString(c.getColumnIndex("NetDeptNo"));
			String NetDeptName = c.getString(c.getColumnIndex("NetDeptName"));
			String NetDeptCode = c.getString(c.getColumnIndex("NetDeptCode"));
			String NetDeptArea = c.getString(c.getColumnIndex("NetDeptArea"));
			String NetDeptLevel = c.getString(c.getColumnIndex("NetDeptLevel"));
			String NetDeptContact = c.getString(c.getColumnIndex("NetDeptContact"));
			String NetDeptTelephone = c.getString(c.getColumnIndex("NetDeptTelephone"));
			String NetDeptAddress = c.getString(c.getColumnIndex("NetDeptAddress"));
			String NetDeptShortName = c.getString(c.getColumnIndex("NetDeptShortName"));
			// Unlike selectNetInfoList, this reads ChooceCount, so the records carry the stored
			// count, though the list is not sorted by it.
			int chooceCount = c.getInt(c.getColumnIndex("ChooceCount"));
			String preCode = c.getString(c.getColumnIndex("preCode"));
			NetInfo netInfo = new NetInfo();
			netInfo.setServerGuid(serverGuid);
			netInfo.setNetDeptID(NetDeptID);
			netInfo.setParID(ParID);
			netInfo.setNetDeptNo(NetDeptNo);
			netInfo.setNetDeptName(NetDeptName);
			netInfo.setNetDeptArea(NetDeptArea);
			netInfo.setNetDeptCode(NetDeptCode);
			netInfo.setNetDeptLevel(NetDeptLevel);
			netInfo.setNetDeptContact(NetDeptContact);
			netInfo.setNetDeptTelephone(NetDeptTelephone);
			netInfo.setNetDeptAddress(NetDeptAddress);
			netInfo.setNetDeptShortName(NetDeptShortName);
			netInfo.setChooceCount(chooceCount);
			netInfo.setPreCode(preCode);
			netInfoList.add(netInfo);
		}
		c.close();

		return netInfoList;
	}
	
	
	
	/**
	 * 查询当前归属组织所有网点ID
	 * 
	 * @param serverGuid
	 */
	public List<String> selectNetInfoIdList(String serverGuid) {

		List<String> netInfoList = new ArrayList<>();
		String sql = "SELECT * FROM NetInfo WHERE ServerGuid=?";
		SQLiteDatabase sdb = getReadableDatabase();
		Cursor c = sdb.rawQuery(sql, new String[] { serverGuid });
		// Only NetDeptID is taken from each row. The list keeps row order and any duplicate IDs,
		// and is empty rather than null when the guid has no points.
		while (c.moveToNext()) {
			String NetDeptID = c.getString(c.getColumnIndex("NetDeptID"));
			netInfoList.add(NetDeptID);
		}
		c.close();
		return netInfoList;
	}
}
