/*
 * Shows a screen for recording the arrival of a loading bill (配载单), filled from an
 * ArriveManagerInfo passed in the intent extras, and submits the arrival to the server. initView
 * binds the views and copies into them the bill's fields, today's date and the logged-in user's
 * branch; onCreate then wires confirm and cancel. Confirm builds a JSON object from the shown
 * date, the typed arrival note and added fee, the checked radio option and the displayed handling
 * fees, then posts it on a background thread. On success it sets RESULT_OK and finishes; on
 * failure it shows the server's error message.
 */
package com.weltavex.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.ArriveManagerInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.AddCargoForArrivalResult;
import com.weltavex.main.R;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCargoForArrivalActivity extends Activity{
	private TextView tv_peipeidanhao, tv_curdate, tv_wangdian, tv_startdate;
	private TextView tv_trackid, tv_diver, tv_start_arrived, tv_yunshufei;
	private TextView tv_daofufei, tv_cancel, tv_confirm;
	private EditText et_zengyunshufei, et_daohuoqingkuang;
	private RadioButton rb_1, rb_2, rb_3;
	private TextView tv_zhuangxiezu, tv_zhuangxiefei, tv_chachefei;
	private ArriveManagerInfo info;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_cargo_for_arriva);
		Bundle bundle = getIntent().getExtras();
		// The extras bundle and its "ArriveManagerInfo" entry are assumed present, since initView
		// reads info straight away.
		info = (ArriveManagerInfo) bundle.getParcelable("ArriveManagerInfo");
		// Must run before the listeners below, which are set on views it looks up.
		initView();

		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final JSONObject json = new JSONObject();
				try {
					json.put("Code", info.getCode());// 配载单
					// ArrivalDate is the text initView wrote: today's date as formatted by
					// FonYuanDateUtils.
					json.put("ArrivalDate", tv_curdate.getText().toString());
					json.put("ArrContent", et_daohuoqingkuang.getText()
							.toString());
					json.put("Principal", AppStaticInfo.getUserName());
					json.put("PrincipalID", AppStaticInfo.getUserInfo()
							.getEmployeeID());

					// SFPIS is 1, 2 or 3 depending on the checked button; with none checked, the
					// key is left out.
					if (rb_1.isChecked()) {
						json.put("SFPIS", "1");
					} else if (rb_2.isChecked()) {
						json.put("SFPIS", "2");
					} else if (rb_3.isChecked()) {
						json.put("SFPIS", "3");
					}

					json.put("FeeAdd", et_zengyunshufei.getText().toString());
					// FeeReduce is always sent as "0.0"; STC and SFTF send back the values
					// initView copied from info.
					json.put("FeeReduce", "0.0");
					json.put("STC", tv_zhuangxiefei.getText().toString());
					json.put("SFTF", tv_chachefei.getText().toString());

					json.put("sortName", "Date desc");
				

					// The arrival note is checked only after the JSON is built; when it is empty,
					// a toast is shown and no request is made.
					if (et_daohuoqingkuang.getText().toString().length() == 0) {
						ToastUtil.show(AddCargoForArrivalActivity.this,
								"未填写到货情况", Toast.LENGTH_SHORT);
					} else {
						// The network call runs on a plain thread. On success, setResult and
						// finish are called from that thread, and only the error toast is posted
						// back to the UI thread. A null result leaves the screen open with no
						// message.
						new Thread(new Runnable() {
							@Override
							public void run() {
								final AddCargoForArrivalResult result = CallHHBHttpHelper
										.addCargoForArrival(json.toString());
								if (result != null && result.isSuccess()) {
									setResult(RESULT_OK);
									finish();

								} else if (result != null) {
									setResult(RESULT_CANCELED);

										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												ToastUtil.show(
														AddCargoForArrivalActivity.this,
														result.getErrorMessage(),
														Toast.LENGTH_SHORT);
											}
										});

								}
							}
						}).start();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		tv_peipeidanhao = (TextView) findViewById(R.id.tv_peizaidanhao_num);
		tv_curdate = (TextView) findViewById(R.id.tv_cur_date);
		tv_wangdian = (TextView) findViewById(R.id.tv_acc_netdept_name);
		tv_startdate = (TextView) findViewById(R.id.tv_startdate);
		tv_trackid = (TextView) findViewById(R.id.tv_trackid);
		tv_diver = (TextView) findViewById(R.id.tv_diver);
		tv_start_arrived = (TextView) findViewById(R.id.tv_netname);
		tv_yunshufei = (TextView) findViewById(R.id.tv_yunshufei);
		tv_daofufei = (TextView) findViewById(R.id.tv_daofufei);
		tv_confirm = (TextView) this.findViewById(R.id.tv_confirm);
		tv_cancel = (TextView) this.findViewById(R.id.tv_cancel);
		et_zengyunshufei = (EditText) findViewById(R.id.et_zengyunshufei);
		et_daohuoqingkuang = (EditText) findViewById(R.id.et_daohuoqingkuang);
		rb_1 = (RadioButton) this.findViewById(R.id.rb_1);
		rb_2 = (RadioButton) this.findViewById(R.id.rb_2);
		rb_3 = (RadioButton) this.findViewById(R.id.rb_3);
		tv_zhuangxiezu = (TextView) this.findViewById(R.id.tv_zhuangxiezu);
		tv_zhuangxiefei = (TextView) this.findViewById(R.id.tv_zhuangxiefei);
		tv_chachefei = (TextView) this.findViewById(R.id.tv_chachefei);
		tv_peipeidanhao.setText(info.getCode());
		tv_curdate.setText(FonYuanDateUtils.formatDate(new Date()));
		tv_wangdian.setText(AppStaticInfo.getUserInfo().getNetDeptName()
				+ " | " + AppStaticInfo.getUserName());
		// BillDateTicks is parsed as milliseconds for Date(long); a non-numeric value throws
		// NumberFormatException here.
		tv_startdate.setText("发车日期："
				+ FonYuanDateUtils.formatDate(new Date(Long.parseLong(info
						.getBillDateTicks()))));
		tv_trackid.setText(info.getTrackID());
		tv_diver.setText(info.getDriver());
		tv_start_arrived.setText(info.getNetDeptName() + " - "
				+ info.getArrNetName());
		tv_yunshufei.setText(info.getTotal());
		tv_daofufei.setText(info.getBalArrTotal());
		tv_zhuangxiezu.setText("装卸组：" + info.getDisGroup());
		tv_zhuangxiefei.setText(info.getSTC());
		tv_chachefei.setText(info.getSFTF());
	}
}
