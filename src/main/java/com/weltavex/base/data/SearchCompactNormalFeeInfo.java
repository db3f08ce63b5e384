/*
 * Describes one waybill fee row, with numbers, stations, parties, goods, payment mode and amounts
 * all held as strings, and turns it into one of three save records. Each to...SaveInfo method
 * creates a new subclass instance and copies the nineteen base fields through the getters; the
 * methods differ only in which extra fields they preset. The Parcel format writes these nineteen
 * strings in a fixed order, and each subclass appends its own fields after them. Equality and
 * hashing depend on Code alone.
 */
package com.weltavex.base.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchCompactNormalFeeInfo implements Parcelable {

	private String Code;// 单号
	private String BeginAdd;// 始发站
	private String PackName;// 包装
	private String EndAdd;// 到站
	private String SenderUnit;// 发货单位
	private String SenderName;// 发货人
	private String RecipientUnit;// 收货单位
	private String RecipientName;// 收货人
	private String GoodsName;// 货名
	private String Qty;// 件数
	private String Weight;// 重量
	private String Volume;// 体积
	private String PayMode;// 付款方式
	private String FdId; // 单据ID
	private String TargetID;// GUID
	private String FeeValue;// 应交
	private String Residue; // 欠款
	private String PayedAmount;// 已付
	private String BillDateTicks; // 制单时间

	/**
	 * Builds the normal-payment save record: the transfer amount starts at Residue and the
	 * reduction at "0", while surplus stays null. For example, a row with Residue "60" yields
	 * curAccounts "60" and reduceGathering "0".
	 */
	public SearchCompactNormalFeeSaveInfo toNormalSaveInfo() {
		SearchCompactNormalFeeSaveInfo info = new SearchCompactNormalFeeSaveInfo();
		info.setCode(this.getCode());
		info.setBeginAdd(this.getBeginAdd());
		info.setPackName(this.getPackName());
		info.setEndAdd(this.getEndAdd());
		info.setSenderUnit(this.getSenderUnit());
		info.setSenderName(this.getSenderName());
		info.setRecipientUnit(this.getRecipientUnit());
		info.setRecipientName(this.getRecipientName());
		info.setGoodsName(this.getGoodsName());
		info.setQty(this.getQty());
		info.setWeight(this.getWeight());
		info.setVolume(this.getVolume());
		info.setPayMode(this.getPayMode());
		info.setFdId(this.getFdId());
		info.setTargetID(this.getTargetID());
		info.setFeeValue(this.getFeeValue());
		info.setResidue(this.getResidue());
		info.setPayedAmount(this.getPayedAmount());
		info.setBillDateTicks(this.getBillDateTicks());
		// Residue is copied as is and nothing is computed, so a null Residue leaves curAccounts
		// null.
		info.setCurAccounts(this.getResidue());// 默认设置为欠款
		info.setReduceGathering("0");
		return info;
	}

	/**
	 * Builds the agency-fee save record the same way; handlingFee starts at "0" and curAccounts at
	 * Residue, so a row that owes "60" starts with a transfer of "60" and no fee.
	 */
	public SearchCompactAgencyFeeSaveInfo toAgencySaveInfo() {
		SearchCompactAgencyFeeSaveInfo info = new SearchCompactAgencyFeeSaveInfo();
		info.setCode(this.getCode());
		info.setBeginAdd(this.getBeginAdd());
		info.setPackName(this.getPackName());
		info.setEndAdd(this.getEndAdd());
		info.setSenderUnit(this.getSenderUnit());
		info.setSenderName(this.getSenderName());
		info.setRecipientUnit(this.getRecipientUnit());
		info.setRecipientName(this.getRecipientName());
		info.setGoodsName(this.getGoodsName());
		info.setQty(this.getQty());
		info.setWeight(this.getWeight());
		info.setVolume(this.getVolume());
		info.setPayMode(this.getPayMode());
		info.setFdId(this.getFdId());
		info.setTargetID(this.getTargetID());
		info.setFeeValue(this.getFeeValue());
		info.setResidue(this.getResidue());
		info.setPayedAmount(this.getPayedAmount());
		info.setBillDateTicks(this.getBillDateTicks());
		
		info.setHandlingFee("0");
		info.setCurAccounts(this.getResidue());// 默认设置为欠款
		return info;
	}

	/**
	 * Copies only the base fields; handingFee, curAccount and deductFee stay null until a caller
	 * sets them.
	 */
	public SearchCompactIHRUCFeeSaveInfo toIHRUCSaveInfo() {
		SearchCompactIHRUCFeeSaveInfo info = new SearchCompactIHRUCFeeSaveInfo();
		info.setCode(this.getCode());
		info.setBeginAdd(this.getBeginAdd());
		info.setPackName(this.getPackName());
		info.setEndAdd(this.getEndAdd());
		info.setSenderUnit(this.getSenderUnit());
		info.setSenderName(this.getSenderName());
		info.setRecipientUnit(this.getRecipientUnit());
		info.setRecipientName(this.getRecipientName());
		info.setGoodsName(this.getGoodsName());
		info.setQty(this.getQty());
		info.setWeight(this.getWeight());
		info.setVolume(this.getVolume());
		info.setPayMode(this.getPayMode());
		info.setFdId(this.getFdId());
		info.setTargetID(this.getTargetID());
		info.setFeeValue(this.getFeeValue());
		info.setResidue(this.getResidue());
		info.setPayedAmount(this.getPayedAmount());
		info.setBillDateTicks(this.getBillDateTicks());
		return info;
	}

	public SearchCompactNormalFeeInfo() {
	}

	/**
	 * Reads the nineteen strings in writeToParcel's order. Subclass Parcel constructors call this
	 * first and then read their own fields, so inserting a field here also shifts every subclass
	 * field.
	 */
	protected SearchCompactNormalFeeInfo(Parcel in) {
		Code = in.readString();
		BeginAdd = in.readString();
		PackName = in.readString();
		EndAdd = in.readString();
		SenderUnit = in.readString();
		SenderName = in.readString();
		RecipientUnit = in.readString();
		RecipientName = in.readString();
		GoodsName = in.readString();
		Qty = in.readString();
		Weight = in.readString();
		Volume = in.readString();
		PayMode = in.readString();
		FdId = in.readString();
		TargetID = in.readString();
		FeeValue = in.readString();
		Residue = in.readString();
		PayedAmount = in.readString();
		BillDateTicks = in.readString();
	}

	/**
	 * Rebuilds only a base instance; each subclass declares its own CREATOR, so its extra fields
	 * are read back under its own type.
	 */
	public static final Creator<SearchCompactNormalFeeInfo> CREATOR = new Creator<SearchCompactNormalFeeInfo>() {
		@Override
		public SearchCompactNormalFeeInfo createFromParcel(Parcel in) {
			return new SearchCompactNormalFeeInfo(in);
		}

		@Override
		public SearchCompactNormalFeeInfo[] newArray(int size) {
			return new SearchCompactNormalFeeInfo[size];
		}
	};

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getBeginAdd() {
		return BeginAdd;
	}

	public void setBeginAdd(String beginAdd) {
		BeginAdd = beginAdd;
	}

	public String getPackName() {
		return PackName;
	}

	public void setPackName(String packName) {
		PackName = packName;
	}

	public String getEndAdd() {
		return EndAdd;
	}

	public void setEndAdd(String endAdd) {
		EndAdd = endAdd;
	}

	public String getSenderUnit() {
		return SenderUnit;
	}

	public void setSenderUnit(String senderUnit) {
		SenderUnit = senderUnit;
	}

	public String getSenderName() {
		return SenderName;
	}

	public void setSenderName(String senderName) {
		SenderName = senderName;
	}

	public String getRecipientUnit() {
		return RecipientUnit;
	}

	public void setRecipientUnit(String recipientUnit) {
		RecipientUnit = recipientUnit;
	}

	public String getRecipientName() {
		return RecipientName;
	}

	public void setRecipientName(String recipientName) {
		RecipientName = recipientName;
	}

	public String getGoodsName() {
		return GoodsName;
	}

	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}

	public String getQty() {
		return Qty;
	}

	public void setQty(String qty) {
		Qty = qty;
	}

	public String getWeight() {
		return Weight;
	}

	public void setWeight(String weight) {
		Weight = weight;
	}

	public String getVolume() {
		return Volume;
	}

	public void setVolume(String volume) {
		Volume = volume;
	}

	public String getPayMode() {
		return PayMode;
	}

	public void setPayMode(String payMode) {
		PayMode = payMode;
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

	public String getFeeValue() {
		return FeeValue;
	}

	public void setFeeValue(String feeValue) {
		FeeValue = feeValue;
	}

	public String getResidue() {
		return Residue;
	}

	public void setResidue(String residue) {
		Residue = residue;
	}

	public String getPayedAmount() {
		return PayedAmount;
	}

	public void setPayedAmount(String payedAmount) {
		PayedAmount = payedAmount;
	}

	public String getBillDateTicks() {
		return BillDateTicks;
	}

	public void setBillDateTicks(String billDateTicks) {
		BillDateTicks = billDateTicks;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the wire format for this class and every subclass. It must match the
		// Parcel constructor exactly, and subclasses write their extra fields straight after the
		// last string here.
		dest.writeString(Code);
		dest.writeString(BeginAdd);
		dest.writeString(PackName);
		dest.writeString(EndAdd);
		dest.writeString(SenderUnit);
		dest.writeString(SenderName);
		dest.writeString(RecipientUnit);
		dest.writeString(RecipientName);
		dest.writeString(GoodsName);
		dest.writeString(Qty);
		dest.writeString(Weight);
		dest.writeString(Volume);
		dest.writeString(PayMode);
		dest.writeString(FdId);
		dest.writeString(TargetID);
		dest.writeString(FeeValue);
		dest.writeString(Residue);
		dest.writeString(PayedAmount);
		dest.writeString(BillDateTicks);
	}

	@Override
	public boolean equals(Object o) {
		// instanceof accepts any subclass, so a save record and the row it was built from are
		// equal when their Code values match.
		if (!(o instanceof SearchCompactNormalFeeInfo)) {
			return false;
		}
		SearchCompactNormalFeeInfo
		other = (SearchCompactNormalFeeInfo) o;
		// Only Code decides equality, so two rows with the same Code and different amounts are
		// equal. Code must be non-null on this object, since calling equals on a null Code throws
		// NullPointerException.
		return this.getCode().equals(other.getCode());
	}

	@Override
	public int hashCode() {
		// Hashes Code alone to stay consistent with equals, so it also needs a non-null Code.
		return this.getCode().hashCode();
	}
}
