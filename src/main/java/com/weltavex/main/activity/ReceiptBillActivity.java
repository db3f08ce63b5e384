/*
 * Shows a paged list of receipt bills filtered by a start and end date, fetching each page with a
 * blocking HTTP helper on a new background thread. netWork copies the current page and a fresh
 * request id, runs the call, and posts the outcome to the handler. The handler drops any reply
 * whose id is no longer the latest, replaces or appends the list rows, and advances pageNumber
 * only when a page returns data. Both date fields start at today; picking a new date through
 * ChooseDateActivity resets paging to page 1 and reloads, while pull-up load-more asks for the
 * next page.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.ReceiptBillInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.ReceiptBillResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.ReceiptBillAdapter;
import com.weltavex.main.ui.PullToRefreshLayout;
import com.weltavex.main.ui.PullableListView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Calendar;

@Route(path = "/main/ReceiptBillActivity")
public class ReceiptBillActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener{

	private PullToRefreshLayout pullRefresh;
	private PullableListView lv_content;
	private ReceiptBillAdapter adapter;
	private TextView startDate,endDate;
	private final int START_DATE = 0;
	private final int END_DATE = 1;
	/**
	 * pageNumber is the next 1-based page to request; it advances only after a page returns rows,
	 * so a failed or empty reply makes the next load-more retry the same page.
	 */
	private int pageNumber = 1,pageSize = 10;
	private AVLoadingIndicatorView loading;
	private ArrayList<ReceiptBillInfo> data,data_content;
	private final int SUCCESS = 1;
	private final int NODATA = 2;
	/**
	 * Incremented by every netWork call and compared with msg.arg2 in the handler, so only the
	 * newest request's reply is applied; e.g. a load-more sends id 3, a date change then sends id
	 * 4, and the id 3 reply is ignored when it arrives.
	 */
	private int requestId;
	/**
	 * Built during construction, so it handles messages on the main thread, where the list and
	 * views are touched; arg1 carries the requested page, arg2 the request id, obj the rows or a
	 * message text.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.arg2 != requestId) {
				return;
			}
			loading.setVisibility(View.INVISIBLE);
			// A reply to page 1 replaces the list contents. Later pages are appended.
			if (msg.arg1 == 1) {
				data_content.clear();
			}
			switch (msg.what) {
			case SUCCESS:
				pageNumber++;
				data_content.addAll((ArrayList<ReceiptBillInfo>) msg.obj);
				adapter.updateView(data_content);
				pullRefresh.loadmoreFinish(0);
				break;
			case NODATA:
				// The list is redrawn even without new rows, so a page-1 reply that cleared
				// data_content shows an empty list instead of the previous date range's rows.
				adapter.updateView(data_content);
				ToastUtil.show(ReceiptBillActivity.this,msg.obj.toString(),Toast.LENGTH_SHORT);
				pullRefresh.loadmoreFinish(0);
				break;
			}
		};
	};
	
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_receipt_bill);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		setTitle("回单表");
		showLeftButton(true, R.drawable.back_background,"首页", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		data_content = new ArrayList<>();
		data = new ArrayList<>();
		initView();
		initDateView();
		netWork();
	}
	private void initView() {
		pullRefresh = (PullToRefreshLayout) findViewById(R.id.pl_common_layout);
		lv_content = (PullableListView) findViewById(R.id.lv_common_listview_lv);
		loading = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
		adapter = new ReceiptBillAdapter(this,data_content);
		lv_content.setAdapter(adapter);
		pullRefresh.setOnRefreshListener(this);
	}
	private void netWork() {
		// page and id are fixed at send time so the reply still reports them correctly even if
		// pageNumber or requestId change before it arrives.
		final int page = pageNumber;
		final int id = ++requestId;
		loading.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			public void run() {
				// Page and size go out as strings, and the dates are read from the TextViews in
				// their year-month-day text form.
				ReceiptBillResult result = CallHHBHttpHelper.getReceiptBill(page+"", pageSize+"", startDate.getText().toString(), endDate.getText().toString());
				if (result != null && result.isSuccess()) {
					ArrayList<ReceiptBillInfo> list = result.getReceiptBillInfos();
					// A successful result with zero rows is reported as NODATA, so a toast appears
					// and pageNumber does not advance.
					if (list.size()!=0) {
						handler.sendMessage(handler.obtainMessage(SUCCESS, page, id, list));
					}else{
						Message msg = handler.obtainMessage(NODATA, page, id);
						if (result != null && (result == null || CommonFun.isEmpty(result.getErrorMessage()))) {
							msg.obj = "连接失败，请重新登录";
						}else{
							msg.obj = result.getErrorMessage();
						}
						handler.sendMessage(msg);
					}
				} else {
					// A null or failed result shows the server's error text, or a fixed
					// connection-failure message when that text is empty.
					handler.sendMessage(handler.obtainMessage(NODATA, page, id, result == null || CommonFun.isEmpty(result.getErrorMessage()) ? "连接失败，请重新登录" : result.getErrorMessage()));
				}
				
			}
		}).start();
	}
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Requests whatever pageNumber the last successful reply left, i.e. the page after the
		// last one that returned rows.
		netWork();
	}
	
	private void initDateView() {
		startDate = (TextView) findViewById(R.id.tv_receiptbill_startdate);
		endDate = (TextView) findViewById(R.id.tv_receiptbill_enddate);
		
		// Both fields start at today's date, so the first request covers a single day.
		Calendar calendar = Calendar.getInstance();
		int year_ = calendar.get(Calendar.YEAR);
		int monthOfYear_ = calendar.get(Calendar.MONTH);
		int dayOfMonth_ = calendar.get(Calendar.DAY_OF_MONTH);
		String monthOfYear_str = changeDateMonth(monthOfYear_);
		String dayOfMonth_str = changeDateDay(dayOfMonth_);
		startDate.setText(year_+"-"+monthOfYear_str+"-"+dayOfMonth_str);
		endDate.setText(year_+"-"+monthOfYear_str+"-"+dayOfMonth_str);
		
		startDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(ReceiptBillActivity.this, ChooseDateActivity.class);
				startActivityForResult(intent, START_DATE);
			}
		});
		endDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(ReceiptBillActivity.this, ChooseDateActivity.class);
				startActivityForResult(intent, END_DATE);
			}
		});
	}
	/**
	 * Pads the day to two digits: 7 gives "07", 15 gives "15".
	 */
	private String changeDateDay(int dayOfMonth_) {
		String dayOfMonth_str;
		if (dayOfMonth_<10) {
			dayOfMonth_str = "0"+dayOfMonth_;
		}else{
			dayOfMonth_str = ""+dayOfMonth_;
		}
		return dayOfMonth_str;
	}
	/**
	 * Takes a zero-based month as Calendar.MONTH returns it and gives the one-based two-digit
	 * month: 8 gives "09", 9 gives "10", 11 gives "12".
	 */
	private String changeDateMonth(int monthOfYear_) {
		String monthOfYear_str;
		if (monthOfYear_ < 9) {// 1~9月前面加0
			monthOfYear_str = "0" + (monthOfYear_ + 1);
		}else{
			monthOfYear_str = ""+(monthOfYear_ + 1);
		}
		return monthOfYear_str;
	}
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// The picked date is read as year, month and day and goes through the same formatting,
			// which adds 1 to the month.
			int[] date = data.getIntArrayExtra("date");
			String monthOfYear = changeDateMonth(date[1]);
			String dayOfMonth = changeDateDay(date[2]);
			switch (requestCode) {
			case START_DATE:
				// Back to page 1 so the reply clears the old rows, and the new request id makes
				// any load-more still in flight be discarded.
				pageNumber = 1;
				startDate.setText(date[0]+"-"+monthOfYear+"-"+dayOfMonth);
				netWork();
				break;
			case END_DATE:
				pageNumber = 1;
				endDate.setText(date[0]+"-"+monthOfYear+"-"+dayOfMonth);
				netWork();
				break;
			}
		}
	}
}
