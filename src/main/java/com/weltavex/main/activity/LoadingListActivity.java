/*
 * Shows a loading list of station rows, each with a checkbox, plus a select-all checkbox kept in
 * step with them. Each row's checked state lives in isCBChecked, keyed by position, so recycled
 * rows can restore it. The isClickAll flag separates two kinds of change to select-all. A change
 * made through select-all itself checks or unchecks every row. A change made by checkedCount to
 * match the rows must not cascade back to them. A tap on the heavy-vehicle cost label opens
 * LargeCarSpendActivity.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.weltavex.base.activity.BaseActivity;
import com.weltavex.main.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LoadingListActivity extends BaseActivity {

	private ListView lv;
	private CheckBox cb_checkall;// 全选
	private ArrayList<String> data;
	private ViewHolder mViewHolder;
	/**
	 * Maps row position to checked state. It is written by the select-all loop and by each row's
	 * checkbox listener.
	 */
	private HashMap<Integer, Boolean> isCBChecked;
	private int checkedCount;
	/**
	 * While true, the select-all listener cascades to every row. A row change sets it false just
	 * before checkedCount adjusts select-all, and the listener sets it back to true afterwards.
	 */
	private boolean isClickAll = true;
	private TextView tv_loadinglist_largecarspend;// 重车费用

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化界面
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_loading_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		setTitle("装车清单");
		showGoBackButton();
		// 初始化控件
		init();
		// 数据适配器
		final MyAdapter adapter = new MyAdapter();
		// 为listview设置数据适配器
		lv.setAdapter(adapter);
		// 用户点击全选checkbox时，允许全选联动所有条目
		cb_checkall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isClickAll = true;
			}
		});
		// Any scroll state change re-arms the flag, so a later change of select-all cascades to
		// the rows.
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				isClickAll = true;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		// 为全选按钮设置选中状态监听器
		cb_checkall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Example: with every row checked, unchecking one row sets isClickAll false.
				// checkedCount then unchecks select-all, and this listener skips the loop, so the
				// other rows stay checked.
				if (isClickAll) {
					for (int i = 0; i < data.size(); i++) {
						isCBChecked.put(i, isChecked);
					}
					adapter.notifyDataSetChanged();
				}
				isClickAll = true;
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		lv = (ListView) findViewById(R.id.lv_loadinglist_lv);
		cb_checkall = (CheckBox) findViewById(R.id.cb_loadinglist_checkall);
		tv_loadinglist_largecarspend = (TextView) findViewById(R.id.tv_loadinglist_largecarspend);
		data = new ArrayList<String>();
		isCBChecked = new HashMap<Integer, Boolean>();
		// data is new and empty here, so this loop runs zero times.
		for (int i = 0; i < data.size(); i++) {
			isCBChecked.put(i, false);
		}
		tv_loadinglist_largecarspend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(LoadingListActivity.this, LargeCarSpendActivity.class);
				startActivity(intent);
			}
		});
		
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(LoadingListActivity.this).inflate(R.layout.item_loadinglist, parent,
						false);
				CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb_loadinglist_item);
				TextView tv_num = (TextView) convertView.findViewById(R.id.tv_loadinglist_item_num);
				TextView tv_station = (TextView) convertView.findViewById(R.id.tv_loadinglist_item_strat2arrive_station);
				TextView tv_count = (TextView) convertView.findViewById(R.id.tv_loadinglist_item_count);
				TextView tv_line = (TextView) convertView.findViewById(R.id.tv_loadinglist_line);
				mViewHolder = new ViewHolder(cb, tv_num, tv_station, tv_count, tv_line);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			// 为TextView设置值
			mViewHolder.tv_station.setText(data.get(position));
			// 为checkbox设置监听器
			mViewHolder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Stores the state under the position this getView call was made for, and
					// drops isClickAll so the select-all update in checkedCount does not cascade.
					isCBChecked.put(position, isChecked);
					isClickAll = false;
					checkedCount();
				}
			});

			mViewHolder.cb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					isClickAll = true;
				}
			});

			// This runs after the listener above is attached. If the stored state differs from the
			// recycled box, the listener fires with this row's position, stores the same value and
			// recounts.
			mViewHolder.cb.setChecked(isCBChecked.get(position));

			// Only the last row hides tv_line. Both branches are needed because a recycled row may
			// arrive in either state.
			if (position == data.size() - 1) {
				mViewHolder.tv_line.setVisibility(View.INVISIBLE);
			} else {
				mViewHolder.tv_line.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}

	/**
	 * 计算几项被选中
	 */
	private void checkedCount() {
		checkedCount = 0;
		for (int i = 0; i < data.size(); i++) {
			if (isCBChecked.get(i)) {
				checkedCount++;
			}
		}
		// Select-all follows the rows: checked when every row is checked, unchecked otherwise.
		if (checkedCount == data.size()) {
			cb_checkall.setChecked(true);
			isClickAll = true;
		} else {
			cb_checkall.setChecked(false);
		}
		// With no row checked, the flag is re-armed here as well.
		if (checkedCount == 0) {
			isClickAll = true;
		}
	}

	/**
	 * Holds a row's views in the row's tag, so getView reaches them on reuse without looking them
	 * up again.
	 */
	private class ViewHolder {
		CheckBox cb;
		TextView tv_num;
		TextView tv_station;
		TextView tv_count;
		TextView tv_line;

		public ViewHolder(CheckBox cb, TextView tv_num, TextView tv_station, TextView tv_count, TextView tv_line) {
			this.cb = cb;
			this.tv_num = tv_num;
			this.tv_station = tv_station;
			this.tv_count = tv_count;
			this.tv_line = tv_line;
		}
	}

}
