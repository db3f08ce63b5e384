/*
 * Describes a network outlet: id, parent id, number, name, short name and TranID, plus a
 * defaultNet string and a chooceCount counter. Identity rests on AreaID alone, since equals and
 * hashCode both use only that field. Two instances with the same AreaID are therefore equal in
 * sets and maps, whatever their other fields hold. toString returns the area name.
 */
package com.weltavex.base.data;

/**
 * 网点信息
 */


public class AreaInfo{


    private String AreaID; //网点id

    private String ParID; //父id

    private String AreaNo; //网点编号

    private String AreaName; //网点名称


    private String TranID;// 拼音

    private String ShortName;//网点简称

    private String defaultNet;

    private int chooceCount ;

    public String getDefaultNet() {
        return defaultNet;
    }

    public void setDefaultNet(String defaultNet) {
        this.defaultNet = defaultNet;
    }

    public int getChooceCount() {
        return chooceCount;
    }

    public void setChooceCount(int chooceCount) {
        this.chooceCount = chooceCount;
    }

    public AreaInfo() {
    }

    /**
     * The argument order differs from the field order: the number comes before the name, then the
     * short name, then TranID. defaultNet stays null and chooceCount stays 0.
     */
    public AreaInfo(String AreaID, String ParID, String AreaNo, String AreaName, String ShortName, String TranID) {

        this.AreaID = AreaID;
        this.ParID = ParID;
        this.AreaName = AreaName;
        this.AreaNo = AreaNo;
        this.ShortName=ShortName;

        setTranID(TranID);
    }

    public String getAreaID() {
        return AreaID;
    }

    public void setAreaID(String areaID) {
        AreaID = areaID;
    }

    public String getParID() {
        return ParID;
    }

    public void setParID(String parID) {
        ParID = parID;
    }

    public String getAreaNo() {
        return AreaNo;
    }

    public void setAreaNo(String areaNo) {
        AreaNo = areaNo;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    @Override
    public String toString() {
        return AreaName;
    }

    public String getTranID() {
        return TranID;
    }

    public void setTranID(String tranID) {
        TranID = tranID;
    }

    public String getShortName() {
        return ShortName;
    }

    public void setShortName(String shortName) {
        ShortName = shortName;
    }

    @Override
    public boolean equals(Object obj) {

        // An argument that is not an AreaInfo, including null, falls through to Object.equals and
        // so yields false. This instance's AreaID must be non-null, or the comparison throws
        // NullPointerException.
        if (obj instanceof AreaInfo) {

            AreaInfo areaInfo = (AreaInfo) obj;

            return this.AreaID.equals(areaInfo.AreaID);
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {

        // This matches equals, so equal AreaIDs give equal hashes. A null AreaID throws
        // NullPointerException here as well.
        return AreaID.hashCode();
    }


}
