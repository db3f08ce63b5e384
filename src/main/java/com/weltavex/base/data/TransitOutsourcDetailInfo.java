package com.weltavex.base.data;

import java.util.ArrayList;

/**
 * Detail of one outsourced transit order: its header fields and the bills it carries. Gson fills it
 * from the reply, so the field names are the JSON keys. DateTicks is epoch milliseconds as text; the
 * amounts are kept as the text of the JSON value.
 */
public class TransitOutsourcDetailInfo {

    private String OutSourceCode;  //外包单号
    private String DateTicks;  //日期(毫秒)
    private String NetDeptName;  //网点
    private String Principal;  //经办人
    private String CustomerName;  //承运方
    private String LinkTel;  //联系电话
    private String GetTel;  //提货电话
    private String DriverName;  //驾驶员
    private String TruckName;  //车牌号
    private String SOSGF;  //送货费
    private String STC;  //中转费
    private String SFTF;  //提付费
    private ArrayList<OutsourcCompactInfo> Compacts;  //外包运单

    public String getOutSourceCode() {
        return OutSourceCode;
    }

    public void setOutSourceCode(String outSourceCode) {
        OutSourceCode = outSourceCode;
    }

    public String getDateTicks() {
        return DateTicks;
    }

    public void setDateTicks(String dateTicks) {
        DateTicks = dateTicks;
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

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getLinkTel() {
        return LinkTel;
    }

    public void setLinkTel(String linkTel) {
        LinkTel = linkTel;
    }

    public String getGetTel() {
        return GetTel;
    }

    public void setGetTel(String getTel) {
        GetTel = getTel;
    }

    public String getDriverName() {
        return DriverName;
    }

    public void setDriverName(String driverName) {
        DriverName = driverName;
    }

    public String getTruckName() {
        return TruckName;
    }

    public void setTruckName(String truckName) {
        TruckName = truckName;
    }

    public String getSOSGF() {
        return SOSGF;
    }

    public void setSOSGF(String sosgf) {
        SOSGF = sosgf;
    }

    public String getSTC() {
        return STC;
    }

    public void setSTC(String stc) {
        STC = stc;
    }

    public String getSFTF() {
        return SFTF;
    }

    public void setSFTF(String sftf) {
        SFTF = sftf;
    }

    public ArrayList<OutsourcCompactInfo> getCompacts() {
        return Compacts;
    }

    public void setCompacts(ArrayList<OutsourcCompactInfo> compacts) {
        Compacts = compacts;
    }
}
