/*
 * Wraps complaint records in data, which is null until setData runs.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.ComplaintInfo;

import java.util.List;

public class SearchComplaintResult  extends BaseResult{

	private List<ComplaintInfo> data;

	public List<ComplaintInfo> getData() {
		return data;
	}

	public void setData(List<ComplaintInfo> data) {
		this.data = data;
	}

}
