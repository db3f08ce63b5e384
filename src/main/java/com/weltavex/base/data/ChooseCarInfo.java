/*
 * Serializable, cut-down vehicle record using the same field names as CarManagerInfo for number,
 * plate, status, driver, model and phone, all kept as Strings.
 */
package com.weltavex.base.data;

import java.io.Serializable;

/**
 * 假车辆管理
 * 
 *
 */
public class ChooseCarInfo implements Serializable {
	private String Number;
	/**
	 * Only PTruckID starts as "". The other fields start null, so an unset plate reads as "" while
	 * every other unset field reads as null.
	 */
	private String PTruckID = "";
	private String Status;
	private String DriverName;
	private String Model;
	private String MasterTelephone;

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

	public void setDriverName(String driverName) {
		DriverName = driverName;
	}

	public String getModel() {
		return Model;
	}

	public void setModel(String model) {
		Model = model;
	}

	public String getMasterTelephone() {
		return MasterTelephone;
	}

	public void setMasterTelephone(String masterTelephone) {
		MasterTelephone = masterTelephone;
	}

	
}
