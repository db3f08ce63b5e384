/*
 * Lists the outstanding amounts of consignment bills for one of seven fee types, chosen by the
 * "flag" intent extra, and lets the user select bills and pass them to a save screen. netWork
 * fetches one page of ten rows on a background thread and posts the result, tagged with a request
 * number, to the handler. The handler appends the rows to feeInfoList, resets every selection to
 * false and recomputes the total. The pay-mode and date tabs, the sort popup and the bill-number
 * search change the query fields and restart from page 1, while pull-up loads the next page.
 * Selections are kept through the adapter's getIsSelected and setIsSelected as a map keyed by
 * position in feeInfoList, so that map is rebuilt whenever the list changes.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.dao.PayModeDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.PayModeInfo;
import com.weltavex.base.data.SearchCompactAgencyFeeSaveInfo;
import com.weltavex.base.data.SearchCompactNormalFeeInfo;
import com.weltavex.base.data.SearchCompactNormalFeeSaveInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.SearchCompactNormalFeeResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.GatheringNormalAdapter;
import com.weltavex.main.ui.PullToRefreshLayout;
import com.weltavex.main.ui.PullToRefreshLayout.OnRefreshListener;
import com.weltavex.main.ui.PullableListView;
import com.weltavex.main.ui.TopTabFragment;
import com.wang.avi.AVLoadingIndicatorView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 托运单各类型的收款
 * 
 */
