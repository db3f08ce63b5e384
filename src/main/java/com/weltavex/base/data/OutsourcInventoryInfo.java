/*
 * Represents one long-term commission waybill that Android components can pass to each other as a
 * Parcel and sort by bill time. String getters turn null into an empty string, and numeric fields
 * default to zero. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, and Android uses the CREATOR field to rebuild instances. Identity rests on ID alone
 * through equals and hashCode, while compareTo orders by BillDateTicks with the newest first.
 */
package com.weltavex.base.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 长委运单
 */
public class OutsourcInventoryInfo implements Parcelable, Comparable<OutsourcInventoryInfo> {

    //"ID":"档案ID",
    private String ID;
    //"Code":"单据编号",
    private String Code = "";
    //"EndAdd":"到达地",
    private String EndAdd = "";
    /**
     * DetailTotal starts at the 0.0 that every double field gets, and it is parcelled as a double
     * between EndAdd and Whole.
     */
    private double DetailTotal;
    //"Whole":"总件数",
    private double Whole;
    //"Residue":"余件数",
    private double Residue;
    //"GoodsName":"货物名称",
    private String GoodsName = "";
    /**
     * SenderUnit and RecipientUnit start as empty strings, unlike ID and InventoryID, which start
     * as null.
     */
    private String SenderUnit = "";
    private String RecipientUnit = "";
    //"Qty":"件数",
    private double Qty;
    //"Weight":"重量（吨）",
    private double Weight;
    //"Volume":"体积（方）",
    private double Volume;
    //"ArrFallNet":"登记部门",
    private String ArrFallNet = "";
    //"BillDateTicks":"开单时间毫秒数",
    private long BillDateTicks = 0;
    //"BeginAdd":"起始地",
    private String BeginAdd = "";
    //"SenderName":"发货人",
    private String SenderName = "";
    //"RecipientName":"收货人",
    private String RecipientName = "";
    //"SenderTel":"发货人电话",
    private String SenderTel = "";
    //"RecipientTel":"收货人电话",
    private String RecipientTel = "";
    //"PackName":"包装",
    private String PackName = "";
    //"PayModeName":"支付方式"
    private String PayModeName = "";
    /**
     * InventoryID comes last in both writeToParcel and the Parcel constructor; any added field
     * must take the same slot in both.
     */
    private String InventoryID;

    /**
     * Maps a null field to an empty string. This matters after unparcelling, because readString
     * returns null wherever a null was written.
     */
    public String getInventoryID() {
        return InventoryID == null ? "" : InventoryID;
    }

    public void setInventoryID(String inventoryID) {
        InventoryID = inventoryID;
    }

