/*
 * Plain data holder for one waybill's details as fetched for a complaint: sender and recipient,
 * route, quantity, charges and the handling branch. Every field is a String that starts as null,
 * and the getters and setters pass values in and out without parsing or checks.
 */
package com.weltavex.base.data;

public class ComplaintCompactInfo {
    /**
     * Identifier of the record itself, kept apart from Code; nothing in this class derives one
     * from the other.
     */
    private String ID;
    private String   Code;//合同编号（运单号）
    /**
     * The branch ID and the responsible branch in Principal are independent fields; this class
     * does not check that they agree.
     */
    private String NetDeptID;//当前网点ID
    private String Principal;//当前责任网点
    private String BeginAdd;//起运地
    private String EndAdd; //到达地
    private String SenderUnit;//发货单位
    private String SenderName;//发货人姓名
    private String SenderTel;   //发货人电话
    private String RecipientUnit;//收货单位
    private String RecipientName;//收货人姓名
    private String RecipientTel;    //收货人电话
    /**
     * Quantities are kept as text, so callers must parse them before doing arithmetic and decide
     * how to treat null or non-numeric values.
     */
    private String Qty;//件数
    private String Weight;//重量
    private String Volume;//体积
    private String PackName;//包装
    private String PayModeName;//付款方式
    /**
     * Money amounts are strings too; no rounding, currency or numeric handling happens here.
     */
    private String TransportFee;//托运费
    private String InsuranceFee;//保险费
    private String InsurancePrice;//保险价格
    private String NetDeptName;//当前网点名称
    /**
     * Kept as the raw text received; any conversion to a date is left to callers.
     */
    private String BillDateTicks;//单据创建日期
    /**
     * Stored as whatever text is given; the check for a split waybill is left to callers.
     */
    private String IHRUC;//扩展信息字段IHRUC-000100为分单
    private String GoodsName;//货物名称

    /**
     * Getters return null for any field never set, since no field has an initializer.
     */
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getNetDeptID() {
        return NetDeptID;
    }

    public void setNetDeptID(String NetDeptID) {
        this.NetDeptID = NetDeptID;
    }

    public String getPrincipal() {
        return Principal;
    }

    public void setPrincipal(String Principal) {
        this.Principal = Principal;
    }

    public String getBeginAdd() {
        return BeginAdd;
    }

    public void setBeginAdd(String BeginAdd) {
        this.BeginAdd = BeginAdd;
    }

    public String getEndAdd() {
        return EndAdd;
    }

    public void setEndAdd(String EndAdd) {
        this.EndAdd = EndAdd;
    }

    public String getSenderUnit() {
        return SenderUnit;
    }

    public void setSenderUnit(String SenderUnit) {
        this.SenderUnit = SenderUnit;
    }

    public String getSenderName() {
        return SenderName;
    }

    public void setSenderName(String SenderName) {
        this.SenderName = SenderName;
    }

    public String getSenderTel() {
        return SenderTel;
    }

    public void setSenderTel(String SenderTel) {
        this.SenderTel = SenderTel;
    }

    public String getRecipientUnit() {
        return RecipientUnit;
    }

    public void setRecipientUnit(String RecipientUnit) {
        this.RecipientUnit = RecipientUnit;
    }

    public String getRecipientName() {
        return RecipientName;
    }

    public void setRecipientName(String RecipientName) {
        this.RecipientName = RecipientName;
    }

    public String getRecipientTel() {
        return RecipientTel;
    }

    public void setRecipientTel(String RecipientTel) {
        this.RecipientTel = RecipientTel;
    }

    public String getQty() {
        return Qty;
    }

    public void setQty(String Qty) {
        this.Qty = Qty;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String Weight) {
        this.Weight = Weight;
    }

    public String getVolume() {
        return Volume;
    }

    public void setVolume(String Volume) {
        this.Volume = Volume;
    }

    public String getPackName() {
        return PackName;
    }

    public void setPackName(String PackName) {
        this.PackName = PackName;
    }

    public String getPayModeName() {
        return PayModeName;
    }

    public void setPayModeName(String PayModeName) {
        this.PayModeName = PayModeName;
    }

    public String getTransportFee() {
        return TransportFee;
    }

    public void setTransportFee(String TransportFee) {
        this.TransportFee = TransportFee;
    }

    public String getInsuranceFee() {
        return InsuranceFee;
    }

    public void setInsuranceFee(String InsuranceFee) {
        this.InsuranceFee = InsuranceFee;
    }

    public String getInsurancePrice() {
        return InsurancePrice;
    }

    public void setInsurancePrice(String InsurancePrice) {
        this.InsurancePrice = InsurancePrice;
    }

    public String getNetDeptName() {
        return NetDeptName;
    }

    public void setNetDeptName(String NetDeptName) {
        this.NetDeptName = NetDeptName;
    }

    public String getBillDateTicks() {
        return BillDateTicks;
    }

    public void setBillDateTicks(String BillDateTicks) {
        this.BillDateTicks = BillDateTicks;
    }

    public String getIHRUC() {
        return IHRUC;
    }

    public void setIHRUC(String IHRUC) {
        this.IHRUC = IHRUC;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    /**
     * Unlike the other setters, the parameter is lower-case, so the plain assignment without this
     * still targets the field.
     */
    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }
}
