/*
 * Represents one arrival or warehousing batch summary. It is mapped from JSON for Gson, passed
 * between Android components as a Parcelable, and converted to a StowageDepartInfo. Annotated
 * fields take the named keys, while FreightTotal, STC and SFTF match by their own names. The
 * Parcel constructor and writeToParcel move all 26 string fields in one fixed order, and CREATOR
 * links the two. Most getters turn empty values into "" or a numeric default, and
 * toStowageDepartInfo relies on those numeric defaults when it parses strings into doubles.
 */
package com.weltavex.base.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.weltavex.base.common.util.CommonFun;

/*********************
 * 到达/入库信息
 **************************************/
public class ArriveManagerInfo implements Parcelable {

    @SerializedName("Code")
    private String code;
    @SerializedName("Status")
    private String status;
    @SerializedName("NetDeptID")
    private String netDeptID;
    /**
     * Bound to the key ArrNetID0, trailing zero included. Its getter is the only one in this class
     * that returns the raw value with no empty fallback.
     */
    @SerializedName("ArrNetID0")
    private String arrNetID;
    @SerializedName("TrackID")
    private String trackID;
    @SerializedName("PTruckID")
    private String pTruckID;
    @SerializedName("Driver")
    private String driver;
    @SerializedName("LinkTel")
    private String linkTel;
    @SerializedName("NetDeptName")
    private String netDeptName;
    @SerializedName("ArrNetName")
    private String arrNetName;
    @SerializedName("BillCount")
    private String billCount;
    @SerializedName("Qty")
    private String qty;
    @SerializedName("Weight")
    private String weight;
    @SerializedName("Volume")
    private String volume;
    @SerializedName("DetailTotal")
    private String detailTotal;
    /**
     * Has no annotation, so under default Gson naming it is read from the key FreightTotal as
     * spelled. Its getter falls back to "0".
     */
    private String FreightTotal;
    @SerializedName("IHRUC")
    private String IHRUC;
    @SerializedName("IACoF")
    private String IACof;
    @SerializedName("IPfgL")
    private String IPfgL;
    @SerializedName("BalArrTotal")
    private String balArrTotal;
    @SerializedName("Total")
    private String total;
    @SerializedName("FuArrTotal")
    private String fuArrTotal;
    @SerializedName("BillDateTicks")
    private String billDateTicks;
    @SerializedName("DisGroup")
    private String disGroup;

    /**
     * Like FreightTotal, these are matched by field name, and their getters fall back to "".
     */
    private String STC;
    private String SFTF;

    /**
     * The Android framework uses CREATOR to rebuild instances and arrays from a Parcel. It
     * delegates to the protected Parcel constructor.
     */
    public static final Creator<ArriveManagerInfo> CREATOR = new Creator<ArriveManagerInfo>() {
        @Override
        public ArriveManagerInfo createFromParcel(Parcel in) {
            return new ArriveManagerInfo(in);
        }

        @Override
        public ArriveManagerInfo[] newArray(int size) {
            return new ArriveManagerInfo[size];
        }
    };

    public static Creator<ArriveManagerInfo> getCREATOR() {
        return CREATOR;
    }

    /**
     * For code that builds an instance and then calls setters. Every field starts null, so each
     * getter returns its fallback until that field is set.
     */
    public ArriveManagerInfo() {

    }

    /**
     * Reads the 26 strings in exactly the order writeToParcel writes them. Parcel values are
     * positional, so adding, removing or reordering a field on one side only shifts every later
     * value into the wrong field.
     */
    protected ArriveManagerInfo(Parcel in) {
        code = in.readString();
        status = in.readString();
        netDeptID = in.readString();
        arrNetID = in.readString();
        trackID = in.readString();
        pTruckID = in.readString();
        driver = in.readString();
        linkTel = in.readString();
        netDeptName = in.readString();
        arrNetName = in.readString();
        billCount = in.readString();
        qty = in.readString();
        weight = in.readString();
        volume = in.readString();
        detailTotal = in.readString();
        FreightTotal = in.readString();
        IHRUC = in.readString();
        IACof = in.readString();
        IPfgL = in.readString();
        balArrTotal = in.readString();
        total = in.readString();
        fuArrTotal = in.readString();
        billDateTicks = in.readString();
        disGroup = in.readString();

        STC = in.readString();
        SFTF = in.readString();
    }

