/*
 * Holds one bill-level fare line as strings, doubles and a long, moves it through a Parcel in a
 * fixed order, and orders instances by BillDateTicks with the largest value first. No field has an
 * initializer, so a no-arg instance returns null from every String getter and 0 from every numeric
 * getter. settlement, underpayment and remainl are stored as given, and nothing here derives one
 * from another or from FeeValue, Residue or PayedAmount.
 */
package com.weltavex.base.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PayFareDetailInfopcn implements Parcelable,Comparable{

    private String Code;
    private String BeginAdd;
    private String EndAdd;
    private String SenderUnit;
    private String SenderName;
    private String RecipientUnit;
    private String RecipientName;
    private String GoodsName;
    private double Qty;
    private double Weight;
    private double Volume;
    private String FdId;
    private String TargetID;
    private double FeeValue;
    private double Residue;
    private double PayedAmount;
    /**
     * BillDateTicks is the only field compareTo reads; its unit is not fixed here, only its order
     * matters.
     */
    private long BillDateTicks;
    private String GTruck;
    private String GetCustomer;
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
    /**
     * Leaves every field at the Java default: null strings and zero numbers.
     */
    public PayFareDetailInfopcn() {
    }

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

    public long getBillDateTicks() {
        return BillDateTicks;
    }

    public void setBillDateTicks(long billDateTicks) {
        BillDateTicks = billDateTicks;
    }

    public String getGTruck() {
        return GTruck;
    }

    public void setGTruck(String GTruck) {
        this.GTruck = GTruck;
    }

    public String getGetCustomer() {
        return GetCustomer;
    }

    public void setGetCustomer(String getCustomer) {
        GetCustomer = getCustomer;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Reads twenty-two values in the order writeToParcel writes them: eight strings, three
     * doubles, two strings, three doubles, one long, two strings, and three doubles. A mismatch in
     * type or position shifts every later field. A null string round-trips as null.
     */
    protected PayFareDetailInfopcn(Parcel in) {
        Code = in.readString();
        BeginAdd = in.readString();
        EndAdd = in.readString();
        SenderUnit = in.readString();
        SenderName = in.readString();
        RecipientUnit = in.readString();
        RecipientName = in.readString();
        GoodsName = in.readString();
        Qty = in.readDouble();
        Weight = in.readDouble();
        Volume = in.readDouble();
        FdId = in.readString();
        TargetID = in.readString();
        FeeValue = in.readDouble();
        Residue = in.readDouble();
        PayedAmount = in.readDouble();
        BillDateTicks = in.readLong();
        GTruck = in.readString();
        GetCustomer = in.readString();
        settlement = in.readDouble();
        underpayment = in.readDouble();
        remainl = in.readDouble();
    }

    /**
     * Keep this sequence in step with the Parcel constructor when adding or reordering fields. The
     * int argument is not used, so every call produces the same layout.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(Code);
        parcel.writeString(BeginAdd);
        parcel.writeString(EndAdd);
        parcel.writeString(SenderUnit);
        parcel.writeString(SenderName);
        parcel.writeString(RecipientUnit);
        parcel.writeString(RecipientName);
        parcel.writeString(GoodsName);
        parcel.writeDouble(Qty);
        parcel.writeDouble(Weight);
        parcel.writeDouble(Volume);
        parcel.writeString(FdId);
        parcel.writeString(TargetID);
        parcel.writeDouble(FeeValue);
        parcel.writeDouble(Residue);
        parcel.writeDouble(PayedAmount);
        parcel.writeLong(BillDateTicks);
        parcel.writeString(GTruck);
        parcel.writeString(GetCustomer);
        parcel.writeDouble(settlement);
        parcel.writeDouble(underpayment);
        parcel.writeDouble(remainl);
    }
    /**
     * Android looks up this static field by the name CREATOR; createFromParcel delegates to the
     * protected constructor, and newArray returns an array of nulls.
     */
    public static final Creator<PayFareDetailInfopcn> CREATOR = new Creator<PayFareDetailInfopcn>() {
        @Override
        public PayFareDetailInfopcn createFromParcel(Parcel in) {
            return new PayFareDetailInfopcn(in);
        }

        @Override
        public PayFareDetailInfopcn[] newArray(int size) {
            return new PayFareDetailInfopcn[size];
        }
    };

    @Override
    public int compareTo(Object o) {
        // The cast is unchecked, so a different type throws ClassCastException and a null argument
        // fails when its getter is called.
        PayFareDetailInfopcn info = (PayFareDetailInfopcn) o;

        // newest first
        return Long.compare(info.getBillDateTicks(), getBillDateTicks());
    }
}
