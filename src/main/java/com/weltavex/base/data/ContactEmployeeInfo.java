/*
 * Holds one contact entry (name, phone number, optional mobile and network name) that can pass
 * through an Android Parcel, be compared for equality and be sorted. Identity depends on netName:
 * when it is set, it alone decides equals and hashCode; otherwise name and tel decide together.
 * Sorting reads the public sortLetters field, which must be filled before any sort.
 */
package com.weltavex.base.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactEmployeeInfo implements Parcelable , Comparable<ContactEmployeeInfo> {
    private String mobile;//手机号码
    /**
     * Copy of tel with hyphens and whitespace removed, filled only by the two-argument constructor
     * or setSimpleNumber; setTel leaves it unchanged.
     */
    private String simpleNumber; // 用于号码匹配
    private String netName;

    @Override
    public int describeContents() {
        return 0;
    }

    public ContactEmployeeInfo(){
        
    }
    public ContactEmployeeInfo(String name, String tel) {
        super();
        this.name = name;
        this.tel = tel;
        // A null tel leaves simpleNumber null; otherwise, for example, "12-34 56" becomes
        // "123456".
        if (null != tel)
            this.simpleNumber = tel.replaceAll("\\-|\\s", ""); // 去除 "-"以及空格
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
    public String getNetName() {
        return netName;
    }

    public void setNetName(String netName) {
        this.netName = netName;
    }
    public String getSimpleNumber() {
        return simpleNumber;
    }

    public void setSimpleNumber(String simpleNumber) {
        this.simpleNumber = simpleNumber;
    }

    private String name; // 电话员工名
    private String tel; // 电话号码

    public String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    @Override
    public int hashCode() {
        // With netName null, name and tel must both be non-null or this throws; using netName
        // alone when it is set keeps the hash in step with equals.
        if (null == netName)
            return (name.hashCode() * tel.hashCode());
        else
            return netName.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ContactEmployeeInfo))
            return false;
        ContactEmployeeInfo contactInfo = (ContactEmployeeInfo) o;
        
        // Entries without netName match on name and tel; an entry with netName matches any entry
        // with the same netName, whatever its name or tel.
        if (null == netName)
            return (null == contactInfo.getNetName() && contactInfo.getName().equals(getName()) && contactInfo
                    .getTel().equals(getTel()));
        else
            return netName.equals(contactInfo.getNetName());
    }

    @Override
    public int compareTo(ContactEmployeeInfo contactEmployeeInfo) {
        // Orders by sortLetters in string order; both objects need a non-null sortLetters.
        return this.sortLetters.compareTo(contactEmployeeInfo.sortLetters);
    }

    public static final Parcelable.Creator<ContactEmployeeInfo> CREATOR = new Creator<ContactEmployeeInfo>() {

        @Override
        public ContactEmployeeInfo createFromParcel(Parcel in) {
            return new ContactEmployeeInfo(in);
        }

        @Override
        public ContactEmployeeInfo[] newArray(int size) {
            return new ContactEmployeeInfo[size];
        }
    };

    /**
     * Reads fields in the same order writeToParcel writes them; changing one order without the
     * other puts values into the wrong fields.
     */
    protected ContactEmployeeInfo(Parcel in) {
        sortLetters = in.readString();
        name = in.readString();
        tel = in.readString();
        mobile=in.readString();
        simpleNumber=in.readString();
        netName=in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(sortLetters);
        parcel.writeString(name);
        parcel.writeString(tel);
        parcel.writeString(mobile);
        parcel.writeString(simpleNumber);
        parcel.writeString(netName);
    }
}
