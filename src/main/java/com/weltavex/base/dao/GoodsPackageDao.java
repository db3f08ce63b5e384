package com.weltavex.base.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltavex.base.data.GoodsPackageInfo;

import java.util.ArrayList;

/**
 * 保存货物品名包装
 */
public class GoodsPackageDao extends BaseDao {

	public GoodsPackageDao(Context context) {
		super(context);
	}


	/**
	 * 查询货物品名包装
	 *
	 * @return true表示已经有数据; false表示当前数据不在表中
	 */
	private boolean selectWholeGoodsPackageInfo(GoodsPackageInfo packageinfo) {

		// Matches on the name and package pair; a null field is matched with "is null".
		ArrayList<String> args = new ArrayList<String>();
		String sql = "select * from goodspackageinfo where "
				+ matchColumn("goodsname", packageinfo.getGoodsName(), args) + " and "
				+ matchColumn("packagename", packageinfo.getPackageName(), args);

		SQLiteDatabase db = getReadableDatabase();

		Cursor cursor = db.rawQuery(sql, args.toArray(new String[args.size()]));

		int count = cursor.getCount();
		cursor.close();
		return count > 0;

	}

	/**
	 * 保存货物品名包装
	 */
	public boolean insertGoodsPackageinfo(GoodsPackageInfo packageinfo) {

		ContentValues values = new ContentValues();

		// Stays -1 when the pair already exists, so a duplicate save returns false even though
		// nothing failed.
		long result = -1;

		// 插入前先判断表中是否已经有数据

		if (!selectWholeGoodsPackageInfo(packageinfo)) {
			// 当前数据未曾录入
			values.put("goodsname", packageinfo.getGoodsName());
			values.put("packagename", packageinfo.getPackageName());
			result = getWritableDatabase().insert("goodspackageinfo", null, values);
		}
		if (result > -1)
			return true;
		else
			return false;
	}
}
