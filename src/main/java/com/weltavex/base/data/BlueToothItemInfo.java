/*
 * Stores a Bluetooth device's name and address and which of two paper kinds it uses, with both
 * paper flags starting false.
 */
package com.weltavex.base.data;

/**
 *  @字蓝牙信息类
 *
 */
public class BlueToothItemInfo extends BaseSerializableInfo {
	/**
	 *  @字标签纸以及面单纸
	 *
	 */
	public static String[] PaperSetting = { "标签纸", "面单纸" };

	public String getEquipmentName() {
		return equipmentName;
	}

	public boolean isUsedTagPaper() {
		return isUsedTagPaper;
	}

	public void setUsedTagPaper(boolean isUsedTagPaper) {
		this.isUsedTagPaper = isUsedTagPaper;
	}

	public boolean isUsedSheetPaper() {
		return isUsedSheetPaper;
	}

	public void setUsedSheetPaper(boolean isUsedSheetPaper) {
		this.isUsedSheetPaper = isUsedSheetPaper;
	}

	public void setEquipmentName(String equipmentName) {
		this.equipmentName = equipmentName;
	}

	public String getEquipmentAddr() {
		return equipmentAddr;
	}

	public void setEquipmentAddr(String equipmentAddr) {
		this.equipmentAddr = equipmentAddr;
	}

	/**
	 * Name and address start null until their setters run.
	 */
	private String equipmentName;
	private String equipmentAddr;
	
	/**
	 * The two paper flags are set independently, so nothing here stops both from being true or
	 * both from being false.
	 */
	private boolean isUsedTagPaper=false;
	private boolean isUsedSheetPaper=false;

	
}
