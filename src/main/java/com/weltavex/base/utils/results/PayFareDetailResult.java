/*
 * Carries one pay-fare detail response: a status code, a message and a total count alongside four
 * separately typed detail lists (plain, pcn, spo and pda). Each list starts as an empty ArrayList,
 * so a new result reads as empty rather than null until a setter stores something else. Getters
 * return the stored list itself, so code that adds to a returned list changes this result.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.PayFareDetailInfo;
import com.weltavex.base.data.PayFareDetailInfopcn;
import com.weltavex.base.data.PayFareDetailInfopda;
import com.weltavex.base.data.PayfareDetailInfospo;

import java.util.ArrayList;

public class PayFareDetailResult  extends BaseResult {
	
	private int code;
	
	private String msg;
	
	/**
	 * total is set on its own; nothing here keeps it equal to the size of any list.
	 */
	private int total;
	
	private ArrayList<PayFareDetailInfo> payFareDetailInfos = new ArrayList<PayFareDetailInfo>();
	
	/**
	 * The pcn, spo and pda lists are filled separately; a setter replaces the whole list
	 * reference, and passing null makes the matching getter return null.
	 */
	private ArrayList<PayFareDetailInfopcn> detailInfopcns = new ArrayList<PayFareDetailInfopcn>();
	private ArrayList<PayfareDetailInfospo> detailInfospos = new ArrayList<PayfareDetailInfospo>();
	private ArrayList<PayFareDetailInfopda> detailInfopdas = new ArrayList<PayFareDetailInfopda>();
	public ArrayList<PayFareDetailInfopcn> getDetailInfopcns() {
		return detailInfopcns;
	}

	public void setDetailInfopcns(ArrayList<PayFareDetailInfopcn> detailInfopcns) {
		this.detailInfopcns = detailInfopcns;
	}

	public ArrayList<PayfareDetailInfospo> getDetailInfospos() {
		return detailInfospos;
	}

	public void setDetailInfospos(ArrayList<PayfareDetailInfospo> detailInfospos) {
		this.detailInfospos = detailInfospos;
	}

	public ArrayList<PayFareDetailInfopda> getDetailInfopdas() {
		return detailInfopdas;
	}

	public void setDetailInfopdas(ArrayList<PayFareDetailInfopda> detailInfopdas) {
		this.detailInfopdas = detailInfopdas;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public ArrayList<PayFareDetailInfo> getPayFareDetailInfos() {
		return payFareDetailInfos;
	}

	public void setPayFareDetailInfos(
			ArrayList<PayFareDetailInfo> payFareDetailInfos) {
		this.payFareDetailInfos = payFareDetailInfos;
	}

}
