/*
 * Carries ReceivableAndPaybleDiverInfo entries for one response; the list is null until setList
 * stores one, and setList keeps the caller's list rather than a copy.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.ReceivableAndPaybleDiverInfo;

import java.util.List;

public class ReceivableAndPayableForDiverResult extends BaseResult{

	private List<ReceivableAndPaybleDiverInfo> list;

	public List<ReceivableAndPaybleDiverInfo> getList() {
		return list;
	}

	public void setList(List<ReceivableAndPaybleDiverInfo> list) {
		this.list = list;
	}
}
