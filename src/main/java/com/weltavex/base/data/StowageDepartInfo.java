/*
 * Models one stowage bill waiting for dispatch, carrying driver, quantities, destinations, fees
 * and several flag strings so it can be listed, sorted, passed between Android components and
 * turned into an arrival record. writeToParcel and the Parcel constructor move 28 values in one
 * fixed order, which must stay identical on both sides; SFPiS1 to SFPiS3 are left out. Identity
 * rests on ID alone through equals and hashCode, and the natural ordering sorts newest first by
 * DateTicks read through getDateTicks. toArriveManagerInfo copies a subset of fields across for
 * the arrival side.
 */
package com.weltavex.base.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.weltavex.base.common.util.CommonFun;

/**
 * 配载单信息
 * 待发货-配载单
 */
public class StowageDepartInfo implements Parcelable, Comparable<StowageDepartInfo> {

    private String ID;
    private String Code;
    private String Status;
    private String TrackID;
    private String PTruckID;
    private String Comment;
    private String Driver;
    private String LinkTel;
    private double Qty;
    private double Weight;
    private double Volume;
    private String RecipientTel;
    private String NetDeptName;
    private String ArrFallName1;
    private String ArrFallName2;
    private String ArrFallName3;

    /**
     * Kept as text; getDateTicks maps a value CommonFun.isEmpty reports as empty to "0", but
     * writeToParcel sends the raw field, so an empty value crosses a Parcel unchanged.
     */
    private String DateTicks;

    private double TransportTotal;
    private String BillCount;
    private String CompactQty;
    private String TrackType;
    private String SFPiS;

    // 不参与 Parcel 序列化
    private String SFPiS1;
    private String SFPiS2;
    private String SFPiS3;

    private String DisGroup;
    private String STC;//是否开启提醒短信公司设置
    private String SFTF;//是否提货网点
    private String SPoAA;//是否需要发车调度权限
    private String SPFP;//"0"不显示派货按钮,"1"显示派货按钮
    private String PayOilcardFee;//油卡
    /**
     * Returns null on any instance rebuilt from a Parcel, because SFPiS1 to SFPiS3 are neither
     * written nor read; a receiving screen must set them again.
     */
    public String getSFPiS1() {
        return SFPiS1;
    }

    public void setSFPiS1(String SFPiS1) {
        this.SFPiS1 = SFPiS1;
    }

    public String getSFPiS2() {
        return SFPiS2;
    }

    public void setSFPiS2(String SFPiS2) {
        this.SFPiS2 = SFPiS2;
    }

    public String getSFPiS3() {
        return SFPiS3;
    }

    public void setSFPiS3(String SFPiS3) {
        this.SFPiS3 = SFPiS3;
    }

    public String getPayOilcardFee() {
        return PayOilcardFee;
    }

    public void setPayOilcardFee(String payOilcardFee) {
        PayOilcardFee = payOilcardFee;
    }

    /**
     * Reads back in exactly the order writeToParcel wrote: eight strings, three doubles, six
     * strings, one double, then ten strings. Adding, removing or reordering a field on one side
     * alone shifts every later value into the wrong field or a read of the wrong type.
     */
    protected StowageDepartInfo(Parcel in) {
        ID = in.readString();
        Code = in.readString();
        Status = in.readString();
        TrackID = in.readString();
        PTruckID = in.readString();
        Comment = in.readString();
        Driver = in.readString();
        LinkTel = in.readString();
        Qty = in.readDouble();
        Weight = in.readDouble();
        Volume = in.readDouble();
        RecipientTel = in.readString();
        NetDeptName = in.readString();
        ArrFallName1 = in.readString();
        ArrFallName2 = in.readString();
        ArrFallName3 = in.readString();
        DateTicks = in.readString();
        TransportTotal = in.readDouble();
        BillCount = in.readString();
        CompactQty = in.readString();
        TrackType = in.readString();
        SFPiS = in.readString();
        DisGroup = in.readString();
        STC = in.readString();
        SFTF = in.readString();
        SPoAA = in.readString();
        SPFP = in.readString();
        PayOilcardFee = in.readString();
    }

    public String getSPFP() {
        return SPFP;
    }

    public void setSPFP(String SPFP) {
        this.SPFP = SPFP;
    }

    /**
     * Android's Parcel mechanism looks up this public static field by the name CREATOR to rebuild
     * instances, so it must keep that name.
     */
    public static final Creator<StowageDepartInfo> CREATOR = new Creator<StowageDepartInfo>() {
        @Override
        public StowageDepartInfo createFromParcel(Parcel in) {
            return new StowageDepartInfo(in);
        }

        @Override
        public StowageDepartInfo[] newArray(int size) {
            return new StowageDepartInfo[size];
        }
    };

    /**
     * Leaves strings null and numbers 0; getDateTicks still returns "0" for such an instance.
     */
    public StowageDepartInfo() {
    }