    /**
     * Writes the raw fields, not the getter results, so a null survives the round trip as null
     * instead of turning into a fallback. The order must mirror the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(status);
        dest.writeString(netDeptID);
        dest.writeString(arrNetID);
        dest.writeString(trackID);
        dest.writeString(pTruckID);
        dest.writeString(driver);
        dest.writeString(linkTel);
        dest.writeString(netDeptName);
        dest.writeString(arrNetName);
        dest.writeString(billCount);
        dest.writeString(qty);
        dest.writeString(weight);
        dest.writeString(volume);
        dest.writeString(detailTotal);
        dest.writeString(FreightTotal);
        dest.writeString(IHRUC);
        dest.writeString(IACof);
        dest.writeString(IPfgL);
        dest.writeString(balArrTotal);
        dest.writeString(total);
        dest.writeString(fuArrTotal);
        dest.writeString(billDateTicks);
        dest.writeString(disGroup);
        dest.writeString(STC);
        dest.writeString(SFTF);
    }

    /**
     * Returns 0 because only strings are written, with no file descriptors to flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds a new StowageDepartInfo, converting total, quantity, weight and volume to Double.
     * Parsing relies on the getter fallbacks: an empty total becomes "0.0" and so 0.0, and an
     * empty qty becomes "0" and so 0.0. A value that is present but not numeric, such as "abc",
     * makes Double.valueOf throw NumberFormatException.
     */
    public StowageDepartInfo toStowageDepartInfo() {
        StowageDepartInfo departInfo = new StowageDepartInfo();
        departInfo.setCode(getCode()); // 托运单号
        departInfo.setDateTicks(billDateTicks); // 时间
        departInfo.setTrackID(getTrackID()); // 线路
        departInfo.setDriver(getDriver()); // 司机
        departInfo.setNetDeptName(getNetDeptName());// 目的站
        departInfo.setArrFallName1(arrNetName); // 到达站
        departInfo.setTransportTotal(Double.valueOf(getTotal())); // 应收金额
        departInfo.setSFPiS(getBalArrTotal());
        departInfo.setDisGroup(getDisGroup());
        departInfo.setSTC(getSTC());
        departInfo.setSFTF(getSFTF());
        departInfo.setStatus(getStatus()); // 发车状态
        departInfo.setPTruckID(getpTruckID()); // 车牌号
        departInfo.setDriver(getDriver()); // 司机
        departInfo.setLinkTel(getLinkTel()); // 司机电话
        departInfo.setQty(Double.valueOf(getQty())); // 件数
        departInfo.setWeight(Double.valueOf(getWeight())); // 重量
        // 体积为空时按 0 处理
        departInfo.setVolume(Double.valueOf(getVolume().isEmpty() ? "0" : getVolume())); // 体积
        departInfo.setBillCount(getBillCount()); // 单数
        // Compact quantity receives the same qty as a string, while setQty above received it as a
        // Double. An unset qty gives "0" here and 0.0 there.
        departInfo.setCompactQty(getQty());
        return departInfo;
    }


    public String getFreightTotal() {
        return CommonFun.isEmpty(FreightTotal) ? "0" : FreightTotal;
    }

    public void setFreightTotal(String freightTotal) {
        FreightTotal = freightTotal;
    }

