/*
 * Lets the user pick a vehicle and a destination network point on two child screens, then opens
 * the truck loading screen with them. Taps in onClick start each child for a result under its own
 * request code. onActivityResult stores the returned object and shows its name in a text view.
 * Scanning is allowed only once both text views hold text, and a finished loading task closes this
 * screen with RESULT_OK passed to its caller.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.data.ChooseCarInfo;
import com.weltavex.base.data.NetInfo;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.main.R;

public class AddNewLoadTaskActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_trackid, tv_netDept, tv_scan;
	private RelativeLayout rl_1, rl_2;

	/**
	 * Request codes that route each child's reply to its own branch in onActivityResult.
	 */
	private final int CHOOSE_CAR = 0;
	private final int CHOOSE_NET = 1;
	private final int ADD_NEW_TRUNK = 4;

	private ChooseCarInfo carInfo;
	private NetInfo netInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_add_new_load_task);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		setTitle("创建装车任务");

		showLeftButton(true, R.drawable.back_background, "返回", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initView();
	}

	private void initView() {
		tv_trackid = (TextView) findViewById(R.id.tv_trackid);
		tv_netDept = (TextView) findViewById(R.id.tv_netDept);
		rl_1 = (RelativeLayout) findViewById(R.id.rl_1st);
		rl_2 = (RelativeLayout) findViewById(R.id.rl_2nd);
		tv_scan = (TextView) findViewById(R.id.tv_scan);

		rl_1.setOnClickListener(this);
		rl_2.setOnClickListener(this);
		tv_scan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rl_1st) {
			Intent intent = new Intent(this, ChooseCarActivity.class);
			startActivityForResult(intent, CHOOSE_CAR);
		} else if (id == R.id.rl_2nd) {
			Intent intent = new Intent(this, ChooseNetDeptActivity.class);
			startActivityForResult(intent, CHOOSE_NET);
		} else if (id == R.id.tv_scan) {
			// The check reads the displayed text, not carInfo or netInfo; only the car object and
			// the point's shown name are passed on, not the netInfo object.
			if (tv_trackid.getText().toString().length() > 0 && tv_netDept.getText().toString().length() > 0) {
				Intent intent = new Intent(this, TrunkLoadingActivity.class);
				intent.putExtra("carinfo", carInfo);
				intent.putExtra("net_dept", tv_netDept.getText().toString());
				startActivityForResult(intent, ADD_NEW_TRUNK);
			} else {
				ToastUtil.show(this, "请先选择车辆信息和到站网点");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The car picker answers with result code 101 rather than RESULT_OK, so only that code
		// sets carInfo and the track number text.
		if (resultCode == 101 && requestCode == CHOOSE_CAR) {
			carInfo = (ChooseCarInfo) data.getExtras().getSerializable("ChoosCar");
			tv_trackid.setText(carInfo.getNumber());
		}
		if (resultCode == RESULT_OK && requestCode == CHOOSE_NET) {
			netInfo = data.getParcelableExtra("net_info");
			tv_netDept.setText(netInfo.getNetDeptName());
		}
		// A finished loading task is reported upward with RESULT_OK and this screen closes as
		// well, so the caller sees one completed flow.
		if (resultCode == RESULT_OK && requestCode == ADD_NEW_TRUNK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
