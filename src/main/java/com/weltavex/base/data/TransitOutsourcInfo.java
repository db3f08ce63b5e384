package com.weltavex.base.data;

/**
 * One outsourced transit order (中转外包单) as listed by the outsourcing search. Gson fills it from a
 * row of the reply, so the field names are the JSON keys. The amounts are only shown, so they are
 * kept as the text of the JSON value; DateTicks is epoch milliseconds.
 */
public class TransitOutsourcInfo {

    private String ID;  //外包单ID
    private String Code;  //外包单号
    private long DateTicks;  //日期(毫秒)
    private String BillCount;  //票数
    private String NetDeptName;  //网点
    private String Principal;  //经办人
    private String ActualAarrier;  //驾驶员
    private String ActualTruck;  //车牌号
    private String CustomerName;  //承运方
    private String EndAdd;  //到达地
    private String Qty;  //件数
    private String Weight;  //重量
    private String Volume;  //体积
    private String SOSGF;  //送货费
    private String ReturnedMoney;  //返款
    private String CostOfOutsource;  //转出费
    private String Status;  //状态: 0在途, 1到站

    public String getID() {
        return ID;
    }

    public void setID(String id) {
        ID = id;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public long getDateTicks() {
        return DateTicks;
    }

    public void setDateTicks(long dateTicks) {
        DateTicks = dateTicks;
    }

    public String getBillCount() {
        return BillCount;
    }

    public void setBillCount(String billCount) {
        BillCount = billCount;
    }

    public String getNetDeptName() {
        return NetDeptName;
    }

    public void setNetDeptName(String netDeptName) {
        NetDeptName = netDeptName;
    }

    public String getPrincipal() {
        return Principal;
    }

    public void setPrincipal(String principal) {
        Principal = principal;
    }

    public String getActualAarrier() {
        return ActualAarrier;
    }

    public void setActualAarrier(String actualAarrier) {
        ActualAarrier = actualAarrier;
    }

    public String getActualTruck() {
        return ActualTruck;
    }

    public void setActualTruck(String actualTruck) {
        ActualTruck = actualTruck;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getEndAdd() {
        return EndAdd;
    }

    public void setEndAdd(String endAdd) {
        EndAdd = endAdd;
    }

    public String getQty() {
        return Qty;
    }

    public void setQty(String qty) {
        Qty = qty;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String weight) {
        Weight = weight;
    }

    public String getVolume() {
        return Volume;
    }

    public void setVolume(String volume) {
        Volume = volume;
    }

    public String getSOSGF() {
        return SOSGF;
    }

    public void setSOSGF(String sosgf) {
        SOSGF = sosgf;
    }

    public String getReturnedMoney() {
        return ReturnedMoney;
    }

    public void setReturnedMoney(String returnedMoney) {
        ReturnedMoney = returnedMoney;
    }

    public String getCostOfOutsource() {
        return CostOfOutsource;
    }

    public void setCostOfOutsource(String costOfOutsource) {
        CostOfOutsource = costOfOutsource;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
