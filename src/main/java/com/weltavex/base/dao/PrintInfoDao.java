/*
 * Keeps a per-server list of print records, each identified by code, bill type, time and operator.
 * insertPrintInfo calls isExistsPrintInfo first, so a record whose four fields and server all
 * match an existing row is never stored twice. Records can be removed one at a time or for a whole
 * server, and selectAllPrintInfo rebuilds them as PrintInfo objects. All methods go through the
 * single writable handle opened in the constructor.
 */
package com.weltavex.base.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltavex.base.data.PrintInfo;

import java.util.ArrayList;
import java.util.List;

public class PrintInfoDao  extends  BaseDao{
    /**
     * Opened once in the constructor and then reused by every query and write for the life of this
     * object.
     */
    private SQLiteDatabase db ;
    public PrintInfoDao(Context context) {
        super(context);
        db= getWritableDatabase();
    }
    /**
     * A record counts as existing only when all five columns match. Each value is passed through
     * String.valueOf before it is bound, because rawQuery takes only strings.
     */
    private boolean  isExistsPrintInfo(String serverGuid,PrintInfo printInfo){
        String sql ="select *  from  PrintInfo  where serverGuid =? and code=?  and billType=? and time =?  and operator=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(serverGuid), String.valueOf(printInfo.getCode()),
                String.valueOf(printInfo.getType()), String.valueOf(printInfo.getTime()), String.valueOf(printInfo.getOperator())});
        int count = cursor.getCount();
        boolean flag =false;
        if(count>0){
            flag=true;
            cursor.close();
        }else {
            cursor.close();
        }
        return  flag;
    }

    public  boolean   insertPrintInfo(String serverGuid,PrintInfo printInfo){
        boolean flag=false;
        // A duplicate is skipped and returns false, and so does a failed insert, which returns -1.
        if(!this.isExistsPrintInfo(serverGuid,printInfo)){
            ContentValues  values= new ContentValues();
            values.put("serverGuid",serverGuid);
            values.put("code",printInfo.getCode());
            values.put("billType",printInfo.getType());
            values.put("time",printInfo.getTime());
            values.put("operator",printInfo.getOperator());
            long  rawId = db.insert("PrintInfo", null,values);
            if(rawId >0){
                flag=true;
            }
        }
        return flag;
    }
    /**
     * Deletes every row whose five columns all equal the given server and record.
     */
    public  void   deletePrintInfo(String serverGuid,PrintInfo printInfo){
        String  sql = "delete  from  PrintInfo  where serverGuid =? and code=?  and billType=? and time =? and operator=?";
        db.execSQL(sql, new Object[]{serverGuid, printInfo.getCode(), printInfo.getType(), printInfo.getTime(), printInfo.getOperator()});
    }
    /**
     * Removes every print record of one server.
     */
    public  void   deleteAllPrintInfo(String serverGuid){
        String  sql = "delete  from   PrintInfo where  serverGuid=?";
        db.execSQL(sql, new Object[]{serverGuid});
    }

    /**
     * The billType column is read back into the type field, the same field insertPrintInfo wrote
     * to that column.
     */
    public List<PrintInfo> selectAllPrintInfo(String serverGuid){
        List<PrintInfo> list = new ArrayList<PrintInfo>();
        String sql ="select  *  from   PrintInfo  where  serverGuid=?";
        Cursor  cursor =db.rawQuery(sql,new String[]{String.valueOf(serverGuid)});
        PrintInfo  printInfo = null ;
        while (cursor.moveToNext()){
            printInfo = new PrintInfo();
            printInfo.setCode(cursor.getString(cursor.getColumnIndex(("code"))));
            printInfo.setType(cursor.getString(cursor.getColumnIndex("billType")));
            printInfo.setTime(cursor.getString(cursor.getColumnIndex(("time"))));
            printInfo.setOperator(cursor.getString(cursor.getColumnIndex("operator")));
            list.add(printInfo);
        }
        cursor.close();
        return  list;
    }
}
