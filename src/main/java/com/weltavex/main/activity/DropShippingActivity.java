/*
 * Lists pending shipments with totals for freight, pieces, weight and volume, filtered by three
 * dropdown tabs (point type, network department, date range) and a destination search field.
 * TopTabFragment builds its buttons in tabAfterReady and reports tab taps to showMessage, which
 * opens a popup through showPop. Picking an option updates the filter fields and calls netWork.
 * netWork runs the HTTP query on a background thread and posts the outcome to the main-thread
 * handler, which fills the list and the totals. The list reloads on every onResume and when the
 * search button is pressed.
 */
package com.weltavex.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.DropShippingInfo;
import com.weltavex.base.data.NetInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.DropShippingResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.DropShippingAdapter;
import com.weltavex.main.ui.TopTabFragment;
import com.weltavex.main.ui.TopTabFragment.TopTabItemListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/main/DropShippingActivity")
public class DropShippingActivity extends BaseFragmentActivity implements
		TopTabItemListener,OnClickListener{

	/**
	 * Current label of each top tab, in the order type, network, date; showPop swaps in the chosen
	 * label at the tab's slot.
	 */
	private List<String> tabStrs;

	// 网络部门集合
	private List<NetInfo> netDeptInfos;

	// 发货点或到货点
	private String[] type;

	// 日期
	private String[] date;

	private PopupWindow popupWindow;

	private TopTabFragment topTabFragment;

	private NetInfoDao netInfoDao;
	
	AVLoadingIndicatorView loading;
	
	private String startDate,endDate,netID,userType;
	
	private TextView tv_tranFee,tv_qty,tv_weight,tv_volume;
	
	private String tranFee,qty,weight,volume;
	
	private Button btn_search;
	
	private EditText et_endAdd;
	
	private ListView lv_content;
	
	private ArrayList<DropShippingInfo> data,data_content;
	
	private RelativeLayout rl;
	
	private DropShippingAdapter adapter; 
	
	private final int SUCCESS = 1;
	
	private final int FAILED = 2;
	
	/**
	 * Created during construction on the main thread, so UI work runs here; SUCCESS carries the
	 * new row list and FAILED carries a message, and the spinner is hidden in both cases.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (loading != null) {
				loading.setVisibility(View.GONE);
			}
			switch (msg.what) {
			case SUCCESS:
				tv_tranFee.setText("运费：" + tranFee + "元");
				// Piece count is cut at the decimal point: "12.0" shows as "12件", while "5" stays
				// "5".
				tv_qty.setText("件数：" + (qty.contains(".") ? qty.substring(0,qty.indexOf(".")) : qty) + "件");
				tv_weight.setText("重量：" + weight + "kg");
				tv_volume.setText("体积：" + volume + "方");
				// data_content is the same list the adapter was built with, so it is refilled in
				// place rather than replaced.
				data_content.clear();
				data_content.addAll((List<DropShippingInfo>) msg.obj);
				adapter.update(data_content);
				break;

			case FAILED:
				ToastUtil.showShort(DropShippingActivity.this, msg.obj.toString());
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Last tab index passed to showMessage; tabAfterReady re-applies it, and onActivityResult
	 * resets it to -1.
	 */
	private int curIndex = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_drop_shipping);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		setTitle("待发货");
		showLeftButton(true, R.drawable.back_background, "首页",
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// initData must run before initTopTab, because tabAfterReady reads tabStrs; initView sets
		// up rl, which the search-toggle listener below uses.
		initData();
		initView();
		showRightButton(true, R.drawable.search_icon,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if(rl.getVisibility() == View.GONE){
							rl.setVisibility(View.VISIBLE);
						}else{
							rl.setVisibility(View.GONE);
						}
					}
				});
		
		initTopTab();
	}
	
	private void initTopTab() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		topTabFragment = new TopTabFragment();
		ft.replace(R.id.top_tab_layout, topTabFragment);
		ft.commit();
	}
	
	
	private void initData() {
		type = new String[]{"发货点","到货点"};
		
		netInfoDao = new NetInfoDao(this);
		// An "all" entry with an empty id is put at position 0, so popup position N maps straight
		// to netDeptInfos index N, and choosing it restores the starting netID "".
		netDeptInfos = netInfoDao.selectNetInfoList(AppStaticInfo.getLoginedServerGuid());
		NetInfo netInfo = new NetInfo();
		netInfo.setNetDeptID("");
		netInfo.setNetDeptName("全部网点");
		netDeptInfos.add(0, netInfo);
		
		date = new String[] { "今天", "最近3天", "最近7天", "最近15天", "最近30天" };
		
		tabStrs = new ArrayList<String>();
		tabStrs.add(type[0]);
		tabStrs.add(netDeptInfos.get(0).toString());
		tabStrs.add(date[0]);
		
		// The starting filters match the first label of each tab: "今天" uses formatDate(0) for both
		// ends, and type[0] matches userType "0".
		startDate = FonYuanDateUtils.formatDate(0);
		endDate = FonYuanDateUtils.formatDate(0);
		netID = "";
		userType = "0";
	}
	
	private void initView(){
		rl = (RelativeLayout) findViewById(R.id.rl_drop_shipping_search);
		btn_search = (Button) findViewById(R.id.btn_drop_shipping_search);
		
		et_endAdd = (EditText) findViewById(R.id.et_drop_shipping_search);
		loading = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
		lv_content = (ListView) findViewById(R.id.lv_dropshipping_content);
		
		View bottom = findViewById(R.id.bottom);
		tv_tranFee = (TextView) bottom.findViewById(R.id.tv_left_1); //运费
		tv_qty = (TextView) bottom.findViewById(R.id.tv_right_1); //件数
		tv_weight = (TextView) bottom.findViewById(R.id.tv_left_2); //重量
		tv_volume = (TextView) bottom.findViewById(R.id.tv_right_2); //体积
		
		tv_tranFee.setText("运费：0.0元");
		tv_qty.setText("件数：0件");
		tv_weight.setText("重量：0.0kg");
		tv_volume.setText("体积：0.0方");
		
		data = new ArrayList<>();
		data_content = new ArrayList<>();
		adapter = new DropShippingAdapter(this,data_content);
		lv_content.setAdapter(adapter);
		
		
		lv_content.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(DropShippingActivity.this,DropShippingDetailActivity.class);
				// The detail screen gets this row's network id and destination, plus the filters
				// currently in effect.
				intent.putExtra("arrFallNetID", data_content.get(position).getArrFallNetID());
				intent.putExtra("type", userType);
				intent.putExtra("end_add", data_content.get(position).getEndAdd());
				intent.putExtra("start_date", startDate);
				intent.putExtra("end_date", endDate);
				startActivityForResult(intent,0);
			}
		});
		
		btn_search.setOnClickListener(this);
		
		
		
		
	}

	@SuppressLint("InflateParams")
	private void showPop(final Object[] data, final int index) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_list, null, false);
		ListView lv = (ListView) view.findViewById(R.id.listView);
		lv.setAdapter(new ArrayAdapter<Object>(this,
				R.layout.dropdown_list_item, R.id.tv, data));
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow.setOutsideTouchable(true);
		lv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Setting the field to null is what showMessage checks, so the next tab tap opens
				// a new popup instead of closing one.
				popupWindow.dismiss();
				popupWindow = null;
				tabStrs.remove(index);
				tabStrs.add(index, data[position].toString());
				topTabFragment.updateButtonName(data[position].toString());
				// For date choices only startDate moves (0, 3, 7, 15 or 30); endDate keeps the
				// value set in initData. For the network slot, position indexes netDeptInfos, the
				// same list the popup was built from.
				switch (index) {

				case 0:
					switch (position) {
					
					case 0:
						userType = "0";
						break;

					case 1:
						userType= "1";
						break;

					default:
						break;
					}
					break;

				case 1:
					netID = netDeptInfos.get(position).getNetDeptID();
					break;
					
				case 2:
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
					default:
						break;
					}
					break;
				default:
					break;
				}
				// Every choice reloads from scratch with the new filters.
				netWork(true);
			}
		});
		// The root view fills the screen around the list, so a touch anywhere on it closes the
		// popup; returning false lets the touch go on to other handlers.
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
		popupWindow.showAsDropDown(findViewById(R.id.top_tab_layout), 0, 0);
	}

	/**
	 * isClean empties the old rows first. The worker thread reads the filter fields and the search
	 * text when it runs. On success it stores the totals in fields before posting, which is why
	 * the handler can read them.
	 */
	private void netWork(final boolean isClean){
		if(isClean){
			data.clear();
		}
		if (loading != null) {
			loading.setVisibility(View.VISIBLE);
		}
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				DropShippingResult result = CallHHBHttpHelper.getDropShippingInfo(startDate, endDate, Integer.MAX_VALUE+"", "1", et_endAdd.getText().toString().trim()
						, netID, userType);
				if(result != null && result.isSuccess()){
					tranFee = result.getTranFee();
					qty = result.getQty();
					weight = result.getWeight();
					volume = result.getVolume();
					data = result.getDropShippingInfos();
					handler.obtainMessage(SUCCESS, data).sendToTarget();
				}else{
					Message msg = new Message();
					msg.what = FAILED;
					// The server's error text is shown only when a result came back and its
					// message is non-empty; a null result or a blank message shows the fixed
					// reconnect text.
					if (result != null
							&& !(result != null && CommonFun.isEmpty(result
									.getErrorMessage()))) {
						msg.obj = result.getErrorMessage();
					} else {
						msg.obj = "连接失败，请重新登录";
					}
					handler.sendMessage(msg);
				}
				
			}
		}).start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first start as well as after returning from the detail screen, reloading without
		// clearing.
		netWork(false);
	}
	
	@Override
	public void showMessage(int index) {
		// Tabs 1 to 3 open popup slots 0 to 2, and tapping a tab again while its popup is open
		// closes it; index 0 only records curIndex.
		if (index < 0 || index > tabStrs.size())
			return;
		curIndex = index;
		switch (index) {

		case 1:
			if (popupWindow == null)
				showPop(type, 0);
			else {
				popupWindow.dismiss();
				popupWindow = null;
			}
			break;

		case 2:
			if (popupWindow == null)
				showPop(netDeptInfos.toArray(), 1);
			else {
				popupWindow.dismiss();
				popupWindow = null;
			}
			break;

		case 3:
			if (popupWindow == null)
				showPop(date, 2);
			else {
				popupWindow.dismiss();
				popupWindow = null;
			}
			break;

		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		curIndex = -1;
	}
	@Override
	public void tabAfterReady() {
		// Buttons are added only while the fragment has fewer than there are labels, so a repeated
		// ready callback does not add them twice.
		if (topTabFragment.getButtonCount() < tabStrs.size()) {
			topTabFragment.addButtons(this, tabStrs, 0);
		}
		topTabFragment.setClickButton(curIndex);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_drop_shipping_search) {
			netWork(true);
		}
	}

}
