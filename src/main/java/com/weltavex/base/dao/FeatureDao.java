/*
 * Keeps the feature table behind MainFeatureProvider at one row per feature flag defined in
 * FeatureData, rebuilding it when its row count differs. Each flag is stored with Y or N as its
 * show marker, taken from the matching visible-flag array. Watchers of the content URI are
 * notified once, after the whole refill.
 */
package com.weltavex.base.dao;

import android.content.ContentResolver;
import android.database.Cursor;

import com.weltavex.base.data.FeatureData;
import com.weltavex.base.data.MainFeatureInfo;

import java.util.Arrays;
import java.util.List;

public class FeatureDao {
	private ContentResolver resolver;
    //首页默认功能
	private String[] main_falg = FeatureData.main_falg;
	//其他功能
	private String[] other_flags = FeatureData.other_flags;
	//首页显示功能
	private String[] main_y = FeatureData.main_y;
	//其他功能中显示的功能
	private String[] other_y = FeatureData.other_y;
	public FeatureDao(ContentResolver resolver){
		this.resolver = resolver;
		Cursor cursor =resolver.query(MainFeatureProvider.CONTENT_URI, MainFeatureInfo.MAIN_INFOS, null, null, null);
		if(cursor!=null){
			// 表为空或条数与功能总数不一致时重建
			if(cursor.getCount()==0||cursor.getCount()!=(main_falg.length+other_flags.length)){
				try{
					// Clearing before the refill keeps old rows from mixing with the new ones; a
					// failed delete is ignored and the refill still runs.
					resolver.delete(MainFeatureProvider.CONTENT_URI, null, null);
				}catch(Exception e){
				}
				saveMainInfo();
			}
			cursor.close();
		}
	}
	
	//保存主页功能信息到数据库
	private void saveMainInfo(){
		List<String> shownFlags = Arrays.asList(main_y);
		for(int i=0;i<main_falg.length;i++){
			MainFeatureInfo featureInfo = new MainFeatureInfo();
			featureInfo.setFlag(main_falg[i]);
			
			if(shownFlags.contains(featureInfo.getFlag())){
				featureInfo.setShow("Y");
			}else{
				featureInfo.setShow("N");
			}
			resolver.insert(MainFeatureProvider.CONTENT_URI, featureInfo.toValues());
		}
		
		shownFlags = Arrays.asList(other_y);
		for(int i=0;i<other_flags.length;i++){
			MainFeatureInfo featureInfo = new MainFeatureInfo();
			featureInfo.setFlag(other_flags[i]);
			if(shownFlags.contains(featureInfo.getFlag())){
				featureInfo.setShow("Y");
			}else{
				featureInfo.setShow("N");
			}
			resolver.insert(MainFeatureProvider.CONTENT_URI, featureInfo.toValues());
		}
		
		resolver.notifyChange(MainFeatureProvider.CONTENT_URI, null);
	}
}
