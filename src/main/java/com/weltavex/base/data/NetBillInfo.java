/*
 * Holds one network bill as flat String and double fields plus a list of goods rows, and turns it
 * into a BillInfo with the help of an employee list. Values go in and out through plain getters
 * and setters. The only logic is toBillInfo, which reads the first goods row, copies sender,
 * recipient and route fields, looks up an agent ID by principal name, and derives a self-pickup
 * flag from the receiving way. Both this class and its nested row type are Serializable, so the
 * rows do not stop a bill from being serialized.
 */
package com.weltavex.base.data;

import java.io.Serializable;
import java.util.List;

public class NetBillInfo implements Serializable {

    /**
     * The bill-level Qty and GoodsName are kept as strings and are not read by toBillInfo, which
     * takes goods name and count from the first goods row instead.
     */
    private String Qty = "";// 件数
    private String GoodsName = "";// 货物名称

    public String getQty() {
        return Qty;
    }

    public void setQty(String qty) {
        Qty = qty;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    private String Code = "";// 单号
    /**
     * It has no initializer, so it stays null until setEditTablesDatas is called; toBillInfo
     * checks for both null and an empty list before reading it.
     */
    private List<EditTablesDatasBean> EditTablesDatas;// 托单信息
    private String Remark = "";//备注
    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getArriveDateTicks() {
        return ArriveDateTicks;
    }

    public void setArriveDateTicks(String arriveDateTicks) {
        ArriveDateTicks = arriveDateTicks;
    }

    /**
     * Like most String fields here it starts as an empty string, so getters return "" rather than
     * null unless a setter is given null.
     */
    private String NetDeptID = "";// 网点id
    private String oDate = "";    // 发单时间
    private String PrincipalID = "";    // 发单方Id
    private String Principal = "";    // 发单方名称
    private String SummonNo = "";    // 召车单号
    private String BeginAdd = "";    // 始发城市
    private String EndAdd = "";    // 目的城市
    /**
     * Primitive, so it reads 0 when never set; an unset status cannot be told apart from a status
     * of 0.
     */
    private int oStatus;    // 单据状态
    private String Resource = "";    // 货源方名称
    private String SenderUnit = "";    // 发货方单位
    private String SenderName = "";    // 发货方联系人
    private String SenderTel = "";    // 发货方联系人电话
    private String SenderAddress = "";    // 发货方详细地址
    private String RecipientUnit = "";    // 收货方单位
    private String RecipientName = "";    // 收货方联系人
    private String RecipientTel = "";    // 收货方联系人电话
    private String RecipientAddress = "";    // 收货方详细地址
    private String Warehouse = "";    // 提货库存名称
    private String WarehouseTel = "";    // 提货库存联系电话
    private String WarehouseAdd = "";    // 提货库存地址
    private String TruckLen = "";

    public String getTruckLen() {
        return TruckLen;
    }

    public void setTruckLen(String truckLen) {
        TruckLen = truckLen;
    }

    private String TruckType = "";
    public String getTruckType() {
        return TruckType;
    }

    public void setTruckType(String truckType) {
        TruckType = truckType;
    }

    private String ifInvoices = "";    // 是否开发票
    private String ReceivingWay = "";  // 收货方式
    private String MaxOC = "";    // 最大工位
    private String MinOC = "";    // 最小工位
    private String GetDate = "";
    private String ArriveDate = "";
    /**
     * The double amounts from here down default to 0.0 and are stored as given; none of them is
     * read by toBillInfo.
     */
    private double GoodsPrice;  // 货值金额
    private String OtherRemark = ""; // 其他说明
    private double CPrice;      // 单价
    private double CMPrice;     // 提付金额
    private double CLPrice;     // 垫付金额
    private String PayMode = "";     //付款方式
    private double IPrice;    // 保险费
    private double IsPrice;   // 保价费
    private double CostPrice; // 货物金额
    private double wzPrice;   // 台日费

    private String ICompany = "";  // 保险公司
    private String lsEmp = "";     // 保险联系人
    private String IsClasses = "";
    private String ID = "";
    /**
     * Unlike the other String fields it defaults to "0" rather than empty, so an unset bill reads
     * as type 0; being a String, it must be compared with equals, not ==.
     */
    private String OrderType = "0";// 0,原单，1子单
    private String AcceptTimeTicks = "";// 签收时间
    private String ArriveDateTicks = "";// 送达时间
    private String Driver = "";// 签收人
    private String TruckID = "";// 哪个车
    private String DeliveryFee = "";// 派送费

    public String getDeliveryFee() {
        return DeliveryFee;
    }

    public void setDeliveryFee(String deliveryFee) {
        DeliveryFee = deliveryFee;
    }

    public String getNetDeptID() {
        return NetDeptID;
    }

    public void setNetDeptID(String netDeptID) {
        NetDeptID = netDeptID;
    }

    /**
     * One goods row of the bill. Its String fields have no initializer and so start as null,
     * unlike the outer class, while its measures are doubles that start at 0.0; toBillInfo turns
     * the first row's goods name, Pack, qty, Weight and Volume into BillInfo values.
     */
    public static class EditTablesDatasBean implements Serializable {

        private String GoodsName;
        private String BatchNumber;
        private String Speci;
        private String GoodsType;
        private String Unit;
        private String Pack;
        /**
         * Lower-case unlike its siblings, but still exposed as getQty/setQty; it is a double here,
         * while the outer bill keeps its own Qty as a String.
         */
        private double qty;
        private double Weight;
        private double Volume;
        private double InsurancePrice;

        public String getGoodsName() {
            return GoodsName;
        }

        /**
         * Each setter here names its parameter like the field, so the this. prefix is what makes
         * the assignment reach the field; without it the parameter would be assigned to itself.
         */
        public void setGoodsName(String GoodsName) {
            this.GoodsName = GoodsName;
        }

        public String getBatchNumber() {
            return BatchNumber;
        }

        public void setBatchNumber(String BatchNumber) {
            this.BatchNumber = BatchNumber;
        }

        public String getSpeci() {
            return Speci;
        }

        public void setSpeci(String Speci) {
            this.Speci = Speci;
        }

        public String getGoodsType() {
            return GoodsType;
        }

        public void setGoodsType(String GoodsType) {
            this.GoodsType = GoodsType;
        }

        public String getUnit() {
            return Unit;
        }

        public void setUnit(String Unit) {
            this.Unit = Unit;
        }

        public String getPack() {
            return Pack;
        }

        public void setPack(String Pack) {
            this.Pack = Pack;
        }

        public double getQty() {
            return qty;
        }

        public void setQty(double qty) {
            this.qty = qty;
        }

        public double getWeight() {
            return Weight;
        }

        public void setWeight(double Weight) {
            this.Weight = Weight;
        }

        public double getVolume() {
            return Volume;
        }

        public void setVolume(double Volume) {
            this.Volume = Volume;
        }

        public double getInsurancePrice() {
            return InsurancePrice;
        }

        public void setInsurancePrice(double InsurancePrice) {
            this.InsurancePrice = InsurancePrice;
        }
    }

    /**
     * Returns the stored list itself, so changes made through the result change this bill; the
     * result is null if no list was ever set.
     */
    public List<EditTablesDatasBean> getEditTablesDatas() {
        return EditTablesDatas;
    }

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public void setEditTablesDatas(List<EditTablesDatasBean> EditTablesDatas) {
        this.EditTablesDatas = EditTablesDatas;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getoDate() {
        return oDate;
    }

    public void setoDate(String oDate) {
        this.oDate = oDate;
    }

    public String getSummonNo() {
        return SummonNo;
    }

    public void setSummonNo(String summonNo) {
        SummonNo = summonNo;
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

    public int getoStatus() {
        return oStatus;
    }

    public void setoStatus(int oStatus) {
        this.oStatus = oStatus;
    }

    public String getResource() {
        return Resource;
    }

    public void setResource(String resource) {
        Resource = resource;
    }

    public String getSenderUnit() {
        return SenderUnit;
    }

    public void setSenderUnit(String senderUnit) {
        SenderUnit = senderUnit;
    }

    public String getPrincipalID() {
        return PrincipalID;
    }

    public void setPrincipalID(String principalID) {
        PrincipalID = principalID;
    }

    public String getPrincipal() {
        return Principal;
    }

    public void setPrincipal(String principal) {
        Principal = principal;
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

    public String getAcceptTimeTicks() {
        return AcceptTimeTicks;
    }

    public void setAcceptTimeTicks(String acceptTimeTicks) {
        AcceptTimeTicks = acceptTimeTicks;
    }

    public String getDriver() {
        return Driver;
    }

    public void setDriver(String driver) {
        Driver = driver;
    }

    public String getTruckID() {
        return TruckID;
    }

    public void setTruckID(String truckID) {
        TruckID = truckID;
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

    public String getWarehouse() {
        return Warehouse;
    }

    public void setWarehouse(String warehouse) {
        Warehouse = warehouse;
    }

    public String getWarehouseTel() {
        return WarehouseTel;
    }

    public void setWarehouseTel(String warehouseTel) {
        WarehouseTel = warehouseTel;
    }

    public String getWarehouseAdd() {
        return WarehouseAdd;
    }

    public void setWarehouseAdd(String warehouseAdd) {
        WarehouseAdd = warehouseAdd;
    }

    public String getIfInvoices() {
        return ifInvoices;
    }

    public void setIfInvoices(String ifInvoices) {
        this.ifInvoices = ifInvoices;
    }

    public String getMaxOC() {
        return MaxOC;
    }

    public void setMaxOC(String maxOC) {
        MaxOC = maxOC;
    }

    public String getMinOC() {
        return MinOC;
    }

    public void setMinOC(String minOC) {
        MinOC = minOC;
    }

    public String getGetDate() {
        return GetDate;
    }

    public void setGetDate(String getDate) {
        GetDate = getDate;
    }

    public String getArriveDate() {
        return ArriveDate;
    }

    public void setArriveDate(String arriveDate) {
        ArriveDate = arriveDate;
    }

    public double getGoodsPrice() {
        return GoodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        GoodsPrice = goodsPrice;
    }

    public String getOtherRemark() {
        return OtherRemark;
    }

    public void setOtherRemark(String otherRemark) {
        OtherRemark = otherRemark;
    }

    public double getCPrice() {
        return CPrice;
    }

    public void setCPrice(double CPrice) {
        this.CPrice = CPrice;
    }

    public double getCMPrice() {
        return CMPrice;
    }

    public void setCMPrice(double CMPrice) {
        this.CMPrice = CMPrice;
    }

    public double getCLPrice() {
        return CLPrice;
    }

    public void setCLPrice(double CLPrice) {
        this.CLPrice = CLPrice;
    }

    public String getPayMode() {
        return PayMode;
    }

    public void setPayMode(String payMode) {
        PayMode = payMode;
    }

    public double getIPrice() {
        return IPrice;
    }

    public void setIPrice(double IPrice) {
        this.IPrice = IPrice;
    }

    public double getIsPrice() {
        return IsPrice;
    }

    public void setIsPrice(double isPrice) {
        IsPrice = isPrice;
    }

    public double getCostPrice() {
        return CostPrice;
    }

    public void setCostPrice(double costPrice) {
        CostPrice = costPrice;
    }

    public double getWzPrice() {
        return wzPrice;
    }

    public void setWzPrice(double wzPrice) {
        this.wzPrice = wzPrice;
    }

    public String getICompany() {
        return ICompany;
    }

    public void setICompany(String ICompany) {
        this.ICompany = ICompany;
    }

    public String getLsEmp() {
        return lsEmp;
    }

    public void setLsEmp(String lsEmp) {
        this.lsEmp = lsEmp;
    }

    public String getIsClasses() {
        return IsClasses;
    }

    public void setIsClasses(String isClasses) {
        IsClasses = isClasses;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getOrderType() {
        return OrderType;
    }

    public void setOrderType(String orderType) {
        OrderType = orderType;
    }

    public String getReceivingWay() {
        return ReceivingWay;
    }

    public void setReceivingWay(String receivingWay) {
        ReceivingWay = receivingWay;
    }

    /**
     * Builds a new BillInfo from this bill without changing this bill. employeeInfoList must not
     * be null, since its size is read unconditionally; an empty list just leaves the agent ID
     * unset. Goods fields are taken only when at least one goods row exists; otherwise they stay
     * as BillInfo has them after construction.
     */
    public BillInfo toBillInfo(List<EmployeeInfo> employeeInfoList){
        BillInfo billInfo = new BillInfo();
        List<EditTablesDatasBean> listdata = getEditTablesDatas();
        if (listdata!=null&&listdata.size()>0) {
            // Only the first row is used and any further rows are ignored, so a bill with several
            // goods lines yields a BillInfo describing just the first one.
            EditTablesDatasBean editTablesDatasBean = listdata.get(0);
            {
                billInfo.setGoodsName(editTablesDatasBean.getGoodsName());
                billInfo.setPackageName(editTablesDatasBean.getPack());
                // Doubles become text by string concatenation, so a qty of 3 gives "3.0" and a
                // weight of 12.5 gives "12.5"; whatever reads these strings must accept a decimal
                // point.
                billInfo.setCountNum(editTablesDatasBean.getQty() + "");
                billInfo.setWeight(editTablesDatasBean.getWeight() + "");
                billInfo.setBulk(editTablesDatasBean.getVolume()+"");
            }
        }
        // Sender fields map to shipper fields and recipient fields to consignee fields, one to
        // one, with no trimming or checks.
        billInfo.setOrderID(getID());
        billInfo.setShipperName(getSenderName());
        billInfo.setShipperTel(getSenderTel());
        billInfo.setShipperAddr(getSenderAddress());
        billInfo.setConsigneeName(getRecipientName());
        billInfo.setConsigneeTel(getRecipientTel());
        billInfo.setConsigneeAddr(getRecipientAddress());
        billInfo.setStartStation(getBeginAdd());
        billInfo.setTerminalStation(getEndAdd());
        // The agent name is set from Principal whether or not the lookup below finds a matching
        // employee.
        billInfo.setAgentName(getPrincipal());
        // agent ID is taken from the first employee whose name matches the principal
        for (int i = 0;i<employeeInfoList.size();i++){
            EmployeeInfo employeeInfo = employeeInfoList.get(i);
            String  agent = getPrincipal();
            // The match is an exact, case-sensitive comparison called on Principal, so a null
            // Principal with a non-empty employee list throws. For example, Principal "abc"
            // matches an employee named "abc" but not "ABC" or "abc ".
            if (agent.equals(employeeInfo.getEmployeeName())){
                billInfo.setAgentID(employeeInfo.getEmployeeID());
                break;
            }
        }


        {
            // The literal is the receiver of equals, so a null ReceivingWay gives false instead of
            // throwing; only an exact match sets the flag, and any other value, including the
            // empty default, gives false.
            billInfo.setTakeSelf("自提".equals(getReceivingWay()));
        }
        {
            billInfo.setPayStyle(getPayMode());
        }
        {
            // The same ReceivingWay is also passed on as text, so the flag above and this value
            // always come from one source and cannot disagree.
            billInfo.setGetStyle(getReceivingWay());
        }
        {
            // EndAdd is copied twice, here and as the terminal station above, so both BillInfo
            // values hold the same text.
            billInfo.setEndAdd(getEndAdd());
        }
        return billInfo;
    }
}
