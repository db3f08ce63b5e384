/*
 * Lists loading tasks page by page for a date range. Each page is fetched on a background thread
 * and appended on the UI thread. onCreate sets up the filter fields, then the views, then asks for
 * the first page. Pulling up for more, or returning OK from a date picker or an add screen, asks
 * again. Each request bumps requestId and carries that number in its handler message, so the
 * handler applies only the newest reply. A changed filter resets pageNumber to 1 and clears the
 * list before the new request.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.StowageDepartInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.StowageDepartResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.LoadCarTaskAdapter;
import com.weltavex.main.ui.PullToRefreshLayout;
import com.weltavex.main.ui.PullableListView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 装车任务
 * 
 */
public class LoadCarTaskActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

	private LinearLayout ll_loadMore;// 新增装车任务按钮
	private AVLoadingIndicatorView avi;// 加载动画

	private PullToRefreshLayout pl;// 刷新控件
	private PullableListView lv;// 自定义listview
	private LoadCarTaskAdapter adapter;// 适配器

	/**
	 * Page to request next. It starts at 1 and moves up only after a non-empty page arrives, so a
	 * failed or empty load-more asks for the same page again.
	 */
	private int pageNumber;
	private String pageSize;
	private String codeOrTrack;
	private String status;
	private String startDate;
	private String endDate;
	private String arrNetID;

	private List<StowageDepartInfo> data;
	private TextView tv_startDate;
	private TextView tv_endDate;
	private StowageDepartResult result;
	/**
	 * Only touched on the UI thread: netWork increments it and the handler compares replies
	 * against it.
	 */
	private int requestId;// 当前请求编号

	/**
	 * SUCCESS, FAILED and DATA_NULL are message codes for the handler. START_DATE, END_DATE and
	 * ADD_NEW_TRUNK are request codes for startActivityForResult and come back in
	 * onActivityResult.
	 */
	private final int SUCCESS = 0;
	private final int FAILED = 1;
	private final int START_DATE = 2;
	private final int END_DATE = 3;
	private final int ADD_NEW_TRUNK = 4;
	private final int DATA_NULL = 5;

	/**
	 * Created on the main thread while the activity is built, so handleMessage runs on the UI
	 * thread. The worker thread sends a code with its request number and the response. DATA_NULL
	 * finishes load-more as failed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Replies from an older request are dropped; a newer one is still in flight.
			if (msg.arg1 != requestId)
				return;
			result = (StowageDepartResult) msg.obj;
			avi.hide();
			switch (msg.what) {
			case SUCCESS:
				pl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				// An empty page leaves pageNumber as it is, so the next load-more requests that
				// same page again.
				if (result.getStowageDepartDaos().size() > 0)
					pageNumber++;
				// Rows are appended to the same list the adapter holds, so a fresh list needs
				// netWork(true), which clears it first.
				data.addAll(result.getStowageDepartDaos());
				adapter.update(data);
				break;
			case FAILED:
				pl.loadmoreFinish(PullToRefreshLayout.FAIL);
				ToastUtil.show(LoadCarTaskActivity.this, result.getMsg());
				break;
			case DATA_NULL:
				pl.loadmoreFinish(PullToRefreshLayout.FAIL);
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 自定义标题栏
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_load_car_task);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		setTitle("装车任务");
		showLeftButton(true, R.drawable.back_background, "返回", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Order matters: initView reads the adapter and dates that initData creates, and netWork
		// needs the views and the list from both.
		initData();
		initView();
		netWork(false);

	}

	/**
	 * 查询方法
	 */
	private void netWork(boolean isCleanList) {
		// Clearing before the request empties the screen at once. pageNumber is not reset here, so
		// callers that change a filter set it to 1 themselves.
		if (isCleanList) {// 判断是否需要清空list
			data.clear();
			adapter.update(data);
		}
		avi.show();// 显示加载动画
		// The query is built on the UI thread from the current fields, so later changes to them do
		// not alter a request already sent.
		final JSONObject searchData = new JSONObject();
		try {
			searchData.put("pageNumber", pageNumber);// 页数
			searchData.put("pageSize", pageSize);// 每页条数
			searchData.put("CodeOrTrack", codeOrTrack);
			searchData.put("Status", status);
			searchData.put("StartDate", startDate);// 开始时间
			searchData.put("EndDate", endDate);// 结束时间
			searchData.put("ArrNetID", arrNetID);// 到达网点
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// Kept in a final local so the worker reports the number it was started with, even if a
		// later request has bumped requestId since.
		final int requestNo = ++requestId;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The response travels in the message with its request number, so the handler
				// reads this response.
				StowageDepartResult response = CallHHBHttpHelper.getSearchCargoInfo(searchData.toString());
				int what;
				// Code 1 counts as success. A reply with any other code goes to FAILED, which
				// toasts its message, and a null reply goes to DATA_NULL.
				if (response != null && response.getCode() == 1) {// 成功获取数据
					what = SUCCESS;
				} else if (response != null)
					what = FAILED;
				else
					what = DATA_NULL;
				handler.obtainMessage(what, requestNo, 0, response).sendToTarget();
			}
		}).start();

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Defaults are page 1, ten rows per page, status "1", and both dates set to today in the
		// format FonYuanDateUtils.formatDate returns.
		pageNumber = 1;
		pageSize = "10";
		codeOrTrack = "";
		status = "1";
		startDate = FonYuanDateUtils.formatDate(new Date());
		endDate = FonYuanDateUtils.formatDate(new Date());
		arrNetID = "";
		data = new ArrayList<StowageDepartInfo>();// 显示的数据
		adapter = new LoadCarTaskAdapter(this, data);// 适配器
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		ll_loadMore = (LinearLayout) findViewById(R.id.ll_loadcar_ll);
		avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
		pl = (PullToRefreshLayout) findViewById(R.id.pl_loadcar_layout);
		lv = (PullableListView) findViewById(R.id.lv_loadcar);
		tv_startDate = (TextView) findViewById(R.id.tv_loadcar_startdate);
		tv_endDate = (TextView) findViewById(R.id.tv_loadcar_enddate);
		ll_loadMore.setOnClickListener(this);
		lv.setAdapter(adapter);
		tv_startDate.setOnClickListener(this);
		tv_endDate.setOnClickListener(this);
		pl.setOnRefreshListener(this);

		tv_startDate.setText(startDate);
		tv_endDate.setText(endDate);
	}

	/**
	 * 将int类型的月份转换为String类型的月份，没有客户端显示月份时加1，显示为从1~12，而不是0~11
	 */
	private String changeDateMonth(int monthOfYear_) {
		String monthOfYear_str;
		// The month arrives zero-based and is padded after adding one: 0 gives "01", 8 gives "09",
		// and 9 gives "10". The test is < 9 rather than < 10 because of that +1.
		if (monthOfYear_ < 9) {
			monthOfYear_str = "0" + (monthOfYear_ + 1);
		} else {
			monthOfYear_str = "" + (monthOfYear_ + 1);
		}
		return monthOfYear_str;
	}

	/**
	 * 将int类型的天数转换为Sring类型的天数
	 */
	private String changeDateDay(int dayOfMonth_) {
		String dayOfMonth_str;
		// Days are already one-based, so only zero-padding is needed: 5 gives "05" and 12 gives
		// "12".
		if (dayOfMonth_ < 10) {
			dayOfMonth_str = "0" + dayOfMonth_;
		} else {
			dayOfMonth_str = "" + dayOfMonth_;
		}
		return dayOfMonth_str;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.i("装车任务：" + requestCode + "," + resultCode);
		// Only an OK result changes anything, and pageNumber is reset first so every re-query
		// below starts at page one. Inside this method, data is the returned Intent, not the task
		// list.
		if (resultCode == RESULT_OK) {
			pageNumber = 1;
			int[] date;
			String monthOfYear;
			String dayOfMonth;
			switch (requestCode) {
			case START_DATE:
				// The picker's date array is read as [year, zero-based month, day]. For example,
				// month 2 and day 7 become "-03-07" after the year.
				date = data.getIntArrayExtra("date");
				monthOfYear = changeDateMonth(date[1]);
				dayOfMonth = changeDateDay(date[2]);

				tv_startDate.setText(date[0] + "-" + monthOfYear + "-" + dayOfMonth);
				// The filter is read back from the label, so the query uses exactly the text
				// shown.
				startDate = tv_startDate.getText().toString();
				netWork(true);

				break;
			case END_DATE:
				date = data.getIntArrayExtra("date");
				monthOfYear = changeDateMonth(date[1]);
				dayOfMonth = changeDateDay(date[2]);

				tv_endDate.setText(date[0] + "-" + monthOfYear + "-" + dayOfMonth);
				endDate = tv_endDate.getText().toString();
				netWork(true);
				break;
			case ADD_NEW_TRUNK:
				netWork(true);
				break;
			case AppStaticInfo.ADD_TRUNK:
				netWork(true);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		int id = v.getId();
		if (id == R.id.tv_loadcar_startdate) {
			intent = new Intent(this, ChooseDateActivity.class);
			startActivityForResult(intent, START_DATE);
		} else if (id == R.id.tv_loadcar_enddate) {
			intent = new Intent(this, ChooseDateActivity.class);
			startActivityForResult(intent, END_DATE);
		} else if (id == R.id.ll_loadcar_ll) {
			intent = new Intent(this, AddNewLoadTaskActivity.class);
			startActivityForResult(intent, ADD_NEW_TRUNK);
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Load-more sends pageNumber as it stands without clearing, so the new page lands below
		// the rows already shown.
		netWork(false);
	}

}
