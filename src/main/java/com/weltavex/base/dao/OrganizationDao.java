/*
 * Stores organization records (id, code, name, tel) in the OrganizationInfo table and looks one up
 * by id, each method taking its own handle from BaseDao.
 */
package com.weltavex.base.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltavex.base.data.OrganizationInfo;

public class OrganizationDao extends BaseDao {

	public OrganizationDao(Context context) {
		super(context);
	}

	/**
	 * 清空数据表中所有数据
	 */
	public void cleanAll() {
		SQLiteDatabase sqLiteDatabase = getWritableDatabase();
		// A null where clause deletes every row in the table.
		sqLiteDatabase.delete("OrganizationInfo", null, null);
	}
	/**
	 * 添加数据
	 * @param info
	 */
	public boolean insert(OrganizationInfo info){
		if(info==null){
			return false;
		}
		boolean flag = false;
		SQLiteDatabase sqLitedb = getWritableDatabase();
		ContentValues initialValues = new ContentValues();
		initialValues.put("id", info.getId());
		initialValues.put("code", info.getCode());
		initialValues.put("name", info.getOrganizationName());
		initialValues.put("tel", 	info.getTel());
		// insert returns -1 on failure, so any row id from 0 up counts as success.
		if (sqLitedb.insert("OrganizationInfo", null, initialValues) > -1) {
			flag = true;
		}
		return flag;
	}
	/**
	 * 根据ID查询組織名稱
	 * 
	 * @param id
	 */
	public OrganizationInfo getOrganizationNameById(String id) {
		OrganizationInfo info = new OrganizationInfo();
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select *  from  OrganizationInfo  where id= ?";
		// String.valueOf keeps a null id matching the literal text "null"
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(id) });
		// A missing row yields an empty OrganizationInfo, never null. On a match only name and tel
		// are filled, not id or code, and the last matching row wins.
		if (cursor == null || cursor.getCount() == 0) {
			if (cursor != null) {
				cursor.close();
			}
			return info;
		}
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String tel = cursor.getString(cursor.getColumnIndex("tel"));
			info.setOrganizationName(name);
			info.setTel(tel);
		}
		cursor.close();
		return info;
	}
}
