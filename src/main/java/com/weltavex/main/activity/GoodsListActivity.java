/*
 * Shows and edits one of two name lists kept in the app's local common settings: package names
 * when the "flag" extra is "package", otherwise goods names. Each onResume loads the settings JSON
 * on a new thread, decodes it and posts the Integer 1001 on the default EventBus. showList
 * receives that event on the main thread and binds the chosen list. Tapping a row's second text
 * removes that name, writes the list back into the settings object and saves the new JSON through
 * a single-thread executor. The header row opens AddGoodsNameActivity with the same flag, and the
 * reload in onResume shows the additions on return.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.dao.AppSystemConfigDao;
import com.weltavex.base.data.CommonSettingInfo;
import com.weltavex.main.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsListActivity extends BaseActivity {
	//flag 为package代表是包装名称列表
	private String flag;

	private LinearLayout ll;
	private ListView lv;
	private TextView tv_hint;
	private TextView tv_hint2;
	
	private AppSystemConfigDao mAppSystemConfigDao;
	private CommonSettingInfo mCommonSettingInfo;
	private ArrayList<String> data;
	private MyAdapter adapter;
	/**
	 * A single worker runs saves one at a time in the order they were queued, so settings JSON
	 * reaches the DAO in the order of the deletes. It is shut down in onDestroy.
	 */
	private final ExecutorService saveExecutor = Executors.newSingleThreadExecutor();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_goods_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		//显示左上角的返回键
		showGoBackButton();
		
		
		
		//注册eventbus
		EventBus.getDefault().register(this);
		
		//获取标志
		flag = getIntent().getStringExtra("flag");
		if("package".equals(flag)){
			//页包装
			setTitle("开单页包装名称");
		}else{
			//页货物
			setTitle("开单页货物名称");
		}
		
		ll = (LinearLayout) findViewById(R.id.ll_goodslist_ll);
		tv_hint = (TextView) findViewById(R.id.tv_goodslist_hint);
		tv_hint2 = (TextView) findViewById(R.id.tv_hint);
		if("package".equals(flag)){
			//页包装
			tv_hint.setText("开单页包装名称");
			tv_hint2.setText("你可以设置开单页包装名称选项");
		}
		
		ll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳转到新增加activity
				Intent intent = new Intent(GoodsListActivity.this,AddGoodsNameActivity.class);
				intent.putExtra("flag", flag);
				startActivity(intent);
			}
		});
		
		lv = (ListView) findViewById(R.id.lv_goodslist_lv);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		//获取本地系统设置，并显示货物名称列表
		mAppSystemConfigDao = AppSystemConfigDao.getInstance(this);
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				//获取配置文件
				String settingJson = mAppSystemConfigDao.getCommonSettingJson();
				// Written on this thread and read by showList only after the event arrives on the
				// main thread.
				mCommonSettingInfo = new CommonSettingInfo().decodeJson(settingJson);
				
				EventBus.getDefault().post(1001);
			}
		}).start();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void showList(Integer flag){
		// Any Integer posted on the default bus reaches this method, but only 1001 acts. A null or
		// empty list sets no new adapter, so the ListView keeps its previous one.
		if(flag.intValue() == 1001){
			//更新列表
			if("package".equals(this.flag)){
				//包装名称
				data = mCommonSettingInfo.getDefaultPackageList();
			}else{
				data = mCommonSettingInfo.getDefaultGoodsList();
			}
			
			if(data != null && data.size() != 0){
				adapter = new MyAdapter();
				lv.setAdapter(adapter);
			}
		}
	}

	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		saveExecutor.shutdown();
	}

	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder mViewHolder;
			if(convertView == null){
				convertView = LayoutInflater.from(GoodsListActivity.this).inflate(R.layout.common_text_tv, parent,false);
				
				TextView tv_1 = (TextView) convertView.findViewById(R.id.tv_commontvtv_tv1);
				TextView tv_2 = (TextView) convertView.findViewById(R.id.tv_commontvtv_tv2);
				
				mViewHolder = new ViewHolder(tv_1, tv_2);
				
				convertView.setTag(mViewHolder);
			}else{
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			
			mViewHolder.tv_1.setText(data.get(position));
			mViewHolder.tv_2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//删除某个，并保存到本地，刷新
					data.remove(position);
					adapter.notifyDataSetChanged();
					
					//保存
					if("package".equals(flag)){
						//包装名称
						mCommonSettingInfo.setDefaultPackageList(data);
					}else{
						mCommonSettingInfo.setDefaultGoodsList(data);
					}
					
					// The JSON is built on the main thread from the list as it stands after this
					// delete, and only the finished string is handed to the worker.
					final String json = mCommonSettingInfo.toJson();
					saveExecutor.execute(new Runnable() {
						
						@Override
						public void run() {
							mAppSystemConfigDao.saveCommontSettingJson(json);
						}
					});
				}
			});
			
			return convertView;
		}
		
	}
	
	private class ViewHolder{
		TextView tv_1;
		TextView tv_2;
		public ViewHolder(TextView tv_1, TextView tv_2) {
			this.tv_1 = tv_1;
			this.tv_2 = tv_2;
		}
	}
}
