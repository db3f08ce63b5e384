/*
 * Extends the sign-off statistics result, so it inherits all the totals and the summary list, and
 * adds a detail list plus sendNetName and billDateTicks strings.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.SignOffStatisticsDetailInfo;

import java.util.ArrayList;

public class SignOffStatisticsDetailResult extends SignOffStatisticsResult{

	/**
	 * This list has no initializer, so it reads as null until set.
	 */
	private ArrayList<SignOffStatisticsDetailInfo> signOffStatisticsDetailInfos;
	private String sendNetName;
	/**
	 * Held as text and never parsed here.
	 */
	private String billDateTicks;
	
	public ArrayList<SignOffStatisticsDetailInfo> getSignOffStatisticsDetailInfos() {
		return signOffStatisticsDetailInfos;
	}
	public void setSignOffStatisticsDetailInfos(
			ArrayList<SignOffStatisticsDetailInfo> signOffStatisticsDetailInfos) {
		this.signOffStatisticsDetailInfos = signOffStatisticsDetailInfos;
	}
	public String getSendNetName() {
		return sendNetName;
	}
	public void setSendNetName(String sendNetName) {
		this.sendNetName = sendNetName;
	}
	public String getBillDateTicks() {
		return billDateTicks;
	}
	public void setBillDateTicks(String billDateTicks) {
		this.billDateTicks = billDateTicks;
	}
	
	
}
