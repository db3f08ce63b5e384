/*
 * Lists the locally stored waybills of the logged-in server and lets the user filter, search,
 * delete, edit, upload and print them. The list in `data` and the selection map from
 * `BillInfoManagerAdapter` share row positions, so every action first turns the selected positions
 * back into `BillInfo` objects in `isSelectedBills`. Uploads run on a worker thread and report
 * back through `handler`, which also hides the loading indicator and drives the label-print
 * dialog. EventBus events from the print service refresh the list after a successful print and
 * show printer messages as toasts.
 */
package com.weltavex.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.arinterface.PrintSever;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.AppSystemConfigDao;
import com.weltavex.base.dao.AreaInfoDao;
import com.weltavex.base.dao.BillInfoDao;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.dao.PayModeDao;
import com.weltavex.base.dao.PrintInfoDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.NetInfo;
import com.weltavex.base.data.PayModeInfo;
import com.weltavex.base.data.PrintUtilType;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.Constant;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.BaseResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.BillInfoManagerAdapter;
import com.weltavex.printer.bean.MessageBean;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运单管理：查询、删除、上传、修改及打印本地运单
 */
@Route(path = "/main/BillInfoManagerActivity")
public class BillInfoManagerActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView lv_content;
	private Button btn_search;
	private EditText et_search;
	private TextView tv_delete, tv_upload, tv_printBiaoqian, tv_printBill,
			tv_update;
	private PayModeDao mPayModeDao;
	private List<PayModeInfo> mPayTypeStrs;
	private AreaInfoDao mAreaInfoDao;
	private NetInfoDao netInfoDao;
	private List<NetInfo> netInfos;
	private PrintInfoDao printInfoDao;

	private BillInfoDao billInfoDao; // 访问本地运单库, 当有上传或修改本地运单的操作都调用本类中的相关的接口
	private List<BillInfo> data; // listview的数据源
	private BillInfoManagerAdapter adapter; // 适配器
	/**
	 * Keys are row positions in `data`, so the map has to be rebuilt whenever `data` is replaced,
	 * as the filter dialog does.
	 */
	private HashMap<Integer, Boolean> isSelect; // 用来记录是否选择的集合
	private AVLoadingIndicatorView loading;

	private AppSystemConfigDao appSystemConfigDao;// 系统配置信息dao
	/**
	 * True when the system config value read in initData equals 1; it switches the label dialog to
	 * a start/end serial-number range.
	 */
	private boolean isBiaoQianPrint; // 是否标签批量打印
	/**
	 * Written by the upload thread and read by `handler` for the failure toast, so it holds the
	 * result of the most recent upload call.
	 */
	private BaseResult upResult; // 上传的结果
	/**
	 * Cleared and refilled on every click of an action button, and read later by dialog and
	 * handler callbacks.
	 */
	private ArrayList<BillInfo> isSelectedBills; // 状态为选中的运单集合
	/**
	 * `what` codes sent to `handler`; DELETE is 0, so a plain `new Message()` is routed to the
	 * delete toast.
	 */
	private final int DELETE = 0;
	private final int UPLOAD = 1;
	private final int RESULT_FAILED = 2;
	private final int CHOOSEPRINTNUM = 3;
	private final int HASUPLOAD = 4;
	private double mPremiumRate = 0;
	/**
	 * Upload-status filter for searches: empty means no filter; "0", "1" and "2" match the filter
	 * dialog's not uploaded, upload failed and uploaded choices.
	 */
	private String status = "";
	/**
	 * Time of the last accepted action click, used by onClick to ignore taps that come within 500
	 * ms.
	 */
	private long lastTime;

	/**
	 * Filled in by `ARouter.inject` in onCreate and used for both waybill and label printing.
	 */
	@Autowired(name = "/printer/print")
	PrintSever printSever;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The custom title feature has to be requested before setContentView, and its layout is
		// set only after the content view exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_bill_info_manager);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
		setTitle("运单管理");
		// Registration lets printSuc and printMessage receive events; onDestroy unregisters, so
		// the bus keeps no reference to a finished activity.
		EventBus.getDefault().register(this);
		showLeftButton(true, R.drawable.back_background, "首页",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// Runs before any click handler can reach `printSever`, which stays null until injection.
		ARouter.getInstance().inject(this);
		showRightButton("全部", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						BillInfoManagerActivity.this);
				View cuTitle = LayoutInflater.from(BillInfoManagerActivity.this)
						.inflate(R.layout.dialogtitle, null);
				TextView tvTitle = (TextView) cuTitle.findViewById(R.id.tv_title);
				tvTitle.setText("选择过滤类型");
				builder.setCustomTitle(cuTitle);
				builder.setItems(new String[] { "全部", "未上传", "上传失败", "已上传" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								// isSelect按照data的下标进行增加
								isSelect = new HashMap<>();
								// `which` is the index into the item array above, so the cases
								// must follow the order of those four labels.
								switch (which) {
									case 0: // 全部
										data = billInfoDao
												.selectAllBillInfos(AppStaticInfo.getLoginedServerGuid());
										for (int i = 0;i<data.size();i++){
											isSelect.put(i,false);
										}
										// Clearing the status makes the search button query across
										// all statuses again.
										status = "";
										adapter.setIsSelect(isSelect);
										adapter.updateData(data);
										updateRightStr("全部");
										break;
									case 1: // 未上传
										data = billInfoDao
												.selectBillInfoByStatus(AppStaticInfo.getLoginedServerGuid(),
														"0");
										status = "0";
										for (int i = 0;i<data.size();i++){
											// Only the not-uploaded filter pre-selects every row,
											// so upload can be tapped straight away; the other
											// filters start with nothing selected.
											isSelect.put(i,true);
										}
										adapter.setIsSelect(isSelect);
										adapter.updateDataAllSelected(data);
										updateRightStr("未上传");
										break;
									case 2: // 上传失败
										data = billInfoDao
												.selectBillInfoByStatus(AppStaticInfo.getLoginedServerGuid(),
														"1");
										status = "1";
										for (int i = 0;i<data.size();i++){
											isSelect.put(i,false);
										}
										adapter.setIsSelect(isSelect);
										adapter.updateData(data);
										updateRightStr("上传失败");
										break;
									case 3: // 已上传
										data = billInfoDao
												.selectBillInfoByStatus(AppStaticInfo.getLoginedServerGuid(),
														"2");
										status = "2";
										for (int i = 0;i<data.size();i++){
											isSelect.put(i,false);
										}
										adapter.setIsSelect(isSelect);
										adapter.updateData(data);
										updateRightStr("已上传");
										break;
									default:
										break;
								}

							}
						});
				builder.show();
			}
		});
		// initData must run first because initView builds the adapter from `data`.
		initData();
		initView();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	// 打印成功
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void printSuc(String flag) {
		// After a successful print, the list is reloaded from the search text only and ignores the
		// status filter.
		if(flag.equals(Constant.PRINT_SUC)){
			data = billInfoDao.selectBillByString(
					AppStaticInfo.getLoginedServerGuid(), et_search.getText()
							.toString());
			if (data == null) {
				data = new ArrayList<BillInfo>();
			}
			adapter.updateData(data);
		}
	}
	// 打印机异常相关
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void printMessage(MessageBean messageBean) {
		if(messageBean.getEventName().equals(Constant.MESSAGE)){
			Toast.makeText(this,messageBean.getMessage(),Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * 初始化数据
	 * */
	private void initData() {
		this.printInfoDao = new PrintInfoDao(this);
		mPayModeDao = new PayModeDao(this);
		mPayTypeStrs = mPayModeDao.selectPayModeList(AppStaticInfo.getLoginedServerGuid());
		mAreaInfoDao = new AreaInfoDao(this);
		netInfoDao = new NetInfoDao(this);
		netInfos = netInfoDao.selectNetInfoList(AppStaticInfo.getLoginedServerGuid());
		billInfoDao = new BillInfoDao(this);
		data = new ArrayList<BillInfo>();
		isSelectedBills = new ArrayList<>();
		// Replaces the empty list made just above with every bill of the logged-in server;
		// initView then shows it.
		data = billInfoDao.selectAllBillInfos(AppStaticInfo.getLoginedServerGuid());
		appSystemConfigDao = AppSystemConfigDao.getInstance(this);
		isBiaoQianPrint = appSystemConfigDao.readIntConfigValue(AppStaticInfo.getLoginedServerGuid(),
				"isSaoMaoBiqoQiqao",0)==1;
	}

	/**
	 * 初始化控件
	 * */
	private void initView() {
		lv_content = (ListView) findViewById(R.id.lv_billmanger_lv);
		btn_search = (Button) findViewById(R.id.btn_billmanager_search);
		et_search = (EditText) findViewById(R.id.et_billmanager_search);
		tv_delete = (TextView) findViewById(R.id.tv_billmanager_delete);
		tv_upload = (TextView) findViewById(R.id.tv_billmanager_upload);
		tv_printBiaoqian = (TextView) findViewById(R.id.tv_billmanager_print_biaoqian);
		tv_printBill = (TextView) findViewById(R.id.tv_billmanager_print_bill);
		tv_update = (TextView) findViewById(R.id.tv_billmanager_update);
		loading = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
		// Hidden until an action starts; `handler` hides it again on every message.
		loading.hide();
		btn_search.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void noDoubleclick(View v) {
				loading.setVisibility(View.VISIBLE);

				// The search keeps the filter chosen in the title dialog: with status "1" set,
				// only failed uploads that match the text are returned.
				if (CommonFun.isEmpty(status)){
					data = billInfoDao.selectBillByString(AppStaticInfo.getLoginedServerGuid(), et_search.getText().toString());
				}else {
					data = billInfoDao.selectBillByStringAndStatus(AppStaticInfo.getLoginedServerGuid(), et_search.getText().toString(), status);
				}

				// The DAO result can be null, and the adapter and onClick's `data.size()` expect a
				// list.
				if(data==null){
					data = new ArrayList<BillInfo>();
				}
				loading.setVisibility(View.GONE);
				adapter.updateData(data);
			}
		});


		// 删除、上传、打印标签、打印运单、修改
		tv_delete.setOnClickListener(this);
		tv_upload.setOnClickListener(this);
		tv_printBiaoqian.setOnClickListener(this);
		tv_printBill.setOnClickListener(this);
		tv_update.setOnClickListener(this);
		adapter = new BillInfoManagerAdapter(this, data);
		lv_content.setAdapter(adapter);
	}

	@Override
	public void onClick(final View v) {
		// Example: a tap 300 ms after an accepted one is dropped, and `lastTime` is not updated.
		if (System.currentTimeMillis() - lastTime < 500){
			return;
		}
		lastTime = System.currentTimeMillis();
		// 获得所有状态为true 的运单
		isSelect = adapter.getIsSelect();
		Iterator iter = isSelect.entrySet().iterator();
		// 将所选中的数据加到集合中
		isSelectedBills.clear();
		// With an empty list, no action runs and no dialog opens.
		if (data.size() < 1) {
			ToastUtil.show(this, "没有运单", Toast.LENGTH_SHORT);
			return;
		}
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			// 获取到状态为选中的条目
			if ((Boolean) entry.getValue()) {
				isSelectedBills.add(data.get((Integer) entry.getKey()));
			}
		}
		// 1、删除
		// 2、修改
		// 3、上传
		// 4、标签打印
		// 5、运单打印
		int viewId = v.getId();
		if (viewId == R.id.tv_billmanager_delete) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.ic_launcher);
			builder.setMessage("删除本地运单对已经上传的运单没有影响");
			builder.setTitle("是否要删除所选运单?");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {// 确定按钮的监听器
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Counts only the deletes the DAO reports as successful; the count is
							// shown by the DELETE case of `handler`.
							int count = 0;
							// 执行删除操作，逐条删除数据库中所选运单
							for (int i = 0; i < isSelectedBills.size(); i++) {
								Logger.i("删除的运单号："
										+ isSelectedBills.get(i).getWayBillNum());
								if (billInfoDao
										.deleteBillByNO(AppStaticInfo.getLoginedServerGuid(),
												isSelectedBills.get(i)
														.getWayBillNum())) {
									count++;
								}
								billInfoDao.selectBillInfo(AppStaticInfo
										.getLoginedServerGuid(), isSelectedBills.get(i)
										.getWayBillNum());
							}
							// `what` is left at 0 (DELETE), so `arg1` reaches the "删除 n 单" toast.
							Message msg = new Message();
							msg.arg1 = count;
							handler.sendMessage(msg);
							data = billInfoDao.selectBillByString(
									AppStaticInfo.getLoginedServerGuid(), et_search.getText()
											.toString());
							if (data == null) {
								data = new ArrayList<BillInfo>();
							}
							adapter.updateData(data);
						}
					});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Logger.i("取消删除本地运单");
				}
			});
			builder.show();
		}
		// 修改
		else if (viewId == R.id.tv_billmanager_update) {
			// Editing needs exactly one selected bill. A bill not yet uploaded (or failed) is
			// edited on the entry form; an uploaded one (status 2) only has its fees adjusted on
			// the server.
			if (isSelectedBills.size() != 1) {
				ToastUtil.show(this, "请选择一单进行修改", Toast.LENGTH_SHORT);
				return;
			}
			// 已上传的运单：调价
			if(isSelectedBills.get(0).getUploadStatus() == 2){
				Intent intent = new Intent(this, ModifyBillActivity.class);
				intent.putExtra("billnum", isSelectedBills.get(0).getWayBillNum());
				startActivity(intent);
			}else{
				Intent intent = new Intent(this, NewEnteringFormActivity.class);
				intent.putExtra("billnum", isSelectedBills.get(0).getWayBillNum());
				intent.putExtra("flag","BillInfoManager");
				startActivityForResult(intent,0);
			}

		}
		else if (viewId == R.id.tv_billmanager_upload) {
			loading.show();
			// The copy keeps the worker loop stable even though the next button click clears and
			// refills `isSelectedBills`.
			final ArrayList<BillInfo> uploadBills = new ArrayList<>(isSelectedBills);
			new Thread(new Runnable() {

				@Override
				public void run() {
					String uploadSummary = ""; // 用来记录上传失败的信息
					int count_up = 0; // 用来记录上传量
					for (int i = 0; i < uploadBills.size(); i++) {
						BillInfo info = uploadBills.get(i);
						// Already uploaded bills are skipped and each one posts a HASUPLOAD toast,
						// so a batch can produce several toasts.
						if (info.getUploadStatus() == 2) {
							handler.sendEmptyMessage(HASUPLOAD);
						} else {
							// The bill is serialised using the pay modes and network points loaded
							// in initData; `mPremiumRate` stays 0.
							String jsonData = info.toJson(mPayTypeStrs, netInfos, mPremiumRate);
							try {
								JSONObject jo = new JSONObject(jsonData);
								// A PayMode of 0 in the JSON stops the whole batch: the remaining
								// bills are not sent, and no UPLOAD message is posted.
								if(jo.getInt("PayMode")==0){
									ToastUtil.showLarge(BillInfoManagerActivity.this, "没有获取到付款方式，请退出登录重试");
									return;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							upResult = CallHHBHttpHelper.uploadBill(jsonData);
							// A null result counts as a transport failure and ends the batch,
							// leaving later bills unsent.
							if (upResult == null) {
								handler.sendEmptyMessage(RESULT_FAILED);
								return;
							} else {
								// On success, status 2 is saved locally so the bill shows as
								// uploaded and is skipped by later uploads.
								if (upResult.isSuccess()) {
									// 表示上传运单成功：将本地运送状态改为2
									info.setUploadStatus(2);
									billInfoDao.updateBillInfo(info);
									count_up++;
								} else {
									// 该单运单号在服务器端已经使用过
									if (upResult.getErrorMessage() != null
											&& upResult.getErrorMessage().indexOf("已存在") > -1) {
										info.setUploadStatus(1);
										billInfoDao.updateBillInfo(info);
										uploadSummary = uploadSummary + "上传失败  " + info.getWayBillNum()
												+ upResult.getErrorMessage() + "\n";
									}
								}
							}
						}
					} // for
					// The summary ends with the error message of the last upload call, for example
					// "上传成功 2条" after two successes. If no call was made in this run, any
					// exception here is swallowed and the summary goes out without that line.
					try {
						uploadSummary = uploadSummary + "上传成功 " + count_up + "条"
								+ upResult.getErrorMessage();
					} catch (Exception e) {
					}
					// 发消息给主界面
					Message msg_up = handler.obtainMessage();
					msg_up.what = UPLOAD;
					msg_up.obj = uploadSummary;
					handler.sendMessage(msg_up);
				}
			}).start();
		}
		else if (viewId == R.id.tv_billmanager_print_biaoqian) {
			if (isSelectedBills.size() != 1) {
				ToastUtil.show(this, "请选择一单进行打印标签", Toast.LENGTH_SHORT);
				return;
			}
			// Fails with a NumberFormatException if the piece count is not an integer; the handler
			// reads the count from the bill again rather than from `arg1`.
			int number = Integer.parseInt(isSelectedBills.get(0).getCountNum());
			// 打印标签
			Message printMsg = new Message();
			printMsg.arg1 = number;
			printMsg.what = CHOOSEPRINTNUM;
			handler.sendMessage(printMsg);
		}
		else if (viewId == R.id.tv_billmanager_print_bill) {
			// The selected bills are handed to the print service with 1 as its numeric argument;
			// printSuc refreshes the list once the service posts Constant.PRINT_SUC.
			printSever.printBillFormList(this,isSelectedBills,1, PrintUtilType.Type.DEFAULT);
		}
	}

	/**
	 * 修改后返回本页面时刷新
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads every bill whatever the request or result code, so any filter chosen earlier is
		// no longer applied, though the title label is not reset.
		this.data = billInfoDao.selectAllBillInfos(AppStaticInfo.getLoginedServerGuid());
		adapter.updateData(this.data);
	}

	/**
	 * Created on the main thread, so messages from the upload thread are handled on the UI thread,
	 * where views and dialogs can be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			loading.hide();
			switch (msg.what) {
			case DELETE:
				ToastUtil.show(BillInfoManagerActivity.this, "删除" + msg.arg1 + "单",
						Toast.LENGTH_SHORT);
				break;
			case UPLOAD:
				data = billInfoDao.selectBillByString(
						AppStaticInfo.getLoginedServerGuid(), et_search.getText()
								.toString());
				if (data == null) {
					data = new ArrayList<BillInfo>();
				}
				adapter.updateData(data);
				updateRightStr("全部");
				ToastUtil.show(BillInfoManagerActivity.this, (String) msg.obj, Toast.LENGTH_SHORT);
				break;
			case RESULT_FAILED:
				// If `upResult` is null at this point, a generic failure text is shown in its
				// place.
				String failMsg = upResult == null ? "上传失败" : upResult.getErrorMessage();
				ToastUtil.show(BillInfoManagerActivity.this,
						failMsg, Toast.LENGTH_SHORT);
				break;
			case CHOOSEPRINTNUM:
				// The size check inside the loop makes sure at most one bill gets a print dialog,
				// even though `isSelectedBills` could change after the click.
				for (int i = 0; i < isSelectedBills.size(); i++) {
					if (isSelectedBills.size() > 1) {
						ToastUtil.show(BillInfoManagerActivity.this,
								"标签打印不能选择多票", Toast.LENGTH_SHORT);
						break;
					}
					final BillInfo info = isSelectedBills.get(i);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							BillInfoManagerActivity.this);
					builder.setTitle("选择打印份数");
					// With range printing on, the user picks the first and last label serial;
					// otherwise only a copy count is asked for and printing starts from 1.
					if (isBiaoQianPrint) {
						View view = LayoutInflater.from(BillInfoManagerActivity.this).
								inflate(R.layout.dialog_billmamager_print_layout, null);
						final EditText et_start = (EditText) view.findViewById(R.id.print_start);
						final EditText et_end = (EditText) view.findViewById(R.id.print_end);
						// Defaults to the full range: a bill with 5 pieces prints labels 1 to 5.
						et_start.setText("1");
						et_end.setText(info.getCountNum());
						builder.setView(view);
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								String startString = et_start.getText().toString();
								String endString = et_end.getText().toString();
								if (CommonFun.isEmpty(startString)) {
									ToastUtil.showShort(BillInfoManagerActivity.this, "请输入起始流水号");
								} else if (CommonFun.isEmpty(endString)) {
									ToastUtil.showShort(BillInfoManagerActivity.this, "请输入最终流水号");
								} else {
									// A value that cannot be parsed falls back to 1 instead of
									// cancelling, so "abc" to "3" prints labels 1 to 3.
									int start = 1;
									try {
										start = Integer.valueOf(startString);
									} catch (Exception ignored) {
									}

									int end = 1;
									try {
										end = Integer.valueOf(endString);
									} catch (Exception ignored) {
									}

									final int finalEnd = end;
									final int finalStart = start;
									// The print call runs off the main thread and is given the
									// full `isSelectedBills` list, which holds the single selected
									// bill.
									new Thread(new Runnable() {
										@Override
										public void run() {
											printSever.printBiaoqianList(BillInfoManagerActivity.this,isSelectedBills, finalStart, finalEnd, PrintUtilType.Type.DEFAULT);
										}
									}).start();

								}
							}
						});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
							}
						});

					} else {
						final EditText et_num = new EditText(
								BillInfoManagerActivity.this);
						et_num.setInputType(InputType.TYPE_CLASS_NUMBER);
						et_num.setText(info.getCountNum());
						final EditText et_end = new EditText(BillInfoManagerActivity.this);
						et_end.setInputType(InputType.TYPE_CLASS_NUMBER);
						et_end.setText(info.getCountNum());

						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										if (CommonFun.isEmpty(et_num.getText().toString())) {
											ToastUtil.showShort(BillInfoManagerActivity.this, "请设置打印份数");
										} else {
											// The entered count becomes the last label number, and
											// printing starts at 1.
											int num = Integer.parseInt(et_num.getText().toString());
											// When the entered count equals the piece count and
											// the server URL contains that address, one extra
											// label is printed: 5 pieces with 5 entered prints
											// labels 1 to 6.
											if (num == Integer.parseInt(info.getCountNum()) && AppStaticInfo.getLoginedServerURL().contains("203.0.113.10")) {
												num++;
											}
											final int finalNum = num;
											new Thread(new Runnable() {
												@Override
												public void run() {
													printSever.printBiaoqianList(BillInfoManagerActivity.this, isSelectedBills, 1, finalNum, PrintUtilType.Type.DEFAULT);
												}
											}).start();
										}
									}
								});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						// Only `et_num` is placed in the dialog, so the number typed there is the
						// only input this branch reads.
						builder.setView(et_num);
					}
					builder.show();
				}
				break;
			// Sent once for each already uploaded bill in an upload batch.
			case HASUPLOAD:
				ToastUtil.showShort(BillInfoManagerActivity.this,"该运单已上传");
				break;
			default:
				break;
			}
		}
	};


	
}
