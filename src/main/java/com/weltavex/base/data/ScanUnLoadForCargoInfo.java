/*
 * Holds one cargo row for an unload scan and passes it between Android components as a Parcelable.
 * The Parcel constructor reads the fields in the exact order writeToParcel writes them, so any new
 * field must go into both at the same position.
 */
package com.weltavex.base.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.weltavex.base.common.util.CommonFun;

public class ScanUnLoadForCargoInfo implements Parcelable {

	private String ID;
	private String Code;
	private String EndAdd;
	private String BeginAdd;
	private String CargoQty;
	private String GoodsName;

	private int count;

	public ScanUnLoadForCargoInfo() {
	}

	public String getGoodsName() {
		return GoodsName;
	}

	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}

	public ScanUnLoadForCargoInfo(Parcel in) {
		ID = in.readString();
		Code = in.readString();
		EndAdd = in.readString();
		BeginAdd = in.readString();
		CargoQty = in.readString();
		// count is read before GoodsName because writeToParcel writes it in that slot; changing
		// the order on only one side would shift every later value.
		count = in.readInt();
		GoodsName = in.readString();
	}

	public static final Creator<ScanUnLoadForCargoInfo> CREATOR = new Creator<ScanUnLoadForCargoInfo>() {
		@Override
		public ScanUnLoadForCargoInfo createFromParcel(Parcel in) {
			return new ScanUnLoadForCargoInfo(in);
		}

		@Override
		public ScanUnLoadForCargoInfo[] newArray(int size) {
			return new ScanUnLoadForCargoInfo[size];
		}
	};

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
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

	public String getEndAdd() {
		return EndAdd;
	}

	public void setEndAdd(String endAdd) {
		EndAdd = endAdd;
	}

	public String getBeginAdd() {
		return BeginAdd;
	}

	public void setBeginAdd(String beginAdd) {
		BeginAdd = beginAdd;
	}

	public String getCargoQty() {
		// An empty quantity becomes "0" and is stored back into the field, so writeToParcel also
		// sends "0" after this getter has run; if the getter was never called, the raw value is
		// sent.
		if (CommonFun.isEmpty(CargoQty)) {
			CargoQty = "0";
		}
		return CargoQty;
	}

	public void setCargoQty(String cargoQty) {
		CargoQty = cargoQty;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ID);
		dest.writeString(Code);
		dest.writeString(EndAdd);
		dest.writeString(BeginAdd);
		dest.writeString(CargoQty);
		dest.writeInt(count);
		dest.writeString(GoodsName);
	}
}
