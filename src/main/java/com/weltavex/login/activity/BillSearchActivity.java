/*
 * Looks up one waybill by code and shows it as a single-row list whose rows open a detail screen.
 * The first lookup starts in onCreate with the "searchValue" intent extra; later ones start from
 * the search button. netWork shows the loading indicator and billSearch runs the HTTP call on a
 * daemon thread. The callback refills the shared data list, then posts SUCCESS or FAILED to the
 * handler, which hides the indicator and refreshes the adapter. The list must exist before the
 * first lookup, so initView runs before netWork.
 */
package com.weltavex.login.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.BillSearchInfo;
import com.weltavex.base.data.PrintDataBean;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.CallHttpCallBack;
import com.weltavex.login.R;
import com.weltavex.login.adapter.BillSearchAdapter;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillSearchActivity extends BaseActivity {
	/**
	 * Message codes sent from the network callback and dispatched in handleMessage.
	 */
	private final int SUCCESS = 1;
	private final int FAILED = 2;
	private Button btn_btn_search;
	private EditText et_search;
	private ListView lv_content;
	private String searchValue;
	private BillSearchAdapter adapter;
	/**
	 * Backing list shared with the adapter; the callback clears it and holds at most one entry at
	 * a time.
	 */
	private ArrayList<BillSearchInfo> data;
	private AVLoadingIndicatorView avi;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, so the indicator shown by netWork is hidden whether the
			// lookup worked or not.
			avi.hide();
			switch (msg.what) {
				case SUCCESS:
					adapter.update(data);
					break;
				case FAILED:
					if (adapter!=null&&data!=null)
						adapter.update(data);
					// msg.obj is always a String set by billSearch: either the not-found text or
					// the connection-failed text.
					ToastUtil.show(BillSearchActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
					break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_bill_search);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
		setTitle("运单查询");
		// May be null when the extra is absent; it is still sent as the code parameter.
		searchValue = getIntent().getStringExtra("searchValue");
		showLeftButton(true, R.drawable.back_background, "首页",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// initView must come first because netWork uses avi and the callback uses data and
		// adapter.
		initView();
		netWork();
	}

	/**
	 * Asks "getPrintData" for the "compact_bill" print layout of the given code and turns the
	 * reply into one BillSearchInfo row.
	 */
	private void billSearch(String code) {
		Thread netThread = new Thread(new Runnable() {
			@Override
			public void run() {

				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

				params.add(new BasicNameValuePair("printtype", "compact_bill"));
				params.add(new BasicNameValuePair("code", code));

				CallHHBHttpHelper.getCallHttpString(params, "getPrintData",
						new CallHttpCallBack() {

							@Override
							public void onSuccess(String msg) {
								Logger.i("getPrintData  "+msg);
								try {
									JSONObject obj = new JSONObject(msg);
									JSONArray table = obj.getJSONArray("Table");
									// An empty "Table" or "Table1" array makes getJSONObject(0)
									// throw JSONException, which is reported as the not-found
									// message.
									JSONObject tableRow = table.getJSONObject(0);
									JSONArray table1 = obj.getJSONArray("Table1");
									JSONObject table1Object = table1.getJSONObject(0);
									// This is the same first row as tableRow; Gson maps it into
									// the bean and the extra fields below are then filled in by
									// hand.
									JSONObject table0 = table.getJSONObject(0);
									String danjia = table1Object.getString("单价");
									String baojia = table1Object.getString("保价");
									double daishouyunfei = table0.getDouble("垫支货款");
									String fahuoAdress = table0.getString("发货地址");
									String shouHuoAdress = table0.getString("收货地址");
									Gson gson = new Gson();
									PrintDataBean fromJson = gson.fromJson(tableRow.toString(), PrintDataBean.class);
									fromJson.setDanjia(danjia);
									fromJson.setBaojia(baojia);
									fromJson.setDianfuyunfei(daishouyunfei);
									fromJson.setFahuodizhi(fahuoAdress);
									fromJson.setShouhuodizhi(shouHuoAdress);

									data.clear();
									data.add(new BillSearchInfo().toSelft(fromJson.toBillInfo()));
									handler.sendEmptyMessage(SUCCESS);
								}catch (JSONException e) {
									e.printStackTrace();
									data.clear();
									// Any parse failure, including a missing key, is shown as the
									// not-found message, and the list is emptied.
									handler.sendMessage(handler.obtainMessage(FAILED, "托运单不存在"));
								}

							}

							@Override
							public void onError(String msg) {
								Message failMsg = handler.obtainMessage();
								data.clear();
								failMsg.what = FAILED;
								// A non-empty error text is taken to mean the server answered with
								// no such bill; an empty one means the connection failed.
								if (CommonFun.isNotEmpty(msg)) 
									failMsg.obj = "托运单不存在";
								else
									failMsg.obj = "连接失败，请重试";
								handler.sendMessage(failMsg);

							}
						});
			}
		});
		// As a daemon the thread does not keep the process alive if the request is still pending
		// at exit.
		netThread.setDaemon(true);
		netThread.start();
	}
	
	private void netWork() {
		avi.show();
		billSearch(searchValue);
	}

	private void initView() {
		btn_btn_search = (Button) findViewById(R.id.btn_billsearch_search);
		et_search = (EditText) findViewById(R.id.et_billsearch_search);
		lv_content = (ListView) findViewById(R.id.lv_billsearch_lv);
		avi  = (AVLoadingIndicatorView) findViewById(R.id.avi);
		data = new ArrayList<BillSearchInfo>();
		adapter = new BillSearchAdapter(BillSearchActivity.this, data);
		lv_content.setAdapter(adapter);
		lv_content.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the detail screen with the tapped row; flag "requestnet" is passed along
				// to that screen.
				ARouter.getInstance().build("/main/signgetactivity")
				.withSerializable("billinfo", data.get(position))
				.withString("flag", "requestnet").navigation();
			}
		});
		btn_btn_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchValue = et_search.getText().toString().trim();
				// The input is trimmed first, so whitespace-only input is treated as empty and no
				// request is sent.
				if ("".equals(searchValue)) {
					ToastUtil
							.show(BillSearchActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT);
				} else {
					netWork();
				}
			}
		});
	}
}
