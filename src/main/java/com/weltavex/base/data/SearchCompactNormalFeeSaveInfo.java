/*
 * Extends the base fee record with this transfer, a reduction and a surplus, all strings.
 * toNormalSaveInfo on the base class fills the first two from Residue and "0" and leaves surplus
 * null.
 */
package com.weltavex.base.data;

import android.os.Parcel;

public class SearchCompactNormalFeeSaveInfo extends
		SearchCompactNormalFeeInfo {

	private String curAccounts;// 本次转账
	private String reduceGathering;// 减免
	private String surplus;// 结余

	public SearchCompactNormalFeeSaveInfo() {

	}

	public String getCurAccounts() {
		return curAccounts;
	}

	public void setCurAccounts(String curAccounts) {
		this.curAccounts = curAccounts;
	}

	public String getReduceGathering() {
		return reduceGathering;
	}

	public void setReduceGathering(String reduceGathering) {
		this.reduceGathering = reduceGathering;
	}

	public String getSurplus() {
		return surplus;
	}

	public void setSurplus(String surplus) {
		this.surplus = surplus;
	}

	protected SearchCompactNormalFeeSaveInfo(Parcel in) {
		// super reads the nineteen base strings first, matching writeToParcel, which writes them
		// before curAccounts, reduceGathering and surplus in that order.
		super(in);
		curAccounts = in.readString();
		reduceGathering = in.readString();
		surplus = in.readString();
	}

	/**
	 * Creates this subclass, so its three extra fields are read back; the base CREATOR reads only
	 * the base fields.
	 */
	public static final Creator<SearchCompactNormalFeeSaveInfo> CREATOR = new Creator<SearchCompactNormalFeeSaveInfo>() {
		@Override
		public SearchCompactNormalFeeSaveInfo createFromParcel(Parcel in) {
			return new SearchCompactNormalFeeSaveInfo(in);
		}

		@Override
		public SearchCompactNormalFeeSaveInfo[] newArray(int size) {
			return new SearchCompactNormalFeeSaveInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(curAccounts);
		dest.writeString(reduceGathering);
		dest.writeString(surplus);
	}
}
