/*
 * Wraps a single unload-scan info object for a cargo scan response.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.ScanUnLoadForCargoInfo;

public class ScanUnLoadForCargoResult extends BaseResult {

	private ScanUnLoadForCargoInfo info;

	public ScanUnLoadForCargoInfo getInfo() {
		// When info is unset, a new empty object is returned but not stored, so changes made to it
		// are lost and each call yields a different instance.
		if (info == null) {
			return new ScanUnLoadForCargoInfo();
		}
		return info;
	}

	public void setInfo(ScanUnLoadForCargoInfo info) {
		this.info = info;
	}

}
