/*
 * Shows the pending-shipment detail screen. Filter values are read from the launching Intent, and
 * a background thread fetches the totals and the row list. The result is posted to a main-thread
 * Handler, which fills the four summary labels and the list. Tapping a row opens
 * DropShippingDetail2Activity with that row's addresses and the same filters. The worker writes
 * tranFee, qty, weight, volume and data, and the Handler reads them only after the SUCCESS
 * message. initView must run before netWork, because netWork shows the loading view and the
 * Handler refreshes the adapter.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.DropShippingDetailInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.DropShippingDetailResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.DropShippingDetailAdapter;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class DropShippingDetailActivity extends BaseFragmentActivity {

	private String netID;
	private String startDate;
	private String endDate;
	private String userType;
	private String endAdd;

	private String tranFee;
	private String qty;
	private String weight;
	private String volume;

	private TextView tv_tranFee;
	private TextView tv_qty;
	private TextView tv_weight;
	private TextView tv_volume;

	private ListView lv;

	private AVLoadingIndicatorView loading;

	private ArrayList<DropShippingDetailInfo> data;
	private ArrayList<DropShippingDetailInfo> data_content;

	private DropShippingDetailAdapter adapter;

	/**
	 * Message codes that tell handleMessage whether the worker thread's request succeeded or
	 * failed.
	 */
	private final int SUCCESS = 1;
	private final int FAILED = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_drop_shipping_detail);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		setTitle("待发货");
		showGoBackButton();

		netID = getIntent().getStringExtra("arrFallNetID");
		userType = getIntent().getStringExtra("type");
		endAdd = getIntent().getStringExtra("end_add");
		startDate = getIntent().getStringExtra("start_date");
		endDate = getIntent().getStringExtra("end_date");

		data = new ArrayList<DropShippingDetailInfo>();
		data_content = new ArrayList<DropShippingDetailInfo>();

		initView();
		netWork();
	}

	/**
	 * Built during construction on the main thread, so the no-argument Handler binds to the main
	 * looper and handleMessage may touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Hidden before the switch so the spinner stops on either outcome.
			loading.setVisibility(View.GONE);
			switch (msg.what) {
				case SUCCESS:
					tv_tranFee.setText("运费：" + tranFee + "元");
					// "12.0" is shown as "12件"; a value without '.' is shown as is.
					tv_qty.setText("件数：" + CommonFun.beforeDecimalPoint(qty) + "件");
					tv_weight.setText("重量：" + weight + "kg");
					tv_volume.setText("体积：" + volume + "方");
					// The adapter holds this same list instance, so it is refilled in place rather
					// than replaced, here on the main thread, where the list is told at once.
					data_content.clear();
					data_content.addAll(data);
					adapter.update(data_content);
					break;
				case FAILED:
					// obj is always a String here, set in netWork to either the server error text
					// or the fixed fallback.
					ToastUtil.showShort(DropShippingDetailActivity.this, msg.obj.toString());
					break;

			}
		}
	};

	/**
	 * The blocking HTTP call runs off the main thread, and its results are stored in fields before
	 * the message is sent.
	 */
	private void netWork() {
		loading.setVisibility(View.VISIBLE);

		new Thread(new Runnable() {
			@Override
			public void run() {
				// The third argument is Integer.MAX_VALUE as text, "2147483647", passed alongside
				// "1", and the remaining filters come from the Intent.
				DropShippingDetailResult response = CallHHBHttpHelper.getDropShippingDetailInfo(startDate, endDate,
						Integer.MAX_VALUE + "", "1", endAdd, netID, userType);

				if (response != null && response.isSuccess()) {
					tranFee = response.getTranFee();
					qty = response.getQty();
					weight = response.getWeight();
					volume = response.getVolume();
					// This replaces the data field with the response's list; the Handler copies it
					// into data_content rather than handing it to the adapter.
					data = response.getDropShippingDetailInfos();

					handler.sendEmptyMessage(SUCCESS);
				} else {
					Message m = new Message();
					m.what = FAILED;

					// The server's message is used only when the response exists and its message
					// is non-empty; a null response or blank message gets the fixed text
					// "connection failed, please log in again".
					if (response != null && !CommonFun.isEmpty(response == null ? null : response.getErrorMessage())) {
						m.obj = response.getErrorMessage();
					} else
						m.obj = "连接失败，请重新登录";

					handler.sendMessage(m);
				}
			}
		}).start();
	}

	private void initView() {
		// The four summary labels sit inside the bottom container, so they are looked up through
		// it.
		View bottom = findViewById(R.id.bottom);
		tv_tranFee = (TextView) bottom.findViewById(R.id.tv_left_1);
		tv_qty = (TextView) bottom.findViewById(R.id.tv_right_1);
		tv_weight = (TextView) bottom.findViewById(R.id.tv_left_2);
		tv_volume = (TextView) bottom.findViewById(R.id.tv_right_2);

		loading = (AVLoadingIndicatorView) findViewById(R.id.av_loading);

		// Zero placeholders show until a successful response overwrites them, and they remain
		// after a failure.
		tv_tranFee.setText("运费：" + "0.0元");
		tv_qty.setText("件数：" + "0件");
		tv_weight.setText("重量：" + "0.0kg");
		tv_volume.setText("体积：" + "0.0方");

		lv = (ListView) findViewById(R.id.lv_dropshipping_detail_content);
		// The adapter is bound to data_content, the list that handleMessage refills.
		adapter = new DropShippingDetailAdapter(this, data_content);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(DropShippingDetailActivity.this, DropShippingDetail2Activity.class);
				// position indexes data_content, which holds the same rows the adapter displays.
				DropShippingDetailInfo temp = data_content.get(position);

				intent.putExtra("EndAdd", temp.getEndAdd());
				intent.putExtra("BeginAdd", temp.getStartAdd());
				intent.putExtra("NetDeptID", temp.getNetDeptID());
				// The original filters are forwarded so the next screen queries with the same net
				// ID, dates and user type.
				intent.putExtra("ArrFallNetID", netID);
				intent.putExtra("startDate", startDate);
				intent.putExtra("endDate", endDate);
				intent.putExtra("type", userType);
				startActivity(intent);
			}
		});
	}
}
