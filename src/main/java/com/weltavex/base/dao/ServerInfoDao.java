/*
 * Manages the ServerInfo rows that describe each configured server: its GUID, name, URL, test and
 * sync flags, and sync login. A single instance can be shared through getInstance. Rows are added
 * with insertServerInfo and read by GUID with selectServerInfo. updateServerInfo reads the stored
 * row before writing so it can tell whether the URL changed. checkServerNameExist guards against
 * duplicate names, and selectServerInfoByAdd finds a server from an address string.
 */
package com.weltavex.base.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltavex.base.data.ServerInfo;
import com.weltavex.base.framework.common.FonYuanStringUtils;

import java.util.UUID;

public class ServerInfoDao extends BaseDao {
    public ServerInfoDao(Context context) {
        super(context);
    }

    private static ServerInfoDao instance;

    /**
     * Created lazily on the first call and reused afterwards; the context passed on any later call
     * is not used.
     */
    public static ServerInfoDao getInstance(Context context) {
        if (instance == null) {
            instance = new ServerInfoDao(context);
        }

        return instance;
    }

    /**
     * 检查服务器地址名 是否已经存在
     *
     * @param newServerName    新服务器地址名
     * @param exceptServerGuid 排除的新服务器地址Guid
     */
    public boolean checkServerNameExist(String newServerName, String exceptServerGuid) {
        boolean result = false;

        String sql = "SELECT COUNT(*) FROM ServerInfo WHERE ServerName=?";
        String[] params = new String[]{newServerName};

        // When a GUID is given, that server is left out of the count, so a server that keeps its
        // own name is not a clash. For example, renaming server A to A's current name returns
        // false, while taking server B's name returns true.
        if (!FonYuanStringUtils.isNullOrEmpty(exceptServerGuid)) {
            sql += " AND Guid <> ?";
            params = new String[]{newServerName, exceptServerGuid};
        }

        Cursor cursor = getReadableDatabase().rawQuery(sql, params);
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
     * 插入服务器地址信息
     *
     * @param serverInfo 服务器地址信息
     */
    public boolean insertServerInfo(ServerInfo serverInfo) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        // A missing or empty GUID is replaced by a random UUID string; otherwise the caller's GUID
        // is kept.
        values.put("Guid", FonYuanStringUtils.isNullOrEmpty(serverInfo.getGuid()) ? UUID.randomUUID().toString() : serverInfo.getGuid());
        values.put("ServerName", serverInfo.getServerName());
        values.put("ServerURL", serverInfo.getServerURL());
        // A new server always starts with both the test flag and the sync flag cleared.
        values.put("IsTestSuccess", 0);
        values.put("IsSyncDatabase", 0);
        long rowId = db.insert("ServerInfo", null, values);

        return rowId > 0;
    }

    /**
     * 根据服务器Guid 查询该服务器信息
     *
     * @param serverGuid 服务器Guid
     */
    public ServerInfo selectServerInfo(String serverGuid) {
        ServerInfo result = null;

        String sql = "SELECT * FROM ServerInfo WHERE Guid=?";

        Cursor cursor = getReadableDatabase().rawQuery(sql, new String[] { serverGuid });
        // If several rows share the GUID, the last one read wins; if none do, the method returns
        // null.
        while (cursor.moveToNext()) {
            String Guid = cursor.getString(cursor.getColumnIndex("Guid"));
            String ServerName = cursor.getString(cursor.getColumnIndex("ServerName"));
            String ServerURL = cursor.getString(cursor.getColumnIndex("ServerURL"));

            boolean IsTestSucess = false;
            int number = cursor.getInt(cursor.getColumnIndex("IsTestSuccess"));
            // Only a stored 1 maps to true. A 0 or any other number gives false, and the same
            // holds for IsSyncDatabase below.
            if (number == 1) {
                IsTestSucess = true;
            }

            boolean IsSyncDatabase = false;
            number = cursor.getInt(cursor.getColumnIndex("IsSyncDatabase"));
            if (number == 1) {
                IsSyncDatabase = true;
            }

            String SyncUserLoginName = cursor.getString(cursor.getColumnIndex("SyncUserLoginName"));
            String SyncUserPassword = cursor.getString(cursor.getColumnIndex("SyncUserPassword"));
            result = new ServerInfo(Guid, ServerName, ServerURL, IsTestSucess, IsSyncDatabase, SyncUserLoginName, SyncUserPassword);
        }

        cursor.close();

        return result;
    }

    /**
     * 更新服务器地址信息
     *
     * @param serverInfo 服务器地址信息
     */
    public boolean updateServerInfo(ServerInfo serverInfo) {
        boolean result = false;

        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("ServerName", serverInfo.getServerName());
        values.put("ServerURL", serverInfo.getServerURL());
        values.put("SyncUserLoginName", serverInfo.getSyncUserLoginName());
        values.put("SyncUserPassword", serverInfo.getSyncUserPassword());

        // The stored row is loaded first. If there is none for this GUID, nothing is written and
        // false is returned.
        ServerInfo oldServerInfo = selectServerInfo(serverInfo.getGuid());
        if (oldServerInfo != null) {
            boolean isUpdatedServerUrl = false;
            // The URLs are compared ignoring case. A real change clears both flags in the same
            // update, while a change in case alone keeps them.
            if (!FonYuanStringUtils.equalsIgnoreCase(oldServerInfo.getServerURL(), serverInfo.getServerURL())) {
                isUpdatedServerUrl = true;
            }

            if (isUpdatedServerUrl) {
                values.put("IsTestSuccess", 0);
                values.put("IsSyncDatabase", 0);
            }

            long updatedRows = db.update("ServerInfo", values, "Guid=?", new String[] { serverInfo.getGuid() });
            if (updatedRows > 0) {
                result = true;
            }
        }

        return result;
    }
    public ServerInfo selectServerInfoByAdd(String  url){
        ServerInfo serverInfo = null;
        if(url.contains("http")){
            url = url.substring(url.indexOf("//")+2);
        }
        if(url.contains(":")){
            url= url.substring(0,url.indexOf(":"));
        }

        // The host is matched as a substring of ServerURL. Only the first row found is used, only
        // its Guid and ServerURL are filled in, and null is returned when nothing matches.
        String sql = "select  *  from  ServerInfo  where  ServerURL like ?";
        SQLiteDatabase db=getWritableDatabase();
        Cursor  cursor = db.rawQuery(sql,new String[]{"%"+url+"%"});
        if(cursor.getCount()!=0){
            cursor.moveToNext();
            serverInfo= new ServerInfo();
            serverInfo.setGuid(cursor.getString(cursor.getColumnIndex("Guid")));
            serverInfo.setServerURL(cursor.getString(cursor.getColumnIndex("ServerURL")));
        }
        cursor.close();
        return  serverInfo;
    }
}
