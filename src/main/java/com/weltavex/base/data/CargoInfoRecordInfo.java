/*
 * Holds one tracking record from the server: its text content and a time value held as a long.
 */
package com.weltavex.base.data;

/**
 * 货物跟踪的服务器返回bean
 */
public class CargoInfoRecordInfo {


	/**
	 * RecordContent : 运单已过协议回扣款
	 * RecordTimeTicks : 636174038460406200
	 */

	private String RecordContent;
	/**
	 * A long because sample values like the one above are far beyond the int limit of 2147483647.
	 */
	private long RecordTimeTicks;

	public String getRecordContent() {
		return RecordContent;
	}

	public void setRecordContent(String RecordContent) {
		this.RecordContent = RecordContent;
	}

	public long getRecordTimeTicks() {
		return RecordTimeTicks;
	}

	public void setRecordTimeTicks(long RecordTimeTicks) {
		this.RecordTimeTicks = RecordTimeTicks;
	}
}
