/*
 * Holds one settlement history row for a waybill: addresses, sender and recipient parties, goods,
 * quantities, fee, residue, paid amount, audit status and bill time. Identity rests only on Code,
 * through equals and hashCode, so hash-based collections hold one row per waybill. Ordering rests
 * only on BillDateTicks, newest first. The class has only the implicit no-argument constructor and
 * is filled through setters.
 */
package com.weltavex.base.data;

public class PayFareHistoryInfopcn implements Comparable{
	private String Code;//运单号
	private String BeginAdd;
	private String EndAdd;
	
	private String SenderUnit;//发货单位
	private String SenderName;//发货人（客户）
	private String RecipientUnit;//收货人单位
	private String RecipientName;//收货人（客户）
	private String GoodsName;//货物名称
	private String GetCustomer;//收货人客户
	private double Qty;//件数
	private double Weight;//重量
	private double Volume;//运单体积
	private String TargetID;
	private double FeeValue;
	private double Residue;//结算余额
	/**
	 * FdId and GTruck share one declaration but are separate, independent strings.
	 */
	private String FdId,GTruck;
	/**
	 * This is the sort key for compareTo. Amounts and Code play no part in ordering.
	 */
	private long BillDateTicks;
	private double PayedAmount;//已结算金额
	
	private String AuditStatus;//审核状态
	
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
	
	
	public String getSenderUnit() {
		return SenderUnit;
	}
	public void setSenderUnit(String senderUnit) {
		SenderUnit = senderUnit;
	}
	public String getSenderName() {
		return SenderName;
	}
	public void setSenderName(String senderName) {
		SenderName = senderName;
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
	public String getFdId() {
		return FdId;
	}
	public void setFdId(String fdId) {
		FdId = fdId;
	}
	public String getTargetID() {
		return TargetID;
	}
	public void setTargetID(String targetID) {
		TargetID = targetID;
	}
	public double getFeeValue() {
		return FeeValue;
	}
	public void setFeeValue(double feeValue) {
		FeeValue = feeValue;
	}
	public double getResidue() {
		return Residue;
	}
	public void setResidue(double residue) {
		Residue = residue;
	}
	public double getPayedAmount() {
		return PayedAmount;
	}
	public void setPayedAmount(double payedAmount) {
		PayedAmount = payedAmount;
	}
	public String getAuditStatus() {
		return AuditStatus;
	}
	public void setAuditStatus(String auditStatus) {
		AuditStatus = auditStatus;
	}
	public long getBillDateTicks() {
		return BillDateTicks;
	}
	public void setBillDateTicks(long billDateTicks) {
		BillDateTicks = billDateTicks;
	}
	public String getGTruck() {
		return GTruck;
	}
	public void setGTruck(String gTruck) {
		GTruck = gTruck;
	}
	public String getGetCustomer() {
		return GetCustomer;
	}
	public void setGetCustomer(String getCustomer) {
		GetCustomer = getCustomer;
	}
	@Override
	public int hashCode() {
		// Uses Code alone so that it agrees with equals. Code must be set before the row goes into
		// a hash set or map, because hashCode dereferences it.
		return Code.hashCode();
	}
	@Override
	public boolean equals(Object o) {
		// Null or another type is not equal. Two rows with the same Code are equal even when
		// their amounts or dates differ, so a set keeps only one row per waybill.
		if (!(o instanceof PayFareHistoryInfopcn)) return false;
		PayFareHistoryInfopcn other=(PayFareHistoryInfopcn)o;
		// other.getCode() is dereferenced here, so the other row's Code must be non-null.
		return other.getCode().equals(this.Code);
	}
	// 按执行时间倒序
	@Override
	public int compareTo(Object o) {
		// Throws ClassCastException for an argument of any other type.
		PayFareHistoryInfopcn other=(PayFareHistoryInfopcn)o;
		// Sorts newest first: ticks 50 against another row's 80 gives Long.compare(80, 50) = 1.
		// Two rows with equal ticks compare as 0 even when their Codes differ, so a sorted set
		// would keep only one of them.
		return Long.compare(other.getBillDateTicks(), this.getBillDateTicks());
	}
	
	
	
	
}
