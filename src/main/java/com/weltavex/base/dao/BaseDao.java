package com.weltavex.base.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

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

	/**
	 * A condition on column for value: "is null" for a null value, else "=?" with the value added
	 * to args, so a null field matches the NULL that an insert stores.
	 */
	protected static String matchColumn(String column, String value, ArrayList<String> args) {
		if (value == null)
			return column + " is null";
		args.add(value);
		return column + "=?";
	}
}
