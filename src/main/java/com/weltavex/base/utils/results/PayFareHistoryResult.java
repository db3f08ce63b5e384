/*
 * Holds a pay-fare history response: code, msg and total plus four history lists typed pls, pcn,
 * spo and pda. It extends no base class, so all its status fields are declared in this class. The
 * lists are created empty at construction, and each getter returns the stored instance, so callers
 * may append to it directly.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.PayFareHistoryInfopcn;
import com.weltavex.base.data.PayFareHistoryInfopda;
import com.weltavex.base.data.PayFareHistoryInfopls;
import com.weltavex.base.data.PayFareHistroyInfospo;

import java.util.ArrayList;

public class PayFareHistoryResult {

	private int code;
	
	private String msg;
	
	/**
	 * total is a separate value; none of the setters derive it from list sizes.
	 */
	private int total;
	
	public ArrayList<PayFareHistoryInfopda> getPayfareInfoPda() {
		return payfareInfoPda;
	}

	public void setPayfareInfoPda(
			ArrayList<PayFareHistoryInfopda> payfareInfoPda) {
		this.payfareInfoPda = payfareInfoPda;
	}


	public ArrayList<PayFareHistroyInfospo> getPayfareInfospo() {
		return payfareInfospo;
	}

	public void setPayfareInfospo(ArrayList<PayFareHistroyInfospo> payfareInfospo) {
		this.payfareInfospo = payfareInfospo;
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

	/**
	 * These field initializers sit below the accessors but still run during construction, before
	 * any method can be called, so getPayfareInfoPda never sees null on a new object.
	 */
	private ArrayList<PayFareHistoryInfopls> payfareInfopls = new ArrayList<PayFareHistoryInfopls>();
	
	private ArrayList<PayFareHistoryInfopcn> payfareInfopcn = new ArrayList<PayFareHistoryInfopcn>();
	
	private ArrayList<PayFareHistroyInfospo> payfareInfospo = new ArrayList<PayFareHistroyInfospo>();
	
	private ArrayList<PayFareHistoryInfopda> payfareInfoPda = new ArrayList<PayFareHistoryInfopda>();
	
	public ArrayList<PayFareHistoryInfopls> getPayfareInfopls() {
		return payfareInfopls;
	}

	public void setPayfareInfopls(ArrayList<PayFareHistoryInfopls> payfareInfopls) {
		this.payfareInfopls = payfareInfopls;
	}

	public ArrayList<PayFareHistoryInfopcn> getPayfareInfopcn() {
		return payfareInfopcn;
	}

	public void setPayfareInfopcn(ArrayList<PayFareHistoryInfopcn> payfareInfopcn) {
		this.payfareInfopcn = payfareInfopcn;
	}
}
