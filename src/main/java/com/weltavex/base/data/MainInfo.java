/*
 * A Serializable bean of thirteen text fields, among them code, department and three arrival net
 * IDs, date ticks, pre-arrival time, total, fee, principal and arrival address. Every field starts
 * as an empty string, so getters return "" rather than null unless a setter was given null.
 */
package com.weltavex.base.data;

import java.io.Serializable;

public class MainInfo implements Serializable {
	private String ID="";
	private String Code="";
	private String NetDeptID="";
	/**
	 * The three arrival net IDs are separate fields with no list behind them, so a fourth would
	 * need its own field and accessors.
	 */
	private String ArrNetID1="";
	private String ArrNetID2="";
	private String ArrNetID3="";
	/**
	 * Ticks are kept as text here, unlike the long ticks in LoadWayBillInfo, so callers must parse
	 * them before comparing dates.
	 */
	private String DateTicks="";
	private String PreArrvalTime="";
	/**
	 * Total and the fee are text too; this class does no arithmetic or format check on them.
	 */
	private String Total="";
	private String PayOilcardFee="";
	private String Principal="";
	private String PrincipalID="";
	private String ArrivalAddress="";
	
	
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
	public String getNetDeptID() {
		return NetDeptID;
	}
	public void setNetDeptID(String netDeptID) {
		NetDeptID = netDeptID;
	}
	public String getArrNetID1() {
		return ArrNetID1;
	}
	public void setArrNetID1(String arrNetID1) {
		ArrNetID1 = arrNetID1;
	}
	public String getArrNetID2() {
		return ArrNetID2;
	}
	public void setArrNetID2(String arrNetID2) {
		ArrNetID2 = arrNetID2;
	}
	public String getArrNetID3() {
		return ArrNetID3;
	}
	public void setArrNetID3(String arrNetID3) {
		ArrNetID3 = arrNetID3;
	}
	public String getDateTicks() {
		return DateTicks;
	}
	public void setDateTicks(String dateTicks) {
		DateTicks = dateTicks;
	}
	public String getPreArrvalTime() {
		return PreArrvalTime;
	}
	public void setPreArrvalTime(String preArrvalTime) {
		PreArrvalTime = preArrvalTime;
	}
	public String getTotal() {
		return Total;
	}
	public void setTotal(String total) {
		Total = total;
	}
	public String getPayOilcardFee() {
		return PayOilcardFee;
	}
	public void setPayOilcardFee(String payOilcardFee) {
		PayOilcardFee = payOilcardFee;
	}
	public String getPrincipal() {
		return Principal;
	}
	public void setPrincipal(String principal) {
		Principal = principal;
	}
	public String getPrincipalID() {
		return PrincipalID;
	}
	public void setPrincipalID(String principalID) {
		PrincipalID = principalID;
	}
	public String getArrivalAddress() {
		return ArrivalAddress;
	}
	public void setArrivalAddress(String arrivalAddress) {
		ArrivalAddress = arrivalAddress;
	}
}
