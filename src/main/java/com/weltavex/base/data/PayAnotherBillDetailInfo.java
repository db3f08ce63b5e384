/*
 * Extends PayAnotherBillInfo with twenty-three text fields covering one bill's code, parties,
 * goods, fees, bank account and timing, and builds a BillInfo from these and from inherited values
 * in toBillInfo. Several accessors override the parent's, so code holding a PayAnotherBillInfo
 * reference reads this class's copies. Parcelling chains to the parent: the Parcel constructor and
 * writeToParcel first let the parent handle its fields, then handle these in one fixed order.
 * CREATOR rebuilds the subclass rather than the parent.
 */
package com.weltavex.base.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PayAnotherBillDetailInfo extends PayAnotherBillInfo {
    /**
     * Every field here starts as an empty string, but values read from a Parcel can be null if
     * null was written.
     */
    private String netDeptName = "";
    private String ArrFallName = "";
    private String code = "";
    private String senderName = "";
    private String senderUnit = "";
    private String senderTel = "";
    private String recipientUnit = "";
    private String recipientName = "";
    private String recipientTel = "";
    private String feeValue = "";
    private String goodsName = "";
    private String qty = "";
    private String weight = "";
    private String volume = "";
    private String iACof = "";
    private String bankName = "";
    private String countName = "";
    private String account = "";
    private String beginAdd = "";
    private String endAdd = "";
    private String handingFee = "";
    /**
     * billDateTicks is text here, while OutsourcInventoryInfo keeps its bill time as a long, so
     * parse it before comparing or sorting.
     */
    private String billDateTicks = "";
    private String transhipFee = "";

    /**
     * Public no-argument constructor; it leaves every field here at its empty-string default and
     * the parent's fields at whatever its own no-argument constructor sets.
     */
    public PayAnotherBillDetailInfo() {

    }

    /**
     * Builds a fresh BillInfo on each call. This class's own fields supply the waybill number,
     * stations, parties, goods name, count, agency money, loan factorage, freight and branch
     * address. Inherited getters supply packing, declared value, the delivery, back and
     * cash-payment charges, the pickup style, the receipt count and the remarks.
     */
    @Override
    public BillInfo toBillInfo() {
        BillInfo bill = new BillInfo();
        bill.setWayBillNum(code);
        bill.setStartStation(beginAdd);
        bill.setTerminalStation(endAdd);
        bill.setConsigneeName(recipientName);
        bill.setConsigneeTel(recipientTel);
        bill.setShipperName(senderName);
        bill.setShipperTel(senderTel);
        bill.setGoodsName(goodsName);
        bill.setPackageName(getPackName());
        // qty is passed as text, so whatever string was set, the empty one included, becomes the
        // count.
        bill.setCountNum(qty);
        bill.setDeclaredCharge(getInsurancePrice());
        bill.setAgencyMoney(feeValue);
        bill.setLoanFactorage(iACof);
        // Freight comes from transhipFee, not from handingFee, which is not copied into the
        // BillInfo.
        bill.setFreight(getTranshipFee());
        bill.setDeliveryCharge(getIRAP());
        bill.setBackCharge(getISAP());
        bill.setCashPaymentCharge(getIPOS());
        // Any way name containing 送货, such as 送货上门, marks delivery; null or any other text, such
        // as 自提, falls to self-pickup.
        if (getGetWayName() != null && getGetWayName().contains("送货")) {
            bill.setTakeSelf(false);
            bill.setGetStyle("送货");
        } else {
            bill.setTakeSelf(true);
            bill.setGetStyle("自提");
        }
        bill.setReceiptNum(getBackBillNum());
        bill.setRemarks(getComment());
        bill.setBranchAddress(getNetDeptName());


        // senderUnit, recipientUnit, weight, volume, ArrFallName, the bank details and
        // billDateTicks are not copied, so BillInfo readers never see them.
        return bill;
    }

    /**
     * The order must match writeToParcel exactly: the inherited fields first, then this class's.
     */
    protected PayAnotherBillDetailInfo(Parcel in) {
        // super(in) consumes the parent's values first, leaving the Parcel positioned at
        // netDeptName.
        super(in);
        netDeptName = in.readString();
        ArrFallName = in.readString();
        code = in.readString();
        senderName = in.readString();
        senderUnit = in.readString();
        senderTel = in.readString();
        recipientUnit = in.readString();
        recipientName = in.readString();
        recipientTel = in.readString();
        feeValue = in.readString();
        goodsName = in.readString();
        qty = in.readString();
        weight = in.readString();
        volume = in.readString();
        iACof = in.readString();
        bankName = in.readString();
        countName = in.readString();
        account = in.readString();
        beginAdd = in.readString();
        endAdd = in.readString();
        handingFee = in.readString();
        billDateTicks = in.readString();
        transhipFee = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the parent's fields before these so the layout matches the Parcel constructor;
        // each writeString here pairs with the readString at the same position there.
        super.writeToParcel(dest, flags);
        dest.writeString(netDeptName);
        dest.writeString(ArrFallName);
        dest.writeString(code);
        dest.writeString(senderName);
        dest.writeString(senderUnit);
        dest.writeString(senderTel);
        dest.writeString(recipientUnit);
        dest.writeString(recipientName);
        dest.writeString(recipientTel);
        dest.writeString(feeValue);
        dest.writeString(goodsName);
        dest.writeString(qty);
        dest.writeString(weight);
        dest.writeString(volume);
        dest.writeString(iACof);
        dest.writeString(bankName);
        dest.writeString(countName);
        dest.writeString(account);
        dest.writeString(beginAdd);
        dest.writeString(endAdd);
        dest.writeString(handingFee);
        dest.writeString(billDateTicks);
        dest.writeString(transhipFee);
    }

    /**
     * Returns 0 since no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up CREATOR on the concrete class, so this declaration is what makes an
     * unparcelled object a PayAnotherBillDetailInfo rather than its parent.
     */
    public static final Parcelable.Creator<PayAnotherBillDetailInfo> CREATOR = new Parcelable.Creator<PayAnotherBillDetailInfo>() {
        @Override
        public PayAnotherBillDetailInfo createFromParcel(Parcel in) {
            return new PayAnotherBillDetailInfo(in);
        }

        @Override
        public PayAnotherBillDetailInfo[] newArray(int size) {
            return new PayAnotherBillDetailInfo[size];
        }
    };

    /**
     * Feeds the freight value in toBillInfo.
     */
    public String getTranshipFee() {
        return transhipFee;
    }

    public void setTranshipFee(String transhipFee) {
        this.transhipFee = transhipFee;
    }

    public String getNetDeptName() {
        return netDeptName;
    }

    public void setNetDeptName(String netDeptName) {
        this.netDeptName = netDeptName;
    }

    public String getArrFallName() {
        return ArrFallName;
    }

    public void setArrFallName(String arrFallName) {
        ArrFallName = arrFallName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    /**
     * Overrides the parent's accessor, so callers using a PayAnotherBillInfo reference get this
     * class's field.
     */
    @Override
    public String getSenderUnit() {
        return senderUnit;
    }

    @Override
    public void setSenderUnit(String senderUnit) {
        this.senderUnit = senderUnit;
    }

    public String getSenderTel() {
        return senderTel;
    }

    public void setSenderTel(String senderTel) {
        this.senderTel = senderTel;
    }

    @Override
    public String getRecipientUnit() {
        return recipientUnit;
    }

    @Override
    public void setRecipientUnit(String recipientUnit) {
        this.recipientUnit = recipientUnit;
    }

    @Override
    public String getRecipientName() {
        return recipientName;
    }

    @Override
    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    @Override
    public String getRecipientTel() {
        return recipientTel;
    }

    @Override
    public void setRecipientTel(String recipientTel) {
        this.recipientTel = recipientTel;
    }

    public String getFeeValue() {
        return feeValue;
    }

    public void setFeeValue(String feeValue) {
        this.feeValue = feeValue;
    }

    @Override
    public String getGoodsName() {
        return goodsName;
    }

    @Override
    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    @Override
    public String getWeight() {
        return weight;
    }

    @Override
    public void setWeight(String weight) {
        this.weight = weight;
    }

    @Override
    public String getVolume() {
        return volume;
    }

    @Override
    public void setVolume(String volume) {
        this.volume = volume;
    }

    /**
     * iACof ends up as the BillInfo loan factorage.
     */
    public String getiACof() {
        return iACof;
    }

    public void setiACof(String iACof) {
        this.iACof = iACof;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCountName() {
        return countName;
    }

    public void setCountName(String countName) {
        this.countName = countName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public String getBeginAdd() {
        return beginAdd;
    }

    @Override
    public void setBeginAdd(String beginAdd) {
        this.beginAdd = beginAdd;
    }

    @Override
    public String getEndAdd() {
        return endAdd;
    }

    @Override
    public void setEndAdd(String endAdd) {
        this.endAdd = endAdd;
    }

    public String getHandingFee() {
        return handingFee;
    }

    public void setHandingFee(String handingFee) {
        this.handingFee = handingFee;
    }

    public String getBillDateTicks() {
        return billDateTicks;
    }

    public void setBillDateTicks(String billDateTicks) {
        this.billDateTicks = billDateTicks;
    }
}
