/*
 * Stores and reads the pay modes saved for each server in the PayModeInfo table, with every query
 * keyed by a server GUID. checkPayModeExist reports whether a row with a given server and PayID is
 * already there, insertPayMode adds a row, and updatePayMode changes an existing one.
 * selectPayModeList loads all of a server's pay modes, and clearPayModeInfo removes them.
 */
package com.weltavex.base.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltavex.base.data.PayModeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 付款方式数据访问类
 */
public class PayModeDao extends BaseDao {
    public PayModeDao(Context context) {
        super(context);
    }

    /**
     * 检查付款方式是否存在
     */
    public boolean checkPayModeExist(String serverGuid, String PayID) {
        boolean result = false;

        String sql = "SELECT COUNT(*) FROM PayModeInfo WHERE ServerGuid=? AND PayID=?";
        Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{serverGuid, PayID});

        int number = 0;
        // COUNT(*) returns exactly one row, so this loop reads it once; any count above zero means
        // at least one row exists for this server and PayID.
        while (cursor.moveToNext()) {
            number = cursor.getInt(0);
        }
        cursor.close();

        if (number > 0) {
            result = true;
        }

        return result;
    }

    public boolean insertPayMode(String serverGuid, PayModeInfo payModeInfo) {
        boolean result = false;

        // A null payModeInfo returns false and never touches the database.
        if (payModeInfo != null) {
            String PayID = payModeInfo.getPayID();
            String PayName = payModeInfo.getPayName();
            int DlLevel = payModeInfo.getDlLevel();

            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("ServerGuid", serverGuid);
            values.put("PayID", PayID);
            values.put("PayName", PayName);
            values.put("DlLevel", DlLevel);

            long rowId = db.insert("PayModeInfo", null, values);
            // SQLiteDatabase.insert returns -1 when it fails, so only a positive row ID counts as
            // success.
            if (rowId > 0) {
                result = true;
            }
        }

        return result;
    }
    /**
     * Only rows matching both the server GUID and the PayID change, and true means at least one
     * did. fctName, isShow, isSort and isDefault are written here, but selectPayModeList reads
     * none of them.
     */
    public boolean updatePayMode(String serverGuid, String PayID, String PayName, String fctName, int isShow , int is_sort, int isDefault) {
        boolean result = false;

            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("PayName", PayName);
            values.put("fctName", fctName);
            values.put("isShow", isShow);
            values.put("isSort", is_sort);
            values.put("isDefault", isDefault);
            long updatedRows =db.update("PayModeInfo", values, "ServerGuid =? AND PayID=?", new String[]{serverGuid,PayID });
            if (updatedRows > 0) {
                result = true;
            }
        return result;
    }
    /**
     * Each row for the server becomes a PayModeInfo built from PayID, PayName and DlLevel only; a
     * server with no rows gives an empty list rather than null.
     */
    public List<PayModeInfo> selectPayModeList(String serverGuid) {
        List<PayModeInfo> list = new ArrayList<>();

        String sql = "SELECT * FROM PayModeInfo WHERE ServerGuid=?";
        Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{serverGuid});

        while (cursor.moveToNext()) {
            String PayID = cursor.getString(cursor.getColumnIndex("PayID"));
            String PayName = cursor.getString(cursor.getColumnIndex("PayName"));
            int DlLevel = cursor.getInt(cursor.getColumnIndex("DlLevel"));

            PayModeInfo PayModeInfo = new PayModeInfo(PayID, PayName, DlLevel);
            list.add(PayModeInfo);
        }

        cursor.close();

        return list;
    }

    /**
     * Removes every pay mode row of the given server in one statement.
     */
    public void clearPayModeInfo(String serverGuid) {
        String sql= "DELETE FROM PayModeInfo WHERE ServerGuid=?";
        getWritableDatabase().execSQL(sql,new String[]{serverGuid});
    }
}
