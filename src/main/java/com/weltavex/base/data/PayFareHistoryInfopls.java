/*
 * Holds one transport history row with totals, fee, collected amount, paid amount, cargo counts,
 * network names, driver, phone, audit status and settlement id. Code alone decides equality and
 * hash, so a set keeps one row per waybill code. DateTicks alone decides ordering, newest first.
 * All values are filled through setters after the no-argument constructor.
 */
package com.weltavex.base.data;

public class PayFareHistoryInfopls implements Comparable{
	 private String
     Code;//运单号

     private String TrackID;//轨迹编号
     /**
      * Seven doubles share this declaration. Total is stored as set and is not added up from
      * FeeValue, Residue or the others.
      */
     private double Total,//合计
     FeeValue,//运输费用
     Residue,//运输代收款
     PayedAmount,//已结算金额
     Qty,Weight,Volume;//运输件数重量 ; 运输体积
    /**
     * This is the sort key used by compareTo.
     */
    private long DateTicks;//运输单时间
    /**
     * NetDeptID and PTruckID are two separate strings declared together.
     */
    private String NetDeptID,PTruckID;//网点编号,发货单号;
    
    private String ArrivalAddress;//到达地址
    private String AuditStatus;//审核状态
    private String TargetID;//结算单编号
    private String FdId;
    private String SendNetName,//发货网点
    					ReceivedNetName;//到达网点
    private String Driver,LinkTel;//司机、联系电话
    
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public double getTotal() {
		return Total;
	}
	public void setTotal(double total) {
		Total = total;
	}
	 
	public String getArrivalAddress() {
		return ArrivalAddress;
	}
	public void setArrivalAddress(String arrivalAddress) {
		ArrivalAddress = arrivalAddress;
	}
	public String getNetDeptID() {
		return NetDeptID;
	}
	public void setNetDeptID(String netDeptID) {
		NetDeptID = netDeptID;
	}
	public String getTrackID() {
		return TrackID;
	}
	public void setTrackID(String trackID) {
		TrackID = trackID;
	}
	public String getPTruckID() {
		return PTruckID;
	}
	public void setPTruckID(String pTruckID) {
		PTruckID = pTruckID;
	}
	public String getDriver() {
		return Driver;
	}
	public void setDriver(String driver) {
		Driver = driver;
	}
	public String getLinkTel() {
		return LinkTel;
	}
	public void setLinkTel(String linkTel) {
		LinkTel = linkTel;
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
	public String getSendNetName() {
		return SendNetName;
	}
	public void setSendNetName(String sendNetName) {
		SendNetName = sendNetName;
	}
	public String getReceivedNetName() {
		return ReceivedNetName;
	}
	public void setReceivedNetName(String receivedNetName) {
		ReceivedNetName = receivedNetName;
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
	 * Leaves Code null. It must be set before equals, hashCode or hash-based collections touch the
	 * row.
	 */
	public PayFareHistoryInfopls() {
	}
	
	
	@Override
	public boolean equals(Object o) {
		// Returns false for null or any other type, without throwing.
		if (!(o instanceof PayFareHistoryInfopls)) return false;
		PayFareHistoryInfopls other=(PayFareHistoryInfopls)o;
		// Reads other.Code directly, so both Codes must be non-null. Matching Codes make rows
		// equal even when their totals differ.
		return other.Code.equals(this.Code);
	}
	@Override
	public int hashCode() {
		// Built from Code alone so that it agrees with equals.
		return Code.hashCode();
	}
	// 按运输单时间倒序
	@Override
	public int compareTo(Object o) {
		PayFareHistoryInfopls other=(PayFareHistoryInfopls)o;
		// Swapped arguments give descending order: 300 against another row's 400 returns 1, so
		// this row sorts after the newer one.
		return Long.compare(other.getDateTicks(), this.DateTicks);
	}
	
}
