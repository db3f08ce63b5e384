/*
 * Holds one waybill's fare details: customer, carrier, truck, fee amounts, cargo counts, contract
 * code, time and three payment amounts. As a Parcelable, writeToParcel and the protected Parcel
 * constructor must list the seventeen fields in the same order, and that order differs from the
 * declaration order. CREATOR rebuilds objects through the Parcel constructor. compareTo orders
 * records by DateTicks, newest first.
 */
package com.weltavex.base.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PayfareDetailInfospo   implements Parcelable,Comparable{
	/****
	 * 1.运单号、运输费用、运输代收款、平台服务费、应付金额、运输件数、运输重量
	 运输体积、车牌号、承运方、联系电话、运输单时间、已付金额、欠款金额、待付金额
	 */

	private String 
		Code,//运单号
		CustomerID,//客户
		LinkTel,//联系电话
		ActualAarrier,//承运方
		ActualTruck;//车牌号
		private double FeeValue;//运输费用
		private double Residue;//运输代收款
		private double Yjs;//平台服务费
		
		/**
		 * FdId and CompactCode are declared together but parcelled at different positions. FdId
		 * comes right after Yjs, and CompactCode comes after Volume.
		 */
		private String FdId,CompactCode;//运单id 用来获取详情 合同号
		
		private double Qty;//运输件数
		private double Weight;//运输重量
		private double Volume;//运输体积
	private long DateTicks;//运输单时间
	/**
	 * settlement, underpayment and remainl are stored as set, and no method here derives one from
	 * another.
	 */
	private double settlement;//已付金额
	private double underpayment;//欠款金额
	private double remainl;//待付金额
		
		public String getCode() {
			return Code;
		}
	
		public void setCode(String code) {
			Code = code;
		}
	
	
		public String getCustomerID() {
			return CustomerID;
		}
	
	
		public void setCustomerID(String customerID) {
			CustomerID = customerID;
		}
	
	
		public String getLinkTel() {
			return LinkTel;
		}
	
	
		public void setLinkTel(String linkTel) {
			LinkTel = linkTel;
		}
	
	
		public String getActualAarrier() {
			return ActualAarrier;
		}
	
	
		public void setActualAarrier(String actualAarrier) {
			ActualAarrier = actualAarrier;
		}
	
	
		public String getActualTruck() {
			return ActualTruck;
		}
	
	
		public void setActualTruck(String actualTruck) {
			ActualTruck = actualTruck;
		}
	
	
		public double getFeeValue() {
			return FeeValue;
		}
	
	
		public void setFeeValue(double feeValue) {
			FeeValue = feeValue;
		}
	
	
		public double getResidue() {
			return Residue;
		}
	
	
		public void setResidue(double residue) {
			Residue = residue;
		}
	
	
		public double getYjs() {
			return Yjs;
		}
	
	
		public void setYjs(double yjs) {
			Yjs = yjs;
		}
	
	
		public String getFdId() {
			return FdId;
		}
	
	
		public void setFdId(String fdId) {
			FdId = fdId;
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
	
	

		/**
		 * Leaves strings null and numbers zero until the setters fill them in.
		 */
		public PayfareDetailInfospo() {}
		public double getSettlement() {
			return settlement;
		}
	
		public void setSettlement(double settlement) {
			this.settlement = settlement;
		}

		public double getUnderpayment() {
			return underpayment;
		}

		public void setUnderpayment(double underpayment) {
			this.underpayment = underpayment;
		}

		public double getRemainl() {
			return remainl;
		}

		public void setRemainl(double remainl) {
			this.remainl = remainl;
		}
	    /**
	     * Reads in the exact order writeToParcel writes. For example, CompactCode is the fifth
	     * string, read after Volume, not beside FdId as declared. A mismatch on either side shifts
	     * every later value.
	     */
	    protected PayfareDetailInfospo(Parcel in) {
			
			Code = in.readString();
			CustomerID = in.readString();
			LinkTel = in.readString();
			ActualAarrier = in.readString();
			ActualTruck = in.readString();
			FeeValue = in.readDouble();
			Residue = in.readDouble();
			Yjs = in.readDouble();
			FdId = in.readString();
			Qty = in.readDouble();
			Weight = in.readDouble();
			Volume = in.readDouble();
			CompactCode = in.readString();
			DateTicks = in.readLong();
			settlement = in.readDouble();
			underpayment = in.readDouble();
			remainl = in.readDouble();
		}

		@Override
	    public int describeContents() {
	        // Returns 0 because the parcel carries no file descriptors.
	        return 0;
	    }

	    @Override
	    public void writeToParcel(Parcel parcel, int i) {
	        parcel.writeString(Code);
			parcel.writeString(CustomerID);
			parcel.writeString(LinkTel);
			parcel.writeString(ActualAarrier);
			parcel.writeString(ActualTruck);
			parcel.writeDouble(FeeValue);
			parcel.writeDouble(Residue);
			parcel.writeDouble(Yjs);
			parcel.writeString(FdId);
			parcel.writeDouble(Qty);
			parcel.writeDouble(Weight);
			parcel.writeDouble(Volume);
			parcel.writeString(CompactCode);
			parcel.writeLong(DateTicks);
			parcel.writeDouble(settlement);
			parcel.writeDouble(underpayment);
			parcel.writeDouble(remainl);
	        		
	    }

	    /**
	     * Android finds this field by the name CREATOR, so it must stay public static final with
	     * that name.
	     */
	    public static final Creator<PayfareDetailInfospo> CREATOR = new Creator<PayfareDetailInfospo>() {
	        public PayfareDetailInfospo createFromParcel(Parcel in) {
	            return new PayfareDetailInfospo(in);
	        }

	        // Returns an array whose slots are all null.
	        public PayfareDetailInfospo[] newArray(int size) {
	            return new PayfareDetailInfospo[size];
	        }
	    };

		public String getCompactCode() {
			return CompactCode;
		}

		public void setCompactCode(String compactCode) {
			CompactCode = compactCode;
		}
		
		

		public long getDateTicks() {
			return DateTicks;
		}
		public void setDateTicks(long dateTicks) {
			DateTicks = dateTicks;
		}
		
		// 按运输单时间倒序
		@Override
		public int compareTo(Object arg0) {
			int val=0;
			// A different type throws ClassCastException, and null throws NullPointerException on
			// the next line.
			PayfareDetailInfospo pfhis=(PayfareDetailInfospo)arg0;
			// The arguments are swapped to sort newest first: 1000 against another record's 2000
			// gives Long.compare(2000, 1000) = 1, so this record comes after.
			val=Long.compare(pfhis.getDateTicks(), this.DateTicks);
			return val;
		}

}
