/*
 * Lists the bills passed in the "bills" extra, one row each with its code, the getEndAdd text in
 * the branch field, and scanned pieces against total pieces. A missing extra becomes an empty
 * list, so the inner adapter, which reads that field directly, always has a list.
 */
package com.weltavex.main.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.data.ScanUnLoadForCargoInfo;
import com.weltavex.main.R;

import java.util.ArrayList;

/**
 * 异常运单: the bills scanned while unloading that the service refused for this load ("bills"),
 * with the pieces scanned of their pieces.
 */
public class AbnormalBillActivity extends BaseActivity {

	private ArrayList<ScanUnLoadForCargoInfo> bills;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView and its layout set with
		// setFeatureInt afterwards; Android throws if the request comes after the content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_abnormal_bill);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		setTitle("异常运单");
		showGoBackButton();
		bills = getIntent().getParcelableArrayListExtra("bills");
		if (bills == null) {
			bills = new ArrayList<ScanUnLoadForCargoInfo>();
		}
		ListView lv = (ListView) findViewById(R.id.lv_abnormal_bill);
		lv.setAdapter(new BillAdapter());
	}

	private class BillAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return bills.size();
		}

		@Override
		public Object getItem(int position) {
			return bills.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, but their views are looked up again on each bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(AbnormalBillActivity.this).inflate(R.layout.item_abnormal_bill, parent, false);
			}
			// For a bill with count 3 and cargo quantity 5 the third line reads 扫描3件 / 共5件.
			ScanUnLoadForCargoInfo info = bills.get(position);
			((TextView) convertView.findViewById(R.id.tv_code)).setText(info.getCode());
			((TextView) convertView.findViewById(R.id.tv_netdept)).setText(info.getEndAdd());
			((TextView) convertView.findViewById(R.id.tv_cargo_qty)).setText("扫描" + info.getCount() + "件 / 共" + info.getCargoQty() + "件");
			return convertView;
		}
	}
}
