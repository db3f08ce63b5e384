/*
 * Holds the normal-fee entries of a compact fee search; the getter returns null until setList has
 * been called, then returns that same list.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.SearchCompactNormalFeeInfo;

import java.util.List;

public class SearchCompactNormalFeeResult extends BaseResult{

	private List<SearchCompactNormalFeeInfo> list;

	public List<SearchCompactNormalFeeInfo> getList() {
		return list;
	}

	public void setList(List<SearchCompactNormalFeeInfo> list) {
		this.list = list;
	}
}
