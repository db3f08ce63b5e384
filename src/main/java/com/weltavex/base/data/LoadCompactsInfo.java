/*
 * Holds one bill's text fields (code, departure and arrival stations, sender and recipient, goods,
 * packing, volume, weight, payment and receiving mode, count, inventory and remark) plus a numeric
 * bill date, as a plain bean with one getter and one setter per field. Nothing is converted or
 * checked here: volume, weight and counts stay as text exactly as set, and every field except
 * Remark starts as null.
 */
package com.weltavex.base.data;

public class LoadCompactsInfo {
	private String ID;
	private String Code;
	private String BeginAdd;//<发站>
	private String EndAdd;//<到站>
	private String DetailTotal;
	private String SenderUnit;
	private String RecipientUnit;
	private String RecipientName;
	private String GoodsName;
	private String PackName;
	private String Volume;
	private String Weight;
	private String PayMode;
	private String ReceivingWay;
	/**
	 * Kept as a long, unlike the other values, so callers can order or compare bills by date
	 * without parsing text; it reads as 0 until set.
	 */
	private long BillDateTicks;
	private String cQty;
	private String Inventory;
	/**
	 * Starts as an empty string rather than null, so a remark can be shown or joined without a
	 * null check when none was set.
	 */
	private String Remark="";

	
	
	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getInventory() {
		return Inventory;
	}
	public void setInventory(String inventory) {
		Inventory = inventory;
	}
	public String getcQty() {
		return cQty;
	}
	public void setcQty(String cQty) {
		this.cQty = cQty;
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
	public String getDetailTotal() {
		return DetailTotal;
	}
	public void setDetailTotal(String detailTotal) {
		DetailTotal = detailTotal;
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
	public String getRecipientName() {
		return RecipientName;
	}
	public void setRecipientName(String recipientName) {
		RecipientName = recipientName;
	}
	public String getGoodsName() {
		return GoodsName;
	}
	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}
	public String getPackName() {
		return PackName;
	}
	public void setPackName(String packName) {
		PackName = packName;
	}
	public String getVolume() {
		return Volume;
	}
	public void setVolume(String volume) {
		Volume = volume;
	}
	public String getWeight() {
		return Weight;
	}
	public void setWeight(String weight) {
		Weight = weight;
	}
	public String getPayMode() {
		return PayMode;
	}
	public void setPayMode(String payMode) {
		PayMode = payMode;
	}
	public String getReceivingWay() {
		return ReceivingWay;
	}
	public void setReceivingWay(String receivingWay) {
		ReceivingWay = receivingWay;
	}
	/**
	 * Ticks are stored and returned unchanged; their unit and starting point are whatever the
	 * caller supplies.
	 */
	public long getBillDateTicks() {
		return BillDateTicks;
	}
	public void setBillDateTicks(long billDateTicks) {
		BillDateTicks = billDateTicks;
	}
	
	
	
	
	
	
}
