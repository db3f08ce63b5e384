package com.weltavex.base.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for one cargo record. The string fields are kept as strings, and count is the
 * only int. Parcel order runs ID through ReceivingWayName and then count. That order is shared by
 * the constructor and writeToParcel.
 */
public class ScanHasNoDispatchForCargoInfo implements Parcelable {

	private String ID;
	private String Code;
	private String EndAdd;
	private String ArrFallNetID;
	private String DetailTotal;
	private String InventoryID;
	private String Residue;
	private String GoodsName;
	private String Qty;
	private String Weight;
	private String Volume;
	private String ArrFallNet;
	private String ReceivingWayName;

	private int count;

	public ScanHasNoDispatchForCargoInfo() {
	}

	/**
	 * Rebuilds the object from a parcel. Fields must be read in exactly the order writeToParcel
	 * wrote them, because a parcel has no field names. Adding, removing or swapping a field in
	 * only one of the two methods shifts every later value into the wrong field.
	 */
	protected ScanHasNoDispatchForCargoInfo(Parcel in) {
		ID = in.readString();
		Code = in.readString();
		EndAdd = in.readString();
		ArrFallNetID = in.readString();
		DetailTotal = in.readString();
		InventoryID = in.readString();
		Residue = in.readString();
		GoodsName = in.readString();
		Qty = in.readString();
		Weight = in.readString();
		Volume = in.readString();
		ArrFallNet = in.readString();
		ReceivingWayName = in.readString();
		// count is the last value written, as an int, so it must also be read last with readInt.
		count = in.readInt();
	}

	/**
	 * Android looks up this static CREATOR by name to rebuild instances. newArray only allocates a
	 * typed array of null slots.
	 */
	public static final Creator<ScanHasNoDispatchForCargoInfo> CREATOR = new Creator<ScanHasNoDispatchForCargoInfo>() {
		@Override
		public ScanHasNoDispatchForCargoInfo createFromParcel(Parcel in) {
			return new ScanHasNoDispatchForCargoInfo(in);
		}

		@Override
		public ScanHasNoDispatchForCargoInfo[] newArray(int size) {
			return new ScanHasNoDispatchForCargoInfo[size];
		}
	};

	

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * @return the iD
	 */
	public String getID() {
		return ID;
	}

	/**
	 * @param iD
	 *            the iD to set
	 */
	public void setID(String iD) {
		ID = iD;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return Code;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public void setCode(String code) {
		Code = code;
	}

	/**
	 * @return the endAdd
	 */
	public String getEndAdd() {
		return EndAdd;
	}

	/**
	 * @param endAdd
	 *            the endAdd to set
	 */
	public void setEndAdd(String endAdd) {
		EndAdd = endAdd;
	}

	/**
	 * @return the arrFallNetID
	 */
	public String getArrFallNetID() {
		return ArrFallNetID;
	}

	/**
	 * @param arrFallNetID
	 *            the arrFallNetID to set
	 */
	public void setArrFallNetID(String arrFallNetID) {
		ArrFallNetID = arrFallNetID;
	}

	/**
	 * @return the detailTotal
	 */
	public String getDetailTotal() {
		return DetailTotal;
	}

	/**
	 * @param detailTotal
	 *            the detailTotal to set
	 */
	public void setDetailTotal(String detailTotal) {
		DetailTotal = detailTotal;
	}

	/**
	 * @return the inventoryID
	 */
	public String getInventoryID() {
		return InventoryID;
	}

	/**
	 * @param inventoryID
	 *            the inventoryID to set
	 */
	public void setInventoryID(String inventoryID) {
		InventoryID = inventoryID;
	}

	/**
	 * @return the residue
	 */
	public String getResidue() {
		return Residue;
	}

	/**
	 * @param residue
	 *            the residue to set
	 */
	public void setResidue(String residue) {
		Residue = residue;
	}

	/**
	 * @return the goodsName
	 */
	public String getGoodsName() {
		return GoodsName;
	}

	/**
	 * @param goodsName
	 *            the goodsName to set
	 */
	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}

	/**
	 * @return the qty
	 */
	public String getQty() {
		return Qty;
	}

	/**
	 * @param qty
	 *            the qty to set
	 */
	public void setQty(String qty) {
		Qty = qty;
	}

	/**
	 * @return the weight
	 */
	public String getWeight() {
		return Weight;
	}

	/**
	 * @param weight
	 *            the weight to set
	 */
	public void setWeight(String weight) {
		Weight = weight;
	}

	/**
	 * @return the volume
	 */
	public String getVolume() {
		return Volume;
	}

	/**
	 * @param volume
	 *            the volume to set
	 */
	public void setVolume(String volume) {
		Volume = volume;
	}

	/**
	 * @return the arrFallNet
	 */
	public String getArrFallNet() {
		return ArrFallNet;
	}

	/**
	 * @param arrFallNet
	 *            the arrFallNet to set
	 */
	public void setArrFallNet(String arrFallNet) {
		ArrFallNet = arrFallNet;
	}

	/**
	 * @return the receivingWayName
	 */
	public String getReceivingWayName() {
		return ReceivingWayName;
	}

	/**
	 * @param receivingWayName
	 *            the receivingWayName to set
	 */
	public void setReceivingWayName(String receivingWayName) {
		ReceivingWayName = receivingWayName;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	/**
	 * Writes must keep the same order and types as the Parcel constructor: thirteen strings, then
	 * the count int.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(ID);
		out.writeString(Code);
		out.writeString(EndAdd);
		out.writeString(ArrFallNetID);
		out.writeString(DetailTotal);
		out.writeString(InventoryID);
		out.writeString(Residue);
		out.writeString(GoodsName);
		out.writeString(Qty);
		out.writeString(Weight);
		out.writeString(Volume);
		out.writeString(ArrFallNet);
		out.writeString(ReceivingWayName);
		out.writeInt(count);
	}
}
