/*
 * Lets the user add a name to the default package list or the default goods list kept in the
 * common settings JSON. The intent extra "flag" picks the list: "package" picks packages, and any
 * other value or none picks goods. onCreate loads and decodes the settings through
 * AppSystemConfigDao. The save button appends the typed text, stores the list back on the settings
 * object and writes the whole JSON before closing.
 */
package com.weltavex.main.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.AppSystemConfigDao;
import com.weltavex.base.data.CommonSettingInfo;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.main.R;

import java.util.ArrayList;

public class AddGoodsNameActivity extends BaseActivity{
	private String flag;
	private  EditText et;
	private AppSystemConfigDao mAppSystemConfigDao;
	private CommonSettingInfo mCommonSettingInfo;
	private ArrayList<String> data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_add_goods_name);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		showGoBackButton();
		flag = getIntent().getStringExtra("flag");
		
		et = (EditText) findViewById(R.id.et_addgoods_et);
		mAppSystemConfigDao = AppSystemConfigDao.getInstance(this);
		String settingJson = mAppSystemConfigDao.getCommonSettingJson();
		mCommonSettingInfo =  new CommonSettingInfo().decodeJson(settingJson);
		
		if("package".equals(flag)){
			et.setHint("请输入包装名称");
			// A missing list is replaced by a new empty one so that save has something to append
			// to.
			if(mCommonSettingInfo.getDefaultPackageList()!=null){
				data = mCommonSettingInfo.getDefaultPackageList();
			}else{
				data = new ArrayList<String>();
			}
		}else{
			if(mCommonSettingInfo.getDefaultGoodsList()!=null){
				data = mCommonSettingInfo.getDefaultGoodsList();
			}else{
				data = new ArrayList<String>();
			}
		}
		
		showRightButton("保存", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(CommonFun.isEmpty(et.getText().toString())){
					if("package".equals(flag)){
						ToastUtil.showShort(AddGoodsNameActivity.this, "请输入包装名称");
					}else{
						ToastUtil.showShort(AddGoodsNameActivity.this, "请输入货物名称");
					}
				}else{
					// Appends without checking for duplicates, so saving the same name twice
					// stores it twice; an empty entry only shows a toast.
					data.add(et.getText().toString());
					if("package".equals(flag)){
						mCommonSettingInfo.setDefaultPackageList(data);
					}else{
						mCommonSettingInfo.setDefaultGoodsList(data);
					}
					// The whole settings object is saved, not just the changed list.
					mAppSystemConfigDao.saveCommontSettingJson(mCommonSettingInfo.toJson());
					finish();
				}
			}
		});
		if("package".equals(flag)){
			setTitle("包装名称");
		}else{
			setTitle("货物名称");
		}
	}
}
