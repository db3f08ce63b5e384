/*
 * Plain holder for one vehicle's detail record, with all twelve values kept as Strings, including
 * weights, fees, counts and times. There is no constructor, so every field is null until set.
 * Unlike CarManagerInfo it does not implement Serializable.
 */
package com.weltavex.base.data;

/**
 * 车辆详情bean
 * 
 *
 */

public class CarManagerDetailInfo {



	/**
	 * DriverName : 司机
	 * TimeTicks : 2015-12-14 10:5:20
	 * Number : 31345500
	 * PTruckID : 车牌号
	 * BeginRemark : 发车备注（车辆状态）
	 * Model : 长型车
	 * LoadWeight : 100
	 * NetDeptStr : 网点名称
	 * Code : 配送路线
	 * TransportFee : 运输费
	 * DetailTotal : 清单件数
     * */

	private String DriverName;
	/**
	 * The only field not listed in the sample notes above.
	 */
	private String MasterTelephone;
	/**
	 * Kept as text in the form of the sample above, not as a number, so any date handling is left
	 * to callers.
	 */
	private String TimeTicks;
	private String Number;
	private String PTruckID;
	private String BeginRemark;
	private String Model;
	/**
	 * LoadWeight, TransportFee and DetailTotal are Strings here, unlike the double LoadWeight in
	 * CarManagerInfo, so callers must parse them and handle null or non-numeric text.
	 */
	private String LoadWeight;
	private String NetDeptStr;
	private String Code;
	private String TransportFee;
	private String DetailTotal;

	public String getDriverName() {
		return DriverName;
	}

	public void setDriverName(String DriverName) {
		this.DriverName = DriverName;
	}

	public String getMasterTelephone() {
		return MasterTelephone;
	}

	public void setMasterTelephone(String MasterTelephone) {
		this.MasterTelephone = MasterTelephone;
	}


	public String getNumber() {
		return Number;
	}

	public void setNumber(String Number) {
		this.Number = Number;
	}

	public String getPTruckID() {
		return PTruckID;
	}

	public void setPTruckID(String PTruckID) {
		this.PTruckID = PTruckID;
	}


	public String getModel() {
		return Model;
	}

	public void setModel(String Model) {
		this.Model = Model;
	}

	public String getLoadWeight() {
		return LoadWeight;
	}

	public void setLoadWeight(String LoadWeight) {
		this.LoadWeight = LoadWeight;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String Code) {
		this.Code = Code;
	}

	public String getDetailTotal() {
		return DetailTotal;
	}

	/**
	 * The parameter name differs in case from the field, so the plain assignment still writes the
	 * field.
	 */
	public void setDetailTotal(String detailTotal) {
		DetailTotal = detailTotal;
	}

	public String getNetDeptStr() {
		return NetDeptStr;
	}

	public void setNetDeptStr(String NetDeptStr) {
		this.NetDeptStr = NetDeptStr;
	}

	public String getTransportFee() {
		return TransportFee;
	}

	public void setTransportFee(String TransportFee) {
		this.TransportFee = TransportFee;
	}

	public String getBeginRemark() {
		return BeginRemark;
	}

	public void setBeginRemark(String BeginRemark) {
		this.BeginRemark = BeginRemark;
	}

	public String getTimeTicks() {
		return TimeTicks;
	}

	public void setTimeTicks(String TimeTicks) {
		this.TimeTicks = TimeTicks;
	}



}
