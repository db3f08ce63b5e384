/*
 * Builds a settings menu of eight text rows and opens a different settings screen for each one.
 * The rows are plain maps shown through a SimpleAdapter. The click handler picks the target by
 * list position, so the order in which rows are added must match the cases in the switch. Most
 * targets are started with explicit Intents, while the Wi-Fi and printer entries at positions 3
 * and 6 go through ARouter paths.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.weltavex.base.activity.BaseActivity;
import com.weltavex.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ARouter annotation registers this screen under the given path, so other modules can navigate
 * to it without referencing the class.
 */
@Route(path = "/main/SystemSettingActivity")
public class SystemSettingActivity extends BaseActivity {
	private ListView settingListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to come before setContentView, because Android rejects window
		// features requested after the content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_system_setting);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		setTitle("系统设置");
		showGoBackButton();

		initView();
	}

	private void initView() {
		settingListView = (ListView) findViewById(R.id.settingListView);

		// Each row holds the single key "nametext", which the adapter binds to the R.id.tv view of
		// system_setting_item.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> listem = new HashMap<String, Object>();
		listem.put("nametext", getResources().getString(R.string.setting_record));
		Map<String, Object> listem2 = new HashMap<String, Object>();
		listem2.put("nametext", getResources().getString(R.string.setting_print));

		Map<String, Object> listem3 = new HashMap<String, Object>();
		listem3.put("nametext", getResources().getString(R.string.setting_bluetooch));

		Map<String, Object> listem4 = new HashMap<String, Object>();
		listem4.put("nametext", getResources().getString(R.string.setting_wifi));

		Map<String, Object> listem5 = new HashMap<String, Object>();
		listem5.put("nametext", getResources().getString(R.string.setting_feature));

		Map<String, Object> listem6 = new HashMap<String, Object>();
		listem6.put("nametext", "清除本地运单");
		Map<String, Object> listem7 = new HashMap<String, Object>();
		listem7.put("nametext", "斯普瑞特打印设置");

		Map<String, Object> listem8 = new HashMap<String, Object>();
		listem8.put("nametext", "映美打印设置");

		// These adds fix positions 0 through 7, and onItemClick switches on those positions.
		// Reordering or inserting a row means renumbering the switch cases too.
		list.add(listem);
		list.add(listem2);
		list.add(listem3);
		list.add(listem4);
		list.add(listem5);
		list.add(listem6);
		list.add(listem7);
		list.add(listem8);

		SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.system_setting_item, new String[] { "nametext" }, new int[] { R.id.tv });

		settingListView.setAdapter(adapter);

		settingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions 3 and 6 navigate by ARouter path rather than by class, so the screens
				// behind them do not need to be referenced from this module.
				switch (position) {
				case 0:
					Intent intent = new Intent(view.getContext(), CreateBillSettingActivity.class);
					view.getContext().startActivity(intent);
					break;
				case 1:
					intent = new Intent(view.getContext(), CommonPrintSettingActivity.class);
					view.getContext().startActivity(intent);
					break;
				case 2:
					intent = new Intent(view.getContext(), BlueToothActivity.class);
					view.getContext().startActivity(intent);
					break;
				case 3:
					ARouter.getInstance().build("/printer/wifi").navigation();

					break;
				case 4:
					intent = new Intent(view.getContext(), FeatureAcitivity.class);
					view.getContext().startActivity(intent);
					break;
				case 5:
					intent = new Intent(SystemSettingActivity.this, CleanBillActivity.class);
					view.getContext().startActivity(intent);
					break;
				case 6:
					ARouter.getInstance().build("/printer/sprt").navigation();
					break;
				case 7:
					intent = new Intent(view.getContext(), YinMeiPrintManagerActivity.class);
					view.getContext().startActivity(intent);
					break;
				}
			}
		});
	}
}
