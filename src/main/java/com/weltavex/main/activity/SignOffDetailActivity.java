/*
 * Shows one waybill's details for signing off. onCreate turns the BillInfo extra into a
 * BillDetailInfo and shows it in the list at once. initData then fetches fuller detail on a worker
 * thread and hands it to mHandler, which refreshes the adapter on the UI thread. The sign button
 * opens SignOffInfoActivity for a result. The screen closes on RESULT_OK or when the finish
 * broadcast arrives.
 */
package com.weltavex.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.data.BillDetailInfo;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.results.MyBillDetailResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.BillDetailAdapter;

import java.util.Date;

/***
 * 签收具体的单号详情
 */
public class SignOffDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView lv;
	private Button btn_sign;
	private BillDetailAdapter adapter;
	private FinishReceiver broadCast;
	private BillInfo billInfo;
	private BillDetailInfo mBillInfo;
	private LinearLayout ll_signoff;
	/**
	 * Created while the activity is constructed, so it runs on the main thread's looper; worker
	 * threads must post here rather than touch the adapter directly.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				adapter.updateAdapter(mBillInfo);
			}
		};
	};
    /**
     * Replaced in onCreate by the "flag" extra, which may be null; initView compares it
     * null-safely.
     */
    private String flag="not";
	private static final int REQUEST_SIGN = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_login_off_detail);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		setTitle("签收");
		showGoBackButton();

		// 接收从详细列表中传递过来的参数信息
		Bundle bundle = getIntent().getExtras();
		billInfo = (BillInfo) bundle.getSerializable("javabean");
		flag=getIntent().getStringExtra("flag");	
		// The locally built copy lets the list show data before the network call returns.
		mBillInfo = getDetailInfo(billInfo);

		broadCast = new FinishReceiver();
		// The receiver stays registered until onDestroy unregisters it.
		registerReceiver(broadCast, new IntentFilter(
				"com.weltavex.programmerproject.activity.finish"));

		// The order matters: initView creates the adapter that the handler later updates, so it
		// must run before initData starts the thread.
		initView();
		initData();

	}

	// 获得网络数据
	private void initData() {
		new Thread(new Runnable() {

			public void run() {
				MyBillDetailResult result = CallHHBHttpHelper
						.getBillDetail(mBillInfo);
				if (result != null && result.isSuccess()) {
					// On success the server copy replaces the local one; if the server returns
					// null, an empty BillDetailInfo replaces it and the list clears. On failure
					// the local copy stays, unless it was null.
					mBillInfo = result.getBillInfo();
					if (mBillInfo == null) {
						mBillInfo = new BillDetailInfo();
					}
				} else {
					if (mBillInfo == null) {
						mBillInfo = new BillDetailInfo();
					}
				}

				Message msg = new Message();
				msg.what = 0;
				mHandler.sendMessage(msg);
			}
		}).start();

	}

	private void initView() {
		btn_sign = (Button) findViewById(R.id.btn_print);
		lv = (ListView) findViewById(R.id.lv_bill_detail);
		ll_signoff=(LinearLayout)findViewById(R.id.ll_signoff_bottom);
		// Only the exact value "yet" hides the bottom sign-off bar; null or any other value leaves
		// it visible.
		if("yet".equals(flag)){
			ll_signoff.setVisibility(View.GONE);
		}
		btn_sign.setOnClickListener(this);
		adapter = new BillDetailAdapter(this, mBillInfo);
		lv.setAdapter(adapter);
	}

	// 设置对应的子项参数
	private BillDetailInfo getDetailInfo(BillInfo item) {
		// Returns null for a null item; initData later swaps that null for an empty
		// BillDetailInfo.
		if (item == null) {
			return null;
		}
		BillDetailInfo result = new BillDetailInfo();
		result.setBillNo(item.getWayBillNum());

		if (item.getFreight() != null && item.getFreight().length() > 0) {
			result.setDetailTotal(Float.parseFloat(item.getFreight()));
		}

		String date = item.getCreateDate();
		if (date == null || date.length() < 1) {
			date = FonYuanDateUtils.formatDate(new Date());
		} else {
			// Keeps only the text before the first space, so "d t" becomes "d"; an empty or
			// missing date falls back to today's formatted date.
			int find = date.indexOf(" ");
			if (find > -1) {
				date = date.substring(0, find);
			}
		}

		result.setCreateDate(date);
		result.setSenderName(item.getShipperName());
		result.setSenderTel(item.getShipperTel());
		result.setBeginAdd(item.getStartStation());
		result.setEndAdd(item.getTerminalStation());
		result.setRecipientName(item.getConsigneeName());
		result.setRecipientTel(item.getConsigneeTel());
		result.setRecipientAddress(item.getConsigneeAddr());
		result.setGoodsName(item.getGoodsName());
		result.setRecipientAddress(item.getConsigneeAddr());
		result.setSenderAddress(item.getShipperAddr());
		result.setNetDeptName(item.getBranchAddress());
		result.setNetDeptID(item.getBranchAddrID());
		result.setBillNo(item.getWayBillNum());

		int qty = 0;
		if (item.getCountNum() != null && item.getCountNum().length() > 0) {
			// Parsed as a float and then truncated, so "3.7" becomes a quantity of 3.
			qty = (int) Float.parseFloat(item.getCountNum());
		}
		result.setQty(qty);

		float weight = 0f;
		if (item.getWeight() != null && item.getWeight().length() > 0) {
			weight = Float.parseFloat(item.getWeight());
		}
		result.setWeight(weight);

		float volume = 0f;
		if (item.getBulk() != null && item.getBulk().length() > 0) {
			volume = Float.parseFloat(item.getBulk());
		}
		result.setVolume(volume);

		result.setPackgeName(item.getPackageName());
		result.setPrincipal(item.getAgentName());
		result.setPayModeName(item.getPayStyle());

		int backNum = 0;
		if (item.getReceiptNum() != null && item.getReceiptNum().length() > 0) {
			// Parsed as an int, so "2.0" or any other non-integer text throws
			// NumberFormatException, which is not caught here.
			backNum = Integer.parseInt(item.getReceiptNum());
		}
		result.setBackBillNum(backNum);
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, or a cancelled sign-off, leave this screen open.
		if (requestCode == REQUEST_SIGN && resultCode == RESULT_OK) {
			this.finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_print: {
			Intent intent = new Intent(this, SignOffInfoActivity.class);
			intent.putExtra("javabean", billInfo);
			startActivityForResult(intent, REQUEST_SIGN);

		}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadCast);
	}

	private class FinishReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			SignOffDetailActivity.this.finish();
		}
	}
}
