/*
 * Holds one list entry with ID, track and truck identifiers, a code, cargo weight and volume, and
 * a list of CompactInfos items.
 */
package com.weltavex.base.data;

import com.weltavex.base.dao.CompactInfos;

import java.util.ArrayList;

/**
 * 货物签收单号类
 *
 */
public class CargoMenuListInfo{
	private String ID;
	private String TrackID; //运单号转换
	private String PTruckID;
	private String Code;
	/**
	 * Weight and volume default to 0.0, the same as a real zero.
	 */
	private double CargoWeight;
	private double CargoVolume;
	/**
	 * The field shares its name with the type com.weltavex.base.dao.CompactInfos. The constructor
	 * spells out the full type name so it reads unambiguously.
	 */
	private ArrayList<CompactInfos> CompactInfos;

	/**
	 * Creating the list here means getCompactInfos returns an empty list, not null, unless the
	 * setter is later given null; the other fields stay null or 0.0.
	 */
	public CargoMenuListInfo() {

		CompactInfos=new ArrayList<com.weltavex.base.dao.CompactInfos>();
	}

	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getTrackID() {
		return TrackID;
	}
	public void setTrackID(String trackID) {
		TrackID = trackID;
	}
	public String getPTruckID() {
		return PTruckID;
	}
	public void setPTruckID(String pTruckID) {
		PTruckID = pTruckID;
	}
	public String  getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public double  getCargoWeight() {
		return CargoWeight;
	}
	public void setCargoWeight(double cargoWeight) {
		CargoWeight = cargoWeight;
	}
	public double getCargoVolume() {
		return CargoVolume;
	}
	public void setCargoVolume(double cargoVolume) {
		CargoVolume = cargoVolume;
	}
	public ArrayList<CompactInfos> getCompactInfos() {
		return CompactInfos;
	}
	public void setCompactInfos(ArrayList<CompactInfos> compactInfos) {
		CompactInfos = compactInfos;
	}



}