    /**
     * The text getters, this one included, return "" instead of the stored value whenever
     * CommonFun.isEmpty reports it empty.
     */
    public String getCode() {
        return CommonFun.isEmpty(code) ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStatus() {
        return CommonFun.isEmpty(status) ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNetDeptID() {
        return CommonFun.isEmpty(netDeptID) ? "" : netDeptID;
    }

    public void setNetDeptID(String netDeptID) {
        this.netDeptID = netDeptID;
    }

    public String getArrNetID() {
        return arrNetID;
    }

    public void setArrNetID(String arrNetID) {
        this.arrNetID = arrNetID;
    }

    public String getTrackID() {
        return CommonFun.isEmpty(trackID) ? "" : trackID;
    }

    public void setTrackID(String trackID) {
        this.trackID = trackID;
    }

    public String getpTruckID() {
        return CommonFun.isEmpty(pTruckID) ? "" : pTruckID;
    }

    public void setpTruckID(String pTruckID) {
        this.pTruckID = pTruckID;
    }

    public String getDriver() {
        return CommonFun.isEmpty(driver) ? "" : driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getLinkTel() {
        return CommonFun.isEmpty(linkTel) ? "" : linkTel;
    }

    public void setLinkTel(String linkTel) {
        this.linkTel = linkTel;
    }

    public String getNetDeptName() {
        return CommonFun.isEmpty(netDeptName) ? "" : netDeptName;
    }

    public void setNetDeptName(String netDeptName) {
        this.netDeptName = netDeptName;
    }

    public String getArrNetName() {
        return CommonFun.isEmpty(arrNetName) ? "" : arrNetName;
    }

    public void setArrNetName(String arrNetName) {
        this.arrNetName = arrNetName;
    }

    public String getBillCount() {
        return CommonFun.isEmpty(billCount) ? "" : billCount;
    }

    public void setBillCount(String billCount) {
        this.billCount = billCount;
    }

    /**
     * Quantity, weight and total fall back to parseable strings ("0", "0.0", "0.0") because
     * toStowageDepartInfo feeds them straight to Double.valueOf.
     */
    public String getQty() {
        return CommonFun.isEmpty(qty) ? "0" : qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getWeight() {
        return CommonFun.isEmpty(weight) ? "0.0" : weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Unlike qty and weight, volume falls back to "", which is why toStowageDepartInfo checks it
     * before parsing.
     */
    public String getVolume() {
        return CommonFun.isEmpty(volume) ? "" : volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getDetailTotal() {
        return CommonFun.isEmpty(detailTotal) ? "" : detailTotal;
    }

    public void setDetailTotal(String detailTotal) {
        this.detailTotal = detailTotal;
    }

    /**
     * Falls back to "" here, whereas ArriveManagerDetailInfo.getIHRUC falls back to "0".
     */
    public String getIHRUC() {
        return CommonFun.isEmpty(IHRUC) ? "" : IHRUC;
    }

    public void setIHRUC(String IHRUC) {
        this.IHRUC = IHRUC;
    }

    public String getIACof() {
        return CommonFun.isEmpty(IACof) ? "" : IACof;
    }

    public void setIACof(String IACof) {
        this.IACof = IACof;
    }

    public String getIPfgL() {
        return CommonFun.isEmpty(IPfgL) ? "0" : IPfgL;
    }

    public void setIPfgL(String IPfgL) {
        this.IPfgL = IPfgL;
    }

    public String getBalArrTotal() {
        return CommonFun.isEmpty(balArrTotal) ? "0" : balArrTotal;
    }

    public void setBalArrTotal(String balArrTotal) {
        this.balArrTotal = balArrTotal;
    }

    public String getTotal() {
        return CommonFun.isEmpty(total) ? "0.0" : total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getFuArrTotal() {
        return CommonFun.isEmpty(fuArrTotal) ? "0" : fuArrTotal;
    }

    public void setFuArrTotal(String fuArrTotal) {
        this.fuArrTotal = fuArrTotal;
    }

    public String getBillDateTicks() {
        return CommonFun.isEmpty(billDateTicks) ? "" : billDateTicks;
    }

    public void setBillDateTicks(String billDateTicks) {
        this.billDateTicks = billDateTicks;
    }

    public String getDisGroup() {
        return CommonFun.isEmpty(disGroup) ? "" : disGroup;
    }

    public void setDisGroup(String disGroup) {
        this.disGroup = disGroup;
    }

    public String getSTC() {
        return CommonFun.isEmpty(STC) ? "" : STC;
    }

    public void setSTC(String STC) {
        this.STC = STC;
    }

    public String getSFTF() {
        return CommonFun.isEmpty(SFTF) ? "" : SFTF;
    }

    public void setSFTF(String SFTF) {
        this.SFTF = SFTF;
    }
}
