/*
 * Groups one shipment lookup result: a MainInfo, a CarInfo, and lists of FeeData and CargoDetails
 * entries.
 */
package com.weltavex.base.data;

import com.weltavex.base.utils.results.CargoDetails;

import java.util.ArrayList;

public class CargoInfo {
	
	private MainInfo mainList;
	private CarInfo Info;
	private ArrayList<FeeData> feeData;
	private ArrayList<CargoDetails> cargoDetails;


	/**
	 * Both lists start empty rather than null, so callers can add to them or iterate over them at
	 * once; mainList and Info stay null until set.
	 */
	public CargoInfo() {
		feeData = new ArrayList<FeeData>();
		cargoDetails= new ArrayList<CargoDetails>();
	}

	public ArrayList<CargoDetails> getCargoDetails() {
		return cargoDetails;
	}

	public void setCargoDetails(ArrayList<CargoDetails> cargoDetails) {
		this.cargoDetails = cargoDetails;
	}

	public MainInfo getMainList() {
		return mainList;
	}
	public void setMainList(MainInfo mainList) {
		this.mainList = mainList;
	}
	public CarInfo getInfo() {
		return Info;
	}
	public void setInfo(CarInfo info) {
		Info = info;
	}
	public ArrayList<FeeData> getFeeData() {
		return feeData;
	}
	/**
	 * The setters store the given list itself, so passing null here loses the empty-list start.
	 */
	public void setFeeData(ArrayList<FeeData> feeData) {
		this.feeData = feeData;
	}

	
	
}
