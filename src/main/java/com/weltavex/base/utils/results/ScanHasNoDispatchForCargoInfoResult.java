/*
 * Wraps a single ScanHasNoDispatchForCargoInfo object for a scan response; getInfo returns null
 * when nothing was set.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.ScanHasNoDispatchForCargoInfo;

public class ScanHasNoDispatchForCargoInfoResult extends BaseResult{
	
	private ScanHasNoDispatchForCargoInfo info;

	public ScanHasNoDispatchForCargoInfo getInfo() {
		return info;
	}

	public void setInfo(ScanHasNoDispatchForCargoInfo info) {
		this.info = info;
	}

}
