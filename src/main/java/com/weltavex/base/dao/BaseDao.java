package com.weltavex.base.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class BaseDao {
	private Context context = null;

	public BaseDao(Context context) {
		this.context = context;
	}

	public SQLiteDatabase getReadableDatabase() {
		DatabaseHelper dbHelper = DatabaseHelper.getIntance(context);
		return dbHelper.getReadableDatabase();
	}

	public SQLiteDatabase getWritableDatabase() {
		DatabaseHelper dbHelper = DatabaseHelper.getIntance(context);
		return dbHelper.getWritableDatabase();
	}
}
