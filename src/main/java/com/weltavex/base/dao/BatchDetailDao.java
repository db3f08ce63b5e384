/*
 * Holds the values of one batch detail record as plain fields, each read and written through its
 * own getter and setter, with no database access. Nothing is computed or checked: doubles start at
 * 0.0, the int count at 0 and strings at null until a setter runs, and each getter returns exactly
 * the last value set.
 */
package com.weltavex.base.dao;

public class BatchDetailDao {
	/**
	 * Kept as a String, so any tick value is carried as text and no date arithmetic happens here.
	 */
	private String BillDateTicks;
	private String Code;
	private String NetDeptName;
	private String Driver;
	private String LinkTel;
	/**
	 * Three separate name slots, each set on its own; none is filled from another.
	 */
	private String ArrNetName1;
	private String ArrNetName2;
	private String ArrNetName3;
	private String TrackID;
	private String PTruckID;
	private String Length;
	private String Model;
	private double IHRUC;
	/**
	 * DetailTotal and Total are independent fields. Neither is derived from the other or from the
	 * fee fields below, so callers must set each one themselves.
	 */
	private double DetailTotal;
	private String Status;
	private String Comment;
	/**
	 * OrderCount is the only int field. Qty, Weight and Volume are doubles, so fractional amounts
	 * are kept as given.
	 */
	private int OrderCount;
	private double Qty;
	private double Weight;
	private double Volume;
	private double SPoAA;
	private double STC;
	private double SFTF;
	private double OilFee;
	private double SFPiS1;
	private double SFPiS2;
	private double SFPiS3;
	private double SPFP;
	private double Total;
	
	public double getDetailTotal() {
		return DetailTotal;
	}
	
	public void setDetailTotal(double detailTotal) {
		DetailTotal = detailTotal;
	}
	public String getCode() {
		return Code;
	}
	
	public void setCode(String code) {
		Code = code;
	}
	/**
	 * Status is free text; this class enforces no set of allowed values.
	 */
	public String getStatus() {
		return Status;
	}
	
	public void setStatus(String status) {
		Status = status;
	}
	public String getBillDateTicks() {
		return BillDateTicks;
	}
	public void setBillDateTicks(String billDateTicks) {
		BillDateTicks = billDateTicks;
	}
	public String getNetDeptName() {
		return NetDeptName;
	}
	public void setNetDeptName(String netDeptName) {
		NetDeptName = netDeptName;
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
	public String getArrNetName1() {
		return ArrNetName1;
	}
	public void setArrNetName1(String arrNetName1) {
		ArrNetName1 = arrNetName1;
	}
	public String getArrNetName2() {
		return ArrNetName2;
	}
	public void setArrNetName2(String arrNetName2) {
		ArrNetName2 = arrNetName2;
	}
	public String getArrNetName3() {
		return ArrNetName3;
	}
	public void setArrNetName3(String arrNetName3) {
		ArrNetName3 = arrNetName3;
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
	public String getLength() {
		return Length;
	}
	public void setLength(String length) {
		// Length and Model are kept as text, so any unit or formatting passes through unchanged.
		Length = length;
	}
	public String getModel() {
		return Model;
	}
	public void setModel(String model) {
		Model = model;
	}
	/**
	 * @return the comment
	 */
	public String getComment() {
		return Comment;
	}
	/**
	 * @param comment the comment to set
	 */
	public void setComment(String comment) {
		Comment = comment;
	}
	
	public int getOrderCount() {
		return OrderCount;
	}
	public void setOrderCount(int orderCount) {
		OrderCount = orderCount;
	}
	public double getIHRUC() {
		return IHRUC;
	}
	public void setIHRUC(double iHRUC) {
		IHRUC = iHRUC;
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

	public double getSPoAA() {
		return SPoAA;
	}

	public void setSPoAA(double sPoAA) {
		SPoAA = sPoAA;
	}

	public double getSTC() {
		return STC;
	}

	public void setSTC(double sTC) {
		STC = sTC;
	}

	public double getSFTF() {
		return SFTF;
	}

	public void setSFTF(double sFTF) {
		SFTF = sFTF;
	}

	public double getOilFee() {
		return OilFee;
	}

	public void setOilFee(double oilFee) {
		OilFee = oilFee;
	}

	public double getSPFP() {
		return SPFP;
	}

	public void setSPFP(double sPFP) {
		SPFP = sPFP;
	}

	public double getSFPiS1() {
		return SFPiS1;
	}

	public void setSFPiS1(double sFPiS1) {
		SFPiS1 = sFPiS1;
	}

	public double getSFPiS2() {
		return SFPiS2;
	}

	public void setSFPiS2(double sFPiS2) {
		SFPiS2 = sFPiS2;
	}

	public double getSFPiS3() {
		return SFPiS3;
	}

	public void setSFPiS3(double sFPiS3) {
		SFPiS3 = sFPiS3;
	}

	public double getTotal() {
		return Total;
	}

	public void setTotal(double total) {
		Total = total;
	}
}
