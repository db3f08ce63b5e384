/*
 * Holds one history record for a waybill: fee, collected amount, service fee, cargo counts, audit
 * flag, vehicle, carrier, phone and creation time. equals and hashCode use only Code, and
 * compareTo puts the latest DeliveryDateTicks first.
 */
package com.weltavex.base.data;

/**
 * 到付处理历史记录
 */
public class PayFareHistoryInfopda implements Comparable{
	/***
	 *  运单号、运输维车费用 、运输件数、运输重量、运输体积、承运方、车牌号、联系电话、运输单创建时间
	 */
	private String Code;//运单号
	private String FdId;//运单id
	private double FeeValue;//运输维车费用
	private double Qty,Weight,Volume;//运输件数重量 ; 运输体积
	private double Residue;//运输代收款
	private double Yjs;//平台服务费
	private long DeliveryDateTicks;//创建时间
	/**
	 * IsAudit is kept as a String, not a boolean. Nothing in this class interprets its value.
	 */
	private String IsAudit,//结算单签收
	VehicleNumber,//车辆牌照号
	Carrier;//承运方
	private String Telephone;//联系电话
	
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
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
	public double getYjs() {
		return Yjs;
	}
	public void setYjs(double yjs) {
		Yjs = yjs;
	}
	public String getIsAudit() {
		return IsAudit;
	}
	public void setIsAudit(String isAudit) {
		IsAudit = isAudit;
	}
	public String getVehicleNumber() {
		return VehicleNumber;
	}
	public void setVehicleNumber(String vehicleNumber) {
		VehicleNumber = vehicleNumber;
	}
	public String getCarrier() {
		return Carrier;
	}
	public void setCarrier(String carrier) {
		Carrier = carrier;
	}
	public String getTelephone() {
		return Telephone;
	}
	public void setTelephone(String telephone) {
		Telephone = telephone;
	}
	public long getDeliveryDateTicks() {
		return DeliveryDateTicks;
	}
	public void setDeliveryDateTicks(long deliveryDateTicks) {
		DeliveryDateTicks = deliveryDateTicks;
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
	
	/**
	 * Leaves strings null and numbers zero. Code must be set before equals or hashCode is used.
	 */
	public PayFareHistoryInfopda() {
	}
	@Override
	public boolean equals(Object o) {
		// instanceof is false for null, so null and other types are simply unequal.
		if (!(o instanceof PayFareHistoryInfopda)) return false;
		PayFareHistoryInfopda other=(PayFareHistoryInfopda)o;
		// Reads the other record's Code field directly. Both Codes must be non-null, and equal
		// Codes mean equal records whatever the amounts.
		return other.Code.equals(this.Code);
	}
	@Override
	public int hashCode() {
		// Built from Code alone so that it agrees with equals.
		return Code.hashCode();
	}
	// 按创建时间倒序
	public int compareTo(Object o) {
		PayFareHistoryInfopda other=(PayFareHistoryInfopda)o;
		// Descending order: ticks 10 against another record's 20 gives Long.compare(20, 10) = 1,
		// so this record sorts later.
		return Long.compare(other.getDeliveryDateTicks(), this.DeliveryDateTicks);
	}
}
