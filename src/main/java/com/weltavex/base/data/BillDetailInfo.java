/*
 * Plain holder of waybill values: each private field has one getter and one setter that store and
 * return it as given, with no checks, defaults or derived values. A negative Qty or an
 * inconsistent total passes straight through to the screens.
 */
package com.weltavex.base.data;

import java.io.Serializable;

/**
 * Full detail of one waybill as shown on the detail and sign-off screens. It is filled either from
 * the server reply of LoadCompactDetail or from a local BillInfo. Serializable because it is passed
 * between screens in an Intent. Numbers start at 0 and strings at null.
 */
public class BillDetailInfo implements Serializable {

    /**
     * A fixed version id, so serialized copies from builds with compatible field changes can still
     * be read back. Changing it makes such reads fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The bill's id and its printed number are separate strings, and nothing here keeps them in
     * step.
     */
    private String BillId;  //运单ID
    private String StatusName;  //状态名称
    private String BillNo;  //运单号
    /**
     * The date is held as text, not a Date, so its format is whatever the filler supplied, and
     * nothing parses or validates it.
     */
    private String CreateDate;  //开单日期
    private String SenderName;  //发货人
    private String SenderTel;  //发货人电话
    private String SenderAddress;  //发货人地址
    private String BeginAdd;  //起始站
    private String RecipientName;  //收货人
    private String RecipientTel;  //收货人电话
    private String RecipientAddress;  //收货人地址
    private String EndAdd;  //到达站
    /**
     * The outlet id and name are set independently, so a name need not match its id.
     */
    private String NetDeptID;  //网点ID
    private String NetDeptName;  //网点名称
    private String GoodsName;  //货物名称
    /**
     * An int that starts at 0, so an unset count cannot be told apart from a real zero. The same
     * applies to BackBillNum.
     */
    private int Qty;  //件数
    /**
     * Weights, volumes, prices and fees are float, which holds about seven significant digits. For
     * example, 0.1f is stored as roughly 0.10000000149, so sums of these values can drift in the
     * last digits.
     */
    private float Weight;  //重量
    private float Volume;  //体积
    private float PerPrice;  //单价
    private String PackgeName;  //包装
    private int BackBillNum;  //回单份数
    private String Principal;  //经办人
    /**
     * Defaults to false. Its getter follows the boolean bean form isTakeSelf rather than
     * getTakeSelf.
     */
    private boolean TakeSelf;  //是否自提
    private String PayModeName;  //付款方式
    /**
     * The total is stored as given, not computed from Qty, Weight and PerPrice, so it may disagree
     * with them.
     */
    private float DetailTotal;  //运费合计
    private float Sacof;  //货款手续费
    private float Scruc;  //代收货款
    private float ReceivableLoan;  //应收垫款
    /**
     * These three payment amounts are strings, unlike the float fee fields, so a caller must parse
     * them before doing any arithmetic.
     */
    private String Daofu;  //到付
    private String Xianfu;  //现付
    private String Huifu;  //回付

    public String getBillId() {
        return BillId;
    }

    /**
     * Fields start with a capital letter and parameters with a lower-case one, so each setter
     * assigns without needing a "this." qualifier.
     */
    public void setBillId(String billId) {
        BillId = billId;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    public String getBillNo() {
        return BillNo;
    }

    public void setBillNo(String billNo) {
        BillNo = billNo;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getSenderName() {
        return SenderName;
    }

    public void setSenderName(String senderName) {
        SenderName = senderName;
    }

    public String getSenderTel() {
        return SenderTel;
    }

    public void setSenderTel(String senderTel) {
        SenderTel = senderTel;
    }

    public String getSenderAddress() {
        return SenderAddress;
    }

    public void setSenderAddress(String senderAddress) {
        SenderAddress = senderAddress;
    }

    public String getBeginAdd() {
        return BeginAdd;
    }

    public void setBeginAdd(String beginAdd) {
        BeginAdd = beginAdd;
    }

    public String getRecipientName() {
        return RecipientName;
    }

    public void setRecipientName(String recipientName) {
        RecipientName = recipientName;
    }

    public String getRecipientTel() {
        return RecipientTel;
    }

    public void setRecipientTel(String recipientTel) {
        RecipientTel = recipientTel;
    }

    public String getRecipientAddress() {
        return RecipientAddress;
    }

    public void setRecipientAddress(String recipientAddress) {
        RecipientAddress = recipientAddress;
    }

    public String getEndAdd() {
        return EndAdd;
    }

    public void setEndAdd(String endAdd) {
        EndAdd = endAdd;
    }

    public String getNetDeptID() {
        return NetDeptID;
    }

    public void setNetDeptID(String netDeptID) {
        NetDeptID = netDeptID;
    }

    public String getNetDeptName() {
        return NetDeptName;
    }

    public void setNetDeptName(String netDeptName) {
        NetDeptName = netDeptName;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public int getQty() {
        return Qty;
    }

    public void setQty(int qty) {
        Qty = qty;
    }

    public float getWeight() {
        return Weight;
    }

    public void setWeight(float weight) {
        Weight = weight;
    }

    public float getVolume() {
        return Volume;
    }

    public void setVolume(float volume) {
        Volume = volume;
    }

    public float getPerPrice() {
        return PerPrice;
    }

    public void setPerPrice(float perPrice) {
        PerPrice = perPrice;
    }

    public String getPackgeName() {
        return PackgeName;
    }

    public void setPackgeName(String packgeName) {
        PackgeName = packgeName;
    }

    public int getBackBillNum() {
        return BackBillNum;
    }

    public void setBackBillNum(int backBillNum) {
        BackBillNum = backBillNum;
    }

    public String getPrincipal() {
        return Principal;
    }

    public void setPrincipal(String principal) {
        Principal = principal;
    }

    /**
     * Bean-style boolean getter paired with setTakeSelf below.
     */
    public boolean isTakeSelf() {
        return TakeSelf;
    }

    public void setTakeSelf(boolean takeSelf) {
        TakeSelf = takeSelf;
    }

    public String getPayModeName() {
        return PayModeName;
    }

    public void setPayModeName(String payModeName) {
        PayModeName = payModeName;
    }

    public float getDetailTotal() {
        return DetailTotal;
    }

    public void setDetailTotal(float detailTotal) {
        DetailTotal = detailTotal;
    }

    public float getSacof() {
        return Sacof;
    }

    public void setSacof(float sacof) {
        Sacof = sacof;
    }

    public float getScruc() {
        return Scruc;
    }

    public void setScruc(float scruc) {
        Scruc = scruc;
    }

    public float getReceivableLoan() {
        return ReceivableLoan;
    }

    public void setReceivableLoan(float receivableLoan) {
        ReceivableLoan = receivableLoan;
    }

    public String getDaofu() {
        return Daofu;
    }

    public void setDaofu(String daofu) {
        Daofu = daofu;
    }

    public String getXianfu() {
        return Xianfu;
    }

    public void setXianfu(String xianfu) {
        Xianfu = xianfu;
    }

    public String getHuifu() {
        return Huifu;
    }

    public void setHuifu(String huifu) {
        Huifu = huifu;
    }
}
