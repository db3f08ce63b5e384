/*
 * Lets the user pick an area or outlet label from a tag cloud, narrow the labels by substring, and
 * return the pick to the caller. onCreate reads the "flag" extra to choose the source: 到站 and 转
 * load area records, and 网点 loads outlet records. Each record becomes a label through toString().
 * get_data keeps the full list and view_data the shown subset, which the adapter is built on, so
 * onClick refills view_data and hands it back. A tag click returns the label as the "city" extra,
 * adds one to the stored choose count for 到站 or 网点, and finishes.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.dao.AreaInfoDao;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.AreaInfo;
import com.weltavex.base.data.NetInfo;
import com.weltavex.main.R;
import com.weltavex.main.adapter.ChooseCityAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class ChooseCityActivity extends BaseActivity implements View.OnClickListener {// 选择城市界面
	private AreaInfoDao areaInfoDao;
	private NetInfoDao netInfoDao;
	/**
	 * Full list of labels; it is not filtered after onCreate.
	 */
	private List<String> get_data;// 数据
	/**
	 * Shown subset; tag click positions index into this list, not into get_data.
	 */
	private List<String> view_data;// 数据
	private List<AreaInfo> areaInfos;
    private List<NetInfo> netInfos;
	private ChooseCityAdapter adapter;
	private String flag;
	private EditText et_search;
	@Override
	protected void releaseResources(){
		super.releaseResources();
		areaInfoDao = null;
		netInfoDao = null;
		get_data=null;
		view_data=null;
		areaInfos=null;
		netInfos=null;
		adapter=null;
		flag=null;
		et_search=null;
		System.gc();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_choose_city);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
		showGoBackButton();

		TagFlowLayout tagFlowLayout = (TagFlowLayout) findViewById(R.id.choose_city_taglayout);
		Button btn_search = (Button) findViewById(R.id.btn_choose_city_search);
		et_search = (EditText) findViewById(R.id.et_choose_city_search);

		areaInfoDao=new AreaInfoDao(this);
		netInfoDao=new NetInfoDao(this);
		flag = getIntent().getStringExtra("flag");
		et_search.setHint("选择" + flag);
		get_data = new ArrayList<String>();
		// Any other flag value, or a missing one, loads nothing and shows an empty tag cloud.
		if("到站".equals(flag)){
			setTitle("查询地区");
			areaInfos=areaInfoDao.selectAreaInfoListOrderBy(AppStaticInfo.getLoginedServerGuid());
			for(int i=0;i<areaInfos.size();i++){
				get_data.add(areaInfos.get(i).toString());
			}
		}else if("网点".equals(flag)){
			setTitle("查询网点");
			netInfos=netInfoDao.selectNetInfoListOrderBy(AppStaticInfo.getLoginedServerGuid());
			for(int i=0;i<netInfos.size();i++){
				get_data.add(netInfos.get(i).toString());
			}
		}else if("转".equals(flag)){
			setTitle("查询转");
			areaInfos=areaInfoDao.selectAreaInfoListOrderBy(AppStaticInfo.getLoginedServerGuid());
			for(int i=0;i<areaInfos.size();i++){
				get_data.add(areaInfos.get(i).toString());
			}
		}
		view_data = new ArrayList<String>();
		// A separate copy, so a search can clear view_data without losing the full list.
		view_data.addAll(get_data);
		btn_search.setOnClickListener(this);
		adapter = new ChooseCityAdapter(view_data, this);
		tagFlowLayout.setAdapter(adapter);
		tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				Intent intent = new Intent();
				// The position is in the filtered list: if a search leaves two tags, position 1 is
				// the second match, not the second record overall.
				intent.putExtra("city", view_data.get(position));
				setResult(RESULT_OK, intent);
				//选择城市计数器加1
				if(flag.equals("到站")){
					AreaInfo areaInfo=areaInfoDao.selectAreaInfoByStr(view_data.get(position));
					areaInfo.setChooceCount(areaInfo.getChooceCount()+1);
					areaInfoDao.updateAreaInfo(areaInfo);
				}else if("网点".equals(flag)){
					NetInfo netInfo=netInfoDao.selectNetInfoByStr(AppStaticInfo.getLoginedServerGuid(), view_data.get(position));
					netInfo.setChooceCount(netInfo.getChooceCount()+1);
					netInfoDao.updateNetInfo(netInfo);
				}
				finish();
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_choose_city_search) {
			String str_search = et_search.getText().toString();
			// Cleared first, so each search starts from the full list rather than from the
			// previous result.
			view_data.clear();
			if (str_search.length() <= 0 || str_search.equals("")) {
				view_data.addAll(get_data);
			} else {
				for (int i = 0; i < get_data.size(); i++) {
					// Case-sensitive substring match that keeps the original order: typing "门"
					// keeps every label containing that character.
					if (get_data.get(i).contains(str_search)) {
						view_data.add(get_data.get(i));
					}
				}
			}
			// The same list object is passed back so the adapter redraws with the new contents.
			adapter.setData(view_data);
		}
	}
}
