/*
 * Shows a fixed list of print-field labels with a footer, drawn by PrintSettingAdapter together
 * with positionArray. onCreate fills data, builds the adapter, and adds the footer before
 * attaching the adapter.
 */
package com.weltavex.main.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.weltavex.base.activity.BaseActivity;
import com.weltavex.main.R;
import com.weltavex.main.adapter.PrintSettingAdapter;

import java.util.ArrayList;

public class PrintSettingActivity extends BaseActivity {

	private ListView lv;
	private PrintSettingAdapter adapter;
	private ArrayList<String> data;
	/**
	 * Matches data index for index, so both must keep the same length (38) and order: 0 sits at
	 * the descriptive lines starting with 打印时, 1 at field rows, and 2 only at the final 高度值 row.
	 * Adding or moving a label needs the same change here.
	 */
	private int[] positionArray = { 0, 1, 0, 1, 1, 1, 1, 0, 1, 1, 1, 0, 1, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 1,
			1, 1, 0, 1, 1, 1, 1, 0, 1, 2 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_print_setting);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		setTitle(getResources().getString(R.string.print_transform_setting));
		showGoBackButton();

		lv = (ListView) findViewById(R.id.lv_printsetting_detail);

		data = new ArrayList<String>();

		initData();

		adapter = new PrintSettingAdapter(this, data, positionArray);

		// Inflated with the ListView as parent but not attached, so the list's layout params apply
		// when it is added as a footer.
		View footer = LayoutInflater.from(this).inflate(R.layout.item_print_setting_footer, lv, false);

		// Added before setAdapter, because older Android versions accept footers only before an
		// adapter is set.
		lv.addFooterView(footer);

		lv.setAdapter(adapter);
	}

	/**
	 * Order here fixes row positions; each 打印时 heading comes before the field rows it introduces.
	 */
	private void initData() {
		data.add("打印时，可设置是否打印录单日期");
		data.add("开单日期");
		data.add("打印时，可设置是否打印发货人或收货人信息");
		data.add("发货人姓名电话");
		data.add("发货人地址");
		data.add("收货人姓名电话");
		data.add("收货人地址");
		data.add("打印时，可设置是否打印货物信息");
		data.add("货物名称、件数");
		data.add("货物重量、体积");
		data.add("回单数量和送货方式");
		data.add("打印时，可设置是否打印支付信息");
		data.add("支付信息");
		data.add("打印时，可设置是否打印费用信息");
		data.add("运费");
		data.add("保价");
		data.add("送货费");
		data.add("垫付费");
		data.add("保险费");
		data.add("提货费");
		data.add("装卸费");
		data.add("上楼费");
		data.add("代收货款");
		data.add("贷款手续费");
		data.add("其他费");
		data.add("合计费用");
		data.add("打印时，可设置是否打印备注信息");
		data.add("备注");
		data.add("网点地址");
		data.add("网点电话");
		data.add("打印时，可设置是否打印发货人或收货人签字信息");
		data.add("经办人签字");
		data.add("发货人签字");
		data.add("收货人签字");
		data.add("签收日期");
		data.add("打印时，打印纸高度是否根据字段值变动");
		data.add("省纸模式");
		data.add("高度值");
	}

}
