/*
 * Maps a waybill row between an Android database cursor and a Serializable bean. The string
 * constants name the columns. toLoadWayBill walks a cursor from its first row and builds one bean
 * per row, turning numeric columns into text by way of double and the two tick columns into longs,
 * while toContentValue writes the same 21 columns back under the same names. Equality and hashing
 * use only the ID, and the natural order puts the latest bill date first.
 */
package com.weltavex.base.data;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;

public class LoadWayBillInfo implements Serializable,Comparable<LoadWayBillInfo> {
	public static final String IDS="ID";
	public static final String CODE="Code";
	public static final String BEGINADD="BeginAdd";
	/**
	 * Private unlike its siblings, yet still listed in LOADWAYS and used by both conversion
	 * methods, so the end station moves in and out like any other column.
	 */
	private static final String ENDADD="EndAdd";
	public static final String RECIPIENTUNIT="RecipientUnit";
	public static final String GOODSNAME="GoodsName";
	public static final String NETDEPTNAME="NetDeptName";
	public static final String PACKNAME="PackName";
	public static final String DETAILTOTAL="DetailTotal";
	public static final String WEIGHT="Weight";
	public static final String VOLUME="Volume";
	/**
	 * Reads and writes both look columns up by this exact string, so the stored column must be
	 * named InventoryNet.
	 */
	public static final String INVENTAORYNET="InventoryNet";
	public static final String ARRFALLNETNAME="ArrFallNetName";
	public static final String RECEIVINGWAYNAME="ReceivingWayName";
	public static final String PAYMODENAME="PayModeName";
	public static final String SENDERUNIT="SenderUnit";
	public static final String INVENTORYID="InventoryID";//盘点号
	public static final String QTY="Qty";
	public static final String RESIDUE="Residue";
	public static final String BILLDATETICKS="BillDateTicks";
	public static final String INBOUNDTICKS="InboundTicks";
	
