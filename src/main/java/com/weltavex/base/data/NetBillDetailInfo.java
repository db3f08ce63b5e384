/*
 * Carries one order with sender, recipient, warehouse, truck, price and goods-line data, and
 * converts it into a BillInfo using a list of employees. String fields start as empty strings and
 * numbers as zero, so getters return non-null values unless a setter was given null, while the two
 * lists stay null until set. toBillInfo reads only this object's getters plus the employee list.
 * It copies the first goods line and the routing and party fields, then resolves the agent ID by
 * matching the principal's name. Two nested beans describe goods lines with the same set of
 * fields.
 */
package com.weltavex.base.data;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable so the whole order, including its OrdersBillDetail list whose element type is also
 * Serializable, can be written as one object.
 */
public class NetBillDetailInfo implements Serializable {

    /**
     * Empty-string defaults let toBillInfo copy fields without null checks, and let the name match
     * on Principal work as long as nobody sets it to null.
     */
    private String Code = "";

    private String oDate = "";
    /**
     * oStatus is an int starting at 0, unlike OrderType below, which holds its default "0" as
     * text.
     */
    private int oStatus = 0;
    private String PrincipalID = "";
    private String Principal = "";
    private String SummonNo = "";
    private String BeginAdd = "";
    private String EndAdd = "";
    private String Resource = "";
    private String SenderUnit = "";
    private String SenderName = "";
    private String SenderTel = "";
    private String SenderAddress = "";
    private String RecipientUnit = "";
    private String RecipientName = "";
    private String RecipientTel = "";
    private String RecipientAddress = "";
    private String Warehouse = "";
    private String WarehouseTel = "";
    private String WarehouseAdd = "";
    private String TruckLen = "";
    private String TruckType = "";
    private String ifInvoices = "";
    private String ReceivingWay = "";
    private String MaxOC = "";
    private String MinOC = "";
    /**
     * GetDate and ArriveDate are text, and ArriveDateTicks below holds a tick form separately;
     * setting one does not update the other.
     */
    private String GetDate = "";
    private String ArriveDate = "";
    /**
     * Money amounts here are doubles, while DeliveryFee further down is a String, so code that
     * combines them must parse the latter.
     */
    private double GoodsPrice = 0.0;
    private String OtherRemark = "";
    private double CPrice = 0.0;
    private double CMPrice = 0.0;
    private double CLPrice = 0.0;
    private String PayMode = "";
    private double IPrice = 0.0;
    private double IsPrice = 0.0;
    private double CostPrice = 0.0;
    private double wzPrice = 0.0;
    private String ICompany = "";
    /**
     * Has no default, so getOrdersBillDetail returns null until set; toBillInfo checks for both
     * null and empty.
     */
    private List<OrdersBillDetailBean> OrdersBillDetail;
    /**
     * The element type is the bean nested in NetBillInfo, not the EditTablesDatasBean declared
     * inside this class.
     */
    private List<NetBillInfo.EditTablesDatasBean> EditTablesDatas;

    private String lsEmp = "";
    private String IsClasses = "";
    private String ID = "";
    /**
     * Defaults to the text "0" rather than an empty string.
     */
    private String OrderType = "0";

    /**
     * Tick values are kept as strings; convert them before comparing or doing date math.
     */
    private String AcceptTimeTicks = "";
    private String ArriveDateTicks = "";
    private String Driver = "";

    private String TruckID = "";
    private String DeliveryFee = "";
    private String NetDeptID = "";
    private String Remark = "";

    /**
     * Returns the stored list reference itself, so changes made by the caller show up in this
     * order.
     */
    public List<OrdersBillDetailBean> getOrdersBillDetail() {
        return OrdersBillDetail;
    }

    public void setOrdersBillDetail(List<OrdersBillDetailBean> ordersBillDetail) {
        OrdersBillDetail = ordersBillDetail;
    }

    public List<NetBillInfo.EditTablesDatasBean> getEditTablesDatas() {
        return EditTablesDatas;
    }

    /**
     * Stores the passed list as is; a later change to that list by the caller also changes this
     * order's data.
     */
    public void setEditTablesDatas(List<NetBillInfo.EditTablesDatasBean> editTablesDatas) {
        EditTablesDatas = editTablesDatas;
    }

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

    public String getNetDeptID() {
        return NetDeptID;
    }

