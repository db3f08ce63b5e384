/*
 * Holds one pay-on-delivery history record: waybill code, customer, phone, audit state, carrier,
 * truck, fee amounts, cargo counts, time, fee status text and contract code. Code alone decides
 * equality and hashing, and compareTo orders records by DateTicks, newest first.
 */
package com.weltavex.base.data;

/****到付 历史记录
 */
public class PayFareHistroyInfospo implements Comparable {
	private String Code;//运单号	
	private String CustomerID;//客户
	private String LinkTel;//联系电话
	private String IsAudit;//结算单审核状态
	private String ActualAarrier;//承运方
	private String ActualTruck;//车牌号
	private double FeeValue;//运输费用
	private double Residue;//运输代收款
	private double Yjs;//平台服务费
	private String FdId;//运单id 用来获取详情
	private double Qty;//运输件数
	private double Weight;//运输重量
	private double Volume;//运输体积
	/**
	 * This is the only field that compareTo uses.
	 */
	private long DateTicks;//运输单时间
	/**
	 * FeeStatus holds text, separate from the numeric fee fields. No method here parses it.
	 */
	private String FeeStatus;//返回的为 多少多少元
	private String CompactCode;//合同号
    
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getCustomerID() {
		return CustomerID;
	}
	public void setCustomerID(String customerID) {
		CustomerID = customerID;
	}
	public String getLinkTel() {
		return LinkTel;
	}
	public void setLinkTel(String linkTel) {
		LinkTel = linkTel;
	}
	public String getIsAudit() {
		return IsAudit;
	}
	public void setIsAudit(String isAudit) {
		IsAudit = isAudit;
	}
	public String getActualAarrier() {
		return ActualAarrier;
	}
	public void setActualAarrier(String actualAarrier) {
		ActualAarrier = actualAarrier;
	}
	public String getActualTruck() {
		return ActualTruck;
	}
	public void setActualTruck(String actualTruck) {
		ActualTruck = actualTruck;
	}
	public String getFdId() {
		return FdId;
	}
	public void setFdId(String fdId) {
		FdId = fdId;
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
	public String getFeeStatus() {
		return FeeStatus;
	}
	public void setFeeStatus(String feeStatus) {
		FeeStatus = feeStatus;
	}
	
	public double getYjs() {
		return Yjs;
	}
	public void setYjs(double yjs) {
		Yjs = yjs;
	}
	
	public String getCompactCode() {
		return CompactCode;
	}
	public void setCompactCode(String compactCode) {
		CompactCode = compactCode;
	}
	
	
	public long getDateTicks() {
		return DateTicks;
	}
	public void setDateTicks(long dateTicks) {
		DateTicks = dateTicks;
	}
	public double getQty() {
		return Qty;
	}
	public void setQty(double qty) {
		Qty = qty;
	}
	public double getVolume() {
		return Volume;
	}
	public void setVolume(double volume) {
		Volume = volume;
	}
	public double getWeight() {
		return Weight;
	}
	public void setWeight(double weight) {
		Weight = weight;
	}
	/**
	 * Leaves Code null until setCode is called, and equals and hashCode rely on it.
	 */
	public PayFareHistroyInfospo() {}
	@Override
	public int hashCode() {
		// Uses Code alone to match equals, so Code must be non-null whenever this record is
		// hashed.
		return Code.hashCode();
	}
	@Override
	public boolean equals(Object o) {
		// Two records with the same Code are equal; null or another type is not. Code must be
		// non-null on this object.
		if (!(o instanceof PayFareHistroyInfospo)) return false;
		PayFareHistroyInfospo other=(PayFareHistroyInfospo) o;
		// this.Code must be non-null. If the other record's Code is null, String.equals returns
		// false instead of throwing.
		return this.Code.equals(other.getCode());
	}
	// 按运输单时间倒序
	@Override
	public int compareTo(Object o) {
		// Throws ClassCastException if the argument is another type.
		PayFareHistroyInfospo other=(PayFareHistroyInfospo)o;
		// Descending order: 5 against another record's 9 gives Long.compare(9, 5) = 1, so this
		// record sorts later.
		return Long.compare(other.getDateTicks(), this.DateTicks);
	}

}
