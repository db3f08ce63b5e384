/*
 * Shows a print settings list with one bill-setting section and acts on taps by row position. Some
 * rows open a choice dialog whose pick is written straight to storage: print type as two
 * per-server config flags, paper size through AppSystemConfigDao, and print confirmation through
 * SharePreferenceUtil. Other rows open PrintSetBillActivity, with a type extra, or
 * PrintSettingActivity. After every dialog pick, and on any return from an activity started for a
 * result, the outer adapter is told to redraw its rows.
 */
package com.weltavex.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.dao.AppSystemConfigDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.utils.SharePreferenceUtil;
import com.weltavex.main.R;
import com.weltavex.main.adapter.BillSettingAdapter;
import com.weltavex.main.adapter.SeparatedListAdapter;

/**
 * @Description:打印设置
 */
public class CommonPrintSettingActivity extends BaseActivity {
	private ListView settingListView;
	/**
	 * Outer list adapter; every settings change calls notifyDataSetChanged on it so the rows are
	 * drawn again.
	 */
	private SeparatedListAdapter adapter;
	private BillSettingAdapter billSettingAdapter;
	private SharePreferenceUtil preferenceUtil;
	private AppSystemConfigDao appSystemConfigDao;

	/**
	 * Request codes for startActivityForResult; onActivityResult treats every code alike, so the
	 * value only has to differ from zero and other codes this activity uses.
	 */
	public static final int REQUEST_OPEN_PRINT_MODE_CODE = 1;
	public static final int REQUEST_OPEN_PRINT_BILL_CLAUSE_CODE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView, because window features cannot
		// be requested once content has been set.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_common_print_setting);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);// 在setContentView之后调用
		preferenceUtil = new SharePreferenceUtil(this);

		setTitle("打印设置");
		showGoBackButton();

		initView();
	}

	private void initView() {
		appSystemConfigDao = AppSystemConfigDao.getInstance(this);
		settingListView = (ListView) findViewById(R.id.settingListView);

		adapter = new SeparatedListAdapter(this);
		billSettingAdapter = new BillSettingAdapter(this);
		// The single section takes its header text from the print_bill_setting string and its rows
		// from billSettingAdapter.
		adapter.addSection(getResources().getString(R.string.print_bill_setting), billSettingAdapter);

		settingListView.setAdapter(adapter);

		settingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent;
				Bundle bundle;// 传递参数
				// Positions count every row of the sectioned list; only 1, 2, 3, 7, 8 and 10 act,
				// and any other position falls to default and does nothing.
				switch (position) {
				case 1:
					AlertDialog.Builder builder = new AlertDialog.Builder(CommonPrintSettingActivity.this);
					builder.setIcon(R.drawable.ic_launcher);
					View cuTitle = LayoutInflater.from(CommonPrintSettingActivity.this).inflate(
							R.layout.dialogtitle, null);
					builder.setCustomTitle(cuTitle);
					builder.setItems(BillSettingAdapter.printTypes,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Each choice writes both flags for the logged-in server: 0
									// sets both to "1", 1 keeps IsPrintBiaoQian "1" and sets
									// IsPrintBillForm "0", 2 is the reverse, and 3 sets both to
									// "0".
									switch(which){
										case 0 :
											appSystemConfigDao.writeConfigValue(
													AppStaticInfo.getLoginedServerGuid(), "IsPrintBiaoQian", "1");
											appSystemConfigDao.writeConfigValue(
													AppStaticInfo.getLoginedServerGuid(), "IsPrintBillForm", "1");
											break;
										case 1 :
											appSystemConfigDao.writeConfigValue(
													AppStaticInfo.getLoginedServerGuid(), "IsPrintBiaoQian", "1");
											appSystemConfigDao.writeConfigValue(
													AppStaticInfo.getLoginedServerGuid(), "IsPrintBillForm", "0");
											break;
										case 2 :
											appSystemConfigDao.writeConfigValue(
													AppStaticInfo.getLoginedServerGuid(), "IsPrintBiaoQian", "0");
											appSystemConfigDao.writeConfigValue(
													AppStaticInfo.getLoginedServerGuid(), "IsPrintBillForm", "1");
											break;
										case 3 :
											appSystemConfigDao.writeConfigValue(
													AppStaticInfo.getLoginedServerGuid(), "IsPrintBiaoQian", "0");
											appSystemConfigDao.writeConfigValue(
													AppStaticInfo.getLoginedServerGuid(), "IsPrintBillForm", "0");
											break;
										default :
											break;
									}
									adapter.notifyDataSetChanged();
								}
							});
					builder.show();
					break;
				case 2:// 打开 小票设置
					intent = new Intent(CommonPrintSettingActivity.this, PrintSetBillActivity.class);
					bundle = new Bundle();
					// The type extra is "1" here and "2" for the invoice row, and it is the only
					// difference between the two launches of PrintSetBillActivity.
					bundle.putString("type", "1");
					intent.putExtras(bundle);
					startActivityForResult(intent, REQUEST_OPEN_PRINT_MODE_CODE);
					break;
				case 3:// 纸张设置
					AlertDialog.Builder paperSizeBuilder = new AlertDialog.Builder(
							CommonPrintSettingActivity.this);
					paperSizeBuilder.setIcon(R.drawable.ic_launcher);
					View paperSizeTitle = LayoutInflater.from(CommonPrintSettingActivity.this).inflate(
							R.layout.dialogtitle, null);
					paperSizeBuilder.setCustomTitle(paperSizeTitle);
					paperSizeBuilder.setItems(BillSettingAdapter.paperSizes,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Appending "" turns the chosen paperSizes entry into the
									// String that saveBillPrintSize receives.
									appSystemConfigDao.saveBillPrintSize(BillSettingAdapter.paperSizes[which] + "");
									adapter.notifyDataSetChanged();
								}
							});
					paperSizeBuilder.show();
					break;
				case 7:// 是否打印确认
					AlertDialog.Builder printConfirmBuilder = new AlertDialog.Builder(
							CommonPrintSettingActivity.this);
					printConfirmBuilder.setIcon(R.drawable.ic_launcher);
					View printConfirmTitle = LayoutInflater.from(CommonPrintSettingActivity.this).inflate(
							R.layout.dialogtitle_choose, null);
					printConfirmBuilder.setCustomTitle(printConfirmTitle);
					printConfirmBuilder.setItems(BillSettingAdapter.printstatus,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									// The chosen printstatus text itself is stored as the print
									// mode, not its index.
									preferenceUtil
											.setPRINTMODE(BillSettingAdapter.printstatus[i]);
									adapter.notifyDataSetChanged();
								}
							});

					printConfirmBuilder.show();
					break;
				case 8://打印机设置
					intent = new Intent(CommonPrintSettingActivity.this,
							PrintSettingActivity.class);
					// Started without a request code, so returning from this screen does not reach
					// onActivityResult.
					startActivity(intent);
					break;
				case 10:// 打开 发票设置
					intent = new Intent(CommonPrintSettingActivity.this, PrintSetBillActivity.class);
					bundle = new Bundle();
					bundle.putString("type", "2");
					intent.putExtras(bundle);
					startActivityForResult(intent, REQUEST_OPEN_PRINT_MODE_CODE);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Redraws on every return, whatever the request or result code, so edits made in
		// PrintSetBillActivity show up in the list.
		adapter.notifyDataSetChanged();
	}
}
