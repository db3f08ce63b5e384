/*
 * Collects batch dispatch details for the cargo rows passed in through the intent, keeps a running
 * freight total, and submits everything as one JSON record to the server. onCreate reads the
 * intent extras, then initData loads network points from the local DAO, netWork fetches oil card
 * numbers on a background thread, and initView binds widgets and listeners. initData must run
 * before initView, because initView's last setText fires a text watcher that queries netInfoDao.
 * Background threads report back only through handler messages, and all drop-down lists share the
 * one popupWindow field, with a flag choosing which field a picked row fills.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.ChooseCarInfo;
import com.weltavex.base.data.NetInfo;
import com.weltavex.base.data.OilNumResult;
import com.weltavex.base.data.ScanHasNoDispatchForCargoInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.main.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 批次信息
 * 
 */
public class BatchInformationActivity extends BaseActivity implements
		OnClickListener {
	/** 请选择用时控件 **/
	private TextView tv_date;
	/** 现付运输费 **/
	private EditText et_xianfuyunshufei;
	/** 现付油卡 **/
	private EditText et_xianfuyoukafei;
	/** 油卡号 **/
	private EditText et_youkahao;
	/** 油卡号CheckBox **/
	private CheckBox cb;
	/** 到付网点 **/
	private EditText et_daofuwangdian1, et_daofuwangdian2, et_daofuwangdian3;
	/** 到付运费 **/
	private EditText et_daofufei_1, et_daofufei_2, et_daofufei_3;
	/** 发货网点 **/
	private TextView tv_sendDept;
	/** 到货地区 **/
	private EditText et_arriveArea;
	/** 装卸工组 **/
	private EditText et_zhuangxiezu;
	/** 装卸费 **/
	private EditText et_zhuangxiefei;
	/** 叉车费 **/
	private EditText et_chachefei;
	/** 回付运费 **/
	private EditText et_huifu;
	/** 总运费 **/
	private TextView tv_yunshufeiheji;
	/** 摘要 **/
	private EditText et_digest;
	/** 备注 **/
	private EditText et_remark;
	/** 取消按钮 **/
	private TextView tv_cancel;
	/** 确定按钮 **/
	private TextView tv_affirm;

	/**
	 * Width in pixels of the first arrival-point field, cached on its first click and reused for
	 * all three arrival lists; while it is 0, showPop falls back to its fixed width.
	 */
	private int popWidth;

	/**
	 * Network points for the logged-in server, loaded once; showPop lists them by toString and
	 * item clicks index back into this list by position.
	 */
	private List<NetInfo> netInfos;
	/**
	 * Oil card numbers; starts as an empty list and is replaced by the handler once the background
	 * request finishes, so the list opened before then is empty.
	 */
	private List<String> oilNum;
	/**
	 * The single drop-down currently shown, or null when none is open; the checkbox listener uses
	 * the null check to avoid opening a second list.
	 */
	private PopupWindow popupWindow;
	private NetInfoDao netInfoDao;
	/**
	 * Written by the background thread in netWork and read on the main thread only after
	 * OILNUM_SUC arrives.
	 */
	private OilNumResult oilResult;
	private String netDept;
	private ChooseCarInfo carInfo;
	/**
	 * Cargo rows from the "infos" extra; each becomes one entry of EditTablesDatas on submit.
	 */
	private ArrayList<ScanHasNoDispatchForCargoInfo> data;

	/**
	 * Created with the no-argument constructor on the main thread, so handleMessage runs on the UI
	 * thread and may touch views and finish the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case OILNUM_SUC:// 有油卡
				// Sent only when oilResult is non-null and its code is not 0.
				oilNum = oilResult.getOilNums();
				break;
			case OILNUM_FAIL:// 无油卡
				oilNum = new ArrayList<String>();
				break;
			case ADD_SUC:// 提交成功
				// RESULT_OK tells the caller that the batch was saved.
				setResult(RESULT_OK);
				finish();
				break;
			case ADD_FAIL:// 提交失败
				String message = (String) msg.obj;
				ToastUtil.show(BatchInformationActivity.this, message);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Request code for ChooseDateActivity, matched in onActivityResult.
	 */
	private final int CHOOSE_DATE = 0;// 日期

	/**
	 * Message codes for handler; their values overlap the popup flags below, but the two sets are
	 * never compared with each other.
	 */
	private final int OILNUM_SUC = 1;// 有油卡
	private final int OILNUM_FAIL = 2;// 无油卡
	private final int ADD_SUC = 3;// 请求网络成功
	private final int ADD_FAIL = 4;// 请求网络失败

	/**
	 * Flags passed to showPop so its item listener knows which field to fill.
	 */
	private final int NET_DEPT = 0;// 网点
	private final int OILNUM = 1;

	private final int ARRIVE_NET_1 = 2;// 到付网点1
	private final int ARRIVE_NET_2 = 3;// 到付网点2
	private final int ARRIVE_NET_3 = 4;// 到付网点3

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and its layout set
		// after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_batch_information);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
		showLeftButton(true, R.drawable.back_background, "返回",
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		setTitle("批次信息");
		ViewUtils.inject(this);// 初始化view的注解
		// Preset as arrival point 1 at the end of initView.
		netDept = getIntent().getStringExtra("net_dept");
		carInfo = (ChooseCarInfo) getIntent().getSerializableExtra("carinfo");
		data = getIntent()
				.getParcelableArrayListExtra("infos");
		// Order matters: initData creates netInfoDao and the empty oilNum list that initView's
		// listeners rely on.
		initData();
		netWork();
		initView();
	}

	/**
	 * Fetches the oil card list off the main thread; the only result is a message to handler.
	 */
	private void netWork() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 获取油卡号
				oilResult = CallHHBHttpHelper.getLoadOilCard();
				// A missing reply and code 0 are both treated as having no oil cards.
				if (oilResult == null || oilResult.getCode() == 0) {
					handler.sendEmptyMessage(OILNUM_FAIL);
				} else {
					handler.sendEmptyMessage(OILNUM_SUC);
				}

			}
		}).start();
	}

	private void initData() {
		netInfoDao = new NetInfoDao(this);
		netInfos = netInfoDao.selectNetInfoList(AppStaticInfo
				.getLoginedServerGuid());
		// Empty placeholder so the oil card list can be opened before the network reply arrives.
		oilNum = new ArrayList<String>();
	}

	/**
	 * Binds every widget, sets the default date and sending point, and wires listeners; the final
	 * setText triggers the arrival-point watcher.
	 */
	private void initView() {
		tv_date = (TextView) findViewById(R.id.tv_batchinfo_predicttime);
		et_xianfuyunshufei = (EditText) findViewById(R.id.et_batchinfo_xianfuyunshufei);
		et_xianfuyoukafei = (EditText) findViewById(R.id.et_batchinfo_xianfuyoukafei);
		et_youkahao = (EditText) findViewById(R.id.et_batchinfo_youkahao);
		cb = (CheckBox) findViewById(R.id.cb_batchinfo_youkahao_selector);
		et_daofuwangdian1 = (EditText) findViewById(R.id.et_batchinfo_daofuwangdian_1);
		et_daofufei_1 = (EditText) findViewById(R.id.et_batchinfo_daofufei_1);
		et_daofuwangdian2 = (EditText) findViewById(R.id.et_batchinfo_daofuwangdian_2);
		et_daofufei_2 = (EditText) findViewById(R.id.et_batchinfo_daofufei_2);
		et_daofuwangdian3 = (EditText) findViewById(R.id.et_batchinfo_daofuwangdian_3);
		et_daofufei_3 = (EditText) findViewById(R.id.et_batchinfo_daofufei_3);
		tv_sendDept = (TextView) findViewById(R.id.tv_batchinfo_send_netdept);
		et_arriveArea = (EditText) findViewById(R.id.et_batchinfo_arrive_area);
		et_zhuangxiezu = (EditText) findViewById(R.id.et_batchinfo_zhuangxiezu);
		et_zhuangxiefei = (EditText) findViewById(R.id.et_batchinfo_zhuangxiefei);
		et_chachefei = (EditText) findViewById(R.id.et_batchinfo_chachefei);
		et_huifu = (EditText) findViewById(R.id.et_batchinfo_huifu);
		tv_yunshufeiheji = (TextView) findViewById(R.id.tv_batchinfo_yunshufeiheji);
		et_digest = (EditText) findViewById(R.id.et_batchinfo_digest);
		et_remark = (EditText) findViewById(R.id.et_batchinfo_remark);
		tv_cancel = (TextView) findViewById(R.id.tv_batchinfo_cancel);
		tv_affirm = (TextView) findViewById(R.id.tv_batchinfo_affirm);

		// The predicted arrival time defaults to today until a date is chosen.
		tv_date.setText(FonYuanDateUtils.formatDate(new Date()));// 设置当前日期
		tv_sendDept.setText(AppStaticInfo.getUserInfo().getNetDeptName());// 设置发货网点

		cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Ticking opens the oil card list only if no popup is open; unticking closes
				// whichever popup is open and clears the field.
				if (isChecked) {
					if (popupWindow == null) {
						// 显示popupwindow
						showPop(OILNUM, oilNum.toArray(), et_youkahao, 0);
					}
				} else {
					if (popupWindow != null) {
						popupWindow.dismiss();
						popupWindow = null;
					}
				}
			}
		});

		tv_date.setOnClickListener(this);
		tv_sendDept.setOnClickListener(this);
		et_daofuwangdian1.setOnClickListener(this);
		et_daofuwangdian2.setOnClickListener(this);
		et_daofuwangdian3.setOnClickListener(this);
		tv_affirm.setOnClickListener(this);

		et_daofuwangdian1.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Looks up the point by the field's current text, which runs for list picks,
				// typing and the setText at the end of initView.
				NetInfo netInfo = netInfoDao.selectNetInfoByStr(AppStaticInfo
						.getLoginedServerGuid(), et_daofuwangdian1.getText()
						.toString());
				et_arriveArea.setText(netInfo.getNetDeptArea());
			}
		});
		// 运费合计的计算所需属性监听改变
		et_xianfuyunshufei.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each amount watcher recomputes the whole total from all six fields instead of
				// adjusting it by the change.
				tv_yunshufeiheji.setText(culTotal());
			}
		});

		et_xianfuyoukafei.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				tv_yunshufeiheji.setText(culTotal());
			}
		});

		et_daofufei_1.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				tv_yunshufeiheji.setText(culTotal());
			}
		});

		et_daofufei_2.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				tv_yunshufeiheji.setText(culTotal());
			}
		});

		et_daofufei_3.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				tv_yunshufeiheji.setText(culTotal());
			}
		});

		et_huifu.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				tv_yunshufeiheji.setText(culTotal());
			}
		});
		// Fires the watcher on the first arrival field, so the arrival area is filled from the
		// intent's point.
		et_daofuwangdian1.setText(netDept);
	}

	/**
	 * Parses six amount fields, counting empty or unparseable text as 0, and returns their sum as
	 * a string. Example: cash freight "100", oil card fee "50.5", arrival fee 1 "" and the rest
	 * "abc" give 150.5, returned as "150.5"; all empty gives "0.0". Loading and forklift fees are
	 * not part of this sum.
	 */
	private String culTotal() {
		double price_net_1 = 0d;
		try {
			price_net_1 = Double.parseDouble(et_daofufei_1.getText().toString()
					.trim());
		} catch (NumberFormatException e) {
		}
		double price_net_2 = 0d;
		try {
			price_net_2 = Double.parseDouble(et_daofufei_2.getText().toString()
					.trim());
		} catch (NumberFormatException e) {
		}
		double price_net_3 = 0d;
		try {
			price_net_3 = Double.parseDouble(et_daofufei_3.getText().toString()
					.trim());
		} catch (NumberFormatException e) {
		}

		double xianfu = 0d;
		try {
			xianfu = Double.parseDouble(et_xianfuyunshufei.getText().toString()
					.trim());
		} catch (NumberFormatException e) {
		}

		double youkafei = 0d;
		try {
			youkafei = Double.parseDouble(et_xianfuyoukafei.getText()
					.toString().trim());
		} catch (NumberFormatException e) {
		}

		double huifu = 0d;
		try {
			huifu = Double.parseDouble(et_huifu.getText().toString().trim());
		} catch (NumberFormatException e) {
		}

		// Concatenation uses Double.toString, so large sums take exponent form, for example
		// 10000000 becomes "1.0E7", which Double.parseDouble still reads back.
		return (xianfu + youkafei + price_net_1 + price_net_2 + price_net_3 + huifu)
				+ "";
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id, since the activity itself is the click listener for several
		// views.
		int id = v.getId();
		if (id == R.id.tv_batchinfo_predicttime) {// 选择时间
			Intent intent = new Intent(this, ChooseDateActivity.class);
			startActivityForResult(intent, CHOOSE_DATE);
		} else if (id == R.id.tv_batchinfo_send_netdept) {// 发货网点
			showPop(NET_DEPT, netInfos.toArray(), tv_sendDept, 0);
		} else if (id == R.id.et_batchinfo_daofuwangdian_1) {// 到付网点1
			// Read on click rather than in initView, because by then layout has run and getWidth
			// is non-zero.
			if (popWidth == 0) {
				popWidth = et_daofuwangdian1.getWidth();
			}
			showPop(ARRIVE_NET_1, netInfos.toArray(), et_daofuwangdian1,
					popWidth);
		} else if (id == R.id.et_batchinfo_daofuwangdian_2) {// 到付网点2
			// Point 2 cannot be chosen while point 1 still shows its prompt text; the same rule
			// links point 3 to point 2.
			if (et_daofuwangdian1.getText().toString().contains("请选择到付网点1")) {
				ToastUtil.show(this, "请先选择到付网点1");
				return;
			}
			showPop(ARRIVE_NET_2, netInfos.toArray(), et_daofuwangdian2,
					popWidth);
		} else if (id == R.id.et_batchinfo_daofuwangdian_3) {// 到付网点3
			if (et_daofuwangdian2.getText().toString().contains("请选择到付网点2")) {
				ToastUtil.show(this, "请先选择到付网点2");
				return;
			}
			showPop(ARRIVE_NET_3, netInfos.toArray(), et_daofuwangdian3,
					popWidth);
		} else if (id == R.id.tv_batchinfo_affirm) {// 确定
			// Confirm: validates the arrival points, builds the JSON record and sends it on a
			// background thread.
			String net_1 = et_daofuwangdian1.getText().toString();
			String net_2 = et_daofuwangdian2.getText().toString();
			String net_3 = et_daofuwangdian3.getText().toString();

			// Same parsing rule as culTotal: empty or bad text counts as 0.
			double price_net_1 = 0d;
			try {
				price_net_1 = Double.parseDouble(et_daofufei_1.getText()
						.toString().trim());
			} catch (NumberFormatException e) {
			}
			double price_net_2 = 0d;
			try {
				price_net_2 = Double.parseDouble(et_daofufei_2.getText()
						.toString().trim());
			} catch (NumberFormatException e) {
			}
			double price_net_3 = 0d;
			try {
				price_net_3 = Double.parseDouble(et_daofufei_3.getText()
						.toString().trim());
			} catch (NumberFormatException e) {
			}

			// Point 1 is compared with both others directly, but 2 and 3 only when 2 is non-empty,
			// so two empty optional slots pass. Example: "A","","" passes; "A","B","B" is
			// rejected.
			if (net_1.equals(net_2) || net_1.equals(net_3)
					|| (net_2.length() > 0 && net_2.equals(net_3))) {
				ToastUtil.show(this, "到付网点不能同时选择同一个");
				return;
			}

			// Reads the total back from the label that culTotal writes whenever an amount field
			// changes, rather than recomputing it.
			double total = Double.parseDouble(tv_yunshufeiheji.getText()
					.toString());

			// Final so the sending thread below can read it.
			final JSONObject jsonRoot = new JSONObject();
			try {
				jsonRoot.put("Code", "");
				// The sending point's ID is found by looking up the label's displayed text in the
				// DAO.
				jsonRoot.put("NetDeptID", netInfoDao.selectNetInfoByStr(
						AppStaticInfo.getLoginedServerGuid(),
						tv_sendDept.getText().toString()).getNetDeptID());
				jsonRoot.put("ArrivalAddress", et_arriveArea.getText()
						.toString().trim());
				jsonRoot.put("Total", total);
				// The three arrival fees go out as parsed numbers; the other fee fields are sent
				// as their raw text.
				jsonRoot.put("S-FPiS1", price_net_1);
				jsonRoot.put("S-FPiS2", price_net_2);
				jsonRoot.put("S-FPiS3", price_net_3);
				jsonRoot.put("S-PoAA", et_huifu.getText().toString().trim());
				jsonRoot.put("DisGroup", et_zhuangxiezu.getText().toString());
				jsonRoot.put("S-TC", et_zhuangxiefei.getText().toString()
						.trim());
				jsonRoot.put("S-FTF", et_chachefei.getText().toString().trim());
				jsonRoot.put("PayOilcardNum", et_youkahao.getText().toString()
						.trim());
				jsonRoot.put("PreArrvalTime", tv_date.getText().toString());
				jsonRoot.put("PrincipalID", AppStaticInfo.getUserInfo()
						.getEmployeeID());
				jsonRoot.put("Principal", AppStaticInfo.getUserLoginName());
				jsonRoot.put("TransactorTel", AppStaticInfo.getUserInfo()
						.getTelphone());
				jsonRoot.put("Summary", et_digest.getText().toString());
				jsonRoot.put("Comment", et_remark.getText().toString().trim());
				jsonRoot.put("PayOilcardFee", et_xianfuyoukafei.getText()
						.toString());
				jsonRoot.put("Date",
						FonYuanDateUtils.formatDateTime(new Date()));
				jsonRoot.put("S-PFP", et_xianfuyunshufei.getText().toString());
				jsonRoot.put("TrackID", carInfo.getNumber());
				jsonRoot.put("PTruckID", carInfo.getPTruckID());
				jsonRoot.put("Driver", carInfo.getDriverName());
				jsonRoot.put("LinkTel", carInfo.getMasterTelephone());
				// 到付网点id
				jsonRoot.put(
						"ArrNetID1",
						netInfoDao.selectNetInfoByStr(
								AppStaticInfo.getLoginedServerGuid(), net_1)
								.getNetDeptID());
				// An empty optional arrival point sends an empty ID without a DAO lookup.
				if (net_2.length() > 0) {
					jsonRoot.put(
							"ArrNetID2",
							netInfoDao.selectNetInfoByStr(
									AppStaticInfo.getLoginedServerGuid(), net_2)
									.getNetDeptID());
				} else {
					jsonRoot.put("ArrNetID2", "");
				}
				if (net_3.length() > 0) {
					jsonRoot.put(
							"ArrNetID3",
							netInfoDao.selectNetInfoByStr(
									AppStaticInfo.getLoginedServerGuid(), net_3)
									.getNetDeptID());
				} else {
					jsonRoot.put("ArrNetID3", "");
				}

				// One child per cargo row; Qty carries the remaining quantity and TotalQty the
				// full quantity.
				JSONArray jsonArray = new JSONArray();
				for (ScanHasNoDispatchForCargoInfo info : data) {
					JSONObject child = new JSONObject();
					child.put("CompactID", info.getID());
					child.put("Qty", info.getResidue());
					child.put("Wgt", info.getWeight());
					child.put("Spc", info.getVolume());
					child.put("TotalQty", info.getQty());
					child.put("DeliveryWay", info.getReceivingWayName());
					child.put("Remark", "");
					jsonArray.put(child);
				}
				jsonRoot.put("EditTablesDatas", jsonArray);

				// The network call runs off the main thread, and its outcome reaches the UI only
				// through handler.
				new Thread(new Runnable() {

					@Override
					public void run() {
						String result = CallHHBHttpHelper
								.getAddCargoInfo(jsonRoot.toString());
						try {
							JSONObject jsonObject = new JSONObject(result);
							// Success is the string "1". Any other Code shows the server's
							// Message. If the reply cannot be parsed, a generic failure
							// message is posted.
							if ("1".equals(jsonObject.getString("Code"))) {// 请求成功
								handler.sendEmptyMessage(ADD_SUC);
							} else {
								Message msg = new Message();
								msg.what = ADD_FAIL;
								msg.obj = jsonObject.getString("Message");
								handler.sendMessage(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Message msg = new Message();
							msg.what = ADD_FAIL;
							msg.obj = "提交结果无法确认，请核对批次是否已保存";
							handler.sendMessage(msg);
						}
					}

				}).start();

			} catch (JSONException e) {
				// If building the JSON fails, the error is printed and nothing is sent.
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return is handled; a cancelled date choice leaves the label unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CHOOSE_DATE:// 选择日期
				// The array holds year, zero-based month and day, as changeDateMonth's +1 shows.
				// Example: {y, 8, 5} is shown as y + "-09-05".
				int[] date = data.getIntArrayExtra("date");
				String monthOfYear = changeDateMonth(date[1]);
				String dayOfMonth = changeDateDay(date[2]);
				tv_date.setText(date[0] + "-" + monthOfYear + "-" + dayOfMonth);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 
	 * @describe 把日期的日转为YYYY-MM-DD的形式
	 * @param dayOfMonth_
	 * @return
	 */
	private String changeDateDay(int dayOfMonth_) {
		// Pads the day to two digits: 5 gives "05", 12 gives "12".
		String dayOfMonth_str = "";
		if (dayOfMonth_ < 10) {
			dayOfMonth_str = "0" + dayOfMonth_;
		} else {
			dayOfMonth_str = "" + dayOfMonth_;
		}
		return dayOfMonth_str;
	}

	/**
	 * 
	 * @describe 把日期的月转为YYYY-MM-DD的形式
	 * @param monthOfYear_
	 * @return
	 */
	private String changeDateMonth(int monthOfYear_) {
		// Takes a zero-based month and adds 1; the test is < 9 because 8 becomes 9, the last value
		// needing a leading zero. Example: 8 gives "09", 9 gives "10".
		String monthOfYear_str = "";
		if (monthOfYear_ < 9) {
			monthOfYear_str = "0" + (monthOfYear_ + 1);
		} else {
			monthOfYear_str = "" + (monthOfYear_ + 1);
		}
		return monthOfYear_str;
	}

	/**
	 * 
	 * @describe 在指定控件下方显示下拉选择列表
	 */
	private void showPop(final int flag, Object[] strs, View aboveView,
			int popWidth) {
		// Builds a new list popup on each call and stores it in the shared popupWindow field,
		// replacing any earlier reference.
		View view = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_list_no_back, null);
		ListView lv = (ListView) view.findViewById(R.id.listView);

		// The raw ArrayAdapter shows each element's toString, and row positions match the source
		// list used by the item listener.
		ArrayAdapter adapter = new ArrayAdapter(this,
				R.layout.dropdown_list_item_no_padding, R.id.tv, strs);
		lv.setAdapter(adapter);
		// 创建一个PopuwindowMenu
		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Focusable with outside touch enabled, so the popup closes on touches outside it; the
		// background is set so that outside touch can take effect.
		popupWindow.setFocusable(true);
		// 设置点击其它地方取消
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.transparent));

		// 监听某个item的点击事件
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The flag captured when the popup was built selects which field receives the
				// picked row.
				switch (flag) {
				case NET_DEPT:
					tv_sendDept.setText(netInfos.get(position).toString());
					break;
				case OILNUM:
					et_youkahao.setText(oilNum.get(position));
					break;
				case ARRIVE_NET_1:
					et_daofuwangdian1.setText(netInfos.get(position).toString());
					break;
				case ARRIVE_NET_2:
					et_daofuwangdian2.setText(netInfos.get(position).toString());
					break;
				case ARRIVE_NET_3:
					et_daofuwangdian3.setText(netInfos.get(position).toString());
					break;
				default:
					break;
				}
				// If the box was ticked, unticking fires its listener, which dismisses the popup
				// and nulls the field, so the check below skips; if the box was not ticked,
				// nothing fires and the popup is dismissed here instead.
				cb.setChecked(false);
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				popupWindow = null;
			}
		});

		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// Clears the shared field so a later tick can open the oil list again, and unticks
				// the box so it never stays ticked once the list has closed.
				popupWindow = null;
				cb.setChecked(false);
			}
		});

		// A width of 0 means no cached width, so a fixed width derived from 800 through px2dip is
		// used.
		if (popWidth == 0) {
			popupWindow.setWidth(CommonFun.px2dip(BatchInformationActivity.this, 800));
		} else {
			popupWindow.setWidth(popWidth);
		}
		// Anchors the list directly below the field it fills.
		popupWindow.showAsDropDown(aboveView);
	}
}
