/*
 * Extends the base fee record with a handling fee, the amount of this transfer and a deduction,
 * all strings, parcelled after the nineteen base fields.
 */
package com.weltavex.base.data;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class SearchCompactIHRUCFeeSaveInfo extends
		SearchCompactNormalFeeInfo {

	/**
	 * Gson reads and writes this field under the JSON key "HandingFee" instead of its Java name.
	 */
	@SerializedName("HandingFee")
	private String handingFee;// 手续费
	private String curAccount;// 本次转账
	/**
	 * Gson uses the key "Deduct" here; curAccount above has no annotation, so its field name is
	 * its JSON key.
	 */
	@SerializedName("Deduct")
	private String deductFee;// 扣款

	public SearchCompactIHRUCFeeSaveInfo() {

	}

	public String getHandingFee() {
		return handingFee;
	}

	public void setHandingFee(String handingFee) {
		this.handingFee = handingFee;
	}

	public String getCurAccount() {
		return curAccount;
	}

	public void setCurAccount(String curAccount) {
		this.curAccount = curAccount;
	}

	public String getDeductFee() {
		return deductFee;
	}

	public void setDeductFee(String deductFee) {
		this.deductFee = deductFee;
	}

	protected SearchCompactIHRUCFeeSaveInfo(Parcel in) {
		// toIHRUCSaveInfo leaves all three extra fields null; Parcel writes and reads null strings
		// as null, so they stay null across a round trip.
		super(in);
		handingFee = in.readString();
		curAccount = in.readString();
		deductFee = in.readString();
	}

	public static final Creator<SearchCompactIHRUCFeeSaveInfo> CREATOR = new Creator<SearchCompactIHRUCFeeSaveInfo>() {
		@Override
		public SearchCompactIHRUCFeeSaveInfo createFromParcel(Parcel in) {
			return new SearchCompactIHRUCFeeSaveInfo(in);
		}

		@Override
		public SearchCompactIHRUCFeeSaveInfo[] newArray(int size) {
			return new SearchCompactIHRUCFeeSaveInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(handingFee);
		dest.writeString(curAccount);
		dest.writeString(deductFee);
	}
}
