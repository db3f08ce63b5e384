/*
 * Lists every outlet record of the logged-in server by name and returns the tapped record to the
 * caller. onCreate loads infos once through NetInfoDao. The inner adapter reads that same list for
 * count, items and labels, so row positions and infos indices match. onItemClick returns
 * infos.get(position) as the "net_info" extra and finishes.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.NetInfo;
import com.weltavex.main.R;

import java.util.List;

public class ChooseNetDeptActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private NetInfoDao dao;
	private ListView lv;
	private List<NetInfo> infos;
	private NetDeptAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_choose_net_dept);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		showGoBackButton();
		setTitle("选择到货网点");

		dao = new NetInfoDao(this);
		// Loaded once; the list is not refreshed while the screen is open.
		infos = dao.selectNetInfoList(AppStaticInfo.getLoginedServerGuid());
		lv = (ListView) findViewById(R.id.lv_choose_netdept);
		adapter = new NetDeptAdapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only clicks from this list's id are handled.
		if (parent.getId() == R.id.lv_choose_netdept) {
			Intent intent = new Intent();
			// The whole NetInfo object goes into the Intent, so its type must be Serializable or
			// Parcelable for this overload to compile.
			intent.putExtra("net_info", infos.get(position));
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Holds the row's TextView so that recycled rows skip findViewById.
	 */
	private class ViewHoler {
		TextView tv;
	}

	private class NetDeptAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return infos.size();
		}

		@Override
		public Object getItem(int position) {
			return infos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, because the records supply no id to the adapter.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoler holder;
			// A row is inflated and tagged with a new holder only when no recycled view is
			// offered.
			if (convertView == null) {
				holder = new ViewHoler();
				convertView = LayoutInflater.from(ChooseNetDeptActivity.this)
						.inflate(R.layout.item_choose_net, parent, false);
				holder.tv = (TextView) convertView.findViewById(R.id.item_tv);

				convertView.setTag(holder);
			} else {
				holder = (ViewHoler) convertView.getTag();
			}
			holder.tv.setText(infos.get(position).getNetDeptName());
			return convertView;
		}
	}
}
