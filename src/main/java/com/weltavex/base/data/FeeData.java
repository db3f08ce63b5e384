/*
 * Carries one named fee amount as an Android Parcelable, so it can be written to and rebuilt from
 * a Parcel.
 */
package com.weltavex.base.data;

import android.os.Parcel;
import android.os.Parcelable;

public class FeeData implements Parcelable {
    private String DataName = "";
    private double FeeValue = 0;

    public FeeData() {
    }

    /**
     * Reads the name and then the value, in the same order writeToParcel writes them; changing one
     * order without the other would swap the data.
     */
    protected FeeData(Parcel in) {
        DataName = in.readString();
        FeeValue = in.readDouble();
    }

    public static final Creator<FeeData> CREATOR = new Creator<FeeData>() {
        @Override
        public FeeData createFromParcel(Parcel in) {
            return new FeeData(in);
        }

        @Override
        public FeeData[] newArray(int size) {
            return new FeeData[size];
        }
    };

    public String getDataName() {
        return DataName;
    }

    public void setDataName(String dataName) {
        DataName = dataName;
    }

    public double getFeeValue() {
        return FeeValue;
    }

    public void setFeeValue(double feeValue) {
        FeeValue = feeValue;
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(DataName);
        dest.writeDouble(FeeValue);
    }
}