    public void setNetDeptID(String netDeptID) {
        NetDeptID = netDeptID;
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

    /**
     * Passing null here makes toBillInfo throw once the employee list is non-empty, because the
     * name match calls equals on this value.
     */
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

    public String getDeliveryFee() {
        return DeliveryFee;
    }

    public void setDeliveryFee(String deliveryFee) {
        DeliveryFee = deliveryFee;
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

    public String getTruckLen() {
        return TruckLen;
    }

    public void setTruckLen(String truckLen) {
        TruckLen = truckLen;
    }

    public String getTruckType() {
        return TruckType;
    }

    public void setTruckType(String truckType) {
        TruckType = truckType;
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

    /**
     * PayMode is copied unchanged into the bill's PayStyle by toBillInfo.
     */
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

    /**
     * The ID set here becomes OrderID on bills built by toBillInfo.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    public String getOrderType() {
        return OrderType;
    }

    public String getReceivingWay() {
        return ReceivingWay;
    }

    public void setReceivingWay(String receivingWay) {
        ReceivingWay = receivingWay;
    }

    public void setOrderType(String orderType) {
        OrderType = orderType;
    }

    /**
     * Has the same fields as OrdersBillDetailBean but does not implement Serializable, and the
     * EditTablesDatas field uses NetBillInfo's bean rather than this one.
     */
    public static class EditTablesDatasBean {

        private String GoodsName;
        private String BatchNumber;
        private String Speci;
        private String GoodsType;
        private String Unit;
        private String Pack;
        /**
         * qty is a double, so fractional quantities can be stored here.
         */
        private double qty;
        private double Weight;
        private double Volume;
        private double InsurancePrice;

        public String getGoodsName() {
            return GoodsName;
        }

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
     * Builds a new BillInfo on each call. employeeInfos must be non-null, since its size is read
     * even when it is empty. BillInfo fields not set here keep whatever BillInfo's constructor
     * gives them.
     */
    public BillInfo toBillInfo(List<EmployeeInfo> employeeInfos) {
        BillInfo instance = new BillInfo();
        List<OrdersBillDetailBean> ordersBillDetailBeanList = getOrdersBillDetail();
        // A null or empty detail list leaves goods name, package, count, weight and bulk unset on
        // the result; otherwise only the first line is used and any further lines are dropped.
        if (ordersBillDetailBeanList != null && ordersBillDetailBeanList.size() > 0) {
            OrdersBillDetailBean ordersBillDetailBean = ordersBillDetailBeanList.get(0);
            instance.setGoodsName(ordersBillDetailBean.getGoodsName());
            instance.setPackageName(ordersBillDetailBean.getPack());
            // The cast truncates toward zero, so a quantity of 2.9 becomes "2" and -1.5 becomes
            // "-1".
            instance.setCountNum("" + (int) ordersBillDetailBean.getQty());
            // Concatenating a double keeps the decimal point, so a weight of 12 becomes "12.0" and
            // 0.5 stays "0.5"; bulk below follows the same rule.
            instance.setWeight(ordersBillDetailBean.getWeight() + "");
            instance.setBulk(ordersBillDetailBean.getVolume() + "");
        }

        instance.setOrderID(getID());
        // Shipper and consignee names come from the unit fields, not from SenderName or
        // RecipientName.
        instance.setShipperName(getSenderUnit());
        instance.setShipperTel(getSenderTel());
        instance.setShipperAddr(getSenderAddress());
        instance.setConsigneeName(getRecipientUnit());
        instance.setConsigneeTel(getRecipientTel());
        instance.setConsigneeAddr(getRecipientAddress());
        instance.setStartStation(getBeginAdd());
        instance.setTerminalStation(getEndAdd());
        // AgentName is set from the principal whether or not an employee matches below.
        instance.setAgentName(getPrincipal());
        // A linear scan in which the first employee whose name equals the principal exactly,
        // including case, supplies the agent ID, and the loop stops there. With duplicate names,
        // the earliest entry in the list wins. If none matches, AgentID is left unset.
        for(int i = 0; i < employeeInfos.size(); i++) {
            EmployeeInfo employeeInfo = employeeInfos.get(i);
            String Principal = getPrincipal();
            if (Principal.equals(employeeInfo.getEmployeeName())){
                instance.setAgentID(employeeInfo.getEmployeeID());
                break;
            }
        }
        // Calling equals on the literal means a null receiving way simply yields false instead of
        // throwing.
        instance.setTakeSelf("自提".equals(getReceivingWay()));
        instance.setPayStyle(getPayMode());
        // The same receiving-way value feeds both the take-self flag above and GetStyle.
        instance.setGetStyle(getReceivingWay());
        // EndAdd goes into both TerminalStation above and EndAdd on the bill.
        instance.setEndAdd(getEndAdd());
        return instance;
    }

    /**
     * Implements Serializable so that lists of it can be serialized along with the enclosing
     * order.
     */
    public static class OrdersBillDetailBean implements Serializable {

        private String GoodsName;
        /**
         * toBillInfo reads GoodsName, Pack, qty, Weight and Volume from the first line only;
         * BatchNumber, Speci, GoodsType, Unit and InsurancePrice are not carried into the bill.
         */
        private String BatchNumber;
        private String Speci;
        private String GoodsType;
        private String Unit;
        private String Pack;
        /**
         * Stored as a double, but toBillInfo keeps only its whole part when it builds the count.
         */
        private double qty;
        private double Weight;
        private double Volume;
        private double InsurancePrice;

        public String getGoodsName() {
            return GoodsName;
        }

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
}
