/*
 * Records the waybills unloaded from one stowage load and submits them. A code comes either from
 * ScanCodeActivity or from the entry field and goes to searchBill, which looks it up over HTTP on
 * a worker thread. The result comes back to the handler as a message, which merges it into data
 * (found bills) or abnormalBills (rejected bills), refreshes the adapter and recalculates the
 * totals. In scan mode the handler then opens the scanner again, so scanning runs as a loop. Save
 * joins the IDs and quantities in data into comma lists and posts them together with the fee
 * values returned by LargeCarFeeActivity.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.ScanUnLoadForCargoInfo;
import com.weltavex.base.data.StowageDepartInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.BaseResult;
import com.weltavex.base.utils.results.ScanUnLoadForCargoResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.ScanUnLoadingDetailAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ScanUnLoadingDetailActivity extends BaseActivity implements OnClickListener {
	private TextView tv_scanType;
	private TextView tv_scan;
	private TextView tv_enter;
	private TextView tv_net;
	private TextView tv_track;
	private TextView tv_billCount;
	private TextView tv_qty;
	private TextView tv_save;
	private TextView tv_abnormal;
	private TextView tv_largeCarFee;
	
	private EditText et_scanValue;
	
	private ListView lv;
	
	private ScanUnLoadingDetailAdapter adapter;
	private PopupWindow pop;
	
	/**
	 * The last lookup result, kept so the handler can read it after taking it from the message.
	 */
	private ScanUnLoadForCargoResult scanResult;//扫描查询的结果
	/**
	 * Written by the save thread and read by the handler once SAVE_SUC or SAVE_FAIL arrives; may
	 * be null when the request returns nothing.
	 */
	private BaseResult saveResult;
	
	
	private StowageDepartInfo stowageDepartInfo;
	/** 网点 */
	private String netDept;
	private String track;
	private String cargo;
	/**  装车运单数(单) */
	private String billCount;
	/** 装车件数 */
	private String compactQty;
	
	//扫描到的运单数据
	private List<ScanUnLoadForCargoInfo> data;

	//异常运单数据
	private ArrayList<ScanUnLoadForCargoInfo> abnormalBills;
	
	
	/**
	 * SCAN and LARGE_FEE are used as activity request codes, and LARGE_FEE is also a handler case
	 * that does nothing; the other values are handler message codes.
	 */
	private final int SCAN = 0;
	private final int SCAN_SUCCESS = 1;
	private final int SCAN_FAILED = 2;
	private final int LARGE_FEE = 3;
	private final int SAVE_SUC = 4;
	private final int SAVE_FAIL = 5;
	
	
	/**
	 * True means by-piece scanning, where each scan adds one piece; false means by-bill scanning,
	 * where one scan counts the bill's full quantity. The popup list changes it.
	 */
	private boolean isQtyScan = true;
	/** 是否已经发起查询 */
	private boolean isSearching;
	
	/**
	 * Set by the scan button and cleared by typed entry; when true, each finished lookup opens the
	 * scanner again.
	 */
	private boolean isScan = true;
	
	
	//保存时：大车费
	private String addFee = "0";
	/**
	 * These keep their defaults and are sent on save if the fee screen never returns OK; type
	 * starts at 1.
	 */
	private String reduceFee = "0";
	private String remark = "";
	private int type = 1;
	
	
	/**
	 * Runs on the thread that created the activity, so the worker threads below only post a
	 * message, with its result, or a Runnable, and every list and view change happens here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SCAN_SUCCESS: //查询成功，将扫描的运单添加到data中
				// A station mismatch only shows a warning, and the bill is still added below.
				scanResult = (ScanUnLoadForCargoResult) msg.obj;
				//判断运单到站网点 是否与 配载到站网点一致
				if(!netDept.equals(scanResult.getInfo().getEndAdd())){
					ToastUtil.show(ScanUnLoadingDetailActivity.this, "该运单到站网点与配载单网点不一致！");
				}
				
				boolean isHas = false;
				// By-piece: a repeat code raises its count by one, capped at its cargo quantity.
				// For example, with cargoQty "3.0" and count 2 the count becomes 3, and a further
				// scan leaves it at 3.
				if (isQtyScan) {
					for (int i = 0; i < data.size(); i++) {
						if (scanResult.getInfo().getCode().equals(data.get(i).getCode())) {
							ScanUnLoadForCargoInfo info = data.get(i);
							isHas = true;
							int qty = (int) Float.parseFloat(info.getCargoQty());
							if (qty > info.getCount()) {
								data.get(i).setCount(info.getCount() + 1);
							}
							break;
						}
					}
					if (!isHas) {
						scanResult.getInfo().setCount(1);
						data.add(scanResult.getInfo());
					}
				} else {
					for (int i = 0; i < data.size(); i++) {
						if(scanResult.getInfo().getCode().equals(data.get(i).getCode())){
							isHas = true;
							ToastUtil.show(ScanUnLoadingDetailActivity.this,"该运单已经被扫描");
							break;
						}
					}
					if (!isHas) {
						double qty = Double.valueOf(scanResult.getInfo().getCargoQty());
						//按单扫描，count为运单总件数
						scanResult.getInfo().setCount((int) qty);
						data.add(scanResult.getInfo());
					}
				}
				adapter.update(data);
				//更新界面上显示信息
				calTotalInfo();

				isSearching = false;
				if (isScan) {
					autoScan();
				}
				break;
			case SCAN_FAILED: //查询异常，将异常的单号添加到abnormalbills中
				// Only searchBill sends this case, and it sends it for results whose isSuccess()
				// is false.
				scanResult = (ScanUnLoadForCargoResult) msg.obj;
				isSearching = false;
				boolean isAbnormalHas = false;
				
				if (isQtyScan) {
					ToastUtil.show(ScanUnLoadingDetailActivity.this,scanResult.getErrorMessage());
					//只有按件扫描的时候，异常运单会放在异常记录中
					//TODO 服务器返回值
					if(scanResult.getErrorMessage().contains("该运单不属于当前配载")){
						for (int i = 0; i < abnormalBills.size(); i++) {
							ScanUnLoadForCargoInfo abnormalInfo = abnormalBills.get(i);
							// Repeats of an abnormal code count up to its cargo quantity, as for
							// found bills.
							if (abnormalInfo.getCode().equals(scanResult.getInfo().getCode())) {
								isAbnormalHas = true;
								int qty = (int) Float.parseFloat(abnormalInfo.getCargoQty());
								if (qty > abnormalInfo.getCount()) {
									abnormalInfo.setCount(abnormalInfo.getCount() + 1);
									break;
								}
							}
						}
						if (!isAbnormalHas) {
							scanResult.getInfo().setCount(1);
							abnormalBills.add(scanResult.getInfo());
						}
					}
				} else {
					if (scanResult.isSuccess()) {
						//判断该运单是否已经存在于已扫描中，
						for (int i = 0; i < data.size(); i++) {
							if(scanResult.getInfo().getCode().equals(data.get(i).getCode())){
								isAbnormalHas = true;
								ToastUtil.show(ScanUnLoadingDetailActivity.this,scanResult.getErrorMessage());
								break;
							}
						}
						if (!isAbnormalHas) {
							try {
								double qty = Double.valueOf(scanResult.getInfo().getCargoQty());
								scanResult.getInfo().setCount((int)qty);
							} catch (Exception e) {
								Logger.e("e  " + e.toString());
							}
							abnormalBills.add(scanResult.getInfo());
						}
					} else {
						ToastUtil.showShort(ScanUnLoadingDetailActivity.this,scanResult.getErrorMessage());
					}
				}
				if (isScan) {
					autoScan();
				}
				break;
			case LARGE_FEE:
				break;
			// The adapter is handed this handler, and a REMOVE message recomputes the totals after
			// the list changes.
			case AppStaticInfo.REMOVE:
				calTotalInfo();
				break;
			case SAVE_SUC:
				ToastUtil.show(ScanUnLoadingDetailActivity.this,saveResult.getErrorMessage());
				// The result is set before the delayed finish, so the caller receives RESULT_OK;
				// the activity closes 500 ms later from a timer thread.
				setResult(RESULT_OK);
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					public void run() {
						finish();
					}
				}, 500);
				break;
			case SAVE_FAIL:
				ToastUtil.show(ScanUnLoadingDetailActivity.this,saveResult != null ? saveResult.getErrorMessage() : "保存失败");
				// Re-enables the save button that the click disabled, so the user can retry; on
				// success it stays disabled until the activity closes.
				tv_save.setEnabled(true);
				break;
			}
		};
	};



	 

	/**
	 * Sums the per-bill counts for the piece total and uses data.size() for the bill total,
	 * showing both beside the loaded figures from the intent. For example, counts of 2 and 3 show
	 * 5 pieces and 2 bills.
	 */
	private void calTotalInfo(){
		int qty = 0;
		for (int i = 0; i < data.size(); i++) {
			qty += data.get(i).getCount();
		}
		tv_billCount.setText("装车运单数：" + billCount  +"单  扫码卸车运单数：" + data.size() + "单");
		tv_qty.setText("装车件数：" + compactQty + "件  扫码卸车件数：" + qty + "件");
	}
	
	/**
	 * Opens the scanner again after a 300 ms delay, scheduled on a Timer.
	 */
	private void autoScan(){
		TimerTask task = new TimerTask() {
			public void run() {
				Intent intent = new Intent(ScanUnLoadingDetailActivity.this,ScanCodeActivity.class);
				startActivityForResult(intent, SCAN);
			}
		};
		Timer timer = new Timer();
		timer.schedule(task, 300);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_scan_un_loading_detail);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
		setTitle("扫码卸车");
		showGoBackButton();
		netDept = getIntent().getStringExtra("net_dept");
		track = getIntent().getStringExtra("track");
		cargo = getIntent().getStringExtra("cargo");
		billCount = getIntent().getStringExtra("billcount");
		compactQty = getIntent().getStringExtra("compactqty");
		stowageDepartInfo = getIntent().getParcelableExtra("info");
		// initData must run before initView, because initView attaches the adapter and calls
		// calTotalInfo, and both read data.
		initData();
		initView();
		
	}

	private void initData(){
		data = new ArrayList<ScanUnLoadForCargoInfo>();
		// The adapter shares this list, so the handler changes data in place and then calls
		// adapter.update.
		adapter = new ScanUnLoadingDetailAdapter(this,data,handler);
		abnormalBills = new ArrayList<ScanUnLoadForCargoInfo>();
	}
	
	private void initView(){
		tv_scanType = (TextView) findViewById(R.id.tv_trunk_unloading_scantype); 
		tv_scan = (TextView) findViewById(R.id.tv_trunk_unloading_scan);
		tv_enter = (TextView) findViewById(R.id.tv_trunk_unloading_enter);
		tv_net = (TextView) findViewById(R.id.tv_trunk_unloading_netdept);
		tv_track = (TextView) findViewById(R.id.tv_trunk_unloading_track);
		tv_billCount = (TextView) findViewById(R.id.tv_trunk_unloading_billcount);
		tv_qty = (TextView) findViewById(R.id.tv_trunk_unloading_qty);
		tv_save = (TextView) findViewById(R.id.tv_trunk_unloading_save);
		tv_abnormal = (TextView) findViewById(R.id.tv_trunk_unloading_detail);
		tv_largeCarFee = (TextView) findViewById(R.id.tv_trunk_unloading_large_fee);
		
		et_scanValue = (EditText) findViewById(R.id.et_trunk_unloading_scanvalue);
		
		lv = (ListView) findViewById(R.id.lv_trunk_unloading);
		tv_scanType.setOnClickListener(this);
		tv_enter.setOnClickListener(this);
		tv_scan.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		tv_abnormal.setOnClickListener(this);
		tv_largeCarFee.setOnClickListener(this);
		
		tv_net.setText(netDept);
		tv_track.setText(track);
		lv.setAdapter(adapter);
		calTotalInfo();
	}
	
	/**
	 * The popup is focusable and has a background drawable, so a touch outside closes it. Its
	 * width matches the clicked view. Position 0 picks by-piece scanning and any other position
	 * picks by-bill.
	 */
	private void showPop(View v) {
		// 获取自定义布局文件的视图
		View customView = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_list_no_back, null, false);
		
		ListView lv = (ListView) customView.findViewById(R.id.listView);
		//设置adapter
		lv.setAdapter(new ArrayAdapter<String>(this,
				R.layout.dropdown_list_item_no_padding, R.id.tv,
				new String[] { "按件扫描", "按单扫描" }));
		
		pop = new PopupWindow(customView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// 需要设置一下此参数，点击外边可消失
		pop.setFocusable(true);
		pop.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		// 设置点击窗口外边窗口消失
		pop.setOutsideTouchable(true);
		
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					isQtyScan = true;
					tv_scanType.setText("按件扫描");
				} else {
					isQtyScan = false;
					tv_scanType.setText("按单扫描");
				}
				pop.dismiss();
				pop = null;
			}
		});
		// 监听window
		pop.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Clearing pop on every dismiss lets the next click on the scan-type view build a
				// new popup.
				pop = null;
			}
		});
		pop.setWidth(v.getWidth());
	
		pop.showAsDropDown(findViewById(R.id.ll_tv_trunk_unloading_1), CommonFun.dip2px(this, 16), 0);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_trunk_unloading_scantype) { //选择扫码类型，按件/按单扫描
			if (pop == null) {
				showPop(v);
			} else {
				if (pop.isShowing()) {
					pop.dismiss();
					pop = null;
				}
			}
			
		} else if (id == R.id.tv_trunk_unloading_enter) { //输入框输入运单号，确认
			// A typed lookup turns off the rescan loop. It runs only while no lookup is in flight,
			// and a scanner result skips that check.
			isScan = false;
			String code = et_scanValue.getText().toString().trim();
			//没有正在进行的查询时才发起查询
			if (!isSearching) {
				searchBill(code);
			}
		} else if (id == R.id.tv_trunk_unloading_scan) {//扫码
			isScan = true; //扫描
			Intent intent = new Intent(ScanUnLoadingDetailActivity.this,ScanCodeActivity.class);
			startActivityForResult(intent, SCAN);
		} else if (id == R.id.tv_trunk_unloading_save) { //提交
			if(data.size() == 0){
				ToastUtil.show(ScanUnLoadingDetailActivity.this, "请先扫描运单");
			}else{
				// Disabling the button stops a second save while the request thread runs.
				tv_save.setEnabled(false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						String ids = "";
						String downQty = "";
						// Each row adds a comma in front, and substring(1) removes the first one;
						// for example ",12,15" becomes "12,15". The empty-list check above ensures
						// there is always at least one row.
						for (int i = 0; i < data.size(); i++) {
							ids = ids + "," + data.get(i).getID();
							// The mode is read when saving: by-piece sends the scanned counts, and
							// by-bill sends the raw cargo quantity strings.
							if(isQtyScan){
								downQty = downQty + "," + data.get(i).getCount(); //件数
							}else{
								downQty = downQty + "," +  data.get(i).getCargoQty(); //获取总件数
							}
						}
						ids = ids.substring(1);
						downQty = downQty.substring(1);
						saveResult = CallHHBHttpHelper.saveUnLoadForCargo(stowageDepartInfo.getCode(), addFee, reduceFee, type + "", FonYuanDateUtils.formatDate(new Date()), remark, AppStaticInfo.getUserInfo().getEmployeeName(), AppStaticInfo.getUserInfo().getEmployeeID(), ids, downQty);
						if(saveResult != null && saveResult.isSuccess()){
							handler.sendEmptyMessage(SAVE_SUC);
						}else{
							handler.sendEmptyMessage(SAVE_FAIL);
						}
					}
				}).start();
			}
		} else if (id == R.id.tv_trunk_unloading_detail) { //如果有异常，显示未处理异常数据
			if(abnormalBills.size() == 0){
				ToastUtil.show(ScanUnLoadingDetailActivity.this, "暂无异常运单");
			}else{
				Intent intent1 = new Intent(ScanUnLoadingDetailActivity.this,AbnormalBillActivity.class);
				intent1.putParcelableArrayListExtra("bills", abnormalBills);
				startActivity(intent1);
			}
		} else if (id == R.id.tv_trunk_unloading_large_fee) { //大车费
			Intent intent1 = new Intent(ScanUnLoadingDetailActivity.this,LargeCarFeeActivity.class);
			intent1.putExtra("bean", stowageDepartInfo);
			startActivityForResult(intent1, LARGE_FEE);
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SCAN: //扫描
				// On a scanner result the code is shown in the field and looked up at once.
				String code = data.getExtras().getString("result"); //获取单号
				et_scanValue.setText(code); //显示到edittext中
				searchBill(code); //回填之后，提交查询
				break;
			case LARGE_FEE: //大车费
				if(null != data){
					// When the fee screen returns OK, its values replace the defaults and are used
					// on the next save.
					type = data.getIntExtra("type", 1);
					addFee = data.getStringExtra("add");
					reduceFee = data.getStringExtra("reduce");
					remark = data.getStringExtra("remark");
				}
				break;
			}
		}

	}
	
	/** 查询单号运单 */
	private void searchBill(final String code){
		// The flag is set before the worker thread starts.
		isSearching = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The result travels with the message, and the handler reads it from there.
				ScanUnLoadForCargoResult result = CallHHBHttpHelper.scanUnLoadForCargo(cargo, code);
				// A null result sends no message; the posted Runnable only clears isSearching on
				// the handler thread. In that case nothing is added and the scanner does not
				// reopen, even in scan mode.
				if (result != null && result.isSuccess()) {
					handler.obtainMessage(SCAN_SUCCESS, result).sendToTarget();
				} else if( result != null && !result.isSuccess()){
					handler.obtainMessage(SCAN_FAILED, result).sendToTarget();
				} else {
					handler.post(new Runnable() {
						public void run() {
							isSearching = false;
						}
					});
				}
			}
		}).start();
	}
}
