/*
 * Lists pay-on bills fetched on worker threads, and lets the user tick unpaid ones and send them
 * to settlement. netWork builds a JSON query from the search text and the current flag. It posts
 * the list to the handler tagged with a sequence number, so only the newest load replaces data and
 * the adapter. The adapter reports the ticked totals through UPDATE_BOTTOM, and updateBottom both
 * shows them and keeps them in bottomInfo for settle. Tapping a row fetches that bill's detail
 * into detailInfo and shows it in a full-screen popup. A confirmed settlement triggers a reload.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.PayAnotherBillDetailInfo;
import com.weltavex.base.data.PayAnotherBillInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.PayAnotherBillDetailResult;
import com.weltavex.base.utils.results.PayAnotherBillResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.PayAnotherBillAdapter;
import com.weltavex.main.adapter.PayAnotherBillDetailAdapter;
import com.wang.avi.AVLoadingIndicatorView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * 代付单: the bills whose collected money (代收款, 代收运费) the company pays on to the sender.
 * "未结算" lists the unpaid ones to tick and settle (AddPayAnotherBillActivity), "已结算" the paid
 * ones; a row opens the bill's detail.
 */
@Route(path = "/main/PayForAnotherBillActivity")
public class PayForAnotherBillActivity extends BaseActivity {

	/**
	 * These are the what codes posted to handler. DETAIL_SUCCESS carries no object, because the
	 * detail travels through the detailInfo field instead.
	 */
	private final int LOAD_SUCCESS = 1;
	private final int LOAD_FAILED = 2;
	private final int DETAIL_SUCCESS = 3;
	private final int DETAIL_FAILED = 4;
	/** what PayAnotherBillAdapter posts with the totals of the ticked rows */
	private final int UPDATE_BOTTOM = 6;
	/**
	 * Request code for AddPayAnotherBillActivity, matched again in onActivityResult.
	 */
	private final int REQUEST_SETTLE = 0;

	private RadioGroup rg_type;
	private EditText et_search;
	private ListView lv_content;
	private Button btn_settle;
	private TextView tv_count, tv_payAnotherFee, tv_payAnotherTranFee, tv_handleFee;
	private AVLoadingIndicatorView loading;
	private PopupWindow popupWindow;

	private PayAnotherBillAdapter adapter;
	/**
	 * Holds the last totals the adapter reported, or null after a reload; settle refuses to go on
	 * while this is null.
	 */
	private PayAnotherBillAdapter.BottomInfo bottomInfo;
	/**
	 * Holds the rows of the current adapter. Both the item click position and the keys of the
	 * adapter's tick map index into this list.
	 */
	private ArrayList<PayAnotherBillInfo> data = new ArrayList<PayAnotherBillInfo>();
	/**
	 * Written by the detail worker thread before it posts DETAIL_SUCCESS, and read by showDetail
	 * once that message arrives.
	 */
	private PayAnotherBillDetailInfo detailInfo;
	/** "select" for the unpaid bills, "history" for the paid ones (PayAnotherBillAdapter's flag) */
	private String flag = "select";
	/** number of the latest list load; replies of older loads are dropped */
	private int loadSeq = 0;

	/**
	 * Created on the main thread with no Looper argument, so every reply from the worker threads
	 * is handled on the main thread, where views may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case LOAD_SUCCESS:
					// Example: switching tabs quickly starts loads 1 and 2. If load 1's reply
					// arrives late, arg1 is 1 but loadSeq is 2, so it is dropped and the spinner
					// stays up for load 2.
					if (msg.arg1 != loadSeq) {
						break;
					}
					loading.setVisibility(View.GONE);
					data = (ArrayList<PayAnotherBillInfo>) msg.obj;
					// A new adapter is built rather than notified, so the tick state of the
					// previous list goes with it. updateBottom(null) then resets the totals to
					// match.
					adapter = new PayAnotherBillAdapter(PayForAnotherBillActivity.this, data, flag, handler);
					lv_content.setAdapter(adapter);
					updateBottom(null);
					break;
				case LOAD_FAILED:
				// Failure messages carry no sequence number, so they are shown whichever load or
				// detail request they came from.
				case DETAIL_FAILED:
					loading.setVisibility(View.GONE);
					// Both failure paths always put a String into obj.
					ToastUtil.show(PayForAnotherBillActivity.this, msg.obj.toString());
					break;
				case DETAIL_SUCCESS:
					loading.setVisibility(View.GONE);
					showDetail();
					break;
				case UPDATE_BOTTOM:
					updateBottom((PayAnotherBillAdapter.BottomInfo) msg.obj);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_pay_for_another_bill);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		setTitle("代付单");
		showLeftButton(true, R.drawable.back_background, "首页", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initView();
		netWork();
	}

	private void initView() {
		rg_type = (RadioGroup) findViewById(R.id.rg_payanother);
		et_search = (EditText) findViewById(R.id.et_payanother_search);
		lv_content = (ListView) findViewById(R.id.lv_payanother);
		btn_settle = (Button) findViewById(R.id.btn_payanother_settle);
		loading = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
		View bottom = findViewById(R.id.bottom);
		tv_count = (TextView) bottom.findViewById(R.id.tv_left_1);
		tv_payAnotherFee = (TextView) bottom.findViewById(R.id.tv_right_1);
		tv_payAnotherTranFee = (TextView) bottom.findViewById(R.id.tv_left_2);
		tv_handleFee = (TextView) bottom.findViewById(R.id.tv_right_2);
		// Shows zero totals before the first load completes.
		updateBottom(null);

		// Starts bound to the empty list; the first successful load replaces it.
		adapter = new PayAnotherBillAdapter(this, data, flag, handler);
		lv_content.setAdapter(adapter);
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				loadDetail(data.get(position).getBillNum());
			}
		});

		rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than the history button means the unpaid list. Settle is
				// offered only there, and the list reloads with the matching IsPayed value.
				flag = checkedId == R.id.rb_payanother_history ? "history" : "select";
				btn_settle.setVisibility("history".equals(flag) ? View.GONE : View.VISIBLE);
				netWork();
			}
		});

		findViewById(R.id.btn_payanother_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				netWork();
			}
		});

		btn_settle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settle();
			}
		});
	}

	/** count, 代收款, 代收运费 and 手续费 of the ticked rows; null shows zeros */
	private void updateBottom(PayAnotherBillAdapter.BottomInfo info) {
		bottomInfo = info;
		// With null, this prints 0 and 0.0, e.g. "总计：0票".
		tv_count.setText("总计：" + (info == null ? 0 : info.getCount()) + "票");
		tv_payAnotherFee.setText("代收款：" + (info == null ? 0.0f : info.getPayAnotherFee()) + "元");
		tv_payAnotherTranFee.setText("代收运费：" + (info == null ? 0.0f : info.getPayAnotherTranFee()) + "元");
		tv_handleFee.setText("手续费：" + (info == null ? 0.0f : info.getHandleFee()) + "元");
	}

