/*
 * Wraps the list of payment modes for a response; payModeInfos has no initializer, so
 * getPayModeInfos returns null until setPayModeInfos runs.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.PayModeInfo;

import java.util.List;

public class PaymentTypeResult extends BaseResult {
	
	
	 private List<PayModeInfo> payModeInfos;

	public List<PayModeInfo> getPayModeInfos() {
		return payModeInfos;
	}

	public void setPayModeInfos(List<PayModeInfo> payModeInfos) {
		this.payModeInfos = payModeInfos;
	}
	 

}
