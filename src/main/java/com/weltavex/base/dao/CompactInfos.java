/*
 * Plain holder of two double quantities and four strings, each reached through a matching getter
 * and setter, with no validation, derived values or database access.
 */
package com.weltavex.base.dao;

public class CompactInfos {
	/**
	 * The quantities default to 0.0 and the strings to null until a setter is called, and
	 * fractional quantities are kept as they are.
	 */
	private double CargoQty;
	private double TotalQty;
	private String CompactId;
	private String Code;
	private String NetDeptName;
	private String ArrFallName;

	public double getCargoQty() {
		return CargoQty;
	}

	public void setCargoQty(double cargoQty) {
		CargoQty = cargoQty;
	}

	public double getTotalQty() {
		return TotalQty;
	}

	public void setTotalQty(double totalQty) {
		TotalQty = totalQty;
	}

	public String getCompactId() {
		return CompactId;
	}

	public void setCompactId(String compactId) {
		CompactId = compactId;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getNetDeptName() {
		return NetDeptName;
	}

	public void setNetDeptName(String netDeptName) {
		NetDeptName = netDeptName;
	}

	public String getArrFallName() {
		return ArrFallName;
	}

	public void setArrFallName(String arrFallName) {
		ArrFallName = arrFallName;
	}

}
