/*
 * Serializable vehicle record for vehicle management. Unlike CarManagerDetailInfo it keeps load
 * weight as a double and kind as an int, while length, status, number and the rest stay Strings.
 */
package com.weltavex.base.data;

import java.io.Serializable;

/**
 * 车辆管理
 * 
 *
 */

public class CarManagerInfo implements Serializable{
	/**
	 * Object fields start null, while Kind starts at 0 and LoadWeight at 0.0, so an unset numeric
	 * value cannot be told apart from a real zero.
	 */
	private String DriverName;

	private String ID;
	private int Kind;
	private String Length;
	private double LoadWeight;
	private String MasterTelephone;
	private String Model;
	private String Number;
	private String PTruckID;
	private String Status;
	/**
	 * No serialVersionUID is declared, so changing the fields changes the JVM-derived one and
	 * earlier serialized copies fail to load.
	 */
	public String getLength() {
		return Length;
	}
	public void setLength(String length) {
		Length = length;
	}
	public String getID() {
		return ID;
	}
	public void setID(String id) {
		ID = id;
	}
	public double getLoadWeight() {
		return LoadWeight;
	}
	public void setLoadWeight(double loadWeight) {
		LoadWeight = loadWeight;
	}
	public int getKind() {
		return Kind;
	}
	public void setKind(int kind) {
		Kind = kind;
	}
	public String getNumber() {
		return Number;
	}
	public void setNumber(String number) {
		Number = number;
	}
	public String getPTruckID() {
		return PTruckID;
	}
	public void setPTruckID(String pTruckID) {
		PTruckID = pTruckID;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}

	public String getDriverName() {
		return DriverName;
	}

	public void setDriverName(String DriverName) {
		this.DriverName = DriverName;
	}

	public String getModel() {
		return Model;
	}

	public void setModel(String Model) {
		this.Model = Model;
	}

	public String getMasterTelephone() {
		return MasterTelephone;
	}

	public void setMasterTelephone(String masterTelephone) {
		MasterTelephone = masterTelephone;
	}

}
