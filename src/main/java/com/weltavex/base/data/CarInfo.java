/*
 * Serializable holder for the waybill, truck, escort and route details of one shipment, as the
 * field notes label them. Every field is a String that starts as "" rather than null, so getters
 * return "" until a setter runs.
 */
package com.weltavex.base.data;

import java.io.Serializable;

/**
 * @des: 货物到达车辆类( 在线查货 ) 
 *
 */

public class CarInfo implements Serializable{
	
	/**
	 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding,
	 * removing or retyping a field makes earlier serialized copies unreadable.
	 */
	private String ID="";//货运单id
	private String TrackID= "";//轨迹id
	private String PTruckID= "";//车牌号
	private String Driver= "";//押运队员
	private String LinkTel= "";//押运队员电话号码
	private String PayOilcardNum= "";//加油卡号
	private String TransactorTel= "";//经手人电话号码
	private String Summary = "";//摘要
	private String Comment= "";//备注
	private String DisGroup = "";//配送路线名称

	public String getID() {
		return ID;
	}
	/**
	 * Setters store whatever they get, so passing null replaces the "" default and getters then
	 * return null.
	 */
	public void setID(String id) {
		this.ID = id;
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
	public String getDriver() {
		return Driver;
	}
	public void setDriver(String driver) {
		Driver = driver;
	}
	public String getLinkTel() {
		return LinkTel;
	}
	public void setLinkTel(String linkTel) {
		LinkTel = linkTel;
	}
	public String getPayOilcardNum() {
		return PayOilcardNum;
	}
	public void setPayOilcardNum(String payOilcardNum) {
		PayOilcardNum = payOilcardNum;
	}
	public String getTransactorTel() {
		return TransactorTel;
	}
	public void setTransactorTel(String transactorTel) {
		TransactorTel = transactorTel;
	}
	public String getSummary() {
		return Summary;
	}
	public void setSummary(String summary) {
		Summary = summary;
	}
	public String getComment() {
		return Comment;
	}
	public void setComment(String comment) {
		Comment = comment;
	}
	public String getDisGroup() {
		return DisGroup;
	}
	public void setDisGroup(String disGroup) {
		DisGroup = disGroup;
	}
	
	
}
