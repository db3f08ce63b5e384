/*
 * Holds one fare-payment line as strings, doubles and a long tick count, moves it through a Parcel
 * field by field, and orders instances by DateTicks with the largest value first. The Parcel
 * constructor and writeToParcel share a fixed sequence of mixed types, so reading a double where a
 * string was written corrupts every field after it. No field is computed from another; settlement,
 * underpayment and remainl are set independently.
 */
package com.weltavex.base.data;

import android.os.Parcel;
import android.os.Parcelable;

// 记录司机交款单信息

public class PayFareDetailInfo implements Parcelable,Comparable{

    /**
     * The empty-string defaults mean a no-arg instance returns "" rather than null from these
     * getters; TargetID has no initializer and returns null.
     */
    private String Code = "";
    private double Total;
    private String ArrivalAddress = "";
    private String NetDeptID = "";
    private String TrackID = "";
    private String PTruckID = "";
    private String Driver = "";
    private String LinkTel = "";
    private String FdId = "";
    private String TargetID;
    private double FeeValue;
    private double Residue;
    private double PayedAmount;
    private String SendNetName = "";
    private String ReceivedNetName = "";
    /**
     * DateTicks is the only field compareTo reads; a larger value sorts earlier.
     */
    private long DateTicks;
    private double Qty;			//数量
    private double Weight;		//重量
    private double Volume;      //体积
    private double settlement; // 本次结算金额
    private double underpayment; //欠款金额
    private double remainl; // 运费余额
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

    public String getCode() {
        return Code;
    }

    /**
     * Numbers start at 0 and strings at the field initializers above.
     */
    public PayFareDetailInfo() {
    }

    public void setCode(String code) {
        Code = code;
    }

    public double getTotal() {
        return Total;
    }

    public void setTotal(double total) {
        Total = total;
    }

    public String getArrivalAddress() {
        return ArrivalAddress;
    }

    public void setArrivalAddress(String arrivalAddress) {
        ArrivalAddress = arrivalAddress;
    }

    public String getNetDeptID() {
        return NetDeptID;
    }

    public void setNetDeptID(String netDeptID) {
        NetDeptID = netDeptID;
    }

    public String getTrackID() {
        return TrackID;
    }

    public void setTrackID(String trackID) {
        TrackID = trackID;
    }

    public String getPTruckID() {
        return PTruckID;
    }

    public void setPTruckID(String PTruckID) {
        this.PTruckID = PTruckID;
    }

    public String getDriver() {
        return Driver;
    }

    public void setDriver(String driver) {
        Driver = driver;
    }

    public String getLinkTel() {
        return LinkTel;
    }

    public void setLinkTel(String linkTel) {
        LinkTel = linkTel;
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

    public double getPayedAmount() {
        return PayedAmount;
    }

    public void setPayedAmount(double payedAmount) {
        PayedAmount = payedAmount;
    }

    public String getSendNetName() {
        return SendNetName;
    }

    public void setSendNetName(String sendNetName) {
        SendNetName = sendNetName;
    }

    public String getReceivedNetName() {
        return ReceivedNetName;
    }

    public void setReceivedNetName(String receivedNetName) {
        ReceivedNetName = receivedNetName;
    }

    public long getDateTicks() {
        return DateTicks;
    }

    public void setDateTicks(long dateTicks) {
        DateTicks = dateTicks;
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

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Reads twenty-two values in the order writeToParcel writes them: a string, a double, eight
     * strings, three doubles, two strings, one long, and six doubles. A string written as null
     * comes back null, not as the "" default.
     */
    protected PayFareDetailInfo(Parcel in) {
        Code = in.readString();
        Total = in.readDouble();
        ArrivalAddress = in.readString();
        NetDeptID = in.readString();
        TrackID = in.readString();
        PTruckID = in.readString();
        Driver = in.readString();
        LinkTel = in.readString();
        FdId = in.readString();
        TargetID = in.readString();
        FeeValue = in.readDouble();
        Residue = in.readDouble();
        PayedAmount = in.readDouble();
        SendNetName = in.readString();
        ReceivedNetName = in.readString();
        DateTicks = in.readLong();
        Qty = in.readDouble();
        Weight = in.readDouble();
        Volume = in.readDouble();
        settlement = in.readDouble();
        underpayment = in.readDouble();
        remainl = in.readDouble();
    }

    /**
     * A field added to the class must be written at the same position the constructor reads it and
     * with the same type. The int argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(Code);
        parcel.writeDouble(Total);
        parcel.writeString(ArrivalAddress);
        parcel.writeString(NetDeptID);
        parcel.writeString(TrackID);
        parcel.writeString(PTruckID);
        parcel.writeString(Driver);
        parcel.writeString(LinkTel);
        parcel.writeString(FdId);
        parcel.writeString(TargetID);
        parcel.writeDouble(FeeValue);
        parcel.writeDouble(Residue);
        parcel.writeDouble(PayedAmount);
        parcel.writeString(SendNetName);
        parcel.writeString(ReceivedNetName);
        parcel.writeLong(DateTicks);
        parcel.writeDouble(Qty);
        parcel.writeDouble(Weight);
        parcel.writeDouble(Volume);
        parcel.writeDouble(settlement);
        parcel.writeDouble(underpayment);
        parcel.writeDouble(remainl);
    }
    /**
     * Android finds this static field by the name CREATOR; createFromParcel delegates to the
     * protected constructor, and newArray returns an array of nulls.
     */
    public static final Creator<PayFareDetailInfo> CREATOR = new Creator<PayFareDetailInfo>() {
        @Override
        public PayFareDetailInfo createFromParcel(Parcel in) {
            return new PayFareDetailInfo(in);
        }

        @Override
        public PayFareDetailInfo[] newArray(int size) {
            return new PayFareDetailInfo[size];
        }
    };

    @Override
    public int compareTo(Object o) {
        // The cast is unchecked, so comparing with an object of another type throws
        // ClassCastException; a null argument fails on the getter call.
        PayFareDetailInfo info = (PayFareDetailInfo) o;

        // newest first
        return Long.compare(info.getDateTicks(), getDateTicks());
    }
}