	/**
	 * Holds all 21 column constants, the same set and in the same order that toContentValue
	 * writes; Remark is not among them, so it never reaches or comes from the database.
	 */
	public static final String[] LOADWAYS={IDS,CODE,RESIDUE,GOODSNAME,SENDERUNIT,
		RECIPIENTUNIT,QTY,WEIGHT,VOLUME,INVENTAORYNET,ARRFALLNETNAME,
		RECEIVINGWAYNAME,PAYMODENAME,BILLDATETICKS,INBOUNDTICKS,BEGINADD,ENDADD,
		NETDEPTNAME,PACKNAME,INVENTORYID,DETAILTOTAL};
	
	
	private String ID;
	private String Code;
	private String GoodsName;
	private String SenderUnit;
	private String RecipientUnit;
	/**
	 * When set from a cursor, the numeric text fields hold either null or the text Double
	 * produces, such as "12.5", or "1.0E7" for ten million.
	 */
	private String Residue;
	private String Qty;
	private String Weight;
	private String Volume;
	private String InventoryNet;
	private String ArrFallNetName;
	private String ReceivingWayName;
	private String PayModeName;
	/**
	 * Both tick fields default to 0, which is also what a null or unparsable column gives, so 0
	 * does not tell an unset date from a bad one.
	 */
	private long BillDateTicks;
	private long InboundTicks;
	private String BeginAdd;
	private String EndAdd;
	private String NetDeptName;
	private String PackName; //<包装名称>
	private String InventoryID;//盘存号
	private String DetailTotal;
	/**
	 * Starts as "" and is in no column list, so it lives only in memory and in serialized copies.
	 */
	private String Remark="";
	
	
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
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
	public String getResidue() {
		return Residue;
	}
	public void setResidue(String residue) {
		Residue = residue;
	}
	public String getQty() {
		return Qty;
	}
	public void setQty(String qty) {
		Qty = qty;
	}
	public String getWeight() {
		return Weight;
	}
	public void setWeight(String weight) {
		Weight = weight;
	}
	public String getVolume() {
		return Volume;
	}
	public void setVolume(String volume) {
		Volume = volume;
	}
	public String getDetailTotal() {
		return DetailTotal;
	}
	public void setDetailTotal(String detailTotal) {
		DetailTotal = detailTotal;
	}
	public String getInventoryNet() {
		return InventoryNet;
	}
	public void setInventoryNet(String inventoryNet) {
		InventoryNet = inventoryNet;
	}
	public String getArrFallNetName() {
		return ArrFallNetName;
	}
	public void setArrFallNetName(String arrFallNetName) {
		ArrFallNetName = arrFallNetName;
	}
	public String getReceivingWayName() {
		return ReceivingWayName;
	}
	public void setReceivingWayName(String receivingWayName) {
		ReceivingWayName = receivingWayName;
	}
	public String getPayModeName() {
		return PayModeName;
	}
	public void setPayModeName(String payModeName) {
		PayModeName = payModeName;
	}
	public long getBillDateTicks() {
		return BillDateTicks;
	}
	public void setBillDateTicks(long dateTicks) {
		BillDateTicks = dateTicks;
	}
	public long getInboundTicks() {
		return InboundTicks;
	}
	public void setInboundTicks(long inboundTicks) {
		InboundTicks = inboundTicks;
	}
	public String getBeginAdd() {
		return BeginAdd;
	}
	public void setBeginAdd(String beginAdd) {
		BeginAdd = beginAdd;
	}
	public String getNetDeptName() {
		return NetDeptName;
	}
	public void setNetDeptName(String netDeptName) {
		NetDeptName = netDeptName;
	}
	public String getPackName() {
		return PackName;
	}
	public void setPackName(String packName) {
		PackName = packName;
	}
	public String getInventoryID() {
		return InventoryID;
	}
	public void setInventoryID(String inventoryID) {
		InventoryID = inventoryID;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	/**
	 * Builds a new list on each call; with no rows moveToFirst fails and the empty list is
	 * returned. Fields are read by column name, so the column order of the query does not matter.
	 * Once rows were read the cursor is closed here, so callers must not reuse it.
	 */
	public static ArrayList<LoadWayBillInfo> toLoadWayBill(Cursor cur){
		ArrayList<LoadWayBillInfo> infos=new ArrayList<LoadWayBillInfo>();
		if (cur.moveToFirst()) {
			while (!cur.isAfterLast()) {
				LoadWayBillInfo info=new LoadWayBillInfo();
				info.setID(cur.getString(cur.getColumnIndex(LoadWayBillInfo.IDS)));
				info.setCode(cur.getString(cur.getColumnIndex(LoadWayBillInfo.CODE)));				
				info.setGoodsName(cur.getString(cur.getColumnIndex(LoadWayBillInfo.GOODSNAME)));
				info.setSenderUnit(cur.getString(cur.getColumnIndex(LoadWayBillInfo.SENDERUNIT)));
				info.setRecipientUnit(cur.getString(cur.getColumnIndex(LoadWayBillInfo.RECIPIENTUNIT)));
				info.setInventoryNet(cur.getString(cur.getColumnIndex(LoadWayBillInfo.INVENTAORYNET)));
				info.setArrFallNetName(cur.getString(cur.getColumnIndex(LoadWayBillInfo.ARRFALLNETNAME)));
				info.setReceivingWayName(cur.getString(cur.getColumnIndex(LoadWayBillInfo.RECEIVINGWAYNAME)));
				info.setPayModeName(cur.getString(cur.getColumnIndex(LoadWayBillInfo.PAYMODENAME)));
				info.setBeginAdd(cur.getString(cur.getColumnIndex(LoadWayBillInfo.BEGINADD)));
				info.setNetDeptName(cur.getString(cur.getColumnIndex(LoadWayBillInfo.NETDEPTNAME)));
				info.setPackName(cur.getString(cur.getColumnIndex(LoadWayBillInfo.PACKNAME)));
				info.setInventoryID(cur.getString(cur.getColumnIndex(LoadWayBillInfo.INVENTORYID)));
				info.setEndAdd(cur.getString(cur.getColumnIndex(LoadWayBillInfo.ENDADD)));
				// Each numeric value is read on its own: one that is null or not a number leaves
				// only its own field unset (null, or 0 for the ticks). The values go through double
				// and back to text, so a stored "3" comes back as "3.0".
				info.setResidue(number(cur, LoadWayBillInfo.RESIDUE));
				info.setQty(number(cur, LoadWayBillInfo.QTY));
				info.setWeight(number(cur, LoadWayBillInfo.WEIGHT));
				info.setVolume(number(cur, LoadWayBillInfo.VOLUME));
				info.setBillDateTicks(ticks(cur, LoadWayBillInfo.BILLDATETICKS));
				info.setInboundTicks(ticks(cur, LoadWayBillInfo.INBOUNDTICKS));
				info.setDetailTotal(number(cur, LoadWayBillInfo.DETAILTOTAL));
				// Advancing before the add does no harm because info is already complete; the loop
				// stops when isAfterLast turns true past the final row.
				cur.moveToNext();
				infos.add(info);
			}
			cur.close();
		}
		return infos;
	}
	/** The column as a number in text, or null when it is null or not a number. */
	private static String number(Cursor cur, String column){
		try {
			return Double.valueOf(cur.getString(cur.getColumnIndex(column)))+"";
		} catch (Exception e) {
			return null;
		}
	}
	/** The column as ticks, or 0 when it is null or not a whole number. */
	private static long ticks(Cursor cur, String column){
		try {
			return Long.valueOf(cur.getString(cur.getColumnIndex(column)));
		} catch (Exception e) {
			return 0;
		}
	}
	/**
	 * Every value is put under its column constant, nulls included, so unset text fields are
	 * written as null rather than skipped; numeric fields go in as the text held in the bean and
	 * the ticks as longs.
	 */
	public ContentValues toContentValue(){
		ContentValues values = new ContentValues();
		values.put(IDS, getID());
		values.put(CODE, getCode());
		values.put(RESIDUE, getResidue());
		values.put(GOODSNAME, getGoodsName());
		values.put(SENDERUNIT, getSenderUnit());
		values.put(RECIPIENTUNIT, getRecipientUnit());
		values.put(QTY, getQty());
		values.put(WEIGHT, getWeight());
		values.put(VOLUME, getVolume());
		values.put(INVENTAORYNET, getInventoryNet());
		values.put(ARRFALLNETNAME, getArrFallNetName());
		values.put(RECEIVINGWAYNAME, getReceivingWayName());
		values.put(PAYMODENAME, getPayModeName());
		values.put(BILLDATETICKS, getBillDateTicks());
		values.put(INBOUNDTICKS, getInboundTicks());
		values.put(BEGINADD, getBeginAdd());
		values.put(ENDADD, getEndAdd());
		values.put(NETDEPTNAME, getNetDeptName());
		values.put(PACKNAME, getPackName());
		values.put(INVENTORYID, getInventoryID());
		values.put(DETAILTOTAL, getDetailTotal());
		return values;
	}
	
	/**
	 * Matches equals: both rely only on ID, so a HashSet or HashMap keeps one waybill per ID even
	 * if other fields differ. ID must be set first, since getID() is dereferenced here and in
	 * equals.
	 */
	@Override
	public int hashCode() {
		return getID().hashCode();
	}
	
	@Override
	public boolean equals(Object o) {
		boolean b=false;
		// Anything that is not a LoadWayBillInfo, null included, is unequal, because instanceof is
		// false for null.
		if (o instanceof LoadWayBillInfo) {
			LoadWayBillInfo loadWayBilInfo=(LoadWayBillInfo)o;
			b=getID().equals(loadWayBilInfo.getID());
		}
		return b;
	}
	
	@Override
	public int compareTo(LoadWayBillInfo another) {
		// The arguments are swapped, so a later bill date sorts first: ticks 200 come before 100.
		// Two bills with different IDs but the same date compare as 0, although equals calls them
		// different.
		return Long.compare(another.getBillDateTicks(), getBillDateTicks());
		
	}
	
	
	
	
	

}
