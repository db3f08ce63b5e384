/*
 * Holds UnreadInfo entries in list, which stays null until setList runs.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.UnreadInfo;

import java.util.List;

public class UnreadResult extends BaseResult{

	private List<UnreadInfo> list;

	public List<UnreadInfo> getList() {
		return list;
	}

	public void setList(List<UnreadInfo> list) {
		this.list = list;
	}
}
