/*
 * Extends the base fee record with a handling fee and the amount of this transfer, both strings.
 * toAgencySaveInfo on the base class fills them with "0" and the outstanding Residue.
 */
package com.weltavex.base.data;

import android.os.Parcel;

public class SearchCompactAgencyFeeSaveInfo extends
		SearchCompactNormalFeeInfo {

	private String handlingFee;// 手续费
	private String curAccounts;// 本次转账

	public SearchCompactAgencyFeeSaveInfo() {

	}

	public String getHandlingFee() {
		return handlingFee;
	}

	public void setHandlingFee(String handlingFee) {
		this.handlingFee = handlingFee;
	}

	public String getCurAccounts() {
		return curAccounts;
	}

	public void setCurAccounts(String curAccounts) {
		this.curAccounts = curAccounts;
	}

	protected SearchCompactAgencyFeeSaveInfo(Parcel in) {
		// The base fields come first because writeToParcel calls super before writing handlingFee
		// and curAccounts, so both sides must keep this order.
		super(in);
		handlingFee = in.readString();
		curAccounts = in.readString();
	}

	public static final Creator<SearchCompactAgencyFeeSaveInfo> CREATOR = new Creator<SearchCompactAgencyFeeSaveInfo>() {
		@Override
		public SearchCompactAgencyFeeSaveInfo createFromParcel(Parcel in) {
			return new SearchCompactAgencyFeeSaveInfo(in);
		}

		@Override
		public SearchCompactAgencyFeeSaveInfo[] newArray(int size) {
			return new SearchCompactAgencyFeeSaveInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(handlingFee);
		dest.writeString(curAccounts);
	}
}
