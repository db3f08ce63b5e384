/*
 * Lets the user switch on or off which parts of a printed bill are printed, storing the choices as
 * one bit mask in the app config for the logged-in server. The "type" extra picks the variant: 1
 * lists five rows and uses the PrintBillSetFlag key, 2 lists two rows and uses PrintGoodsSetFlag.
 * initView loads the mask, each list row maps its position to one bit, every switch change updates
 * and stores the mask at once, and the back button returns the final mask to the caller.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.orhanobut.logger.Logger;
import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.common.ui.SwitchButton;
import com.weltavex.base.common.ui.SwitchButton.OnSwitchClickListener;
import com.weltavex.base.dao.AppSystemConfigDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 1 单据打印
 */
public class PrintSetBillActivity extends BaseActivity {

	private static final String ITEM_TITLE = "title";
	/**
	 * Bit mask of enabled rows, from bit 0x01 for position 0 up to 0x10 for position 4. For
	 * example 5 (0x01 | 0x04) means rows 0 and 2 are on.
	 */
	private int billSetFlag = 0;
	private ListView settingListView;
	private int activityType = 0;
	private AppSystemConfigDao appConfigDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_print_set_bill);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		showGoBackButton();

		// The intent must carry "type" as a numeric string; a missing or non-numeric value makes
		// parseInt throw and the screen fails to start.
		activityType = Integer.parseInt(getIntent().getExtras().getString("type"));

		if (activityType == 1) {
			setTitle(getResources().getString(R.string.print_bill_count));
		} else if (activityType == 2) {
			setTitle(getResources().getString(R.string.print_goods_count));
		}

		initView();

	}

	@Override
	public void showGoBackButton() {
		// Result code 1 carries the current mask under "billSetFlag", so the caller gets the
		// latest choices without rereading the config.
		showLeftButton(true, R.drawable.back_background, getResources().getString(R.string.bt_return),
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("billSetFlag", billSetFlag);
						setResult(1, intent);
						finish();
					}
				});
	}

	private Map<String, Object> createItem(String title) {
		Map<String, Object> item = new HashMap<String, Object>();
		item.put(ITEM_TITLE, title);
		return item;
	}

	private void initView() {

		appConfigDao = AppSystemConfigDao.getInstance(this);
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		if (activityType == 1) {
			data.add(createItem(getResources().getString(R.string.user_send_goods)));// 发货人存根
			data.add(createItem(getResources().getString(R.string.sender_stub)));

			data.add(createItem(getResources().getString(R.string.user_get_goods)));// 收货人存根
			data.add(createItem(getResources().getString(R.string.get_goods_stub)));

			data.add(createItem(getResources().getString(R.string.finance)));// 财务联
			// Falls back to 0, meaning every row is off, when nothing has been stored for this
			// server.
			billSetFlag = appConfigDao.readIntConfigValue(AppStaticInfo.getLoginedServerGuid(), "PrintBillSetFlag", 0);
		} else if (activityType == 2) {
			data.add(createItem(getResources().getString(R.string.user_get_goods)));// 收货人存根
			data.add(createItem(getResources().getString(R.string.get_goods_stub)));

			billSetFlag = appConfigDao.readIntConfigValue(AppStaticInfo.getLoginedServerGuid(), "PrintGoodsSetFlag", 0);
		}
		settingListView = (ListView) findViewById(R.id.settingListView);
		settingListView.setAdapter(new SimpleAdapter(PrintSetBillActivity.this, data,
				R.layout.print_setting_siwtch_item, new String[] { ITEM_TITLE }, new int[] { R.id.tv }) {
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				final SwitchButton btn = (SwitchButton) view.findViewById(R.id.sv);
				int flag = 0;
				// Position n maps to bit 1 << n; positions past 4 keep flag 0 and their switch
				// state is not set from the mask.
				switch (position) {
				case 0:
					flag = 0x01;
					break;
				case 1:
					flag = 0x02;
					break;
				case 2:
					flag = 0x04;
					break;
				case 3:
					flag = 0x08;
					break;
				case 4:
					flag = 0x10;
					break;
				default:
					break;
				}
				if (flag > 0) {
					boolean isSelected = ((billSetFlag & flag) > 0);

					Logger.i("(billSetFlag & flag) = " + (billSetFlag & flag) + " isSelected = " + isSelected);
					btn.setSelected(isSelected);
				}
				// A new listener is set on each bind, so it captures the position of the row now
				// shown in this recycled view.
				btn.setOnSwitchListener(new OnSwitchClickListener() {

					@Override
					public void onSwitchChange(View view, boolean isSelected) {
						view.setSelected(isSelected);
						int flag = 0;
						switch (position) {
						case 0:
							flag = 0x01;
							break;
						case 1:
							flag = 0x02;
							break;
						case 2:
							flag = 0x04;
							break;
						case 3:
							flag = 0x08;
							break;
						case 4:
							flag = 0x10;
							break;
						default:
							break;
						}
						// Set with OR, clear with AND NOT, leaving other bits unchanged: turning
						// off row 2 when the mask is 5 gives 5 & ~4 = 1.
						if (flag >= 0x01) {
							if (isSelected) {
								billSetFlag = billSetFlag | flag;
							} else {
								billSetFlag = billSetFlag & ~flag;
							}

							// Written as a decimal string after every change; any type other than
							// 1 writes to the goods key.
							if (activityType == 1) {
								appConfigDao.writeConfigValue(AppStaticInfo.getLoginedServerGuid(), "PrintBillSetFlag",
										"" + billSetFlag);
							} else {
								appConfigDao.writeConfigValue(AppStaticInfo.getLoginedServerGuid(), "PrintGoodsSetFlag",
										"" + billSetFlag);
							}

						}
					}
				});

				return view;
			}
		});

	}
}
