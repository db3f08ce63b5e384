/*
 * Wraps the system setting entries of a response; sysSettingInfos is null until setSysSettingInfos
 * is called, and the getter returns the stored list itself.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.SysSettingInfo;

import java.util.List;

public class SysSettingResult extends BaseResult {

	private List<SysSettingInfo> sysSettingInfos;

	public List<SysSettingInfo> getSysSettingInfos() {
		return sysSettingInfos;
	}

	public void setSysSettingInfos(List<SysSettingInfo> sysSettingInfos) {
		this.sysSettingInfos = sysSettingInfos;
	}
}
