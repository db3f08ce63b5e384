/*
 * Saves and loads login user records in a UserInfo table, keyed by a server identifier together
 * with the user's login name. saveUserInfo first counts the matching rows. It inserts when there
 * are none and updates every matching row otherwise, and reports whether anything was written.
 * selectEmployeeInfo reads a record back as a UserInfo. Database handles come from the BaseDao
 * superclass.
 */
package com.weltavex.base.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltavex.base.data.UserInfo;

/**
 * 用户类型dao
 */

public class UserDao extends BaseDao {

	public UserDao(Context context) {
		super(context);
	}

	/**
	 * Returns true when at least one row has this ServerGuid and a UserLoginName equal to the
	 * second argument. Despite its name, the second parameter is compared with the login name
	 * column.
	 */
	private boolean checkUserExist(String ServerGuid, String UserGuid) {
		boolean result = true;

		String sql = "SELECT COUNT(*) FROM UserInfo WHERE ServerGuid=? AND UserLoginName=?";
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[]{ServerGuid, UserGuid});
		int number = 0;
		// COUNT(*) always yields exactly one row, so this loop reads the count once.
		while (cursor.moveToNext()) {
			number = cursor.getInt(0);
		}
		cursor.close();

		if (number <= 0) {
			result = false;
		}
		return result;
	}

	/**
	 * 保存用户信息
	 *
	 * @param ServerGuid 服务器标识
	 * @param userInfo   用户信息
	 * @return 保存结果
	 */
	public boolean saveUserInfo(String ServerGuid, UserInfo userInfo) {
		// A null userInfo or a null or empty ServerGuid returns false without touching the
		// database.
		if (userInfo == null || (ServerGuid == null || ServerGuid.length() < 1)) {
			return false;
		}

		// The existence check and updateUser both match rows by the login name.
		// The insert or update result is returned, so this returns false when nothing was
		// written.
		if (!checkUserExist(ServerGuid, userInfo.getUserLoginName())) {
			return insertUser(ServerGuid, userInfo);
		} else {
			return updateUser(ServerGuid, userInfo);
		}
	}

	/**
	 * All fields are written, including ServerGuid and UserLoginName. These equal the where-clause
	 * values, so the key is left unchanged, and every matching row receives the same values.
	 */
	private boolean updateUser(String ServerGuid, UserInfo userInfo) {
		boolean result = true;

		SQLiteDatabase db = getWritableDatabase();

		ContentValues value = new ContentValues();
		value.put("ServerGuid", ServerGuid);
		value.put("EmployeeID", userInfo.getEmployeeID());
		value.put("EmployeeName", userInfo.getEmployeeName());
		value.put("UserLoginName", userInfo.getUserLoginName());
		value.put("Telphone", userInfo.getTelphone());
		value.put("CompanyName", userInfo.getCompanyName());
		value.put("ManagerName", userInfo.getManagerName());
		value.put("ManagerTel", userInfo.getManagerTel());
		value.put("CompanyTel", userInfo.getCompanyTel());
		value.put("CompanyAddress", userInfo.getCompanyAddress());
		value.put("NetDeptId", userInfo.getNetDeptId());
		value.put("NetDeptName", userInfo.getNetDeptName());

		// Holds the number of rows changed; zero means no row matched the server and UserLoginName.
		long updatedRows = db.update("UserInfo", value, "ServerGuid =? AND UserLoginName=?", new String[]{ServerGuid, userInfo.getUserLoginName()});

		if (updatedRows <= 0)
			result = false;


		return result;
	}

	private boolean insertUser(String ServerGuid, UserInfo userInfo) {

		SQLiteDatabase db = getWritableDatabase();

		ContentValues value = new ContentValues();
		value.put("ServerGuid", ServerGuid);
		value.put("EmployeeID", userInfo.getEmployeeID());
		value.put("EmployeeName", userInfo.getEmployeeName());
		value.put("UserLoginName", userInfo.getUserLoginName());
		value.put("Telphone", userInfo.getTelphone());
		value.put("CompanyName", userInfo.getCompanyName());
		value.put("ManagerName", userInfo.getManagerName());
		value.put("ManagerTel", userInfo.getManagerTel());
		value.put("CompanyTel", userInfo.getCompanyTel());
		value.put("CompanyAddress", userInfo.getCompanyAddress());
		value.put("NetDeptId", userInfo.getNetDeptId());
		value.put("NetDeptName", userInfo.getNetDeptName());


		// SQLiteDatabase.insert returns -1 on failure, so rowId > 0 means a row was written.
		long rowId = db.insert("UserInfo", null, value);

		return rowId > 0;
	}

	/**
	 * 查询员工信息
	 *
	 * @param ServerGuid 服务器标识
	 * @param UserGuid   用户标识
	 * @return 用户信息
	 */
	public UserInfo selectEmployeeInfo(String ServerGuid, String UserGuid) {

		// Returns null when nothing matches. When several rows match, each is turned into a
		// UserInfo and the last one read is returned.
		String sql = "SELECT * FROM UserInfo WHERE ServerGuid=? AND UserLoginName=?";

		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[]{ServerGuid, UserGuid});

		UserInfo userInfo = null;
		while (cursor.moveToNext()) {
			userInfo = new UserInfo(cursor);
		}
		cursor.close();
		return userInfo;
	}
}
