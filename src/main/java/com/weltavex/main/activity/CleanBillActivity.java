/*
 * Handles locally stored waybills: it deletes those before a chosen date, copies the app database
 * to external storage, and lists the waybills in that copy. The date field starts at today in
 * yyyy-MM-dd form, is replaced by the result of ChooseDateActivity, and is read as text when a
 * delete is confirmed. The copy button writes DB_FILEPATH to a file named after the user, and
 * see() opens that same file to show its waybill count and JSON.
 */
package com.weltavex.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.dao.BillInfoDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.main.R;
import com.weltavex.printer.yinmei.FileUtils;

import java.util.Date;
import java.util.List;

public class CleanBillActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_date;
	private TextView tv_see;
	private BillInfoDao billDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_clean_bill);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		setTitle("清除本地运单");
		showGoBackButton();
		intiData();
		initView();
	}

	private void initView() {

		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_see = (TextView) findViewById(R.id.tv_see);
		Button btn = (Button) findViewById(R.id.btn_clean);

		findViewById(R.id.btn_import).setOnClickListener(this);
		findViewById(R.id.btn_import_test).setOnClickListener(this);
		tv_date.setOnClickListener(this);
		btn.setOnClickListener(this);
		// Same yyyy-MM-dd shape that onActivityResult rebuilds, so the delete call receives one
		// date format either way.
		tv_date.setText(FonYuanDateUtils.format(new Date(), "yyyy-MM-dd"));

	}

	private void intiData() {
		billDao = new BillInfoDao(CleanBillActivity.this);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_date) {
			Intent intent = new Intent(CleanBillActivity.this,
					ChooseDateActivity.class);
			// Request code 0 is not checked in onActivityResult; any OK result carrying "date"
			// updates the field.
			startActivityForResult(intent, 0);
		} else if (id == R.id.btn_clean) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.ic_launcher);
			builder.setMessage("删除之后不可恢复！");
			builder.setTitle("是否确定删除所选时间之前的所有运单？");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Runs only for the positive button and uses whatever date the field
							// shows at that moment.
							billDao.deleteBillSpecifiedDate(AppStaticInfo
									.getLoginedServerGuid(), tv_date.getText()
									.toString());
						}
					});
			// The negative button only dismisses the dialog.
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			builder.show();
		} else if (id == R.id.btn_import) {
			// Target is the external storage root plus the user name, e.g. user "u1" gives
			// "<root>/u1.db"; see() opens the same path.
			String path = Environment.getExternalStorageDirectory().getPath()
					+ "/" + AppStaticInfo.getUserName() + ".db";
			boolean copyFileResult = FileUtils.copyFile(DB_FILEPATH, path);
			if (copyFileResult) {
				Toast.makeText(CleanBillActivity.this, "复制成功", Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(CleanBillActivity.this, "复制失败", Toast.LENGTH_LONG)
						.show();
			}
		} else if (id == R.id.btn_import_test) {
			see();
		}
	}

	/**
	 * Source path for the copy; it is a public static field that is not final.
	 */
	public static String DB_FILEPATH = "/data/data/com.weltavex.programmerproject/databases/HaoHuoBan.db";

	public void see() {
		// Opens the exported copy, not the live database, so it shows the data as of the last
		// copy; without the create flag, opening throws if no copy exists yet.
		SQLiteDatabase mDB = SQLiteDatabase.openDatabase(Environment
				.getExternalStorageDirectory().getPath()
				+ "/" + AppStaticInfo.getUserName() + ".db", null,
				SQLiteDatabase.OPEN_READWRITE);

		try {
			// 数据库中的全部运单
			List<BillInfo> billInfoList = new BillInfoDao(CleanBillActivity.this)
					.selectBillInfos(mDB,
							AppStaticInfo.getLoginedServerGuid(), false);

			tv_see.setText("运单总条数位= " + billInfoList.size() + "\n"
					+ JSON.toJSONString(billInfoList));
		} finally {
			// The finally block closes the handle even if the query or the JSON conversion throws.
			mDB.close();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Array order is year, zero-based month, day, as packed by ChooseDateActivity.
			int[] date = data.getIntArrayExtra("date");
			String monthOfYear = changeDateMonth(date[1]);
			String dayOfMonth = changeDateDay(date[2]);
			tv_date.setText(date[0] + "-" + monthOfYear + "-" + dayOfMonth);
		}
	}

	private String changeDateDay(int dayOfMonth_) {
		// Pads to two digits: 5 gives "05", 12 gives "12".
		return dayOfMonth_ < 10 ? "0" + dayOfMonth_ : "" + dayOfMonth_;
	}

	// 月份从0开始，输出时加1并补零
	private String changeDateMonth(int monthOfYear_) {
		// The test uses 9 because it runs before adding 1: index 8 (September) gives "09", index 9
		// gives "10".
		return monthOfYear_ < 9 ? "0" + (monthOfYear_ + 1)
				: "" + (monthOfYear_ + 1);
	}

}
