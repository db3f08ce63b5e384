/*
 * Returns receivables and payables as two lists of the same ReceivableInfo type, so only the field
 * an entry sits in tells which side it belongs to; both are null until set.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.ReceivableInfo;

import java.util.List;

public class ReceivableAndPayableResult extends BaseResult{

	private List<ReceivableInfo> receivable;// 应收
	private List<ReceivableInfo> payable;// 应付

	public List<ReceivableInfo> getReceivable() {
		return receivable;
	}
	public void setReceivable(List<ReceivableInfo> receivable) {
		this.receivable = receivable;
	}
	public List<ReceivableInfo> getPayable() {
		return payable;
	}
	public void setPayable(List<ReceivableInfo> payable) {
		this.payable = payable;
	}
}
