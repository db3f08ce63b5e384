/*
 * Holds the full detail of one transfer bill: header data such as outlets, vehicle, driver,
 * principal and date, a set of fee amounts as doubles, a list of DistriButionCompactsInfo entries,
 * and two totals. The class only stores values; none of the fees or totals is computed here, so
 * figures such as IHRUC, TranshipFee and PayTotal are only as consistent as whatever sets them.
 */
package com.weltavex.base.data;

import java.util.ArrayList;

/**
 * 中转单详情
 */
public class TranshipBillDetailInfo {

    private String ID;
    private String Code;
    private String NetDeptID;
    private String ArrNetID;
    private String Summary;//汇总
    private String Comment;//备注

    private String VehicleNumber;
    private String Driver;
    private String Telephone;
    /**
     * A long that defaults to 0 when never set; the class attaches no unit or epoch to it.
     */
    private long TranshipDate;
    private String Principal;
    private String PrincipalID;

    private String DisGrup;

    /**
     * SPFP and SPoAA are doubles here, while StowageDepartInfo declares fields of the same names
     * as Strings with other comments, so values cannot be copied between the two classes by name.
     */
    private double SPFP;//	到达变更
    private double SPoD;//	转出运费
    private double SPoAA;//	中转费
    private double SLTF;
    private double SUTF;
    private double IHRUC;//	转出运费-代收货款手续费-到达变更-中转费+扣货费
    /**
     * Starts as an empty list, so getCompactsInfo returns a non-null list unless setCompactsInfo
     * is given null.
     */
    private ArrayList<DistriButionCompactsInfo> CompactsInfo = new ArrayList<>();




    private double TranshipFee;//合计本单转出运费
    private double PayTotal;//合计应付总和

    public double getPayTotal() {
        return PayTotal;
    }

    public void setPayTotal(double payTotal) {
        PayTotal = payTotal;
    }

    public double getIHRUC() {
        return IHRUC;
    }

    public void setIHRUC(double IHRUC) {
        this.IHRUC = IHRUC;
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

    public String getNetDeptID() {
        return NetDeptID;
    }

    public void setNetDeptID(String netDeptID) {
        NetDeptID = netDeptID;
    }

    public String getArrNetID() {
        return ArrNetID;
    }

    public void setArrNetID(String arrNetID) {
        ArrNetID = arrNetID;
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

    public String getDisGrup() {
        return DisGrup;
    }

    public void setDisGrup(String disGrup) {
        DisGrup = disGrup;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public long getTranshipDate() {
        return TranshipDate;
    }

    public void setTranshipDate(long transhipDate) {
        TranshipDate = transhipDate;
    }

    public String getPrincipal() {
        return Principal;
    }

    public void setPrincipal(String principal) {
        Principal = principal;
    }

    public String getPrincipalID() {
        return PrincipalID;
    }

    public void setPrincipalID(String principalID) {
        PrincipalID = principalID;
    }

    public double getSPFP() {
        return SPFP;
    }

    public void setSPFP(double SPFP) {
        this.SPFP = SPFP;
    }

    public double getSPoD() {
        return SPoD;
    }

    public void setSPoD(double SPoD) {
        this.SPoD = SPoD;
    }

    public double getSPoAA() {
        return SPoAA;
    }

    public void setSPoAA(double SPoAA) {
        this.SPoAA = SPoAA;
    }

    public double getSLTF() {
        return SLTF;
    }

    public void setSLTF(double SLTF) {
        this.SLTF = SLTF;
    }

    public double getSUTF() {
        return SUTF;
    }

    public void setSUTF(double SUTF) {
        this.SUTF = SUTF;
    }

    /**
     * Returns the field itself, not a copy, so adding to or clearing the returned list changes
     * this detail.
     */
    public ArrayList<DistriButionCompactsInfo> getCompactsInfo() {
        return CompactsInfo;
    }

    /**
     * Stores the caller's list reference; later changes the caller makes to that list show up
     * here, and passing null replaces the empty default.
     */
    public void setCompactsInfo(ArrayList<DistriButionCompactsInfo> compactsInfo) {
        CompactsInfo = compactsInfo;
    }
}