	/**
	 * Bumps loadSeq before starting the thread, so the captured seq identifies this load. Code is
	 * the trimmed search text; IsPayed is "1" for history and "0" otherwise.
	 */
	private void netWork() {
		loading.setVisibility(View.VISIBLE);
		final int seq = ++loadSeq;
		final JSONObject json = new JSONObject();
		try {
			json.put("Code", et_search.getText().toString().trim());
			json.put("IsPayed", "history".equals(flag) ? "1" : "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayAnotherBillResult result = CallHHBHttpHelper.getPayAnotherBill(json.toString());
				if (result != null && result.isSuccess()) {
					// The sequence number rides in arg1. The result list is copied into a new
					// ArrayList before being handed to the main thread.
					handler.sendMessage(handler.obtainMessage(LOAD_SUCCESS, seq, 0,
							new ArrayList<PayAnotherBillInfo>(result.getPayAnotherBillInfos())));
				} else {
					Message msg = new Message();
					msg.what = LOAD_FAILED;
					// Falls back to a fixed text when there is no result or its error message is
					// empty.
					if (result != null && !CommonFun.isEmpty(result.getErrorMessage())) {
						msg.obj = result.getErrorMessage();
					} else {
						msg.obj = "连接失败，请重新登录";
					}
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Fetches one bill by its number. Unlike list loads, this has no sequence guard, so the last
	 * reply to arrive is the one shown.
	 */
	private void loadDetail(final String code) {
		loading.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayAnotherBillDetailResult result = CallHHBHttpHelper.getPayAnotherBillDetail(code);
				if (result != null && result.getInfo() != null) {
					detailInfo = result.getInfo();
					handler.sendEmptyMessage(DETAIL_SUCCESS);
				} else {
					Message msg = new Message();
					msg.what = DETAIL_FAILED;
					msg.obj = "获取代付单详情失败";
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	private void showDetail() {
		// The detail adapter takes a list, so the single detailInfo is wrapped in a one-item list.
		View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_payanother_detail, null, false);
		ListView lv = (ListView) view.findViewById(R.id.lv_payanother_detail);
		ArrayList<PayAnotherBillDetailInfo> list = new ArrayList<PayAnotherBillDetailInfo>();
		list.add(detailInfo);
		lv.setAdapter(new PayAnotherBillDetailAdapter(this, list));
		// A focusable popup that fills the screen. Its close button dismisses it and clears the
		// field.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		view.findViewById(R.id.btn_payanother_detail_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				popupWindow = null;
			}
		});
		// lv_content only supplies the window to attach to; at offset 0,0 the popup covers the
		// whole screen.
		popupWindow.showAtLocation(lv_content, Gravity.NO_GRAVITY, 0, 0);
	}

	/** Opens the settlement of the ticked bills with their totals. */
	private void settle() {
		ArrayList<PayAnotherBillInfo> checked = new ArrayList<PayAnotherBillInfo>();
		// Keys of the tick map are row positions. Keys not below data.size() are skipped, so
		// data.get cannot throw.
		for (Map.Entry<Integer, Boolean> entry : adapter.getIsCBChecked().entrySet()) {
			if (entry.getValue() && entry.getKey() < data.size()) {
				checked.add(data.get(entry.getKey()));
			}
		}
		// Needs both ticked rows and totals, since bottomInfo is reset to null on every reload
		// until the adapter reports again.
		if (checked.size() == 0 || bottomInfo == null) {
			ToastUtil.show(this, "请选择需要结算的代付单");
			return;
		}
		Intent intent = new Intent(this, AddPayAnotherBillActivity.class);
		// The totals are passed as the adapter counted them; they are not recomputed from checked.
		intent.putParcelableArrayListExtra("data", checked);
		intent.putExtra("count", bottomInfo.getCount());
		intent.putExtra("payAnotherFee", bottomInfo.getPayAnotherFee());
		intent.putExtra("payAnotherTranFee", bottomInfo.getPayAnotherTranFee());
		intent.putExtra("handleFee", bottomInfo.getHandleFee());
		startActivityForResult(intent, REQUEST_SETTLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Reloads the current tab only after the settlement screen returns RESULT_OK.
		if (requestCode == REQUEST_SETTLE && resultCode == RESULT_OK) {
			netWork();
		}
	}
}
