/*
 * Holds the values a user fills in for a distribution sub-bill, all as strings: fee and amount
 * fields, delivery team and driver details, and the ids and names of the sending and receiving
 * departments. Amount fields start as "0" and text fields as "", so a new instance has no nulls
 * until a setter is passed one. The class is Serializable, so all of these fields are written when
 * an instance is serialized.
 */
package com.weltavex.base.data;

import java.io.Serializable;

/**
 * 填写的分单信息
 */

public class AddDistributionInfo implements Serializable{
    /**
     * Amounts are stored as text, so callers must parse them before doing arithmetic.
     */
    private String turnfee =  "0" ; //转单费
    private String date = "";//登记日期
    private String cash =  "0"; //代收货款
    private String backpay =  "0" ; //返款金额
    private String deliver =  "0" ; //送货费
    /**
     * These two fields have the same "0" default as the commented amount fields.
     */
    private String syutf =  "0" ;
    private String sltf =  "0" ;
    private String disgroup ="";//配送班组
    private String driver ="";//司机
    private String trucknum ="";//车牌号码
    private String drivertel ="";//司机电话
    private String outdeptid ="";// 发货部门id
    private String indeptid =""; // 收货部门id
    private String princpal =""; // 负责人
    private String outdeptname =""; // 发货部门名称
    /**
     * The field name is spelled indeptnmae, and its getter and setter use the same spelling.
     * Renaming it changes the method names callers use, as well as the serialized field name.
     */
    private String indeptnmae ="";  //收货部门名称


    public String getIndeptnmae() {
        return indeptnmae;
    }

    public void setIndeptnmae(String indeptnmae) {
        this.indeptnmae = indeptnmae;
    }

    public String getOutdeptname() {
        return outdeptname;
    }

    public void setOutdeptname(String outdeptname) {
        this.outdeptname = outdeptname;
    }

    public String getOutdeptid() {
        return outdeptid;
    }

    public void setOutdeptid(String outdeptid) {
        this.outdeptid = outdeptid;
    }

    public String getIndeptid() {
        return indeptid;
    }

    public void setIndeptid(String indeptid) {
        this.indeptid = indeptid;
    }

    public String getPrincpal() {
        return princpal;
    }

    public void setPrincpal(String princpal) {
        this.princpal = princpal;
    }

    /**
     * The no-argument constructor leaves every field at the default given above.
     */
    public AddDistributionInfo(){

    }
    public String getTurnfee() {
        return turnfee;
    }

    public void setTurnfee(String turnfee) {
        this.turnfee = turnfee;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getBackpay() {
        return backpay;
    }

    public void setBackpay(String backpay) {
        this.backpay = backpay;
    }

    public String getDeliver() {
        return deliver;
    }

    public void setDeliver(String deliver) {
        this.deliver = deliver;
    }

    public String getSyutf() {
        return syutf;
    }

    public void setSyutf(String syutf) {
        this.syutf = syutf;
    }

    public String getSltf() {
        return sltf;
    }

    public void setSltf(String sltf) {
        this.sltf = sltf;
    }

    public String getDisgroup() {
        return disgroup;
    }

    public void setDisgroup(String disgroup) {
        this.disgroup = disgroup;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getTrucknum() {
        return trucknum;
    }

    public void setTrucknum(String trucknum) {
        this.trucknum = trucknum;
    }

    public String getDrivertel() {
        return drivertel;
    }

    public void setDrivertel(String drivertel) {
        this.drivertel = drivertel;
    }
}
