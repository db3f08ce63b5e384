/*
 * Builds a loading list of waybills for a truck batch from scanned or typed waybill codes. Each
 * code is looked up on a worker thread, and the reply is merged into the list on the main thread
 * through the handler. The shared fields result and addResult carry the network replies from the
 * worker threads to the handler, which reads them after a message arrives. Confirming does one of
 * two things: it hands the list to BatchInformationActivity to create a batch, or, when code and
 * batchId came in the intent, it posts the list as an addition to that batch.
 */
package com.weltavex.main.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.ChooseCarInfo;
import com.weltavex.base.data.ScanHasNoDispatchForCargoInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.BaseResult;
import com.weltavex.base.utils.results.ScanHasNoDispatchForCargoInfoResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.ScanCargoAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配载装车
 *
 */
public class TrunkLoadingActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView tv_affirm;
	private TextView tv_cancel;
	private TextView tv_scanType;
	private TextView tv_scan;
	private TextView tv_netDept;
	private TextView tv_track;
	private TextView tv_total;
	private TextView tv_detail;
	private TextView tv_enter;
	private EditText et_scanValue;
	private ListView lv;
	private ScanCargoAdapter adapter;
	/**
	 * The scanned waybills, shared with the adapter. The adapter also holds the handler, and an
	 * AppStaticInfo.REMOVE message from it triggers a recount of the totals.
	 */
	private ArrayList<ScanHasNoDispatchForCargoInfo> data;
	/**
	 * Destination outlet of the batch, from the intent. A scanned waybill with a different arrival
	 * outlet only raises a warning and is still added.
	 */
	private String netDept;
	private ChooseCarInfo carInfo;
	private String track;
	/**
	 * code and batchId come from the intent. When either is null there is no existing batch, so
	 * the detail view is refused and confirming goes to batch creation instead.
	 */
	private String code;
	private String batchId;
	private BaseResult addResult;
	/**
	 * Runs on the main thread and reads result or addResult, which the worker thread that sent the
	 * message set just before.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SUCCESS:
					// A mismatch only warns; the waybill is still merged below.
					if (!netDept.equals(result.getInfo().getArrFallNet())) {
						ToastUtil.show(TrunkLoadingActivity.this, "该运单到站网点与配载单网点不一致！");
					}
					boolean isHas = false;
					// Per-piece mode: a repeated code raises the existing row's count by one, so
					// three scans of one code give one row with count 3. A new code starts at 1.
					if (isQtyScan) {
						for (int i = 0; i < data.size(); i++) {
							if (result.getInfo().getCode().equals(data.get(i).getCode())) {
								isHas = true;
								data.get(i).setCount(data.get(i).getCount() + 1);
								break;
							}
						}
						if (!isHas) {
							result.getInfo().setCount(1);
							data.add(result.getInfo());
						}
					} else {
						// Per-waybill mode: a repeated code is rejected with a toast. A new one is
						// loaded with its full remaining count, parsed from getResidue.
						for (int i = 0; i < data.size(); i++) {
							if (result.getInfo().getCode().equals(data.get(i).getCode())) {
								isHas = true;
								ToastUtil.show(TrunkLoadingActivity.this, "该运单已经被扫描");
								break;
							}
						}
						if (!isHas) {
							result.getInfo().setCount(Integer.parseInt(result.getInfo().getResidue()));
							data.add(result.getInfo());
						}
						if (data.size() == 0) {
							result.getInfo().setCount(Integer.parseInt(result.getInfo().getResidue()));
							data.add(result.getInfo());
						}
					}
					// Refresh the list first, then recount the totals, which also caps each count
					// at stock.
					adapter.update(data);
					calTotalInfo();
					// Clears the busy flag set by the enter button so that another typed lookup
					// can start.
					isSearching = false;
					// After a camera scan the scanner reopens, which keeps the scan loop going. A
					// typed lookup resets isScan, and a failed lookup does not reach this point,
					// so either one ends the loop.
					if (isScan) {
						autoScan();
					}
					break;
				case FAIL:
					ToastUtil.show(TrunkLoadingActivity.this, result.getErrorMessage());
					isSearching = false;
					break;
				// The addition to the existing batch succeeded, so OK is reported to the caller
				// and the screen closes.
				case ADD_SUC:
					setResult(Activity.RESULT_OK);
		        	finish();
					break;
				case ADD_FAIL:
					ToastUtil.show(TrunkLoadingActivity.this, addResult.getErrorMessage());
					break;
				case AppStaticInfo.REMOVE:
					calTotalInfo();
					break;
				default:
					break;
			}
		};
	};
	/**
	 * Message codes for the handler. They are separate from the request codes SCAN and
	 * ADD_NEW_TRUNK below, which reuse the values 0 and 1.
	 */
	private final int SUCCESS = 0;
	private final int FAIL = 1;
	private final int ADD_SUC = 2;
	private final int ADD_FAIL = 3;
	private PopupWindow pop;
	private ScanHasNoDispatchForCargoInfoResult result;
	/**
	 * true selects per-piece scanning, the default; false selects per-waybill. It is switched from
	 * the popup in showPop.
	 */
	private boolean isQtyScan = true;
	private final int SCAN = 0;
	private final int ADD_NEW_TRUNK = 1;
	/**
	 * true after a camera scan, so that each successful lookup opens the scanner again.
	 */
	private boolean isScan = false;
	/**
	 * Set while a typed lookup is running, so the enter button cannot start a second one.
	 */
	private boolean isSearching;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_trunk_loading);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		setTitle("配载装车");
		showGoBackButton();
		// Extras from the caller. code and batchId are present only when adding to an existing
		// batch, and carInfo takes precedence over track for the truck label.
		netDept = getIntent().getStringExtra("net_dept");
		carInfo = (ChooseCarInfo) getIntent().getSerializableExtra("carinfo");
		track = getIntent().getStringExtra("track");
		code = getIntent().getStringExtra("code");
		batchId = getIntent().getStringExtra("ID");
		// initData must run before initView, because initView binds the adapter to the list view.
		initData();
		initView();
	}
	
	private void initData() {
		data = new ArrayList<ScanHasNoDispatchForCargoInfo>();
		adapter = new ScanCargoAdapter(TrunkLoadingActivity.this, data, handler);
	}

	private void initView() {
		tv_scanType = (TextView) findViewById(R.id.tv_trunk_loading_scantype);
		et_scanValue = (EditText) findViewById(R.id.et_trunk_loading_scanvalue);
		tv_scan = (TextView) findViewById(R.id.tv_trunk_loading_scan);
		tv_netDept = (TextView) findViewById(R.id.tv_trunk_loading_netdept);
		tv_track = (TextView) findViewById(R.id.tv_trunk_loading_track);
		tv_total = (TextView) findViewById(R.id.tv_trunk_loading_total);
		tv_cancel = (TextView) findViewById(R.id.tv_trunk_loading_cancel);
		tv_detail = (TextView) findViewById(R.id.tv_trunk_loading_detail);
		tv_affirm = (TextView) findViewById(R.id.tv_trunk_loading_affirm);
		tv_enter = (TextView) findViewById(R.id.tv_trunk_loading_enter);
		lv = (ListView) findViewById(R.id.lv_trunk_loading);
		
		tv_netDept.setText(netDept);
		if (carInfo != null) {
			tv_track.setText(carInfo.getNumber());
		} else {
			tv_track.setText(track);
		}
		
		
		tv_scanType.setOnClickListener(this);
		tv_scan.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		tv_detail.setOnClickListener(this);
		tv_affirm.setOnClickListener(this);
		tv_enter.setOnClickListener(this);
		lv.setAdapter(adapter);
		
		// Totals line for an empty list; calTotalInfo replaces it after each change.
		tv_total.setText(data.size() + "票 " + "0件 0吨 0方");
	}
	
	/**
	 * Schedules a single launch of ScanCodeActivity 300 ms from now, using a new Timer.
	 */
	private void autoScan() {
		// 创建定时器
		TimerTask task = new TimerTask() {
            public void run () {
            	Intent intent = new Intent(TrunkLoadingActivity.this, ScanCodeActivity.class);
    			startActivityForResult(intent, SCAN);
            }
		};
		Timer timer = new Timer();
		timer.schedule(task, 300);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled. A cancelled scan looks nothing up and does not reach
		// autoScan, so the scan loop stops there.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case SCAN:
					// The scanned text is shown in the input field and looked up on a worker
					// thread. A null reply sends no message.
					final String code = data.getExtras().getString("result");
					et_scanValue.setText(code);
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							result = CallHHBHttpHelper.scanHasNoDispatchForCargo(code);
				            if (result != null && result.isSuccess()) {
				            	handler.sendEmptyMessage(SUCCESS);
				            } else if (result != null && !result.isSuccess()) {
				            	handler.sendEmptyMessage(FAIL);
				            }
						}
					}).start();
					isScan = true;
					break;
				// BatchInformationActivity created the batch, so this screen also closes with OK.
				case ADD_NEW_TRUNK:
					setResult(Activity.RESULT_OK);
		        	finish();
					break;
	
				default:
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_trunk_loading_scantype) {
				// The type label toggles the popup: it opens one when none exists and closes the
				// one that is showing.
				if (pop == null) {
					showPop(v);
				} else if (pop.isShowing()) {
					pop.dismiss();
					pop = null;
				}
		} else if (id == R.id.tv_trunk_loading_scan) {
				isScan = true;
				Intent intent = new Intent(TrunkLoadingActivity.this, ScanCodeActivity.class);
				startActivityForResult(intent, SCAN);
		} else if (id == R.id.tv_trunk_loading_enter) {
				// Ignore taps while a typed lookup is running.
				if (isSearching) {
					return;
				}
				// A typed lookup ends the automatic scan loop.
				isScan = false;
				isSearching = true;
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						result = CallHHBHttpHelper.scanHasNoDispatchForCargo(et_scanValue.getText().toString().trim());
			            if (result != null && result.isSuccess()) {
			            	handler.sendEmptyMessage(SUCCESS);
			            } else if (result != null && !result.isSuccess()) {
			            	handler.sendEmptyMessage(FAIL);
			            } else {
			            	// A null reply sends no message, so the busy flag is cleared here
			            	// through a runnable posted to the main thread.
			            	handler.post(new Runnable() {
			            		public void run() {
			            			isSearching = false;
			            		}
			            	});
			            }
					}
				}).start();
		} else if (id == R.id.tv_trunk_loading_cancel) {
				finish();
		} else if (id == R.id.tv_trunk_loading_detail) {
				// The detail view needs an existing batch.
				if (code == null || batchId == null) {
					ToastUtil.show(TrunkLoadingActivity.this, "请先完成配载单录入再查看装车详情");
				} else {
					Intent intent2 = new Intent(TrunkLoadingActivity.this, BatchDetailActivity.class);
					intent2.putExtra("code", code);
					intent2.putExtra("status", "在途中");
					intent2.putExtra("ID", batchId);
					startActivity(intent2);
				}
		} else if (id == R.id.tv_trunk_loading_affirm) {
				if(data.size() == 0){
					ToastUtil.show(TrunkLoadingActivity.this, "请先添加运单");
				} else {
					// Without an existing batch, the list goes to BatchInformationActivity to
					// create one. Otherwise the list is added to batch batchId below.
					if (code == null || batchId == null) {
						Intent intent3 = new Intent(TrunkLoadingActivity.this, BatchInformationActivity.class);
						intent3.putParcelableArrayListExtra("infos", data);
						intent3.putExtra("carinfo", carInfo);
						intent3.putExtra("net_dept", netDept);
						startActivityForResult(intent3, ADD_NEW_TRUNK);
					} else {
						new AlertDialog.Builder(this)
	    				.setTitle("确定补装这部分运单?")
	    				.setIcon(R.drawable.ic_launcher)
	    				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	    					
	    					@Override
	    					public void onClick(DialogInterface dialog, int which) {
	    						// The request holds the batch ID, the current time and one entry
	    						// per row.
	    						final JSONObject jsonObject = new JSONObject();
	    						JSONArray jsonArray = new JSONArray();
	    						try {
	    							jsonObject.put("ID", batchId);
	    							jsonObject.put("Date", FonYuanDateUtils.formatDateTime(new Date()));
	    							for (int i = 0; i < data.size(); i++) {
	    								JSONObject jsonChild = new JSONObject();
	    								ScanHasNoDispatchForCargoInfo info = data.get(i);
	    								int count = info.getCount();
	    								int qty = Integer.parseInt(info.getQty());
										jsonChild.put("CompactID", info.getID());
										jsonChild.put("Qty", count);// 件数
	    								// Weight and volume are prorated by loaded count over
	    								// total pieces. For example, weight 1.2 with qty 10 and
	    								// count 4 gives 0.48.
	    								jsonChild.put("Wgt", (Double.parseDouble(info.getWeight())*count/qty));//重量
	    								jsonChild.put("Spc", (Double.parseDouble(info.getVolume())*count/qty));// 体积
										jsonChild.put("DeliveryWay", info.getReceivingWayName()); // 送货方式
										jsonChild.put("TotalQty", qty); // 总件数
										jsonChild.put("Remark", "");// 备注
										jsonArray.put(i, jsonChild);
									}
	    							jsonObject.put("EditTablesDatas", jsonArray);
	    							Logger.i("补装车：" + jsonObject.toString());
	    							// The call runs on a worker thread. A null reply sends no
	    							// message, so the user sees nothing in that case.
	    							new Thread(new Runnable() {
	    								
	    								@Override
	    								public void run() {
	    									addResult = CallHHBHttpHelper.scanConfirmLoadForCargo(jsonObject.toString());
	    									if (addResult != null && addResult.isSuccess()) {
	    										handler.sendEmptyMessage(ADD_SUC);
	    									} else {
	    										if (addResult != null) {
													handler.sendEmptyMessage(ADD_FAIL);
												}
	    									}
	    								}
	    							}).start();
								} catch (JSONException e) {
									e.printStackTrace();
								}
	    					}
	    				})
	    				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	    					
	    					@Override
	    					public void onClick(DialogInterface dialog, int which) {
	    						
	    					}
	    				}).show();
					}
				}
		}
	}
	
	/**
	 * Shows a dropdown under the header row with the two scan modes. Position 0 selects per-piece
	 * scanning and any other position selects per-waybill.
	 */
	private void showPop(View v) {
		View view = LayoutInflater.from(TrunkLoadingActivity.this).inflate(R.layout.popupwindow_list_no_back, null, false);
		ListView lv = (ListView) view.findViewById(R.id.listView);
		lv.setAdapter(new ArrayAdapter(TrunkLoadingActivity.this, R.layout.dropdown_list_item_no_padding, R.id.tv, new String[]{"按件扫描","按单扫描"}));
		pop = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		pop.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		pop.setOutsideTouchable(true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
			        long id) {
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
		// Clearing pop on every dismissal, including an outside touch, lets the next tap on the
		// label open a fresh popup.
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				pop = null;
			}
		});
		// The popup width matches the tapped label.
		pop.setWidth(v.getWidth());
		pop.showAsDropDown(findViewById(R.id.ll_tv_trunk_loading_1), CommonFun.dip2px(TrunkLoadingActivity.this, 16), 0);
	}

	/**
	 * Sums pieces, weight and volume over the list. Before adding a row, it caps that row's count
	 * at its remaining stock and shows a warning.
	 */
	private void calTotalInfo() {
		int qty = 0;
		float weight = 0;
		float volume = 0;
		
		for (int i = 0; i < data.size(); i++) {
			ScanHasNoDispatchForCargoInfo info = data.get(i);
			if (info.getCount() > Integer.parseInt(info.getResidue())) {
				info.setCount(Integer.parseInt(info.getResidue()));
				ToastUtil.show(TrunkLoadingActivity.this, "装载件数最大只能为库存件数");
			}
			qty += info.getCount();
			// Per-piece proration: weight 2.0, qty 4 and count 3 add 1.5.
			weight += (Float.parseFloat(info.getWeight()) * info.getCount())/Float.parseFloat(info.getQty());
			volume += (Float.parseFloat(info.getVolume()) * info.getCount())/Float.parseFloat(info.getQty());
		}
		String weightS = weight + "";
		String volumeS = volume + "";
		// Cuts the text to two decimals without rounding, so 1.23456 becomes 1.23. Shorter strings
		// are left as they are.
		if (weightS.contains(".") && weightS.length() > (weightS.indexOf(".") + 3)) {
			weightS = (weight + "").substring(0, weightS.indexOf(".") + 3);
		}
		if (volumeS.contains(".") && volumeS.length() > (volumeS.indexOf(".") + 3)) {
			volumeS = (volume + "").substring(0, volumeS.indexOf(".") + 3);
		}
		tv_total.setText(data.size() + "票 " + qty + "件 " +  weightS + "吨 " + volumeS + "方");
	}
}
