/*
 * Shows sign-off statistics for a chosen date range: a list of per-net rows plus eight totals at
 * the bottom, with a popup that narrows the list to one net. Picking a date and opening the screen
 * each run netWork, whose background thread fills the fields data and left1..right4 and then posts
 * SUCCESS or FAILED to handler, which writes those fields to the views on the main thread. The
 * adapter always shows data_content, which is refilled from data either by handler or by the net
 * filter. Tapping a row opens the detail screen with that row's ArrFallNetID and the current date
 * strings.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.orhanobut.logger.Logger;
import com.weltavex.base.framework.common.FonYuanStringUtils;
import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.NetInfo;
import com.weltavex.base.data.SignOffStatisticsInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.SignOffStatisticsResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.SignOffStatisticsAdapter;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@Route(path = "/main/SignOffStatisticsActivity")
public class SignOffStatisticsActivity extends BaseActivity {
	/**
	 * START_DATE and END_DATE are the request codes for the date picker; SUCCESS and FAILED are
	 * the message codes sent to handler.
	 */
	private final int START_DATE = 0;
	private final int END_DATE = 1;
	private final int SUCCESS = 2;
	private final int FAILED = 3;
	private View bottom;
	private TextView tv_left1;
	private TextView tv_right1;
	private TextView tv_left2;
	private TextView tv_right2;
	private TextView tv_left3;
	private TextView tv_right3;
	private TextView tv_left4;
	private TextView tv_right4;
	/**
	 * Holds the full result of the last successful query. The net filter always starts again from
	 * this list, not from what is shown.
	 */
	private ArrayList<SignOffStatisticsInfo> data;
	private ArrayList<SignOffStatisticsInfo> data_content;
	private SignOffStatisticsAdapter adapter;
	private ListView lv_content;
	private TextView startDate;
	private TextView endDate;
	private AVLoadingIndicatorView loading;
	private LinearLayout ll;
	/**
	 * Text totals from the server, written by the worker thread before it posts a message and read
	 * by handler and by the "无" popup choice.
	 */
	private String left1;
	private String left2;
	private String left3;
	private String left4;
	private String right1;
	private String right2;
	private String right3;
	private String right4;
	private PopupWindow popupWindow;
	private List<String> netStr;
	private List<NetInfo> netDeptInfos;
	private NetInfoDao netInfoDao;
	/**
	 * Created while the activity is constructed, so it is bound to the main looper and its
	 * handleMessage may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loading.setVisibility(View.GONE);
			// Quantity is cut at its first dot, e.g. "12.0" shows as "12"; a value without a dot
			// is shown as is.
			tv_left1.setText("件数：" + (left1.contains(".") ? left1.substring(0, left1.indexOf(".")) : left1) + "件");
			tv_left2.setText("重量：" + left2 + "kg");
			tv_left3.setText("体积：" + left3 + "方");
			tv_left4.setText("运费：" + left4 + "元");
			tv_right1.setText("代收款：" + right1 + "元");
			tv_right2.setText("代收运费：" + right2 + "元");
			tv_right3.setText("少运费：" + right3 + "元");
			tv_right4.setText("少代收款：" + right4 + "元");
			switch (msg.what) {
			case SUCCESS:
				// data_content is refilled in place rather than replaced, because the adapter was
				// built around this same list object.
				data_content.clear();
				data_content.addAll(data);
				if (data_content.size() == 0) {
					ToastUtil.show(SignOffStatisticsActivity.this, "没有签收统计数据");
				}
				adapter.updateView(data_content);
				break;
			case FAILED:
				// On failure only the totals change (to zero); the list keeps the rows it had.
				ToastUtil.showShort(SignOffStatisticsActivity.this, msg.obj.toString());
				break;

			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, and the custom title layout is
		// set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_sign_off_statistics);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		setTitle("签收统计");
		showLeftButton(true, R.drawable.back_background, "首页", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// initDateView must run before initView, because initView calls netWork, which reads the
		// two date TextViews. initNetData must run before the popup can open, since the popup
		// lists netStr.
		initDateView();
		initView();
		initNetData();

		showRightButton(true, R.drawable.search_icon, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// popupWindow being null means no popup is shown; both the dismiss listener and
				// closePopWindow reset it so this button toggles.
				if (popupWindow == null) {
					showPopWindow();
				} else {
					closePopWindow();
				}
			}
		});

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
		loading = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
		// Placeholder zero totals shown until the first query answers.
		tv_left1.setText("件数：0件");
		tv_left2.setText("重量：0.0kg");
		tv_left3.setText("体积：0.0方");
		tv_left4.setText("运费：0.0元");
		tv_right1.setText("代收款：0.0元");
		tv_right2.setText("代收运费：0.0元");
		tv_right3.setText("少运费：0.0元");
		tv_right4.setText("少代收款：0.0元");
		data = new ArrayList<SignOffStatisticsInfo>();
		data_content = new ArrayList<SignOffStatisticsInfo>();
		lv_content = (ListView) findViewById(R.id.lv_signoffstatistics_lv);
		adapter = new SignOffStatisticsAdapter(SignOffStatisticsActivity.this, data_content);
		lv_content.setAdapter(adapter);
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SignOffStatisticsActivity.this, SignOffStatisticsDetailActivity.class);
				// position indexes data_content, the list the adapter shows, so a filtered list
				// yields the right row.
				intent.putExtra("ArrFallNetID", data_content.get(position).getArrFallNetID());
				intent.putExtra("startDate", getSatrtDate());
				intent.putExtra("endDate", getEndDate());
				startActivity(intent);

			}
		});

		// Starts the first query with today's date for both ends of the range.
		netWork();
	}

	private void initDateView() {
		ll = (LinearLayout) findViewById(R.id.ll_signoffstatistics_choosedate);
		startDate = (TextView) findViewById(R.id.tv_signoffstatistics_startdate);
		endDate = (TextView) findViewById(R.id.tv_signoffstatistics_enddate);
		// Both dates default to today, formatted as year-MM-dd, e.g. 2 March becomes "-03-02"
		// after the year.
		Calendar calendar = Calendar.getInstance();
		int year_ = calendar.get(Calendar.YEAR);
		int monthOfYear_ = calendar.get(Calendar.MONTH);
		String monthOfYear_str;
		int dayOfMonth_ = calendar.get(Calendar.DAY_OF_MONTH);
		String dayOfMonth_str;
		monthOfYear_str = changeDateMonth(monthOfYear_);
		dayOfMonth_str = changeDateDay(dayOfMonth_);
		startDate.setText(year_ + "-" + monthOfYear_str + "-" + dayOfMonth_str);
		endDate.setText(year_ + "-" + monthOfYear_str + "-" + dayOfMonth_str);
		startDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SignOffStatisticsActivity.this, ChooseDateActivity.class);
				startActivityForResult(intent, START_DATE);
			}
		});
		endDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SignOffStatisticsActivity.this, ChooseDateActivity.class);
				startActivityForResult(intent, END_DATE);
			}
		});
	}

	/**
	 * Returns whatever the start date TextView shows, so its format is the one built in
	 * initDateView and onActivityResult.
	 */
	public String getSatrtDate() {
		return startDate.getText().toString();
	}

	public String getEndDate() {
		return endDate.getText().toString();
	}

	/**
	 * Pads to two digits: 7 gives "07", 15 gives "15".
	 */
	private String changeDateDay(int dayOfMonth_) {
		String dayOfMonth_str;
		if (dayOfMonth_ < 10) {
			dayOfMonth_str = "0" + dayOfMonth_;
		} else {
			dayOfMonth_str = "" + dayOfMonth_;
		}
		return dayOfMonth_str;
	}

	/**
	 * Takes a zero-based month as Calendar gives it and adds one. The test is < 9 because month 8
	 * becomes "09" while month 9 becomes "10".
	 */
	private String changeDateMonth(int monthOfYear_) {
		String monthOfYear_str;
		if (monthOfYear_ < 9) {
			monthOfYear_str = "0" + (monthOfYear_ + 1);
		} else {
			monthOfYear_str = "" + (monthOfYear_ + 1);
		}
		return monthOfYear_str;
	}

	private void netWork() {
		// The indicator stays visible until handler receives either message.
		loading.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on the worker thread with the date strings as they are shown when the
				// thread starts.
				SignOffStatisticsResult result = CallHHBHttpHelper.getSignOffStatistics(getSatrtDate(), getEndDate());
				if (result != null && result.isSuccess()) {
					// The server list replaces data. data_content, the list the adapter shows, is
					// refilled from it on the main thread.
					data = result.getSignOffStatisticsInfos();
					Logger.i("签收统计：" + data.size());
					left1 = result.getQty();
					left2 = result.getWeight();
					left3 = result.getVolume();
					left4 = result.getIRAP();
					right1 = result.getIHRUC();
					right2 = result.getIACOF();
					right3 = result.getReduceIRAP();
					right4 = result.getReduceIHRUC();
					handler.sendEmptyMessage(SUCCESS);
				} else {
					Message msg = new Message();
					msg.what = FAILED;
					// The server's error text is shown if present; otherwise a fixed connection
					// message is used.
					if (result != null && !CommonFun.isEmpty(result.getErrorMessage())) {
						msg.obj = result.getErrorMessage();
					} else {
						msg.obj = "连接失败,请重新登录";
					}
					// Totals are reset to "0" so handler shows zeros; data itself is not cleared.
					left1 = "0";
					left2 = "0";
					left3 = "0";
					left4 = "0";
					right1 = "0";
					right2 = "0";
					right3 = "0";
					right4 = "0";
					handler.sendMessage(msg);
				}
			}

		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// The picker returns an int array of year, zero-based month and day, which is why
			// date[1] goes through changeDateMonth.
			int[] date = data.getIntArrayExtra("date");
			String monthOfYear = changeDateMonth(date[1]);
			String dayOfMonth = changeDateDay(date[2]);
			switch (requestCode) {
			case START_DATE:
				startDate.setText(date[0] + "-" + monthOfYear + "-" + dayOfMonth);
				break;
			case END_DATE:
				endDate.setText(date[0] + "-" + monthOfYear + "-" + dayOfMonth);
				break;

			default:
				break;
			}
			// Any result other than RESULT_OK, such as a cancelled picker, leaves the dates
			// unchanged and runs no query.
			netWork();
		}
	}

	/**
	 * 显示网点筛选弹窗
	 */
	private void showPopWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_list, null, false);
		ListView lv = (ListView) view.findViewById(R.id.listView);
		lv.setAdapter(new ArrayAdapter<String>(this, R.layout.dropdown_list_item,R.id.tv, netStr));
		// The popup fills the screen below the date bar, so a touch on its empty area reaches the
		// root view's touch listener.
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popupWindow = null;
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Closed first, so popupWindow is null again before the list and totals change.
				closePopWindow();
				// 第一项“无”表示不筛选，其余按网点名称汇总
				if (position != 0) {
					// These local doubles shadow the string fields, so the server totals stay
					// intact for a later "无" choice.
					double left1 = 0;
					double right1 = 0;
					double left2 = 0;
					double right2 = 0;
					double left3 = 0;
					double right3 = 0;
					double left4 = 0;
					double right4 = 0;
					data_content.clear();
					for (int i = 0; i < data.size(); i++) {
						// Rows are matched by exact net name against the entry chosen, whose index
						// is one more than in netDeptInfos because of the leading "无".
						if (netStr.get(position).equals(data.get(i).getArrFallNetName())) {
							SignOffStatisticsInfo info = data.get(i);
							// Each field is parsed on its own. A field that fails to parse counts
							// as zero, the other fields are still added, and the row is still
							// listed.
							left1 += FonYuanStringUtils.tryParseDouble(info.getQty(), 0);
							left2 += FonYuanStringUtils.tryParseDouble(info.getWeight(), 0);
							left3 += FonYuanStringUtils.tryParseDouble(info.getVolume(), 0);
							left4 += FonYuanStringUtils.tryParseDouble(info.getIRAP(), 0);
							right1 += FonYuanStringUtils.tryParseDouble(info.getIHRUC(), 0);
							right2 += FonYuanStringUtils.tryParseDouble(info.getIACOF(), 0);
							right3 += FonYuanStringUtils.tryParseDouble(info.getReduceIRAP(), 0);
							right4 += FonYuanStringUtils.tryParseDouble(info.getReduceIHRUC(), 0);
							data_content.add(data.get(i));
						}
					}
					adapter.updateView(data_content);
					// Filtered totals are printed as doubles, so a quantity of 3 shows as "3.0",
					// unlike the truncated server quantity.
					tv_left1.setText("件数：" + left1 + "件");
					tv_left2.setText("重量：" + left2 + "kg");
					tv_left3.setText("体积：" + left3 + "方");
					tv_left4.setText("运费：" + left4 + "元");
					tv_right1.setText("代收款：" + right1 + "元");
					tv_right2.setText("代收运费：" + right2 + "元");
					tv_right3.setText("少运费：" + right3 + "元");
					tv_right4.setText("少代收款：" + right4 + "元");
				} else {
					// Restores the full server list and the server totals held in the fields.
					data_content.clear();
					data_content.addAll(data);
					adapter.updateView(data_content);
					tv_left1.setText("件数：" + (left1.contains(".") ? left1.substring(0, left1.indexOf(".")) : left1) + "件");
					tv_left2.setText("重量：" + left2 + "kg");
					tv_left3.setText("体积：" + left3 + "方");
					tv_left4.setText("运费：" + left4 + "元");
					tv_right1.setText("代收款：" + right1 + "元");
					tv_right2.setText("代收运费：" + right2 + "元");
					tv_right3.setText("少运费：" + right3 + "元");
					tv_right4.setText("少代收款：" + right4 + "元");
				}

			}
		});
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (popupWindow != null && popupWindow.isShowing()) {

					popupWindow.dismiss();

					popupWindow = null;

				}
				// Returning false leaves the touch unconsumed after the popup is dismissed.
				return false;

			}
		});
		// Anchored under the date bar with no offset.
		popupWindow.showAsDropDown(ll, 0, 0);
	}

	/**
	 * Expects popupWindow to be non-null; callers only reach it while a popup is open.
	 */
	private void closePopWindow() {
		popupWindow.dismiss();
		popupWindow = null;
	}

	// 初始化网点列表
	private void initNetData() {
		netInfoDao = new NetInfoDao(this);
		// Loads the nets stored for the server the user logged in to.
		netDeptInfos = netInfoDao.selectNetInfoList(AppStaticInfo.getLoginedServerGuid());
		netStr = new ArrayList<>();
		// "无" sits at index 0 and stands for no filter; the popup's click handler relies on this
		// position.
		netStr.add("无");
		for (NetInfo info : netDeptInfos) {
			netStr.add(info.getNetDeptName());
		}
	}

}
