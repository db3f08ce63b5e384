/*
 * Shows sign-off statistics rows for the network point passed in as ArrFallNetID, over a start and
 * end date, with eight totals in a bottom panel. Each onResume, and each date picked in
 * ChooseDateActivity, calls netWork. netWork fetches on a background thread, stores the totals in
 * string fields and posts SUCCESS or FAILED to the handler, which fills the list and labels on the
 * main thread. The full result stays in data while data_content is what the adapter shows, and the
 * search popup narrows data_content by sending network name.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.NetInfo;
import com.weltavex.base.data.SignOffStatisticsDetailInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.SignOffStatisticsDetailResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.SignOffStatisticsDetailAdapter;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SignOffStatisticsDetailActivity extends BaseActivity {

	private View bottom;
	private TextView tv_left1, tv_left2, tv_left3, tv_left4, tv_right4, tv_right3, tv_right2, tv_right1;
	/**
	 * Raw total strings from the last successful result; they are written on the worker thread
	 * before the SUCCESS message is sent and read only in the handler.
	 */
	private String left1, left2, left3, left4, right4, right3, right2, right1;

	private TextView startDate, endDate;

	/**
	 * Request codes for startActivityForResult, checked in onActivityResult; they live in a
	 * different switch from SUCCESS and FAILED.
	 */
	private final int START_DATE = 0;
	private final int END_DATE = 1;

	private final int SUCCESS = 2;
	private final int FAILED = 3;

	private ListView lv_content;
	/**
	 * The list instance the adapter was built with; it is refilled in place rather than replaced
	 * so the adapter keeps showing it.
	 */
	private ArrayList<SignOffStatisticsDetailInfo> data_content;
	/**
	 * The last full result, which the popup filter reads from.
	 */
	private ArrayList<SignOffStatisticsDetailInfo> data;
	private SignOffStatisticsDetailAdapter adapter;

	private LinearLayout ll;
	private PopupWindow popupWindow;
	private NetInfoDao netInfoDao;
	private List<NetInfo> netDeptInfos;
	private List<String> netStr;

	private String arrFallNetID;
	private AVLoadingIndicatorView loaing;

	/**
	 * Built on the main thread while the activity is constructed, so handleMessage runs there and
	 * may touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (loaing != null) {
				loaing.setVisibility(View.GONE);
			}
			switch (msg.what) {
			case SUCCESS:
				// The list is copied into data_content so a later filter can clear data_content
				// without losing the full result in data.
				data = (ArrayList<SignOffStatisticsDetailInfo>) msg.obj;
				data_content.clear();
				data_content.addAll(data);
				adapter.updateView(data_content);
				// The count is cut at its first '.', so "12.00" is shown as "12件".
				tv_left1.setText("件数：" + left1.substring(0, left1.indexOf(".")) + "件");
				tv_left2.setText("重量：" + left2 + "kg");
				tv_left3.setText("体积：" + left3 + "方");
				tv_left4.setText("运费：" + left4 + "元");
				tv_right1.setText("代收款：" + right1 + "元");
				tv_right2.setText("代收运费：" + right2 + "元");
				tv_right3.setText("少运费：" + right3 + "元");
				tv_right4.setText("少代收款：" + right4 + "元");
				break;
			case FAILED:
				// A FAILED message always carries a String, either the server's error text or the
				// fallback.
				ToastUtil.showShort(SignOffStatisticsDetailActivity.this, msg.obj.toString());
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and setFeatureInt must
		// come after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_sign_off_statistics);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);

		setTitle("签收统计");
		showGoBackButton();
		initNetData();
		// The search button toggles the popup: a null popupWindow means it is not showing.
		showRightButton(true, R.drawable.search_icon, new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow == null) {
					showPopWindow();
				} else {
					closePopWindow();
				}

			}
		});
		arrFallNetID = getIntent().getStringExtra("ArrFallNetID");
		// initDateView must run first, because initView writes into startDate and endDate, which
		// initDateView looks up.
		initDateView();
		initView();
	}

	private void initView() {
		bottom = findViewById(R.id.bottom);
		tv_left1 = (TextView) bottom.findViewById(R.id.tv_left_1);
		tv_right1 = (TextView) bottom.findViewById(R.id.tv_right_1);
		tv_left2 = (TextView) bottom.findViewById(R.id.tv_left_2);
		tv_right2 = (TextView) bottom.findViewById(R.id.tv_right_2);
		tv_left3 = (TextView) bottom.findViewById(R.id.tv_left_3);
		tv_right3 = (TextView) bottom.findViewById(R.id.tv_right_3);
		tv_left4 = (TextView) bottom.findViewById(R.id.tv_left_4);
		tv_right4 = (TextView) bottom.findViewById(R.id.tv_right_4);
		loaing = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
		tv_left1.setText("件数：0件");
		tv_left2.setText("重量：0.0kg");
		tv_left3.setText("体积：0.0方");
		tv_left4.setText("运费：0.0元");
		tv_right1.setText("代收款：0.0元");
		tv_right2.setText("代收运费：0.0元");
		tv_right3.setText("少运费：0.0元");
		tv_right4.setText("少代收款：0.0元");

		// The intent's dates replace the today defaults set in initDateView.
		startDate.setText(getIntent().getStringExtra("startDate"));
		endDate.setText(getIntent().getStringExtra("endDate"));

		// Both lists start empty, so a filter chosen before the first load matches nothing.
		data = new ArrayList<SignOffStatisticsDetailInfo>();
		data_content = new ArrayList<SignOffStatisticsDetailInfo>();
		lv_content = (ListView) findViewById(R.id.lv_signoffstatistics_lv);

		adapter = new SignOffStatisticsDetailAdapter(SignOffStatisticsDetailActivity.this, data_content);
		lv_content.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads every time the screen returns to the foreground, including the first show.
		netWork();
	}

	private void netWork() {
		if (loaing != null) {
			loaing.setVisibility(View.VISIBLE);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The date range is read from the two text views at call time, so whatever they
				// display is what gets requested.
				SignOffStatisticsDetailResult dataResult = CallHHBHttpHelper.getSignOffStatisticsDetail(arrFallNetID,
						getSatrtDate(), getEndDate(), Integer.MAX_VALUE + "", "1");
				if (dataResult == null || !dataResult.isSuccess()) {
					Message msg = new Message();
					msg.what = FAILED;
					// A null result or an empty error text gives the generic message; otherwise
					// the server's message is shown.
					if (dataResult == null || (dataResult != null && CommonFun.isEmpty(dataResult.getErrorMessage()))) {
						msg.obj = "连接失败，请重新登录";
					} else {
						msg.obj = dataResult.getErrorMessage();
					}
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = SUCCESS;
					msg.obj = dataResult.getSignOffStatisticsDetailInfos();
					// Totals are stored before sendMessage so they are already set when the
					// handler reads them.
					left1 = dataResult.getQty();
					left2 = dataResult.getWeight();
					left3 = dataResult.getVolume();
					left4 = dataResult.getIRAP();
					right1 = dataResult.getIHRUC();
					right2 = dataResult.getIACOF();
					right3 = dataResult.getReduceIRAP();
					right4 = dataResult.getReduceIHRUC();
					handler.sendMessage(msg);
				}

			}
		}).start();
	}

	private void initDateView() {
		ll = (LinearLayout) findViewById(R.id.ll_signoffstatistics_choosedate);
		startDate = (TextView) findViewById(R.id.tv_signoffstatistics_startdate);

		endDate = (TextView) findViewById(R.id.tv_signoffstatistics_enddate);

		// Both dates default to today, formatted yyyy-MM-dd.
		Calendar calendar = Calendar.getInstance();
		int year_ = calendar.get(Calendar.YEAR);
		int monthOfYear_ = calendar.get(Calendar.MONTH);
		int dayOfMonth_ = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, and changeDateMonth adds one.
		String monthOfYear_str = changeDateMonth(monthOfYear_);

		String dayOfMonth_str = changeDateDay(dayOfMonth_);
		startDate.setText(year_ + "-" + monthOfYear_str + "-" + dayOfMonth_str);
		endDate.setText(year_ + "-" + monthOfYear_str + "-" + dayOfMonth_str);

		startDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SignOffStatisticsDetailActivity.this, ChooseDateActivity.class);
				startActivityForResult(intent, START_DATE);
			}
		});
		endDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SignOffStatisticsDetailActivity.this, ChooseDateActivity.class);
				startActivityForResult(intent, END_DATE);
			}
		});

	}

	private String getSatrtDate() {
		return startDate.getText().toString();
	}

	private String getEndDate() {
		return endDate.getText().toString();
	}

	/**
	 * Pads to two digits: 7 gives "07" and 15 gives "15".
	 */
	private String changeDateDay(int dayOfMonth_) {
		String dayOfMonth_str;
		if (dayOfMonth_ < 10) {
			dayOfMonth_str = "0" + dayOfMonth_;
		} else {
			dayOfMonth_str = dayOfMonth_ + "";
		}
		return dayOfMonth_str;
	}

	/**
	 * Takes a zero-based month, so the test is against 9 before adding one: 0 gives "01", 8 gives
	 * "09" and 9 gives "10".
	 */
	private String changeDateMonth(int monthOfYear_) {
		String monthOfYear_str;
		if (monthOfYear_ < 9) {
			monthOfYear_str = "0" + (monthOfYear_ + 1);
		} else {
			monthOfYear_str = (monthOfYear_ + 1) + "";
		}
		return monthOfYear_str;
	}

	/**
	 * Builds the popup options. Index 0, "无", means no filter, and index i ≥ 1 is the name of
	 * netDeptInfos entry i−1.
	 */
	private void initNetData() {
		netInfoDao = new NetInfoDao(this);
		netDeptInfos = netInfoDao.selectNetInfoList(AppStaticInfo.getLoginedServerGuid());
		netStr = new ArrayList<String>();
		netStr.add("无");
		for (NetInfo info : netDeptInfos) {
			netStr.add(info.getNetDeptName());
		}
	}

	private void showPopWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_list, null, false);
		ListView lv = (ListView) view.findViewById(R.id.listView);

		lv.setAdapter(new ArrayAdapter<String>(this, R.layout.dropdown_list_item, R.id.tv, netStr));
		// The popup fills the screen and is anchored below the date row ll.
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setOutsideTouchable(true);
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				closePopWindow();

				// Any other position keeps only rows whose sending network name equals the chosen
				// name exactly.
				if (position != 0) {
					data_content.clear();
					for(int i=0;i<data.size();i++){
						if(netStr.get(position).equals(data.get(i).getSendNetName())){
							data_content.add(data.get(i));
						}
					}
					adapter.updateView(data_content);
				} else {
					// Passes the full list directly; the next SUCCESS refills data_content from
					// data.
					adapter.updateView(data);
				}
			}
		});

		// A touch on the popup's own view dismisses it and clears the field, so the toggle opens a
		// fresh popup next time. Returning false lets the event continue.
		view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
		popupWindow.showAsDropDown(ll, 0, 0);

	}

	/**
	 * Expects popupWindow to be non-null; it is called only from the toggle's else branch and from
	 * a list click while the popup is shown.
	 */
	private void closePopWindow() {
		popupWindow.dismiss();
		popupWindow = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker returns year, zero-based month and day; the chosen date replaces one end of
		// the range and the list reloads at once.
		if (resultCode == RESULT_OK) {
			int[] date = data.getIntArrayExtra("date");
			String monthOfYear = changeDateMonth(date[1]);
			String dayOfMonth = changeDateDay(date[2]);
			switch (requestCode) {
			case START_DATE:
				startDate.setText(date[0] + "-" + monthOfYear + "-" + dayOfMonth);
				netWork();
				break;
			case END_DATE:
				endDate.setText(date[0] + "-" + monthOfYear + "-" + dayOfMonth);
				netWork();
				break;
			}
		}
	}
}
