/*
 * Holds the SearchCompactIHRUCFeeSaveInfo entries of a compact agency-fee search; list is null
 * until setList stores the caller's list.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.SearchCompactIHRUCFeeSaveInfo;

import java.util.List;

public class SearchCompactAgencyFeeResult extends BaseResult{

	private List<SearchCompactIHRUCFeeSaveInfo> list;

	public List<SearchCompactIHRUCFeeSaveInfo> getList() {
		return list;
	}

	public void setList(List<SearchCompactIHRUCFeeSaveInfo> list) {
		this.list = list;
	}
}
