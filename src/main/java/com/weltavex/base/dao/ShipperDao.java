/*
 * Keeps a history of shippers in the shipperinfo table, each stored with a name, phone, station,
 * address and two spelling columns used for search. insertShipperinfo first calls
 * selectWholeShipperInfo to skip exact repeats, then uses getCount and deleteOne to trim one row
 * whenever the table holds more than 100 rows. selectFuzzyShipper offers search as you type across
 * the name and the spelling columns.
 */
package com.weltavex.base.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.orhanobut.logger.Logger;
import com.weltavex.base.data.ShipperInfo;

import java.util.ArrayList;

public class ShipperDao  extends  BaseDao {
    public ShipperDao(Context context) {
        super(context);
    }

    public boolean insertShipperinfo(ShipperInfo shipperInfo) {
            // A new row is written only when no shipper with the same name, phone, station and
            // address exists, and true means that row was written. The trim to stay near 100
            // entries runs before a new row is written and when the shipper already exists.
            boolean flag = false;
            SQLiteDatabase db = getReadableDatabase();
            //判断寄件人是否已经存在 若是存在则不加入到数据库否则（加入到数据库）
            if(!selectWholeShipperInfo(shipperInfo, db)) {
               // getCount counts the rows before this insert. With 101 rows, one is deleted first,
               // so the table holds 101 again after the new row is added.
               if(getCount()>100){
                 deleteOne();
               }
               ContentValues values = new ContentValues();
               values.put("shippername", shipperInfo.getShipperName() );
               values.put("shippertel", shipperInfo.getShipperTel());
               values.put("terminalstation", shipperInfo.getTerminalStation());
               values.put("shipperaddr", shipperInfo.getShipperAddr());
               values.put("spelling", shipperInfo.getSpelling());
               values.put("headchar", shipperInfo.getHeaderChar());
               long rawId = db.insert("shipperinfo", null, values);
               if (rawId > -1) {
                 flag = true;
               }
            }else if(getCount()>100){
             deleteOne();
           }
            return flag;
    }

    // 判断个寄件人整个字段是否存在
    private boolean selectWholeShipperInfo(ShipperInfo shipperInfo, SQLiteDatabase db) {
      // SQLite table and column names are case-insensitive, so the upper-case names address the
      // same table. A null field is matched with "is null"; other values are bound as parameters.
      ArrayList<String> args = new ArrayList<String>();
      // A shipper counts as present only when all four fields match; the spelling and headchar
      // columns are not compared.
      String sql = "select * from SHIPPERINFO where " + matchColumn("shippername", shipperInfo.getShipperName(), args)
              + " and " + matchColumn("SHIPPERTEL", shipperInfo.getShipperTel(), args)
              + " and " + matchColumn("TERMINALSTATION", shipperInfo.getTerminalStation(), args)
              + " and " + matchColumn("SHIPPERADDR", shipperInfo.getShipperAddr(), args);
      Cursor cursor = db.rawQuery(sql, args.toArray(new String[args.size()]));
      if (cursor.getCount() > 0) {
        cursor.close();
        return true;
      }
      cursor.close();
      return false;
    }


    public  ArrayList<ShipperInfo>  selectFuzzyShipper(String keyword) {
        SQLiteDatabase db = getReadableDatabase();
        ArrayList<ShipperInfo> list = new ArrayList<>();
        String sql = "select * from shipperinfo  where  shippername like  ? or  spelling like ? or headchar  like  ?";
        // The same pattern is used for all three columns. For example, keyword "zh" becomes "%zh%"
        // and matches any row whose name, spelling or head characters contain "zh".
        String pattern = "%" + keyword + "%";
        Cursor cursor = db.rawQuery(sql, new String[]{pattern, pattern, pattern});
        while (cursor.moveToNext()) {
            ShipperInfo shipperInfo = new ShipperInfo();
            // The spelling and headchar columns are searched but are not copied into the returned
            // objects.
            shipperInfo.setShipperName(cursor.getString(cursor.getColumnIndex("shippername")));
            shipperInfo.setShipperTel(cursor.getString(cursor.getColumnIndex("shippertel")));
            shipperInfo.setTerminalStation(cursor.getString(cursor.getColumnIndex("terminalstation")));
            shipperInfo.setShipperAddr(cursor.getString(cursor.getColumnIndex("shipperaddr")));
            list.add(shipperInfo);
        }
        cursor.close();
        return list;
    }

    /**
     *
     * 判断所存寄件人个数
     */
    private int getCount() {
      // Counts the rows by loading every row and reading the cursor size.
      SQLiteDatabase db = getReadableDatabase();
      String sql ="select * from  shipperinfo ";
     Cursor cursor=db.rawQuery(sql,null);
      int count=0;
      if(cursor==null){
        return 0;
      }else{
        count = cursor.getCount();
        cursor.close();
        Logger.i("count  " + count);
      }

      return count;
    }


    /**
     * 删除一个寄件人
     */
    private void deleteOne() {
       SQLiteDatabase db = getReadableDatabase();
       SQLiteDatabase db2 = getWritableDatabase();
       // LIMIT 0,1 skips no rows and keeps just the first one the query returns; no ORDER BY is
       // given.
       String sql="select * from shipperinfo desc limit 0,1";
          Cursor cursor=db.rawQuery(sql,null);
          if(cursor!=null  && cursor.getCount()>0){
              cursor.moveToNext();
               String name=cursor.getString(cursor.getColumnIndex("shippername"));
               String shippertel=cursor.getString(cursor.getColumnIndex("shippertel"));
               String terminalstation=cursor.getString(cursor.getColumnIndex("terminalstation"));
               ArrayList<String> args = new ArrayList<String>();
               // Every row that matches the picked row's name, phone and station is deleted.
               // Because the address is not compared, more than one row can go when the same three
               // values appear with different addresses.
               String  delete="delete from shipperinfo where " + matchColumn("shippername", name, args)
                    + " and " + matchColumn("shippertel", shippertel, args)
                    + " and " + matchColumn("terminalstation", terminalstation, args);
              db2.execSQL(delete, args.toArray());
           }else{
              Logger.i("deleteOne cursor == null");
          }
          if (cursor != null) {
              cursor.close();
          }

       }




}
