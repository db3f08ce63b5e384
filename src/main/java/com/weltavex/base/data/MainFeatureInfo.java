/*
 * Maps a row of id, flags and is_show between a cursor and ContentValues. toValues writes only
 * flags and is_show and leaves id out, while toMainInfo fills the calling instance from the
 * cursor's current row and returns it.
 */
package com.weltavex.base.data;

import android.content.ContentValues;
import android.database.Cursor;

public class MainFeatureInfo {
	public static final  String ID="id";
	public static final  String FLAG="flags";
	public static final  String IS_SHOW="is_show";
	public static final  String[] MAIN_INFOS={ID,FLAG,IS_SHOW};
	private int id;
	private String flag;
	private String isShow;
	
	/**
	 * Returns the stored text, not a boolean; setShow is the matching setter.
	 */
	public String isShow() {
		return isShow;
	}
	public void setShow(String isShow) {
		this.isShow = isShow;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	
	public ContentValues toValues(){
		ContentValues values=new ContentValues();
		values.put(FLAG, flag);
		values.put(IS_SHOW, isShow);
		return values;
	}
	
	public MainFeatureInfo toMainInfo(Cursor cursor){
		id=cursor.getInt(cursor.getColumnIndex(ID));
		flag=cursor.getString(cursor.getColumnIndex(FLAG));
		isShow=cursor.getString(cursor.getColumnIndex(IS_SHOW));
		return this;
	}

	
}