public class GatheringNormalActivity extends BaseFragmentActivity implements
		TopTabFragment.TopTabItemListener, OnRefreshListener,
		android.view.View.OnClickListener {
	private AVLoadingIndicatorView avi;
	private PullToRefreshLayout refreshLayout;
	private GatheringNormalAdapter adapter;
	private PullableListView lv;
	private CheckBox cb_checkAll;
	private TextView tv_totalFee;
	private TextView tv_count;
	private TextView tv_gathering;

	private EditText et_search;
	private ImageView iv_search;

	private List<String> tabStrs;
	private TopTabFragment topTabFragment;
	/**
	 * A value of -1 means no top tab is marked as clicked. showMessage sets it, tabAfterReady
	 * restores it, and it is reset after the save screen returns.
	 */
	private int curIndex = -1;

	private String[] dates;
	private PopupWindow popupWindow;
	private PayModeDao payModeDao;
	private List<PayModeInfo> payModeList;
	private SearchCompactNormalFeeResult feeResult;
	private List<SearchCompactNormalFeeInfo> feeInfoList;
	/**
	 * Fee type from the intent, 0 to 6. It picks the service name, title, total label, search call
	 * and save screen.
	 */
	private int flag;
	private String dataName;// 收款业务
	private String sortName;// 排序字段名
	private String direction;// 搜索方向
	private String payMode;// 用户选择的付款方式
	private String startDate;// 查询起始开单时间
	private String endDate;// 查询结束开单时间
	private String code;// 客户搜索的查询条件

	private int pageNumber;// 上拉加载时需要的页数
	/**
	 * Incremented by each netWork call; the handler drops replies that carry an older number.
	 */
	private int requestId;// 最近一次请求的编号
	private final int pageSize = 10;// 默认搜索数量

	private final int SUCCESS = 0;
	private final int FAILED = 1;
	/**
	 * Used both as a handler message code and as the request code for the save screen in onClick
	 * and onActivityResult.
	 */
	private final int SAVE_GATHERING = 2;

	// 加载结果处理及更新总价
	private Handler handler = new Handler() {
		// Only SUCCESS and FAILED are posted from this class. Codes 2 and 3 arrive through the
		// same handler, which initData also hands to the adapter.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == SUCCESS || msg.what == FAILED) {
				// A stale reply returns before the loading indicator is hidden, so the indicator
				// stays up until the latest request answers. Example: a load-more sends request 4,
				// then a sort change sends 5; if 4 answers last, arg1 4 differs from 5 and its
				// rows are not appended to the freshly cleared list.
				if (msg.arg1 != requestId) {
					return;
				}
				feeResult = (SearchCompactNormalFeeResult) msg.obj;
			}
			avi.setVisibility(View.INVISIBLE);
			switch (msg.what) {
			case SUCCESS:
				refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				// feeResult is non-null here because netWork posts SUCCESS only for a result that
				// isSuccess. An empty page leaves pageNumber unchanged, so the next pull-up asks
				// for the same page again.
				if (feeResult.getList().size() > 0) {
					// 加载更多累加
					pageNumber++;
					feeInfoList.addAll(feeResult.getList());
				}
				// Every row, including rows from earlier pages, starts unselected after a load,
				// which keeps the map keys equal to valid list indices.
				HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
				for (int i = 0; i < feeInfoList.size(); i++) {
					isSelected.put(i, false);
				}
				adapter.setIsSelected(isSelected);
				adapter.update(feeInfoList);

				updateTotal();
				break;
			case FAILED:
				refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
				// feeResult is null when the HTTP helper returned nothing, and then no message is
				// shown.
				if (feeResult != null) {
					ToastUtil.show(GatheringNormalActivity.this, feeResult
							.getErrorMessage());
				}
				adapter.update(feeInfoList);
				HashMap<Integer, Boolean> isSelected1 = new HashMap<Integer, Boolean>();
				for (int i = 0; i < feeInfoList.size(); i++) {
					isSelected1.put(i, false);
				}
				adapter.setIsSelected(isSelected1);
				updateTotal();
				break;
			case SAVE_GATHERING:
				// Checking the box runs its listener, which selects every row, before the total is
				// recomputed.
				cb_checkAll.setChecked(true);
				updateTotal();
				break;
			case 3:
				// The listener in initView keeps a partial selection when the box is unticked this
				// way.
				cb_checkAll.setChecked(false);
				updateTotal();
				break;
			default:
				break;
			}
		}
	};

	// 更新合计金额方法
	private void updateTotal() {
		// Residues are added as decimals. A non-numeric value throws NumberFormatException.
		double price = 0;
		// The keys index feeInfoList, so this relies on the map having been rebuilt after the last
		// change to the list.
		HashMap<Integer, Boolean> isSelected = adapter.getIsSelected();

		for (Map.Entry<Integer, Boolean> entry : isSelected.entrySet()) {
			if (entry.getValue()) {
				// Each step goes through BigDecimal so decimal residues add exactly: 0.1 plus 0.2
				// gives 0.3, not the 0.30000000000000004 that plain double addition yields.
				price = BigDecimal.valueOf(price).add(BigDecimal.valueOf(Double.parseDouble(feeInfoList.get(entry.getKey())
						.getResidue()))).doubleValue();
			}
		}

		// A flag outside 0 to 6 leaves the label text unchanged.
		switch (flag) {

		case 0:
			tv_totalFee.setText("合计现付：" + price + "元");
			break;
		case 1:
			tv_totalFee.setText("合计应收发货：" + price + "元");
			break;
		case 2:
			tv_totalFee.setText("合计应收收货：" + price + "元");
			break;

		case 3:
			tv_totalFee.setText("合计代收货款：" + price + "元");
			break;

		case 4:
			tv_totalFee.setText("合计代收运费：" + price + "元");
			break;

		case 5:
			tv_totalFee.setText("合计垫支货款：" + price + "元");
			break;
		case 6:
			tv_totalFee.setText("合计异常赔付：" + price + "元");
			break;
		}

		int count = adapter.getSelectedCount();
		tv_count.setText("共" + count + "笔");
	}

	/**
	 * flag must be read before initData, which builds the adapter with it. initView needs that
	 * adapter, and updateTotal and the first netWork need the views from initView. The first load
	 * uses page 1 as set by initData. A flag outside 0 to 6 leaves dataName null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_gathering);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
		showGoBackButton();
		showRightButton(true, "排序", new OnClickListener() {

			@Override
			public void onClick(View v) {
				showSortPop();
			}
		});
		flag = getIntent().getIntExtra("flag", 0);
		switch (flag) {

		case 0:
			dataName = "I-POS";
			setTitle("托运单现付收款");
			break;
		case 1:
			dataName = "I-SAP";
			setTitle("托运单应收发货收款");
			break;
		case 2:
			dataName = "I-RAP";
			setTitle("托运单应收收货收款");
			break;

		case 3:
			dataName = "I-HRUC";
			setTitle("托运单代收货款收款");
			break;

		case 4:
			dataName = "I-ACoF";
			setTitle("托运单代收运费收款");
			break;

		case 5:
			dataName = "I-PfgL";
			setTitle("托运单垫支货款收款");
			break;
		case 6:
			dataName = "I-DIF";
			setTitle("托运单异常赔付收款");
			break;
		}
		initData();
		initView();
		initTopTab();
		updateTotal();
		netWork(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.pl_gathering_layout);
		et_search = (EditText) findViewById(R.id.in_search).findViewById(
				R.id.et_search);
		iv_search = (ImageView) findViewById(R.id.in_search).findViewById(
				R.id.search);
		et_search.setHint("请输入单号查询");
		iv_search.setOnClickListener(this);
		lv = (PullableListView) findViewById(R.id.lv_gathering_listview);
		lv.setAdapter(adapter);
		refreshLayout.setOnRefreshListener(this);
		cb_checkAll = (CheckBox) findViewById(R.id.cb_checkall);
		tv_totalFee = (TextView) findViewById(R.id.tv_totalFee);
		tv_count = (TextView) findViewById(R.id.tv_total_count);
		tv_gathering = (TextView) findViewById(R.id.tv_grathering);
		// 全选功能
		cb_checkAll.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Ticking always selects every row. Unticking clears every row only when none or
				// all are selected, so when the handler's code 3 unticks the box during a partial
				// selection, the other chosen rows stay selected.
				if (isChecked || adapter.getSelectedCount() == 0
						|| adapter.getSelectedCount() == feeInfoList.size()) {// 只有全选或全不选时才改动所有条目
					HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
					for (int i = 0; i < feeInfoList.size(); i++) {
						isSelected.put(i, isChecked);
					}
					adapter.setIsSelected(isSelected);
					adapter.notifyDataSetChanged();
				}
			}
		});
		tv_gathering.setOnClickListener(this);
	}

	/**
	 * 初始化参数数据
	 */
	private void initData() {
		// pageNumber advances only when a page returns rows.
		pageNumber = 1;
		direction = "1";
		sortName = "BillDate ASC";// 默认排序
		// 单号搜索框默认为空字符串
		code = "";
		// 付款方式选择默认为 “全部付款方式”
		payMode = "";
		// 查询默认为开单时间查询，默认今天
		startDate = FonYuanDateUtils.formatDate(0);
		// endDate stays at today's value; only startDate changes when a date range is picked in
		// showPop.
		endDate = FonYuanDateUtils.formatDate(0);
		payModeDao = new PayModeDao(this);

		payModeList = payModeDao.selectPayModeList(
				AppStaticInfo.getLoginedServerGuid());
		// A leading entry with an empty ID keeps list positions equal to the pay-mode popup rows,
		// and choosing it sets payMode back to the empty default.
		PayModeInfo payModeInfo = new PayModeInfo();
		payModeInfo.setPayName("全部付款方式");
		payModeInfo.setPayID("");
		payModeList.add(0, payModeInfo);
		// The positions of these labels match the day counts passed to formatDate in showPop.
		dates = new String[] { "今天", "最近3天", "最近7天", "最近15天", "最近30天", "最近90天" };

		// One label per tab: slot 0 for pay mode and slot 1 for date. showPop replaces them in
		// place.
		tabStrs = new ArrayList<String>();
		// tab栏初始显示：全部付款方式、今天
		tabStrs.add(payModeList.get(0).getPayName());
		tabStrs.add(dates[0]);
		feeInfoList = new ArrayList<SearchCompactNormalFeeInfo>();
		adapter = new GatheringNormalAdapter(this, feeInfoList, flag, handler);
	}

	/**
	 * No buttons are added here; tabAfterReady adds them from tabStrs.
	 */
	private void initTopTab() {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		topTabFragment = new TopTabFragment();

		ft.replace(R.id.top_tab_layout, topTabFragment);
		ft.commit();
	}

	@Override
	public void showMessage(int index) {
		// Tab indices arrive 1-based here. Tab 1 opens the pay-mode list and tab 2 the date list,
		// which showPop stores in tabStrs slots 0 and 1. Tapping the same tab while its popup
		// shows closes it instead, and other indices only record curIndex.
		if (index < 0 || index > tabStrs.size()) {
			return;
		}
		this.curIndex = index;
		switch (index) {
		case 1:
			if (popupWindow == null || !popupWindow.isShowing()) {
				showPop(payModeList.toArray(), 0);
			} else {
				popupWindow.dismiss();
				popupWindow = null;
			}
			break;
		case 2:
			if (popupWindow == null || !popupWindow.isShowing()) {
				showPop(dates, 1);
			} else {
				popupWindow.dismiss();
				popupWindow = null;
			}
			break;
		}
	}

	/**
	 * 显示Tab栏下拉内容的方法
	 * 
	 * @param data
	 *            下拉内容的数据
	 * @param index
	 *            用于判断tab的标识，0表示付款方式，1表示选择时间
	 */
	private void showPop(final Object[] data, final int index) {
		// Every dismiss also sets popupWindow to null, which lets showMessage decide whether the
		// next tap opens or closes a popup.
		View view = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_list, null);
		ListView lv = (ListView) view.findViewById(R.id.listView);
		lv.setAdapter(new ArrayAdapter<Object>(this,
				R.layout.dropdown_list_item, R.id.tv, data));
		// The width is replaced below by the radio group's width so the list lines up with the
		// tabs.
		popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		popupWindow.setFocusable(true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popupWindow.dismiss();
				popupWindow = null;
				tabStrs.remove(index);
				tabStrs.add(index, data[position].toString());
				topTabFragment.updateButtonName(data[position].toString());
				switch (index) {
				case 0:// 0为选择付款方式，付款方式搜索变化，得到付款方式payMode的ID值。
					// position indexes payModeList directly because the popup shows
					// payModeList.toArray() in the same order.
					payMode = payModeList.get(position).getPayID();
					break;
				case 1:// 1为选择开单时间搜索，开单时间搜索的变化，设置开始日期。
					switch (position) {
					case 0:
						startDate = FonYuanDateUtils.formatDate(0);
						break;
					case 1:
						startDate = FonYuanDateUtils.formatDate(3);
						break;
					case 2:
						startDate = FonYuanDateUtils.formatDate(7);
						break;
					case 3:
						startDate = FonYuanDateUtils.formatDate(15);
						break;
					case 4:
						startDate = FonYuanDateUtils.formatDate(30);
						break;
					case 5:
						startDate = FonYuanDateUtils.formatDate(90);
						break;
					}
					break;
				}
				// Any choice restarts the query from page 1 with a cleared list.
				netWork(true);
			}
		});
		// Touches on the root view that the list does not consume close the popup. Returning false
		// leaves the event unconsumed.
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.dismiss();
				popupWindow = null;
				return false;
			}
		});
		popupWindow.setWidth(findViewById(R.id.top_tab_layout).findViewById(
				R.id.rg_top_radio).getWidth());
		popupWindow.showAsDropDown(findViewById(R.id.top_tab_layout), 0, 0);
	}

	private void showSortPop() {
		// The five labels map in order to the sortName values set below.
		String[] popData = { "开单时间(由远到近)", "开单时间(由近到远)", "付款方式", "单据编号(由大到小)", "单据编号(由小到大)" };

		View view = LayoutInflater.from(this).inflate(R.layout.pop_list_text,
				null);
		ListView lv = (ListView) view.findViewById(R.id.listView);
		lv.setAdapter(new ArrayAdapter<Object>(this, R.layout.item_list_text,
				R.id.tv_text, popData));
		final PopupWindow pop = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Measuring with zero (unspecified) specs gives the content's natural width, which is used
		// below for the popup width and for aligning it.
		pop.getContentView().measure(0, 0);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					sortName = "BillDate ASC";
					break;
				case 1:
					sortName = "BillDate DESC";
					break;
				case 2:
					sortName = "PayMode";
					break;
				case 3:
					sortName = "Code DESC";
					break;
				case 4:
					sortName = "Code ASC";
					break;
				}
				netWork(true);
				pop.dismiss();
			}
		});
		pop.setOutsideTouchable(true);
		pop.setWidth(pop.getContentView().getMeasuredWidth());
		// The empty background goes with setOutsideTouchable; on older Android versions a popup
		// needs a background for outside touches to dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		// The x offset is button width minus popup width, which aligns their right edges. For
		// example, a 120 px button and a 200 px popup give -80.
		pop.showAsDropDown(findViewById(R.id.normalTitleRightTextButton),
				findViewById(R.id.normalTitleRightTextButton).getWidth()
						- pop.getWidth(), 5);
	}

	/**
	 * 搜索数据的方法
	 * 
	 * @param isClean
	 *            是否清空数据
	 */
	private void netWork(final boolean isClean) {
		avi.setVisibility(View.VISIBLE);
		// Load-more passes false, so rows accumulate. A new query passes true and starts over from
		// page 1.
		if (isClean) {
			pageNumber = 1;
			feeInfoList.clear();
			adapter.update(feeInfoList);
			cb_checkAll.setChecked(false);
		}
		// The request runs off the main thread. Its result is passed to the handler, which runs on
		// the main thread and only applies the result of the latest request.
		final int id = ++requestId;
		// The worker reads pageNumber and the filter fields when it runs, not when netWork is
		// called.
		new Thread(new Runnable() {
			@Override
			public void run() {
				SearchCompactNormalFeeResult result = null;
				// Flags 0, 1, 2 and 6 use the normal fee search, and 3, 4 and 5 the agency fee
				// search, with the same parameters. Any other flag leaves result null and reports
				// FAILED.
				switch (flag) {
				case 0:
				case 1:
				case 2:
				case 6:
					result = CallHHBHttpHelper.searchCompactNormalFee(
							pageSize + "", pageNumber + "", dataName,
							direction, sortName, code, payMode, startDate,
							endDate);
					break;
				case 3:
				case 4:
				case 5:
					result = CallHHBHttpHelper.searchCompactAgencyFee(
							pageSize + "", pageNumber + "", dataName,
							direction, sortName, code, payMode, startDate,
							endDate);
					break;
				}
				if (result == null || !result.isSuccess()) {
					handler.obtainMessage(FAILED, id, 0, result).sendToTarget();
					return;
				}

				handler.obtainMessage(SUCCESS, id, 0, result).sendToTarget();
			}
		}).start();
	}

	@Override
	public void tabAfterReady() {
		// Buttons are added only while the fragment has fewer buttons than tabStrs has labels, so
		// a repeated call does not duplicate them. The last tapped tab, or -1, is then marked.
		if (topTabFragment.getButtonCount() < tabStrs.size()) {
			topTabFragment.addButtons(this, tabStrs, 0);
		}
		topTabFragment.setClickButton(curIndex);
	}

	/**
	 * Pull-down refresh triggers no reload; only pull-up fetches rows.
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		netWork(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Clears the remembered tab whatever result comes back.
		curIndex = -1;
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SAVE_GATHERING:
				// A successful save reloads from page 1. The total and count are written as "0"
				// after netWork has cleared the list, and they stay so until the handler
				// recomputes them on the reply.
				cb_checkAll.setChecked(false);
				adapter.update(feeInfoList);
				updateTotal();
				netWork(true);
				if (tv_totalFee != null) {
					tv_totalFee.setText("0");
				}

				if (tv_count != null) {
					tv_count.setText("0");
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.search) {
			// code is stored before the empty check, so an empty field still clears the bill
			// number used by later loads, though no search is sent now.
			code = et_search.getText().toString();
			if (code.length() == 0) {
				ToastUtil.show(GatheringNormalActivity.this, "请输入单号");
			} else {
				netWork(true);
			}
		} else if (id == R.id.tv_grathering) {
			if (adapter.getSelectedCount() == 0) {
				ToastUtil.show(GatheringNormalActivity.this, "请至少选择一笔收款");
			} else {
				Intent intent = null;
				List<SearchCompactNormalFeeInfo> list = adapter
						.getSelectedList();
				// Flags 0, 1, 2 and 6 go to the normal save screen and flag 4 to its own screen,
				// both with normal save info. Flags 3 and 5 share the agency save screen with
				// agency save info. Any other flag leaves intent null, and nothing starts.
				switch (flag) {

				case 0:
				case 1:
				case 2:
				case 6:
					intent = new Intent(this, GatheringNormalSaveActivity.class);
					ArrayList<SearchCompactNormalFeeSaveInfo> saveNormalLsit = new ArrayList<>();
					for (int i = 0; i < list.size(); i++) {
						saveNormalLsit.add(list.get(i).toNormalSaveInfo());
					}
					intent.putParcelableArrayListExtra("list", saveNormalLsit);

					break;
				case 3:// 代收货款
					intent = new Intent(this, GatheringAgencylSaveActivity.class);
					ArrayList<SearchCompactAgencyFeeSaveInfo> saveAgencyLsit = new ArrayList<>();
					for (int i = 0; i < list.size(); i++) {
						saveAgencyLsit.add(list.get(i).toAgencySaveInfo());
					}
					intent.putParcelableArrayListExtra("list", saveAgencyLsit);
					break;
				case 4:// 代收运费
					intent = new Intent(this, GatheringIACOFSaveActivity.class);
					ArrayList<SearchCompactNormalFeeSaveInfo> saveiacofLsit = new ArrayList<>();
					for (int i = 0; i < list.size(); i++) {
						saveiacofLsit.add(list.get(i).toNormalSaveInfo());
					}
					intent.putParcelableArrayListExtra("list", saveiacofLsit);
					break;
				case 5:// 垫支货款
					intent = new Intent(this, GatheringAgencylSaveActivity.class);
					ArrayList<SearchCompactAgencyFeeSaveInfo> saveAgencyList = new ArrayList<>();
					for (int i = 0; i < list.size(); i++) {
						saveAgencyList.add(list.get(i).toAgencySaveInfo());
					}
					intent.putParcelableArrayListExtra("list", saveAgencyList);
					break;

				}
				if (intent != null) {
					intent.putExtra("flag", flag);
					// onActivityResult matches this request code to reload the list after a save
					// returns RESULT_OK.
					startActivityForResult(intent, SAVE_GATHERING);
				}
			}
		}
	}
}
