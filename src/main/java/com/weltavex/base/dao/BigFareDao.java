/*
 * Holds one fare record as plain fields with getters and setters, doing no database work and no
 * arithmetic. Each value is returned exactly as last set, with doubles defaulting to 0.0 and
 * strings to null.
 */
package com.weltavex.base.dao;

public class BigFareDao {
	private String ArrNetName1;
	private String ArrNetName2;
	/**
	 * The third name field is ArrFallName3, not ArrNetName3 as in BatchDetailDao, so its accessors
	 * are getArrFallName3 and setArrFallName3.
	 */
	private String ArrFallName3;
	private String Comment;
	private double SPFP;
	private double OilFee;
	private double SFPiS1;
	private double SFPiS2;
	private double SFPiS3;
	private double SPoAA;
	/**
	 * Total is stored, not summed from the fee fields above, so changing a fee leaves it
	 * unchanged.
	 */
	private double Total;
	
	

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



	public String getArrFallName3() {
		return ArrFallName3;
	}

	public void setArrFallName3(String arrFallName3) {
		ArrFallName3 = arrFallName3;
	}

	public String getComment() {
		return Comment;
	}



	public void setComment(String comment) {
		Comment = comment;
	}



	public double getSPFP() {
		return SPFP;
	}



	public void setSPFP(double sPFP) {
		SPFP = sPFP;
	}



	public double getOilFee() {
		return OilFee;
	}



	public void setOilFee(double oilFee) {
		OilFee = oilFee;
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



	public double getSPoAA() {
		return SPoAA;
	}



	public void setSPoAA(double sPoAA) {
		SPoAA = sPoAA;
	}



	public double getTotal() {
		return Total;
	}

	public void setTotal(double total) {
		Total = total;
	}
}
