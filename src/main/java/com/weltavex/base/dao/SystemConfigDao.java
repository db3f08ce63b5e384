/*
 * Reads and writes per-server settings in the SystemConfig table, where each row is a ConfigKey
 * with a remark and a value. Three getters each read one fixed key and turn its value into an int,
 * falling back to a default. checkSystemConfigExist, insertSystemConfig and updateSystemConfig let
 * a caller add a key or rewrite it by server GUID and key.
 */
package com.weltavex.base.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltavex.base.framework.common.FonYuanStringUtils;

/**
 * 系统配置数据访问类
 */
public class SystemConfigDao extends BaseDao {
    public SystemConfigDao(Context context) {
        super(context);
    }

    public int getBillNoLength(String serverGuid) {
        // The result is 6 when no NumberLength row exists for the server. Otherwise the value of
        // the last matching row is parsed, with 6 given as the fallback.
        String sql ="SELECT ConfigKey, ConfigRemark, ConfigValue FROM SystemConfig WHERE ServerGuid=? AND ConfigKey='NumberLength'";
        Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{serverGuid});

        int billNoLength = 6;
        while (cursor.moveToNext()) {
            String ConfigValue = cursor.getString(cursor.getColumnIndex("ConfigValue"));
            billNoLength = FonYuanStringUtils.tryParseInteger(ConfigValue, 6);
        }
        cursor.close();

        return billNoLength;
    }

    public int getInsuranceRate(String serverGuid) {
        // The same pattern as getBillNoLength, for the InsuranceRate key with a default of 0.
        String sql ="SELECT ConfigKey, ConfigRemark, ConfigValue FROM SystemConfig WHERE ServerGuid=? AND ConfigKey='InsuranceRate'";
        Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{serverGuid});

        int insuranceRate = 0;
        while (cursor.moveToNext()) {
            String ConfigValue = cursor.getString(cursor.getColumnIndex("ConfigValue"));
            insuranceRate = FonYuanStringUtils.tryParseInteger(ConfigValue, 0);
        }
        cursor.close();

        return insuranceRate;
    }

    public int getPrintNumberLimit(String serverGuid) {
        // The same pattern again, for the MHPprintnumber key with a default of 1.
        String sql ="SELECT ConfigKey, ConfigRemark, ConfigValue FROM SystemConfig WHERE ServerGuid=? AND ConfigKey='MHPprintnumber'";
        Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{serverGuid});

        int printNumberLimit = 1;
        while (cursor.moveToNext()) {
            String ConfigValue = cursor.getString(cursor.getColumnIndex("ConfigValue"));
            printNumberLimit = FonYuanStringUtils.tryParseInteger(ConfigValue, 1);
        }
        cursor.close();

        return printNumberLimit;
    }

    /**
     * COUNT(*) always gives one row; a count above zero means this server already has the key.
     */
    public boolean checkSystemConfigExist(String serverGuid, String configKey) {
        boolean result = false;

        String sql = "SELECT COUNT(*) FROM SystemConfig WHERE ServerGuid=? AND ConfigKey=?";
        Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{serverGuid, configKey});

        int number = 0;
        while (cursor.moveToNext()) {
            number = cursor.getInt(0);
        }
        cursor.close();

        if (number > 0) {
            result = true;
        }

        return result;
    }

    /**
     * Writes a new row without looking for an existing one with the same key, and returns true
     * only for a positive row ID.
     */
    public boolean insertSystemConfig(String serverGuid, String configKey, String configRemark,
                                      String configValue)  {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ConfigKey", configKey);
        values.put("ConfigRemark", configRemark);
        values.put("ConfigValue", configValue);
        values.put("ServerGuid", serverGuid);

        long rowId = db.insert("SystemConfig", null, values);
        return rowId > 0;
    }

    public boolean updateSystemConfig(String serverGuid, String configKey, String configRemark,
                                      String configValue) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("ConfigKey", configKey);
        values.put("ConfigRemark", configRemark);
        values.put("ConfigValue", configValue);
        values.put("ServerGuid", serverGuid);

        // ConfigKey and ServerGuid are rewritten with the same values used to find the row, so
        // only the remark and value can change. The method returns true when at least one row
        // matched.
        long updatedRows = db.update("SystemConfig", values, "ServerGuid=? AND ConfigKey=?", new String[]{serverGuid, configKey});

        return updatedRows > 0;
    }

}
