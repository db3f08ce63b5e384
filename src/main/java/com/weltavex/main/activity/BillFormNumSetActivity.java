/*
 * Shows and edits the consignment-bill numbering settings for the logged-in server: client
 * distinguishing code, starting number, numbering mode and the prefix-code switch. initData reads
 * each value through AppSystemConfigDao, and initView fills the widgets from those fields, so
 * initData must run first. The screen has no save step. Each text watcher, drop-down listener and
 * switch listener writes its value straight back to the DAO, so changes take effect as they are
 * typed or picked.
 */
package com.weltavex.main.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.common.ui.SwitchButton;
import com.weltavex.base.dao.AppSystemConfigDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.BillNoModeInfo;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.main.R;
import com.weltavex.main.ui.DropDownListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 托运单编号配置
 */
public class BillFormNumSetActivity extends BaseActivity {

	private EditText et_1;
	private EditText et_2;
	private DropDownListView dl;
	private SwitchButton sb_preCode;

	private List<BillNoModeInfo> mNoModeList;
	/**
	 * Holds "1" for on; any other value is shown as off. The initial "0" is replaced in initData.
	 */
	private String preCodeSetting = "0";
	private String mPcNo;// 托运单编号-区别码
	private String mStartBillNo;// 托运单编号-起始编号
	/**
	 * Stored values are 1 and 2. initView maps them to drop-down indexes 0 and 1.
	 */
	private int mBillNoMode;// 托运单编号模式
	private AppSystemConfigDao appConfigDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_bill_form_num_set);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
		showGoBackButton();
		setTitle("托运单编号配置");
		initData();
		initView();
	}

	private void initData() {
		// List order matters: the drop-down listener maps index 0 to mode 1 and index 1 to mode 2.
		mNoModeList = new ArrayList<BillNoModeInfo>();
		mNoModeList.add(new BillNoModeInfo(1, "循环累计"));
		mNoModeList.add(new BillNoModeInfo(2, "按天累计"));
		appConfigDao = new AppSystemConfigDao(BillFormNumSetActivity.this);
		mPcNo = appConfigDao.getPCNo(AppStaticInfo.getLoginedServerGuid());
		preCodeSetting = appConfigDao.getPreCodeSetting();
		mStartBillNo = Integer.toString(appConfigDao
				.getStartBillNo(AppStaticInfo.getLoginedServerGuid()));
		mBillNoMode = appConfigDao.getBillNoMode(AppStaticInfo
				.getLoginedServerGuid());
	}

	private void initView() {
		// The result is set up front, so the caller receives RESULT_OK however the screen is
		// closed.
		setResult(RESULT_OK);

		et_1 = (EditText) findViewById(R.id.et_1);
		et_2 = (EditText) findViewById(R.id.et_2);
		dl = (DropDownListView) findViewById(R.id.dl);
		sb_preCode = (SwitchButton) findViewById(R.id.billNum_config_sb_preCode);

		et_1.setText(mPcNo);
		et_1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				mPcNo = s.toString();
				// An over-length code is kept in mPcNo but not saved. For example, typing
				// "1234567" shows the toast and leaves the stored code at its last accepted value.
				// The start-number listener still builds its key from this unsaved value.
				if (mPcNo.length() > 6) {
					ToastUtil.show(BillFormNumSetActivity.this,
							"客户端区别码最长为6位");
				} else {
					appConfigDao.savePCNo(AppStaticInfo.getLoginedServerGuid(),
							mPcNo);
				}
			}
		});
		et_2.setText(mStartBillNo);
		et_2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				mStartBillNo = s.toString();
				// the stored maximum is one below the next number to be issued
				int startNo = 0;
				if (!TextUtils.isEmpty(mStartBillNo)) {
					try {
						startNo = Integer.parseInt(mStartBillNo) - 1;
					} catch (NumberFormatException e) {
						// Non-numeric or out-of-int-range text returns before either save, so
						// stored values stay unchanged.
						return;
					}
				}
				// The key joins the server guid with the current client code, so each code keeps
				// its own counter. For example, typing "100" stores 99 here and "100" as the start
				// number.
				appConfigDao.saveMaxBillNumber(
						AppStaticInfo.getLoginedServerGuid() + mPcNo, startNo);
				appConfigDao.saveStartBillNo(
						AppStaticInfo.getLoginedServerGuid(), mStartBillNo);
			}
		});
		// Only a stored mode of 2 selects index 1; mode 1 or any other value shows index 0.
		int defalutMode = 0;
		if (mBillNoMode == 2) {
			defalutMode = 1;
		}
		dl.setItemsData(mNoModeList, defalutMode, 16,
				new DropDownListView.DropDownListener() {

					@Override
					public void selectedByIndex(int index) {
						if (index == 1) {
							mBillNoMode = 2;
						} else {
							mBillNoMode = 1;
						}
						appConfigDao.saveBillNoMode(
								AppStaticInfo.getLoginedServerGuid(),
								mBillNoMode);
					}
				});

		// Only the exact string "1" switches the button on.
		if (preCodeSetting.equals("1")) {
			sb_preCode.setSelected(true);
		} else {
			sb_preCode.setSelected(false);
		}
		sb_preCode.setOnSwitchListener(new SwitchButton.OnSwitchClickListener() {

			@Override
			public void onSwitchChange(View view, boolean isSelected) {
				if (isSelected) {
					appConfigDao.savePreCodeSetting("1");

				} else {
					appConfigDao.savePreCodeSetting("0");
				}
			}
		});
	}

}
