/*
 * Carries the customer receivable and payable bill entries; list stays null until setList is
 * called, and the getter returns that same list.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.ReceivableAndPaybleBillInfo;

import java.util.List;

public class ReceivableAndPayableForCustomerResult extends BaseResult{

	private List<ReceivableAndPaybleBillInfo> list;

	public List<ReceivableAndPaybleBillInfo> getList() {
		return list;
	}

	public void setList(List<ReceivableAndPaybleBillInfo> list) {
		this.list = list;
	}
}
