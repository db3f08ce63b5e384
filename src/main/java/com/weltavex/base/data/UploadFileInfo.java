package com.weltavex.base.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One file uploaded to the server: its server path, its file name, and whether it came from the
 * writing pad (a signature) rather than a photo. Parcelable because upload screens return lists of
 * it in an Intent. The parcel order is path, name, then the writing flag.
 */
public class UploadFileInfo implements Parcelable {

    private String path;     //服务器文件路径
    private String name;     //文件名
    private boolean writing; //是否手写签名

    public UploadFileInfo(String path, String name) {
        this.path = path;
        this.name = name;
    }

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    protected UploadFileInfo(Parcel in) {
        path = in.readString();
        name = in.readString();
        writing = in.readByte() != 0;
    }

    public static final Creator<UploadFileInfo> CREATOR = new Creator<UploadFileInfo>() {
        @Override
        public UploadFileInfo createFromParcel(Parcel in) {
            return new UploadFileInfo(in);
        }

        @Override
        public UploadFileInfo[] newArray(int size) {
            return new UploadFileInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeByte((byte) (writing ? 1 : 0));
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isWriting() {
        return writing;
    }

    public void setWriting(boolean writing) {
        this.writing = writing;
    }
}
