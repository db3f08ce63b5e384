/*
 * Loads the bills and totals for one route with a single request and shows them in a list with a
 * totals bar. onCreate copies the route, department, date and user-type filters from the intent,
 * and initView shows zero totals and binds the adapter to an empty list. netWork then calls the
 * server on a worker thread. On success the worker copies the four totals and the new list into
 * fields and posts SUCCESS, and the handler writes the totals and hands the list to the adapter.
 * On failure it posts FAILED with the text to show in obj.
 */
package com.weltavex.main.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.DropShippingDetailInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.DropShippingDetailResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.DropShippingDetail2Adapter;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

/**
 * 待发货第三层：the bills waiting to ship from one net department and start address to the end
 * address and arrival net department picked on DropShippingDetailActivity, one row per bill, with
 * their totals at the bottom.
 */
public class DropShippingDetail2Activity extends BaseFragmentActivity {

	/**
	 * Filters read from the intent extras and passed unchanged to the request.
	 */
	private String endAdd;
	private String beginAdd;
	private String netDeptID;
	private String arrFallNetID;
	private String startDate;
	private String endDate;
	private String userType;

	/**
	 * Totals as text from the response; the worker sets them just before posting SUCCESS, and only
	 * the handler reads them.
	 */
	private String tranFee;
	private String qty;
	private String weight;
	private String volume;

	private TextView tv_tranFee;
	private TextView tv_qty;
	private TextView tv_weight;
	private TextView tv_volume;

	private AVLoadingIndicatorView loading;

	private ArrayList<DropShippingDetailInfo> data_content;

	private DropShippingDetail2Adapter adapter;

	/**
	 * Message codes: SUCCESS means the fields above are filled, and FAILED carries a String in
	 * obj.
	 */
	private final int SUCCESS = 1;
	private final int FAILED = 2;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loading.setVisibility(View.GONE);
			switch (msg.what) {
				case SUCCESS:
					tv_tranFee.setText("运费：" + tranFee + "元");
					// The piece count is cut at the first dot, with no rounding: "12.0" shows 12,
					// "7" stays 7, and "3.9" shows 3.
					tv_qty.setText("件数：" + (qty.contains(".") ? qty.substring(0, qty.indexOf(".")) : qty) + "件");
					tv_weight.setText("重量：" + weight + "kg");
					tv_volume.setText("体积：" + volume + "方");
					adapter.update(data_content);
					break;
				case FAILED:
					// obj is always a String here, because netWork sets one on every failure path.
					ToastUtil.showShort(DropShippingDetail2Activity.this, msg.obj.toString());
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_drop_shipping_detail2);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		setTitle("待发货");
		showGoBackButton();

		endAdd = getIntent().getStringExtra("EndAdd");
		beginAdd = getIntent().getStringExtra("BeginAdd");
		netDeptID = getIntent().getStringExtra("NetDeptID");
		arrFallNetID = getIntent().getStringExtra("ArrFallNetID");
		startDate = getIntent().getStringExtra("startDate");
		endDate = getIntent().getStringExtra("endDate");
		userType = getIntent().getStringExtra("type");

		data_content = new ArrayList<DropShippingDetailInfo>();
		initView();
		netWork();
	}

	private void initView() {
		View bottom = findViewById(R.id.bottom);
		tv_tranFee = (TextView) bottom.findViewById(R.id.tv_left_1);
		tv_qty = (TextView) bottom.findViewById(R.id.tv_right_1);
		tv_weight = (TextView) bottom.findViewById(R.id.tv_left_2);
		tv_volume = (TextView) bottom.findViewById(R.id.tv_right_2);
		// Zero placeholders stay visible until a successful reply replaces them, and they also
		// stay after a failure.
		tv_tranFee.setText("运费：0.0元");
		tv_qty.setText("件数：0件");
		tv_weight.setText("重量：0.0kg");
		tv_volume.setText("体积：0.0方");

		loading = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
		ListView lv = (ListView) findViewById(R.id.lv_dropshipping_detail2_content);
		adapter = new DropShippingDetail2Adapter(this, data_content);
		lv.setAdapter(adapter);
	}

	private void netWork() {
		loading.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				DropShippingDetailResult response = CallHHBHttpHelper.getDropShippingDetailResult_3(startDate, endDate,
						endAdd, beginAdd, netDeptID, arrFallNetID, Integer.MAX_VALUE + "", "1", userType);
				// A null response (no reply) and a reply flagged as failed both take the FAILED
				// branch.
				if (response != null && response.isSuccess()) {
					tranFee = response.getTranFee();
					qty = response.getQty();
					weight = response.getWeight();
					volume = response.getVolume();
					// a new list each time: the adapter is handed it on the main thread
					data_content = response.getDropShippingDetailInfos();
					handler.sendEmptyMessage(SUCCESS);
				} else {
					Message m = new Message();
					m.what = FAILED;
					if (response != null && !CommonFun.isEmpty(response.getErrorMessage())) {
						m.obj = response.getErrorMessage();
					} else {
						// Used when there is no response or its error message is empty.
						m.obj = "连接失败，请重新登录";
					}
					handler.sendMessage(m);
				}
			}
		}).start();
	}
}
