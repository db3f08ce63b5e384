/*
 * Holds the summary of one transfer bill for a list: code, vehicle, driver, phone, fee, principal,
 * quantities, outlets and a transfer time. Its natural ordering puts later transfer times first,
 * so sorting a list of these with Collections.sort yields the newest bills at the top.
 */
package com.weltavex.base.data;

/**
 * 中转单
 */
public class TranshipBillInfo implements Comparable<TranshipBillInfo> {

    private String ID;
    private String Code;
    private String VehicleNumber;//车牌号
    private String Driver;//司机
    private String Telephone;//电话号码
    private double TranshipFee;//中转费
    private String Principal;//负责人
    private double Qty;//件数
    private double Weight;//重量
    private double Volume;//体积
    /**
     * Bill count is a double here, so a count of 3 reads back as 3.0 when turned into text.
     */
    private double BillCount;//票数
    /**
     * Primitive long, so an unset time is 0 and sorts after every positive time under compareTo.
     */
    private long TranshipDateTicks;//中转时间
    private String NetDeptName;//网点名称
    private String ArrNetName;//到达网点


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

    public String getVehicleNumber() {
        return VehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        VehicleNumber = vehicleNumber;
    }

    public String getDriver() {
        return Driver;
    }

    public void setDriver(String driver) {
        Driver = driver;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String telephone) {
        Telephone = telephone;
    }

    public double getTranshipFee() {
        return TranshipFee;
    }

    public void setTranshipFee(double transhipFee) {
        TranshipFee = transhipFee;
    }

    public String getPrincipal() {
        return Principal;
    }

    public void setPrincipal(String principal) {
        Principal = principal;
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

    public double getBillCount() {
        return BillCount;
    }

    public void setBillCount(double billCount) {
        BillCount = billCount;
    }

    public long getTranshipDateTicks() {
        return TranshipDateTicks;
    }

    public void setTranshipDateTicks(long transhipDateTicks) {
        TranshipDateTicks = transhipDateTicks;
    }

    public String getNetDeptName() {
        return NetDeptName;
    }

    public void setNetDeptName(String netDeptName) {
        NetDeptName = netDeptName;
    }

    public String getArrNetName() {
        return ArrNetName;
    }

    public void setArrNetName(String arrNetName) {
        ArrNetName = arrNetName;
    }

    // 按中转时间倒序
    @Override
    public int compareTo(TranshipBillInfo transhipBillInfo) {
        // Reversed arguments give descending order: this at 500 and other at 800 yields
        // Long.compare(800, 500) = 1, so this goes after the other. Long.compare avoids the
        // overflow that subtracting two longs could hit; equal ticks give 0, and Collections.sort,
        // being stable, then keeps those bills in their incoming order.
        return Long.compare(transhipBillInfo.getTranshipDateTicks(), this.getTranshipDateTicks());
    }
}
