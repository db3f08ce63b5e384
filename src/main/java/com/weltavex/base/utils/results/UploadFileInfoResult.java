/*
 * Collects uploaded file info entries and a separate firstUrl string; setFileInfoList replaces the
 * list, while addFileInfoList appends to it.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.UploadFileInfo;

import java.util.ArrayList;

public class UploadFileInfoResult extends  BaseResult{
	
	private ArrayList<UploadFileInfo> fileInfoList;

	public ArrayList<UploadFileInfo> getFileInfoList() {
		return fileInfoList;
	}

	public void setFileInfoList(ArrayList<UploadFileInfo> fileInfoList) {
		this.fileInfoList = fileInfoList;
	}
	
	/**
	 * Creates the list on first use so appending works even when nothing was set; a null argument
	 * makes addAll throw NullPointerException.
	 */
	public void addFileInfoList(ArrayList<UploadFileInfo> fileInfoList) {
		if (this.fileInfoList == null) {
			this.fileInfoList = new ArrayList<UploadFileInfo>();
		}
		this.fileInfoList.addAll(fileInfoList);
	}

	private String firstUrl;

	public String getFirstUrl() {
		return firstUrl;
	}

	public void setFirstUrl(String firstUrl) {
		this.firstUrl = firstUrl;
	}
}