    /**
     * 转化成 到达管理对象
     */
    public ArriveManagerInfo toArriveManagerInfo() {
        // Copies code, date, truck id, driver, outlet name, total, SFPiS as the balance total, the
        // group and two flags; ArrFallName2 and 3, quantities and the other flags are not carried
        // over. The date goes through getDateTicks, so an empty date arrives as "0".
        ArriveManagerInfo mArriveManagerInfo = new ArriveManagerInfo();
        mArriveManagerInfo.setCode(getCode());
        mArriveManagerInfo.setBillDateTicks(getDateTicks());
        mArriveManagerInfo.setTrackID(getTrackID());
        mArriveManagerInfo.setDriver(getDriver());
        mArriveManagerInfo.setNetDeptName(getNetDeptName());
        mArriveManagerInfo.setArrNetName(getArrFallName1());
        // Concatenating a double with "" yields Java's double text, so a total of 1500 becomes
        // "1500.0".
        mArriveManagerInfo.setTotal(getTransportTotal() + "");
        mArriveManagerInfo.setBalArrTotal(getSFPiS());
        mArriveManagerInfo.setDisGroup(getDisGroup());
        mArriveManagerInfo.setSTC(getSTC());
        mArriveManagerInfo.setSFTF(getSFTF());
        return mArriveManagerInfo;
    }

    public String getSFPiS() {
        return SFPiS;
    }

    public void setSFPiS(String SFPiS) {
        this.SFPiS = SFPiS;
    }

    public double getTransportTotal() {
        return TransportTotal;
    }

    public void setTransportTotal(double transportTotal) {
        TransportTotal = transportTotal;
    }

    public String getBillCount() {
        return BillCount;
    }

    public void setBillCount(String billCount) {
        BillCount = billCount;
    }

    public String getCompactQty() {
        return CompactQty;
    }

    public void setCompactQty(String compactQty) {
        CompactQty = compactQty;
    }

    public String getTrackType() {
        return TrackType;
    }

    public void setTrackType(String trackType) {
        TrackType = trackType;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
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

    public void setPTruckID(String pTruckID) {
        PTruckID = pTruckID;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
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

    public String getRecipientTel() {
        return RecipientTel;
    }

    public void setRecipientTel(String recipientTel) {
        RecipientTel = recipientTel;
    }

    public String getNetDeptName() {
        return NetDeptName;
    }

    public void setNetDeptName(String netDeptName) {
        NetDeptName = netDeptName;
    }

    public String getArrFallName1() {
        return ArrFallName1;
    }

    public void setArrFallName1(String arrFallName1) {
        ArrFallName1 = arrFallName1;
    }

    public String getArrFallName2() {
        return ArrFallName2;
    }

    public void setArrFallName2(String arrFallName2) {
        ArrFallName2 = arrFallName2;
    }

    public String getArrFallName3() {
        return ArrFallName3;
    }

    public void setArrFallName3(String arrFallName3) {
        ArrFallName3 = arrFallName3;
    }

    public String getDateTicks() {
        // Substitutes "0" for an empty value so compareTo's Long.valueOf and toArriveManagerInfo
        // get a number-shaped string; any other non-numeric text is returned as is.
        return CommonFun.isEmpty(DateTicks) ? "0" : DateTicks;
    }

    public void setDateTicks(String dateTicks) {
        DateTicks = dateTicks;
    }

    public String getDisGroup() {
        return DisGroup;
    }

    public void setDisGroup(String disGroup) {
        DisGroup = disGroup;
    }

    public String getSTC() {
        return STC;
    }

    public void setSTC(String STC) {
        this.STC = STC;
    }

    public String getSFTF() {
        return SFTF;
    }

    public void setSFTF(String SFTF) {
        this.SFTF = SFTF;
    }

    public String getSPoAA() {
        return SPoAA;
    }

    public void setSPoAA(String SPoAA) {
        this.SPoAA = SPoAA;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A null ID makes this object equal only to itself, matching hashCode's fallback to
        // identity hashing; otherwise two bills with the same ID are equal whatever their other
        // fields hold, so lists and sets treat them as one bill.
        if (!(obj instanceof StowageDepartInfo) || this.getID() == null) {
            return false;
        }
        StowageDepartInfo other = (StowageDepartInfo) obj;
        return this.getID().equals(other.getID());
    }

    @Override
    public int hashCode() {
        // Hashes ID when present so equal-ID instances share a hash as equals requires; a null ID
        // uses Object's identity hash.
        return getID() == null ? super.hashCode() : getID().hashCode();
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(Code);
        dest.writeString(Status);
        dest.writeString(TrackID);
        dest.writeString(PTruckID);
        dest.writeString(Comment);
        dest.writeString(Driver);
        dest.writeString(LinkTel);
        dest.writeDouble(Qty);
        dest.writeDouble(Weight);
        dest.writeDouble(Volume);
        dest.writeString(RecipientTel);
        dest.writeString(NetDeptName);
        dest.writeString(ArrFallName1);
        dest.writeString(ArrFallName2);
        dest.writeString(ArrFallName3);
        dest.writeString(DateTicks);
        dest.writeDouble(TransportTotal);
        dest.writeString(BillCount);
        dest.writeString(CompactQty);
        dest.writeString(TrackType);
        dest.writeString(SFPiS);
        dest.writeString(DisGroup);
        dest.writeString(STC);
        dest.writeString(SFTF);
        dest.writeString(SPoAA);
        dest.writeString(SPFP);
        dest.writeString(PayOilcardFee);
    }

    // 按时间倒序
    @Override
    public int compareTo(StowageDepartInfo stowageDepartInfo) {
        // Arguments are swapped so larger ticks come first: this at 200 and other at 100 gives
        // Long.compare(100, 200) = -1, placing this earlier. Long.valueOf throws
        // NumberFormatException when either getDateTicks value is not a whole number, which aborts
        // the sort.
        return Long.compare(Long.valueOf(stowageDepartInfo.getDateTicks()), Long.valueOf(this.getDateTicks()));
    }
}
