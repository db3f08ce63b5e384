/*
 * Carries bill search hits in an ArrayList that starts empty, so callers can iterate
 * getBillSearchInfos without a null check unless setBillSearchInfos was given null.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.BillSearchInfo;

import java.util.ArrayList;

public class SearchBillResult extends BaseResult{
	
	
	private ArrayList<BillSearchInfo> billSearchInfos = new ArrayList<BillSearchInfo>();

	public ArrayList<BillSearchInfo> getBillSearchInfos() {
		return billSearchInfos;
	}

	public void setBillSearchInfos(ArrayList<BillSearchInfo> billSearchInfos) {
		this.billSearchInfos = billSearchInfos;
	}
	
	
}
