/*
 * Looks up one consignment bill by code on the server and lists it; tapping the row opens
 * SignGetActivity. onCreate searches right away with the "searchValue" extra, and the button
 * repeats the search with the trimmed input text. billSearch calls "getPrintData" from a daemon
 * thread. Its callbacks clear and refill the shared data list, then post SUCCESS or FAILED to
 * handler, which hides the loading indicator and refreshes the adapter. initView creates data and
 * adapter, so it must run before netWork.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.BillSearchInfo;
import com.weltavex.base.data.PrintDataBean;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.CallHttpCallBack;
import com.weltavex.main.R;
import com.weltavex.main.adapter.BillSearchAdapter;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运单查询界面
 */
public class BillSearchActivity extends BaseActivity {

	private Button btn_btn_search;
	private EditText et_search;
	private ListView lv_content;
	private String searchValue;
	private ArrayList<BillSearchInfo> data;
	private BillSearchAdapter adapter;
	private AVLoadingIndicatorView avi;


	/**
	 * These are message codes for handler: SUCCESS after a parsed result, FAILED after an error or
	 * bad response.
	 */
	private final int SUCCESS = 1;
	private final int FAILED = 2;
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The indicator is hidden before the switch, so both outcomes end the loading state.
			avi.hide();
			switch (msg.what) {
				case SUCCESS:
					adapter.update(data);
					break;
				case FAILED:
					// On failure the callback has already cleared data, so this update empties the
					// visible list before the toast.
					if (adapter != null && data != null) {
						adapter.update(data);
					}
					// Every FAILED message built in billSearch carries a String in obj.
					ToastUtil.show(BillSearchActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_bill_search);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		setTitle("运单查询");
		// The value is passed to billSearch unchecked, including when the extra is absent.
		searchValue = getIntent().getStringExtra("searchValue");
		showLeftButton(true, R.drawable.back_background, "首页", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		initView();
		netWork();
	}

	private void billSearch(final String code){
		Thread netThread = new Thread(new Runnable() {
			@Override
			public void run() {
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("printtype","compact_bill"));
				params.add(new BasicNameValuePair("code", code));
				CallHHBHttpHelper.getCallHttpString(params, "getPrintData", new CallHttpCallBack() {
					@Override
					public void onError(String message) {
						Message msg = handler.obtainMessage();
						data.clear();
						msg.what = FAILED;
						// A non-empty error message is reported as a missing bill. An empty or
						// absent one is reported as a connection failure.
						if (CommonFun.isNotEmpty(message)) {
							msg.obj = "托运单不存在";
						} else {
							msg.obj = "连接失败，请重试";
						}
						handler.sendMessage(msg);
					}

					@Override
					public void onSuccess(String return_msg) {
						Logger.i("getPrintData  " + return_msg);
						try {
							JSONObject obj = new JSONObject(return_msg);
							// Only the first row of "Table" and "Table1" is used. A missing or
							// empty array throws JSONException, which is reported as a missing
							// bill.
							JSONObject child = obj.getJSONArray("Table").getJSONObject(0);
							JSONObject child1 = obj.getJSONArray("Table1").getJSONObject(0);
							// Price and insured value come from "Table1". The bean is parsed from
							// "Table" alone, so they are set on it afterwards.
							String danjia = child1.getString("单价");
							String baojia = child1.getString("保价");

							Gson gson = new Gson();
							PrintDataBean bean = gson.fromJson(child.toString(), PrintDataBean.class);
							bean.setDanjia(danjia);
							bean.setBaojia(baojia);
							data.clear();
							// The list holds at most one entry, because it is cleared just before
							// this add.
							data.add(new BillSearchInfo().toSelft(bean.toBillInfo()));
							handler.sendEmptyMessage(SUCCESS);
						} catch (JSONException e) {
							e.printStackTrace();
							Message msg = handler.obtainMessage();
							data.clear();
							msg.what = FAILED;
							msg.obj = "托运单不存在";
							handler.sendMessage(msg);
						}
					}
				});
			}
		});
		// A daemon thread does not keep the process alive if the screen goes away mid-request.
		netThread.setDaemon(true);
		netThread.start();

	}

	private void netWork(){
		avi.show();
		billSearch(searchValue);
	}

	private void initView(){
		btn_btn_search = (Button) findViewById(R.id.btn_billsearch_search);
		et_search = (EditText) findViewById(R.id.et_billsearch_search);
		lv_content = (ListView) findViewById(R.id.lv_billsearch_lv);
		avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
		data = new ArrayList<BillSearchInfo>();
		adapter = new BillSearchAdapter(BillSearchActivity.this, data);
		lv_content.setAdapter(adapter);
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(BillSearchActivity.this, SignGetActivity.class);
				// The tapped BillSearchInfo is passed as a Serializable extra, and the
				// "requestnet" flag goes with it.
				intent.putExtra("billinfo", (Serializable)data.get(position));
				intent.putExtra("flag", "requestnet");
				startActivity(intent);
			}

		});

		btn_btn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchValue = et_search.getText().toString().trim();
				// Because of the trim, input made only of spaces counts as empty and no request is
				// sent.
				if ("".equals(searchValue)) {
					ToastUtil.show(BillSearchActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT);
				} else {
					netWork();
				}
			}
		});
	}

}
