/*
 * Cargo record of seventeen string fields and one long value that Android can pass between
 * components as a Parcelable. writeToParcel writes the fields in a fixed order, and the private
 * Parcel constructor, reached through CREATOR, reads them back in that same order. The two lists
 * must therefore stay aligned whenever a field is added, removed or moved. Fields default to empty
 * strings and zero, but a record rebuilt from a parcel carries whatever was written, including
 * null for any string that was null when written.
 */
package com.weltavex.base.utils.results;

import android.os.Parcel;
import android.os.Parcelable;

public class CargoDetails implements Parcelable {
    /**
     * Every string field starts as an empty string rather than null, so getters on a freshly
     * constructed object return empty strings until a setter runs.
     */
    private String ID = "";
    private String Code = "";
    private String BeginAdd = "";
    private String EndAdd = "";
    private String DetailTotal = "";
    private String SenderUnit = "";
    private String RecipientUnit = "";
    private String GoodsName = "";
    private String PackName = "";
    private String cQty = "";
    private String Volume = "";
    private String Weight = "";
    private String Qty = "";
    private String Wgt = "";
    private String Spc = "";
    private String Remark = "";
    private String DeliveryWay = "";
    /**
     * Stays 0 until set or read from a parcel, and is the only field written and read as a long.
     */
    private long BillDateTicks = 0;

    /**
     * Gives a record with every field at its default, separate from the private constructor that
     * rebuilds a record from a parcel.
     */
    public CargoDetails() {
    }

    /**
     * 序列化时 转回来的方法
     */
    public static final Creator<CargoDetails> CREATOR = new Creator<CargoDetails>() {

        // Android finds this static field by the name CREATOR when unparceling, so renaming it or
        // making it non-public breaks reading CargoDetails from a parcel.
        @Override
        public CargoDetails createFromParcel(Parcel source) {
            return new CargoDetails(source);
        }

        // Lets the platform allocate typed arrays when reading arrays of CargoDetails; every
        // element starts null.
        @Override
        public CargoDetails[] newArray(int size) {
            return new CargoDetails[size];
        }
    };
    /**
     * 序列化时 的赋值
     * @param in
     */
    private CargoDetails(Parcel in){
        // Reads must mirror writeToParcel exactly, from ID first to BillDateTicks last. Reading
        // one field out of order shifts every later value into the wrong field without any error.
        ID = in.readString();
        Code=in.readString();
        BeginAdd = in.readString();
        EndAdd = in.readString();
        DetailTotal = in.readString();
        SenderUnit = in.readString();
        RecipientUnit = in.readString();
        GoodsName = in.readString();
        PackName = in.readString();
        cQty = in.readString();
        Volume = in.readString();
        Weight = in.readString();
        Qty = in.readString();
        Wgt = in.readString();
        Spc = in.readString();
        Remark = in.readString();
        DeliveryWay = in.readString();
        // Read last as a long because writeToParcel writes it last with writeLong; reading it with
        // any other type would misread the parcel.
        BillDateTicks = in.readLong();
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

    public String getDetailTotal() {
        return DetailTotal;
    }

    public void setDetailTotal(String detailTotal) {
        DetailTotal = detailTotal;
    }

    public String getSenderUnit() {
        return SenderUnit;
    }

    public void setSenderUnit(String senderUnit) {
        SenderUnit = senderUnit;
    }

    public String getRecipientUnit() {
        return RecipientUnit;
    }

    public void setRecipientUnit(String recipientUnit) {
        RecipientUnit = recipientUnit;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public String getPackName() {
        return PackName;
    }

    public void setPackName(String packName) {
        PackName = packName;
    }

    public String getcQty() {
        return cQty;
    }

    public void setcQty(String cQty) {
        this.cQty = cQty;
    }

    public String getVolume() {
        return Volume;
    }

    public void setVolume(String volume) {
        Volume = volume;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String weight) {
        Weight = weight;
    }

    public String getQty() {
        return Qty;
    }

    public void setQty(String qty) {
        Qty = qty;
    }

    public String getWgt() {
        return Wgt;
    }

    public void setWgt(String wgt) {
        Wgt = wgt;
    }

    public String getSpc() {
        return Spc;
    }

    public void setSpc(String spc) {
        Spc = spc;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getDeliveryWay() {
        return DeliveryWay;
    }

    public void setDeliveryWay(String deliveryWay) {
        DeliveryWay = deliveryWay;
    }

    public long getBillDateTicks() {
        return BillDateTicks;
    }

    public void setBillDateTicks(long billDateTicks) {
        BillDateTicks = billDateTicks;
    }

    /**
     * Returns 0 because no field is a file descriptor, the only special content that Parcelable's
     * flag marks.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored, so the same sequence is written whatever the platform passes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sequence is seventeen strings from ID through DeliveryWay, then one long, and must match
        // the constructor's reads in both order and type.
        dest.writeString(ID);
        dest.writeString(Code);
        dest.writeString(BeginAdd);
        dest.writeString(EndAdd);
        dest.writeString(DetailTotal);
        dest.writeString(SenderUnit);
        dest.writeString(RecipientUnit);
        dest.writeString(GoodsName);
        dest.writeString(PackName);
        dest.writeString(cQty);
        dest.writeString(Volume);
        dest.writeString(Weight);
        dest.writeString(Qty);
        dest.writeString(Wgt);
        dest.writeString(Spc);
        dest.writeString(Remark);
        dest.writeString(DeliveryWay);
        // Written last as a long; any new field must be appended at the same position here and in
        // the Parcel constructor.
        dest.writeLong(BillDateTicks);
    }
}
