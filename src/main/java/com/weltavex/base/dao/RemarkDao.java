/*
 * Keeps a flat list of remark strings in the RemarkInfo table, not split by server, with methods
 * to add a remark, delete it by its text and list them all.
 */
package com.weltavex.base.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public  class RemarkDao   extends BaseDao{
    SQLiteDatabase db ;
    public RemarkDao(Context context) {
        super(context);
         db =getWritableDatabase();
    }
    /**
     * Logs the SQL first, then deletes every RemarkInfo row whose remark equals the argument
     * exactly.
     */
    public  void  deleteBankInfo(String remark) {
        String sql = "delete  from  RemarkInfo  where remark =?";
        Logger.d(sql);
        db.execSQL(sql, new Object[]{remark});
    }
    public  boolean  insertRemarkInfo(String remark){
        ContentValues values = new ContentValues();
        values.put("remark",remark);
        long  rawId = db.insert("RemarkInfo",null,values);
        // insert returns -1 on failure, so any row ID of zero or more is treated as success.
        if(rawId>-1){
            return true;
        }
        return  false;
    }
    public List<String> selectAllRemarkInfo(){
        List<String> list=new ArrayList<String>();
        // No ORDER BY is given, so the list follows whatever order SQLite returns the rows in.
        String  sql = "select  *  from   RemarkInfo ";
        Cursor  cursor = db.rawQuery(sql, null);
        String remark ="" ;
        while (cursor.moveToNext()){
            remark = cursor.getString(cursor.getColumnIndex("remark"));
            list.add(remark);
        }
        cursor.close();
        return  list ;
    }
}
