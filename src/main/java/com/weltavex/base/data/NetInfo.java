/*
 * Carries one branch record (IDs, parent ID, codes, names, contact details) together with an int
 * chooceCount and PreCode, and lets it be passed as an Android Parcel. writeToParcel and the
 * Parcel constructor move the same fourteen values in the same order, and CREATOR is how the
 * framework reaches that constructor. Equality and hashing depend only on NetDeptID, so two
 * records with the same ID count as one in sets and maps, and toString returns the branch name.
 */
package com.weltavex.base.data;

import android.os.Parcel;
import android.os.Parcelable;

public class NetInfo implements Parcelable {

    private String serverGuid;
    private String NetDeptID;// NetDeptID			机构id
    private String ParID;// ParID			上级机构id
    private String NetDeptNo;// NetDeptNo			机构代码
    private String NetDeptName;// NetDeptName			网点名称
    private String NetDeptCode;// NetDeptCode		网点编号
    private String NetDeptArea = "";// NetDeptArea		网点地区
    private String NetDeptLevel;// NetDeptLevel		网点级别
    private String NetDeptContact;// NetDeptContact		网点联系人
    private String NetDeptTelephone;// NetDeptTelephone	网点电话
    private String NetDeptAddress;// NetDeptAddress	网点地址
    private String NetDeptShortName;// NetDeptShortName	网点简称

    //自定义属性
    private int chooceCount;

    public String getPreCode() {
        return PreCode;
    }

    public void setPreCode(String preCode) {
        PreCode = preCode;
    }

    /**
     * Returns the name alone, so anything that turns a NetInfo into text gets just NetDeptName, or
     * null if it was never set.
     */
    @Override
    public String toString() {

        return getNetDeptName();
    }

    private String PreCode;
    public int getChooceCount() {
        return chooceCount;
    }

    public void setChooceCount(int chooceCount) {
        this.chooceCount = chooceCount;
    }



    public NetInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: twelve strings, then the int,
     * then PreCode. Adding, removing or reordering a field in one method but not the other shifts
     * every later value into the wrong field.
     */
    protected NetInfo(Parcel in) {
        serverGuid = in.readString();
        NetDeptID = in.readString();
        ParID = in.readString();
        NetDeptNo = in.readString();
        NetDeptName = in.readString();
        NetDeptCode = in.readString();
        NetDeptArea = in.readString();
        NetDeptLevel = in.readString();
        NetDeptContact = in.readString();
        NetDeptTelephone = in.readString();
        NetDeptAddress = in.readString();
        NetDeptShortName = in.readString();
        chooceCount = in.readInt();
        PreCode = in.readString();
    }

    public String getServerGuid() {
        return serverGuid;
    }

    public void setServerGuid(String serverGuid) {
        this.serverGuid = serverGuid;
    }

    public String getNetDeptID() {
        return NetDeptID;
    }

    public void setNetDeptID(String netDeptID) {
        NetDeptID = netDeptID;
    }

    public String getParID() {
        return ParID;
    }

    public void setParID(String parID) {
        ParID = parID;
    }

    public String getNetDeptNo() {
        return NetDeptNo;
    }

    public void setNetDeptNo(String netDeptNo) {
        NetDeptNo = netDeptNo;
    }

    public String getNetDeptName() {
        return NetDeptName;
    }

    public void setNetDeptName(String netDeptName) {
        NetDeptName = netDeptName;
    }

    public String getNetDeptCode() {
        return NetDeptCode;
    }

    public void setNetDeptCode(String netDeptCode) {
        NetDeptCode = netDeptCode;
    }

    public String getNetDeptArea() {
        return NetDeptArea;
    }

    public void setNetDeptArea(String netDeptArea) {
        NetDeptArea = netDeptArea;
    }

    public String getNetDeptLevel() {
        return NetDeptLevel;
    }

    public void setNetDeptLevel(String netDeptLevel) {
        NetDeptLevel = netDeptLevel;
    }

    public String getNetDeptContact() {
        return NetDeptContact;
    }

    public void setNetDeptContact(String netDeptContact) {
        NetDeptContact = netDeptContact;
    }

    public String getNetDeptTelephone() {
        return NetDeptTelephone;
    }

    public void setNetDeptTelephone(String netDeptTelephone) {
        NetDeptTelephone = netDeptTelephone;
    }

    public String getNetDeptAddress() {
        return NetDeptAddress;
    }

    public void setNetDeptAddress(String netDeptAddress) {
        NetDeptAddress = netDeptAddress;
    }

    public String getNetDeptShortName() {
        return NetDeptShortName;
    }

    /**
     * Two NetInfo objects are equal when their NetDeptIDs are equal, whatever the other fields
     * hold. The other object's NetDeptID must be non-null, because equals is called on it. Any
     * object that is not a NetInfo falls back to Object.equals, which is identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof  NetInfo){
            NetInfo netInfo = (NetInfo) obj;
            return netInfo.getNetDeptID().equals(NetDeptID);
        }
        return super.equals(obj);
    }

    /**
     * Uses only NetDeptID, matching equals, so equal records share a hash. NetDeptID must be set
     * before a NetInfo goes into a hash-based set or map, since a null ID throws here.
     */
    @Override
    public int hashCode() {
        return NetDeptID.hashCode();
    }

    public void setNetDeptShortName(String netDeptShortName) {
        NetDeptShortName = netDeptShortName;
    }

    /**
     * Required by the Parcelable contract; the framework uses it to rebuild objects through the
     * Parcel constructor and to size typed arrays.
     */
    public static final Creator<NetInfo> CREATOR = new Creator<NetInfo>() {
        @Override
        public NetInfo createFromParcel(Parcel in) {
            return new NetInfo(in);
        }

        @Override
        public NetInfo[] newArray(int size) {
            return new NetInfo[size];
        }
    };

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serverGuid);
        dest.writeString(NetDeptID);
        dest.writeString(ParID);
        dest.writeString(NetDeptNo);
        dest.writeString(NetDeptName);
        dest.writeString(NetDeptCode);
        dest.writeString(NetDeptArea);
        dest.writeString(NetDeptLevel);
        dest.writeString(NetDeptContact);
        dest.writeString(NetDeptTelephone);
        dest.writeString(NetDeptAddress);
        dest.writeString(NetDeptShortName);
        dest.writeInt(chooceCount);
        dest.writeString(PreCode);
    }
}
