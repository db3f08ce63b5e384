/*
 * Records which login names have signed in against which server GUID, in the LoginedUserInfo
 * table, using database handles inherited from BaseDao. saveLoginedUserInfo first calls
 * checkLoginedUserInfoExist and inserts only when no row has that server and name pair, so
 * repeated logins through it leave one row per pair. selectLoginedUserInfoList reads every row
 * back as LoginedUserInfo objects that carry only the login name.
 */
package com.weltavex.base.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存已登录过的用户信息的DAO
 */
public class LoginedUserInfoDao extends BaseDao {

	public LoginedUserInfoDao(Context context) {
		super(context);
	}

	/**
	 * 判断是否存在，已登录过的用户信息
	 */
	public boolean checkLoginedUserInfoExist(String serverGuid,
			String userLoginName) {
		boolean isExist = true;
		// COUNT(*) yields exactly one row, so the loop reads it once; a pair that is not stored
		// gives 0, and the method returns false.
		String sql = "SELECT COUNT(*) FROM LoginedUserInfo WHERE ServerGuid=? AND UserLoginName=?";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor curAccess = db.rawQuery(sql, new String[] { serverGuid,
				userLoginName });
		int count = 0;
		while (curAccess.moveToNext()) {
			count = curAccess.getInt(0);
		}
		curAccess.close();
		if (count <= 0) {
			isExist = false;
		}
		return isExist;
	}

	private boolean insertLoginedUserInfo(String serverGuid,
			String userLoginName) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("ServerGuid", serverGuid);
		cv.put("UserLoginName", userLoginName);
		// insert returns the new row id, or -1 on failure; only a positive id counts as success.
		long rowid = db.insert("LoginedUserInfo", null, cv);
		if (rowid > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 保存用户登录信息
	 */
	public boolean saveLoginedUserInfo(String serverGuid, String userLoginName) {
		// Starts as true, so a pair that is already stored reports success without any write.
		boolean saveSuccess = true;
		boolean isExist = this.checkLoginedUserInfoExist(serverGuid,
				userLoginName);
		if (!isExist) {// 如果不存在则插入
			saveSuccess = this.insertLoginedUserInfo(serverGuid, userLoginName);
		}
		return saveSuccess;
	}

	/**
	 * 查询登录过的用户信息
	 */
	public List<LoginedUserInfo> selectLoginedUserInfoList() {
		String sql = "SELECT * FROM LoginedUserInfo";
		SQLiteDatabase db = this.getReadableDatabase();
		// Reads the rows of every server without reading ServerGuid, so one name stored under two
		// servers produces two objects with equal names.
		Cursor curAccess = db.rawQuery(sql, new String[] {});
		List<LoginedUserInfo> listLoginedUserInfo = new ArrayList<LoginedUserInfo>();
		while (curAccess.moveToNext()) {
			LoginedUserInfo loginedUserInfo = new LoginedUserInfo();
			String userLoginName = curAccess.getString(curAccess
					.getColumnIndex("UserLoginName"));
			loginedUserInfo.setUserLoginName(userLoginName);
			// The password is always blank in the returned entries.
			loginedUserInfo.setUserPassword("");
			// indexOf compares entries using LoginedUserInfo.equals, so that method decides what
			// counts as a duplicate; this scan makes the loop quadratic in the row count.
			int index = listLoginedUserInfo.indexOf(loginedUserInfo);
			if (index < 0) {// 去除重复用户
				listLoginedUserInfo.add(loginedUserInfo);
			}
		}
		curAccess.close();
		return listLoginedUserInfo;
	}
}
