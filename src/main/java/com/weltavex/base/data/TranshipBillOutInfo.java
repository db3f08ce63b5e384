package com.weltavex.base.data;

import android.content.ContentValues;
import android.database.Cursor;
import java.util.ArrayList;

/**
 * One bill waiting for or assigned to a distribution (分拨). Gson fills it from a row of the server
 * reply, so the field names are the JSON keys. It is also kept in the local "transhipbill" table of
 * TranshipBillOutProvider, where every value is stored as text in the lower-case column of the same
 * name. Two objects with the same non-null ID are equal, so merged lists drop repeated bills.
 */
public class TranshipBillOutInfo {

    private String ID;  //运单ID
    private String Code;  //运单号
    private String BeginAdd;  //起始站
    private String EndAdd;  //到达站
    private String GoodsName;  //货物名称
    private double Qty;  //件数
    private double Weight;  //重量
    private double Volume;  //体积
    private double Residue;  //剩余件数
    private double Whole;  //总件数
    private String InventoryID;  //库存ID
    private String SenderUnit;  //发货单位
    private String RecipientUnit;  //收货单位

    /**
     * Columns of the local "transhipbill" table, in the order getBillInfos reads them.
     */
    public static final String[] BILLS = {"id", "code", "beginadd", "endadd", "goodsname", "qty",
            "weight", "volume", "residue", "whole", "inventoryid", "senderunit", "recipientunit"};

    /**
     * Reads every row of the cursor, from its current position on, into a new list. The cursor
     * must hold the columns listed in BILLS and is not closed here. Numbers that are blank or not
     * numeric read as 0.
     */
    public static ArrayList<TranshipBillOutInfo> getBillInfos(Cursor cursor) {
        ArrayList<TranshipBillOutInfo> list = new ArrayList<TranshipBillOutInfo>();
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            TranshipBillOutInfo info = new TranshipBillOutInfo();
            info.setID(cursor.getString(cursor.getColumnIndex("id")));
            info.setCode(cursor.getString(cursor.getColumnIndex("code")));
            info.setBeginAdd(cursor.getString(cursor.getColumnIndex("beginadd")));
            info.setEndAdd(cursor.getString(cursor.getColumnIndex("endadd")));
            info.setGoodsName(cursor.getString(cursor.getColumnIndex("goodsname")));
            info.setQty(parseDouble(cursor.getString(cursor.getColumnIndex("qty"))));
            info.setWeight(parseDouble(cursor.getString(cursor.getColumnIndex("weight"))));
            info.setVolume(parseDouble(cursor.getString(cursor.getColumnIndex("volume"))));
            info.setResidue(parseDouble(cursor.getString(cursor.getColumnIndex("residue"))));
            info.setWhole(parseDouble(cursor.getString(cursor.getColumnIndex("whole"))));
            info.setInventoryID(cursor.getString(cursor.getColumnIndex("inventoryid")));
            info.setSenderUnit(cursor.getString(cursor.getColumnIndex("senderunit")));
            info.setRecipientUnit(cursor.getString(cursor.getColumnIndex("recipientunit")));
            list.add(info);
        }
        return list;
    }

    /**
     * Values for one row of the local "transhipbill" table, keyed by the column names in BILLS.
     * Numbers are written as text, e.g. 3.0 as "3.0".
     */
    public ContentValues toContentValue() {
        ContentValues values = new ContentValues();
        values.put("id", ID);
        values.put("code", Code);
        values.put("beginadd", BeginAdd);
        values.put("endadd", EndAdd);
        values.put("goodsname", GoodsName);
        values.put("qty", String.valueOf(Qty));
        values.put("weight", String.valueOf(Weight));
        values.put("volume", String.valueOf(Volume));
        values.put("residue", String.valueOf(Residue));
        values.put("whole", String.valueOf(Whole));
        values.put("inventoryid", InventoryID);
        values.put("senderunit", SenderUnit);
        values.put("recipientunit", RecipientUnit);
        return values;
    }

    private static double parseDouble(String value) {
        if (value == null || value.trim().length() == 0) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }


    public String getID() {
        return ID;
    }

    public void setID(String id) {
        ID = id;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getBeginAdd() {
        return BeginAdd;
    }

    public void setBeginAdd(String beginAdd) {
        BeginAdd = beginAdd;
    }

    public String getEndAdd() {
        return EndAdd;
    }

    public void setEndAdd(String endAdd) {
        EndAdd = endAdd;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public double getQty() {
        return Qty;
    }

    public void setQty(double qty) {
        Qty = qty;
    }

    public double getWeight() {
        return Weight;
    }

    public void setWeight(double weight) {
        Weight = weight;
    }

    public double getVolume() {
        return Volume;
    }

    public void setVolume(double volume) {
        Volume = volume;
    }

    public double getResidue() {
        return Residue;
    }

    public void setResidue(double residue) {
        Residue = residue;
    }

    public double getWhole() {
        return Whole;
    }

    public void setWhole(double whole) {
        Whole = whole;
    }

    public String getInventoryID() {
        return InventoryID;
    }

    public void setInventoryID(String inventoryID) {
        InventoryID = inventoryID;
    }

    public String getSenderUnit() {
        return SenderUnit;
    }

    public void setSenderUnit(String senderUnit) {
        SenderUnit = senderUnit;
    }

    public String getRecipientUnit() {
        return RecipientUnit;
    }

    public void setRecipientUnit(String recipientUnit) {
        RecipientUnit = recipientUnit;
    }

    /**
     * Equal when both have the same non-null ID. Without an ID only the same object is equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TranshipBillOutInfo)) {
            return false;
        }
        TranshipBillOutInfo other = (TranshipBillOutInfo) o;
        return ID != null && ID.equals(other.ID);
    }

    @Override
    public int hashCode() {
        return ID != null ? ID.hashCode() : System.identityHashCode(this);
    }
}
