/*
 * Shows a fixed nine-row print settings list and writes each change back to the per-server app
 * config. The constructor reads the stored flags into one PrintBillSettingInfo and builds the
 * titles, and each title's index is the position getView switches on. Switch rows read their state
 * from that settings object and update both it and the config when toggled. Row 3 edits a print
 * count stored straight in config. Rows 0 and 6 show read-only values: the print type derived from
 * two config flags, and a template name from shared preferences.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltavex.base.common.ui.SwitchButton;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.AppSystemConfigDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.PrintBillSettingInfo;
import com.weltavex.base.utils.SharePreferenceUtil;
import com.weltavex.main.R;

import java.util.ArrayList;
import java.util.List;

public class BillSettingAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	/**
	 * One settings object backs every row; getItem returns it for each position.
	 */
	private PrintBillSettingInfo itemInfos ;
	private SharePreferenceUtil preferenceUtil;
	private List<String> titleStrs ;
	/**
	 * Read from PrintBillSetFlag in the constructor and copied into itemInfos; getView does not
	 * read it.
	 */
	private int billSetFlag = 0;
	/**
	 * Bit values for the print type mask: tag paper adds 1 and bill paper adds 2, so the mask
	 * ranges from 0 to 3.
	 */
	private final int tagPaperFlag = 1;
	private final int billPaperFlag = 1<<1;
	private CharSequence billPrintCount;
	private AppSystemConfigDao appSystemConfigDao;
	public BillSettingAdapter(Context context) {
		listContainer = LayoutInflater.from(context);
		itemInfos = new PrintBillSettingInfo();
		preferenceUtil = new SharePreferenceUtil(context);
		appSystemConfigDao = AppSystemConfigDao.getInstance(context);
		//用于放配置在表单上的内容选项
		billSetFlag = appSystemConfigDao.readIntConfigValue(AppStaticInfo.getLoginedServerGuid(), "PrintBillSetFlag", 0);
		// A flag counts as on only when the stored int is exactly 1; a missing key falls back to
		// 0, which is off.
		itemInfos.setPrintBiaoqianUseWifi(1 == appSystemConfigDao.readIntConfigValue(AppStaticInfo.getLoginedServerGuid(), "IsBiaoqianUseWifi", 0));
		itemInfos.setPrintBillUseWifi(1== appSystemConfigDao.readIntConfigValue(AppStaticInfo.getLoginedServerGuid(), "IsBillUseWifi", 0));
		itemInfos.setPrintBiaoqianUseYinMeiZhenShi(1==appSystemConfigDao.readIntConfigValue(AppStaticInfo.getLoginedServerGuid(), "IsBiaoqianUseYinMeiZhenShi", 0));
		itemInfos.setPrintBillUseYinMeiZhenShi(1== appSystemConfigDao.readIntConfigValue(AppStaticInfo.getLoginedServerGuid(), "IsBillUseYinMeiZhenShi", 0));
		//是否打印PDA扫码标签
		itemInfos.setBiaoQianSaoMa(1 == appSystemConfigDao.readIntConfigValue(AppStaticInfo.getLoginedServerGuid(), "isSaoMaoBiqoQiqao", 0));
		//标签打印不可选件数
		itemInfos.setBiaoQianPrint(1 == appSystemConfigDao.readIntConfigValue(AppStaticInfo.getLoginedServerGuid(), "isBiaoQianDaYinPrint", 0));
		int type = getPrintType();
		itemInfos.setPrintBillFlag(billSetFlag);
		itemInfos.setPrintType(type);
		// The order of these titles fixes the row positions that getItemViewType and getView test,
		// so reordering them means changing every position check.
		titleStrs = new ArrayList<String>();
		titleStrs.add(context.getResources().getString(R.string.print_bill_type));
		titleStrs.add(context.getResources().getString(R.string.print_biaoqian_use_wifi));
		titleStrs.add(context.getResources().getString(R.string.print_bill_use_wifi));
		titleStrs.add("芯烨或映美运单打印次数");
		titleStrs.add("是否打印PDA扫码标签");
		titleStrs.add("标签打印不可选件数");
		titleStrs.add("打印签收单模版");
		titleStrs.add("标签打印是否使用映美针式打印");
		titleStrs.add("表单打印是否使用映美针式打印");
	}
	/**
	 * Indexed by the display mode computed for row 0: 0 both papers, 1 tag paper only, 2 bill
	 * paper only, 3 neither.
	 */
	public static final String[] printTypes = {"全部","标签纸","面单纸","不打印"};
	public static final String[] printstatus = {"托运单","签收单"};
	public static final String[] paperSizes = {"80","58"};

	/**
	 * Both flags default to 1, so with no stored config the mask is 1 + 2 = 3, meaning both
	 * papers.
	 */
	private int getPrintType() {
		//按配置计算打印类型：标签占1，面单占2
		boolean isPrintBiaoQian = 1 == appSystemConfigDao.readIntConfigValue(AppStaticInfo.getLoginedServerGuid(), "IsPrintBiaoQian", 1);
		boolean isPrintBillForm = 1 == appSystemConfigDao.readIntConfigValue(AppStaticInfo.getLoginedServerGuid(), "IsPrintBillForm", 1);
		int type = 0;
		if(isPrintBiaoQian) 
			type = type+tagPaperFlag;
		if(isPrintBillForm)
			type = type+billPaperFlag;
		return type;
	}
	@Override
	public int getCount() {
		// Always nine, the number of titles added in the constructor.
		return titleStrs.size();
	}

	@Override
	public Object getItem(int position) {
		return itemInfos;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Three layouts are in use: switch rows give type 0, rows 0 and 6 give type 1, and row 3
		// gives type 2. This lets the list hand back a convertView of the matching layout.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 3) {
			return 2;
		}
		return (position == 0 || position == 6) ? 1 : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowview ;
		if (convertView != null) {
			rowview = convertView;
		}else {
			rowview = null;
		}
		// Any recycled convertView is reused as it is, on the basis that its view type matched the
		// layout needed for this position.
		if (position == 1 || position == 2 || position == 4 || position == 5 || position == 7 || position == 8) {
			if (convertView == null) {
				rowview = listContainer.inflate(R.layout.common_setting_siwtch_item, parent, false);
			}
		}else if (position == 0 || position == 6) {
			if (convertView == null) {
				rowview = listContainer.inflate(R.layout.common_setting_item, parent, false);
			}
		} else if (position == 3) {
			//打印次数
			if (convertView == null) {
				rowview = listContainer.inflate(R.layout.common_wifi_print_count_item, parent, false);
			}
		}


		// All three layouts are expected to contain a view with id tv for the title.
		TextView tv = (TextView) rowview.findViewById(R.id.tv);
		tv.setText(titleStrs.get(position));
		if (position == 3) {
			//wifi打印张数
			EditText editText = (EditText) rowview.findViewById(R.id.editext);
			// The count is read from config again on each bind, defaulting to 1, and is set before
			// the watcher is added in this call.
			billPrintCount = ""+appSystemConfigDao.readIntConfigValue(AppStaticInfo.getLoginedServerGuid(), "wifiBillPrintCounts", 1);
			editText.setText(billPrintCount);
			// The watcher saves every edit at once. An empty field is stored as "1", so the saved
			// count is never blank.
			editText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					//更新wifi打印张数，为空时存为1
					if (CommonFun.isNotEmpty(s.toString())) {
						appSystemConfigDao.writeConfigValue(AppStaticInfo.getLoginedServerGuid(), "wifiBillPrintCounts", s.toString());
					}else {
						appSystemConfigDao.writeConfigValue(AppStaticInfo.getLoginedServerGuid(), "wifiBillPrintCounts", "1");
					}
				}
			});

		}else if (position == 1 || position == 2 || position == 4 || position == 5 || position == 7|| position == 8) {
			//开关选项
			SwitchButton btn = (SwitchButton) rowview.findViewById(R.id.sv);
			//从配置读取选中状态
			boolean isOn = false;
			if (position == 1) {
				isOn = itemInfos.isPrintBiaoqianUseWifi();
			}else if (position == 2) {
				isOn = itemInfos.isPrintBillUseWifi();
			}else if (position == 4) {
				isOn = itemInfos.isBiaoQianSaoMa();
			}else if (position == 5) {
				isOn = itemInfos.isBiaoQianPrint();
			}else if (position == 7) {
				isOn = itemInfos.isPrintBiaoqianUseYinMeiZhenShi();
			}else if (position == 8) {
				isOn = itemInfos.isPrintBillUseYinMeiZhenShi();
			}
			// The switch shows the values held in itemInfos. onSwitchChange writes to both
			// config and itemInfos.
			btn.setSelected(isOn);
			btn.setOnSwitchListener(new SwitchButton.OnSwitchClickListener() {

				@Override
				public void onSwitchChange(View view, boolean isSelected) {
					if (position == 1) {
						appSystemConfigDao.writeConfigValue(AppStaticInfo.getLoginedServerGuid(), "IsBiaoqianUseWifi", isSelected?"1":"0");
						itemInfos.setPrintBiaoqianUseWifi(isSelected);
					}else if (position == 2) {
						appSystemConfigDao.writeConfigValue(AppStaticInfo.getLoginedServerGuid(), "IsBillUseWifi", isSelected?"1":"0");
						itemInfos.setPrintBillUseWifi(isSelected);
					}else if (position == 4) {
						//是否打印PDA扫码标签
						appSystemConfigDao.writeConfigValue(AppStaticInfo.getLoginedServerGuid(), "isSaoMaoBiqoQiqao", isSelected?"1":"0");
						itemInfos.setBiaoQianSaoMa(isSelected);
					}else if (position == 5) {
						//标签打印不可选件数
						appSystemConfigDao.writeConfigValue(AppStaticInfo.getLoginedServerGuid(), "isBiaoQianDaYinPrint", isSelected?"1":"");
						itemInfos.setBiaoQianPrint(isSelected);
					}else if (position == 7) {
						appSystemConfigDao.writeConfigValue(AppStaticInfo.getLoginedServerGuid(), "IsBiaoqianUseYinMeiZhenShi", isSelected?"1":"");
						itemInfos.setPrintBiaoqianUseYinMeiZhenShi(isSelected);
					}else if (position == 8) {
						appSystemConfigDao.writeConfigValue(AppStaticInfo.getLoginedServerGuid(), "IsBillUseYinMeiZhenShi", isSelected?"1":"");
						itemInfos.setPrintBillUseYinMeiZhenShi(isSelected);
					}
				}
			});
			// Switch rows return here, so the arrow and value section below runs only for rows 0,
			// 3 and 6.
			return rowview;
		}

		TextView tv1 = (TextView) rowview.findViewById(R.id.tv1);
		ImageView iv = (ImageView) rowview.findViewById(R.id.iv);
		// The arrow and value code runs only when the inflated layout has an iv view.
		if (iv != null) {
			iv.setImageResource(R.drawable.right_arraw);
			if (position == 2 || position == 0 || position == 6) {
				iv.setImageResource(R.drawable.spinner);
			}
			if (itemInfos != null) {
				switch (position) {
				case 0:
					//打印类型
					int mode = getPrintType();
					//两者都选为全部，只选一种显示对应纸张，都不选为不打印
					if (CommonFun.getBinaryCount(mode) > 1) {
						mode = 0;
					}else if((mode&tagPaperFlag) > 0){
						mode = 1;
					}else if((mode&billPaperFlag) > 0){
						mode = 2;
					}else {
						mode = 3;
					}
					tv1.setText(printTypes[mode]);
					break;

				case 6:
					//打印签收单模版
					tv1.setText(preferenceUtil.getPRINTMODE()); 
					break;
				}
			}
		}


		return rowview;
	}
}