    public String getID() {
        return ID == null ? "" : ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCode() {
        return Code == null ? "" : Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getEndAdd() {
        return EndAdd == null ? "" : EndAdd;
    }

    public void setEndAdd(String endAdd) {
        EndAdd = endAdd;
    }

    public double getDetailTotal() {
        return DetailTotal;
    }

    public void setDetailTotal(double detailTotal) {
        DetailTotal = detailTotal;
    }

    public double getWhole() {
        return Whole;
    }

    public void setWhole(double whole) {
        Whole = whole;
    }

    public double getResidue() {
        return Residue;
    }

    public void setResidue(double residue) {
        Residue = residue;
    }

    public String getGoodsName() {
        return GoodsName == null ? "" : GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public String getSenderUnit() {
        return SenderUnit == null ? "" : SenderUnit;
    }

    public void setSenderUnit(String senderUnit) {
        SenderUnit = senderUnit;
    }

    public String getRecipientUnit() {
        return RecipientUnit == null ? "" : RecipientUnit;
    }

    public void setRecipientUnit(String recipientUnit) {
        RecipientUnit = recipientUnit;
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

    public String getArrFallNet() {
        return ArrFallNet == null ? "" : ArrFallNet;
    }

    public void setArrFallNet(String arrFallNet) {
        ArrFallNet = arrFallNet;
    }

    public long getBillDateTicks() {
        return BillDateTicks;
    }

    public void setBillDateTicks(long billDateTicks) {
        BillDateTicks = billDateTicks;
    }

    public String getBeginAdd() {
        return BeginAdd == null ? "" : BeginAdd;
    }

    public void setBeginAdd(String beginAdd) {
        BeginAdd = beginAdd;
    }

    public String getSenderName() {
        return SenderName == null ? "" : SenderName;
    }

    public void setSenderName(String senderName) {
        SenderName = senderName;
    }

    public String getRecipientName() {
        return RecipientName == null ? "" : RecipientName;
    }

    public void setRecipientName(String recipientName) {
        RecipientName = recipientName;
    }

    public String getSenderTel() {
        return SenderTel == null ? "" : SenderTel;
    }

    public void setSenderTel(String senderTel) {
        SenderTel = senderTel;
    }

    public String getRecipientTel() {
        return RecipientTel == null ? "" : RecipientTel;
    }

    public void setRecipientTel(String recipientTel) {
        RecipientTel = recipientTel;
    }

    public String getPackName() {
        return PackName == null ? "" : PackName;
    }

    public void setPackName(String packName) {
        PackName = packName;
    }

    public String getPayModeName() {
        return PayModeName == null ? "" : PayModeName;
    }

    public void setPayModeName(String payModeName) {
        PayModeName = payModeName;
    }

    /**
     * Android looks this static field up by name to rebuild instances; createFromParcel hands the
     * Parcel to the protected constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<OutsourcInventoryInfo> CREATOR = new Creator<OutsourcInventoryInfo>() {
        @Override
        public OutsourcInventoryInfo createFromParcel(Parcel in) {
            return new OutsourcInventoryInfo(in);
        }

        @Override
        public OutsourcInventoryInfo[] newArray(int size) {
            return new OutsourcInventoryInfo[size];
        }
    };

    /**
     * The no-argument constructor is protected, so outside this package only subclasses can call
     * it, and fields keep their declared defaults.
     */
    protected OutsourcInventoryInfo() {

    }

    /**
     * Reads values in the same order and with the same types as writeToParcel. For example, a
     * readDouble where a readString belongs would shift every later field.
     */
    protected OutsourcInventoryInfo(Parcel in) {
        ID = in.readString();
        Code = in.readString();
        EndAdd = in.readString();
        DetailTotal = in.readDouble();
        Whole = in.readDouble();
        Residue = in.readDouble();
        GoodsName = in.readString();
        SenderUnit = in.readString();
        RecipientUnit = in.readString();
        Qty = in.readDouble();
        Weight = in.readDouble();
        Volume = in.readDouble();
        ArrFallNet = in.readString();
        BillDateTicks = in.readLong();
        BeginAdd = in.readString();
        SenderName = in.readString();
        RecipientName = in.readString();
        SenderTel = in.readString();
        RecipientTel = in.readString();
        PackName = in.readString();
        PayModeName = in.readString();
        InventoryID = in.readString();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes null strings as they are; the Parcel keeps them as null, and the getters turn them
     * back into empty strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(Code);
        dest.writeString(EndAdd);
        dest.writeDouble(DetailTotal);
        dest.writeDouble(Whole);
        dest.writeDouble(Residue);
        dest.writeString(GoodsName);
        dest.writeString(SenderUnit);
        dest.writeString(RecipientUnit);
        dest.writeDouble(Qty);
        dest.writeDouble(Weight);
        dest.writeDouble(Volume);
        dest.writeString(ArrFallNet);
        dest.writeLong(BillDateTicks);
        dest.writeString(BeginAdd);
        dest.writeString(SenderName);
        dest.writeString(RecipientName);
        dest.writeString(SenderTel);
        dest.writeString(RecipientTel);
        dest.writeString(PackName);
        dest.writeString(PayModeName);
        dest.writeString(InventoryID);
    }

    @Override
    public int hashCode() {
        // Hashes getID() rather than the raw field, so an instance with a null ID hashes like one
        // with an empty ID instead of throwing.
        return getID().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // A null argument fails instanceof and returns false; subclasses pass the check, and only
        // the IDs are compared.
        if (!(o instanceof OutsourcInventoryInfo)) {
            return false;
        }
        OutsourcInventoryInfo other = (OutsourcInventoryInfo) o;
        return getID().equals(other.getID());
    }

    // Newest bill first
    @Override
    public int compareTo(OutsourcInventoryInfo inventory) {
        // The arguments are swapped. With this bill at 1000 and the other at 2000,
        // Long.compare(2000, 1000) is positive, so this bill sorts after the newer one. Equal
        // ticks give 0 whatever the IDs are.
        return Long.compare(inventory.getBillDateTicks(), getBillDateTicks());
    }
}
