/*
 * Carries sign-off totals (qty, weight, volume, IHRUC, IACOF, IRAP and the reduce variants)
 * together with a list of per-row SignOffStatisticsInfo entries. Every total is a String, so
 * values pass through exactly as received and any arithmetic needs parsing by the caller; all
 * fields start null.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.SignOffStatisticsInfo;

import java.util.ArrayList;

public class SignOffStatisticsResult extends  BaseResult {

	private String qty;
	private String IHRUC;
	private String weight;
	private String IACOF;
	private String volume;
	private String reduceIRAP;
	private String IRAP;
	private String reduceIHRUC;
	private ArrayList<SignOffStatisticsInfo> signOffStatisticsInfos;
	public String getQty() {
		return qty;
	}
	public void setQty(String qty) {
		this.qty = qty;
	}
	public String getIHRUC() {
		return IHRUC;
	}
	/**
	 * The parameter differs from the field only in case, so the bare assignment still writes the
	 * field; the same holds for setIACOF and setIRAP.
	 */
	public void setIHRUC(String iHRUC) {
		IHRUC = iHRUC;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getIACOF() {
		return IACOF;
	}
	public void setIACOF(String iACOF) {
		IACOF = iACOF;
	}
	public String getVolume() {
		return volume;
	}
	public void setVolume(String volume) {
		this.volume = volume;
	}
	public String getReduceIRAP() {
		return reduceIRAP;
	}
	public void setReduceIRAP(String reduceIRAP) {
		this.reduceIRAP = reduceIRAP;
	}
	public String getIRAP() {
		return IRAP;
	}
	public void setIRAP(String iRAP) {
		IRAP = iRAP;
	}
	public String getReduceIHRUC() {
		return reduceIHRUC;
	}
	public void setReduceIHRUC(String reduceIHRUC) {
		this.reduceIHRUC = reduceIHRUC;
	}
	public ArrayList<SignOffStatisticsInfo> getSignOffStatisticsInfos() {
		return signOffStatisticsInfos;
	}
	public void setSignOffStatisticsInfos(
			ArrayList<SignOffStatisticsInfo> signOffStatisticsInfos) {
		this.signOffStatisticsInfos = signOffStatisticsInfos;
	}
}
