/*
 * Holds one waybill's fare details: codes, fee amounts, cargo counts, vehicle and carrier contact,
 * delivery time and three payment amounts. It can cross Android component boundaries as a
 * Parcelable. writeToParcel writes fifteen fields in a fixed order, and the protected Parcel
 * constructor reads them back in that same order. CREATOR builds instances through that
 * constructor. compareTo sorts records newest first by DeliveryDateTicks.
 */
package com.weltavex.base.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PayFareDetailInfopda implements Parcelable,Comparable{
    /***
     * 1.运单号、运输费用、运输代收款、平台服务费、应付金额、运输件数、运输重量
     运输体积、车牌号、承运方、联系电话、运输单时间、已付金额、欠款金额、待付金额
     */
    private String Code;//运单号
    /**
     * FdId is carried as its own string next to Code, and nothing here checks either one for null.
     */
    private String FdId ; //运单主键id
    private double FeeValue;//运输费用
    private double Residue;//运输代收款
    private double Yjs; //平台服务费
    private double Qty,Weight,Volume;//运输件数、重量、体积
    private String VehicleNumber;//车牌号
    private String Carrier;//承运方
    private String Telephone;//联系电话
    
    /**
     * This is the only field that compareTo reads, so it alone decides the order in a sorted list.
     */
    private long DeliveryDateTicks;//运输单时间	 
    /**
     * settlement, underpayment and remainl are stored exactly as they are set. No method in this
     * class works one out from the others.
     */
    private double settlement;//已付金额
	private double underpayment;//欠款金额
	private double remainl;//待付金额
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
	 * Leaves every string null and every number zero until the setters fill them in.
	 */
	public PayFareDetailInfopda() {
    	
    }
    
    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel has no field
     * names. If the two lists drift apart, every later value shifts. For example, swapping Qty and
     * Weight on only one side puts the weight into Qty.
     */
    protected PayFareDetailInfopda(Parcel in) {
    	Code = in.readString();
		FdId = in.readString();
		FeeValue = in.readDouble();
		Residue = in.readDouble();
		Yjs = in.readDouble();
		Qty = in.readDouble();
		Weight = in.readDouble();
		Volume = in.readDouble();
		VehicleNumber = in.readString();
		Carrier = in.readString();
		Telephone = in.readString();
		DeliveryDateTicks = in.readLong();
		settlement = in.readDouble();
		underpayment = in.readDouble();
		remainl = in.readDouble();
    }

    public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getFdId() {
		return FdId;
	}

	public void setFdId(String fdId) {
		FdId = fdId;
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

	public String getVehicleNumber() {
		return VehicleNumber;
	}

	public void setVehicleNumber(String vehicleNumber) {
		VehicleNumber = vehicleNumber;
	}

	public String getCarrier() {
		return Carrier;
	}

	public void setCarrier(String carrier) {
		Carrier = carrier;
	}

	public String getTelephone() {
		return Telephone;
	}

	public void setTelephone(String telephone) {
		Telephone = telephone;
	}

	public long getDeliveryDateTicks() {
		return DeliveryDateTicks;
	}

	public void setDeliveryDateTicks(long deliveryDateTicks) {
		DeliveryDateTicks = deliveryDateTicks;
	}

	@Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(Code);
        parcel.writeString(FdId);
        parcel.writeDouble(FeeValue);
        parcel.writeDouble(Residue);
        parcel.writeDouble(Yjs);
        
        parcel.writeDouble(Qty);
        parcel.writeDouble(Weight);
        parcel.writeDouble(Volume);
        
        parcel.writeString(VehicleNumber);
        parcel.writeString(Carrier);
        parcel.writeString(Telephone);
        parcel.writeLong(DeliveryDateTicks);
        parcel.writeDouble(settlement);
        parcel.writeDouble(underpayment);
        parcel.writeDouble(remainl);
        		
    }

    /**
     * Android looks up a public static final field named CREATOR to rebuild parcelled objects, so
     * this field must keep that name.
     */
    public static final Creator<PayFareDetailInfopda> CREATOR = new Creator<PayFareDetailInfopda>() {
        public PayFareDetailInfopda createFromParcel(Parcel in) {
            return new PayFareDetailInfopda(in);
        }

        // Returns an array of the given size with every slot null.
        public PayFareDetailInfopda[] newArray(int size) {
            return new PayFareDetailInfopda[size];
        }
    };
    
    
    // 按运输单时间倒序
    public int compareTo(Object object){
    	// A non-PayFareDetailInfopda argument throws ClassCastException here, and null throws
    	// NullPointerException on the next line.
    	PayFareDetailInfopda tssi=(PayFareDetailInfopda)object;
    	// The arguments are swapped to give descending order. If this has ticks 100 and the other
    	// has 200, Long.compare(200, 100) returns 1, so this sorts after the newer record.
    	return Long.compare(tssi.getDeliveryDateTicks(), this.getDeliveryDateTicks());
	}

}
