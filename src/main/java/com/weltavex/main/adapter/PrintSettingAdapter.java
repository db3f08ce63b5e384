/*
 * Drives a print-settings list whose rows are titles, on/off switches or a paper-length field,
 * with each row's kind taken from positionArray. The constructor either writes a default
 * BillSettingInfo or loads the saved one, and that single object then backs every switch and the
 * length field. Each switch toggle or length edit updates the object through changeDB or
 * setPrintHeight and saves it at once through the settings DAO, both as the serialize() string and
 * as JSON. Loading in the constructor reads only the JSON form.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.weltavex.base.common.ui.SwitchButton;
import com.weltavex.base.dao.AppSystemConfigDao;
import com.weltavex.base.data.BillSettingInfo;
import com.weltavex.main.R;

import java.util.ArrayList;

public class PrintSettingAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> data;
	/**
	 * One view type per row, 0 for a title, 1 for a switch and 2 for the paper length; it must be
	 * at least as long as data.
	 */
	private int[] positionArray;
	private final int TITLE = 0;
	private final int DETAIL = 1;
	private final int PAPERLENGTH = 2;
	/**
	 * Count of row kinds; each value in positionArray must be below it, as the list view requires
	 * of item view types.
	 */
	private final int UICOUNT = 3;
	/**
	 * Shared by all rows; every edit changes this object and then saves it whole.
	 */
	private BillSettingInfo mBillSettingInfo;
	private AppSystemConfigDao settingDao;

	public PrintSettingAdapter(Context context, ArrayList<String> data, int[] positionArray) {
		this.context = context;
		this.data = data;
		this.positionArray = positionArray;

		settingDao = AppSystemConfigDao.getInstance(context);

		SharedPreferences sp = context.getSharedPreferences("firstuse", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// A missing flag reads as true, so the first construction writes defaults; setting it
		// false afterwards makes later constructions load the saved JSON instead.
		boolean isDone = sp.getBoolean("isPrintSettingDone", true);
		if (isDone) {
			// 创建默认的打印设置
			mBillSettingInfo = new BillSettingInfo();

			// 序列化到数据库
			String str = mBillSettingInfo.serialize();

			// Both forms are saved here so that the else branch, which reads only JSON, finds a
			// setting on later runs.
			settingDao.savePrintSetting(str);

			// 保存json的配置文件
			settingDao.savePrintSettingJson(mBillSettingInfo.toJson());

			// 修改标志
			edit.putBoolean("isPrintSettingDone", false);
			edit.apply();
		} else {
			// 获取 字符串 并解析
			String settingJson = settingDao.getCurrentPrintSettingJson();

			mBillSettingInfo = new BillSettingInfo().decodeSetting(settingJson);
		}
	}

	@Override
	public int getViewTypeCount() {
		return UICOUNT;
	}

	@Override
	public int getItemViewType(int position) {
		return positionArray[position];
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DetailHolder mDetailHolder = null;
		TitleHolder mTitleHolder = null;
		// The same positionArray value drives getItemViewType, so the list view hands back only a
		// convertView of this row's kind and its tag can be cast to the matching holder.
		int currentView = positionArray[position];
		switch (currentView) {
		case TITLE:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_print_setting_title, parent, false);
				TextView tv_title = (TextView) convertView.findViewById(R.id.tv_item_print_setting_title);
				mTitleHolder = new TitleHolder(tv_title);
				convertView.setTag(mTitleHolder);
			} else {
				mTitleHolder = (TitleHolder) convertView.getTag();
			}

			// Titles longer than 20 characters shrink to 15dip. Shorter ones use the size the
			// layout gave the view.
			if (data.get(position).length() > 20) {
				mTitleHolder.tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			} else {
				// The reset is needed because holders are reused: without it, a view shrunk for a
				// long title would keep 15dip when it later shows a short one.
				mTitleHolder.tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleHolder.defaultSize);
			}
			mTitleHolder.tv.setText(data.get(position));

			break;
		case DETAIL:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.common_setting_siwtch_item, parent, false);
				TextView tv_detail = (TextView) convertView.findViewById(R.id.tv);
				SwitchButton ss_detail = (SwitchButton) convertView.findViewById(R.id.sv);
				mDetailHolder = new DetailHolder(tv_detail, ss_detail);
				convertView.setTag(mDetailHolder);
			} else {
				mDetailHolder = (DetailHolder) convertView.getTag();
			}
			mDetailHolder.tv.setText(data.get(position));

			// A recycled switch still shows its previous row's state, so setSwitch sets it from
			// mBillSettingInfo on every bind.
			setSwitch(position, mDetailHolder);

			// A new listener is set on each bind so that a recycled switch writes to the position
			// it now shows.
			mDetailHolder.ss.setOnSwitchListener(new SwitchButton.OnSwitchClickListener() {

				@Override
				public void onSwitchChange(View v, boolean isSelected) {
					if (isSelected) {
						// Both branches save in the same way; only the value passed to changeDB
						// differs.
						changeDB(position, true);

						// 序列化到数据库
						settingDao.savePrintSetting(mBillSettingInfo.serialize());// 保存stream配置文件

						// 保存json的配置文件
						settingDao.savePrintSettingJson(mBillSettingInfo.toJson());
					} else {
						changeDB(position, false);

						// 序列化到数据库
						settingDao.savePrintSetting(mBillSettingInfo.serialize());// 保存stream配置文件

						// 保存json的配置文件
						settingDao.savePrintSettingJson(mBillSettingInfo.toJson());

					}
				}
			});
			break;

		case PAPERLENGTH:
			// This row kind inflates a new view on every call and ignores convertView, so each
			// bind gets its own EditText carrying one watcher.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_print_setting_paperlength, parent, false);
			TextView tv_print = (TextView) convertView.findViewById(R.id.tv_item_print_setting_paperlengthtext);
			final EditText et_length = (EditText) convertView.findViewById(R.id.et_item_print_setting_paperlength);

			et_length.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Keeps at most two digits after the point: in "12.345" the point is at index
					// 2 and 6 - 1 - 2 = 3 digits follow, so the text is cut to 2 + 3 = 5
					// characters, "12.34". The setText call runs this watcher again on the shorter
					// text, which then passes every check.
					if (s.toString().contains(".")) {
						if (s.length() - 1 - s.toString().indexOf(".") > 2) {
							s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
							et_length.setText(s);
							et_length.setSelection(s.length());
						}
					}
					// A lone point becomes "0." and the cursor is placed after it.
					if (s.toString().trim().equals(".")) {
						s = "0" + s;
						et_length.setText(s);
						et_length.setSelection(2);
					}

					// A leading zero may be followed only by a point: "05" is cut back to "0",
					// while "0.5" is kept.
					if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
						if (!s.toString().substring(1, 2).equals(".")) {
							et_length.setText(s.subSequence(0, 1));
							et_length.setSelection(1);
						}
					}

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// An empty field saves nothing, so clearing the box keeps the last saved
					// height.
					if (!et_length.getText().toString().equals("")) {
						mBillSettingInfo.setPrintHeight(Float.parseFloat(et_length.getText().toString()));

						// 序列化到数据库
						settingDao.savePrintSetting(mBillSettingInfo.serialize());// 保存stream配置文件

						// 保存json的配置文件
						settingDao.savePrintSettingJson(mBillSettingInfo.toJson());
					}
				}
			});

			tv_print.setText(data.get(position));

			// The watcher is already attached, so this initial fill also runs it and saves the
			// current height again; a stored 100 shows as "100.0".
			et_length.setText(mBillSettingInfo.getPrintHeight() + "");
			break;
		default:
			break;
		}
		return convertView;
	}

	private class DetailHolder {
		TextView tv;
		SwitchButton ss;

		public DetailHolder(TextView tv, SwitchButton ss) {
			this.tv = tv;
			this.ss = ss;
		}
	}

	private class TitleHolder {
		TextView tv;
		float defaultSize;

		public TitleHolder(TextView tv) {
			this.tv = tv;
			// getTextSize returns pixels, which is why getView restores this value with the pixel
			// unit.
			this.defaultSize = tv.getTextSize();
		}
	}

	/**
	 * Maps a fixed row position to one BillSettingInfo flag, and positions not listed change
	 * nothing. The numbers follow the order of rows in data, so reordering rows means changing
	 * this method and setSwitch together.
	 */
	private void changeDB(int position, boolean isOn) {
		// 设置bean对象的值
		if (position == 1) {
			mBillSettingInfo.setPrintBillingDate(isOn);
		}
		if (position == 3) {
			mBillSettingInfo.setPrintConsignor(isOn);
		}
		if (position == 4) {
			mBillSettingInfo.setPrintConsignorAddr(isOn);
		}
		if (position == 5) {
			mBillSettingInfo.setPrintConsignee(isOn);
		}
		if (position == 6) {
			mBillSettingInfo.setPrintConsigneeAddr(isOn);
		}
		if (position == 8) {
			mBillSettingInfo.setPrintGoodsNameNum(isOn);
		}
		if (position == 9) {
			mBillSettingInfo.setPrintGoodsWeight(isOn);
		}
		if (position == 10) {
			mBillSettingInfo.setPrintDeliveryMode(isOn);
		}
		if (position == 12) {
			mBillSettingInfo.setPrintPay(isOn);
		}
		if (position == 14) {
			mBillSettingInfo.setPrintFreight(isOn);
		}
		if (position == 15) {
			mBillSettingInfo.setPrintDeclaredValue(isOn);
		}
		if (position == 16) {
			mBillSettingInfo.setPrintDeliveryFee(isOn);
		}
		if (position == 17) {
			mBillSettingInfo.setPrintAdvanceFee(isOn);
		}
		if (position == 18) {
			mBillSettingInfo.setPrintInsuranceFee(isOn);
		}
		if (position == 19) {
			mBillSettingInfo.setPrintPickupFee(isOn);
		}
		if (position == 20) {
			mBillSettingInfo.setPrintLoadingFee(isOn);
		}
		if (position == 21) {
			mBillSettingInfo.setPrintUpstairsFee(isOn);
		}
		if (position == 22) {
			mBillSettingInfo.setPrintCollectionPayment(isOn);
		}
		if (position == 23) {
			mBillSettingInfo.setPrintLoanFormalities(isOn);
		}
		if (position == 24) {
			mBillSettingInfo.setPrintOthersFee(isOn);
		}
		if (position == 25) {
			mBillSettingInfo.setPrintTotalFee(isOn);
		}
		if (position == 27) {
			mBillSettingInfo.setPrintRemarks(isOn);
		}
		if (position == 28) {
			mBillSettingInfo.setPrintSubbranchAddr(isOn);
		}
		if (position == 29) {
			mBillSettingInfo.setPrintSubbranchPhoneNum(isOn);
		}
		if (position == 31) {
			mBillSettingInfo.setPrintManagerSign(isOn);
		}
		if (position == 32) {
			mBillSettingInfo.setPrintConsignorSign(isOn);
		}
		if (position == 33) {
			mBillSettingInfo.setPrintConsigneeSign(isOn);
		}
		if (position == 34) {
			mBillSettingInfo.setPrintSigningDate(isOn);
		}
		if (position == 36) {
			mBillSettingInfo.setSavePaperMode(isOn);
		}

	}

	/**
	 * Uses the same position numbers as changeDB, reading each flag back into the switch;
	 * positions not listed leave the switch as it was.
	 */
	private void setSwitch(int position, DetailHolder mDetailHolder) {

		if (position == 1) {
			mDetailHolder.ss.setSelected(mBillSettingInfo.isPrintBillingDate());
		}
		if (position == 3) {
			mDetailHolder.ss.setSelected(mBillSettingInfo.isPrintConsignor());
		}
		if (position == 4) {
			mDetailHolder.ss.setSelected(mBillSettingInfo.isPrintConsignorAddr());
		}
		if (position == 5) {
			mDetailHolder.ss.setSelected(mBillSettingInfo.isPrintConsignee());
		}
		if (position == 6) {
			mDetailHolder.ss.setSelected(mBillSettingInfo.isPrintConsigneeAddr());
		}
		if (position == 8) {
			mDetailHolder.ss.setSelected(mBillSettingInfo.isPrintGoodsNameNum());
		}
		if (position == 9) {
			mDetailHolder.ss.setSelected(mBillSettingInfo.isPrintGoodsWeight());
		}
		if (position == 10) {
			mDetailHolder.ss.setSelected(mBillSettingInfo.isPrintDeliveryMode());
		}
		if (position == 12) {
			mDetailHolder.ss.setSelected(mBillSettingInfo.isPrintPay());
		}
		if (position == 14) {
			mDetailHolder.ss.setSelected(mBillSettingInfo.isPrintFreight());
		}
		if (position == 15) {
			mDetailHolder.ss.setSelected(mBillSettingInfo.isPrintDeclaredValue());
		}
		if (position == 16) {
			mDetailHolder.ss.setSelected(mBillSettingInfo.isPrintDeliveryFee());
		}
		if (position == 17) {
			mDetailHolder.ss.setSelected(mBillSettingInfo.isPrintAdvanceFee());
		}
		if (position == 18) {
			mDetailHolder.ss.setSelected(mBillSettingInfo.isPrintInsuranceFee());
		}
		if (position == 19) {
			mDetailHolder.ss.setSelected(mBillSettingInfo.isPrintPickupFee());
		}
		if (position == 20) {
			mDetailHolder.ss.setSelected(mBillSettingInfo.isPrintLoadingFee());
		}
		if (position == 21) {
			mDetailHolder.ss.setSelected(mBillSettingInfo.isPrintUpstairsFee());
		}
		if (position == 22) {
			mDetailHolder.ss.setSelected(mBillSettingInfo.isPrintCollectionPayment());
		}
		if (position == 23) {
			mDetailHolder.ss.setSelected(mBillSettingInfo.isPrintLoanFormalities());
		}
		if (position == 24) {
			mDetailHolder.ss.setSelected(mBillSettingInfo.isPrintOthersFee());
		}
		if (position == 25) {
			mDetailHolder.ss.setSelected(mBillSettingInfo.isPrintTotalFee());
		}
		if (position == 27) {
			mDetailHolder.ss.setSelected(mBillSettingInfo.isPrintRemarks());
		}
		if (position == 28) {
			mDetailHolder.ss.setSelected(mBillSettingInfo.isPrintSubbranchAddr());
		}
		if (position == 29) {
			mDetailHolder.ss.setSelected(mBillSettingInfo.isPrintSubbranchPhoneNum());
		}
		if (position == 31) {
			mDetailHolder.ss.setSelected(mBillSettingInfo.isPrintManagerSign());
		}
		if (position == 32) {
			mDetailHolder.ss.setSelected(mBillSettingInfo.isPrintConsignorSign());
		}
		if (position == 33) {
			mDetailHolder.ss.setSelected(mBillSettingInfo.isPrintConsigneeSign());
		}
		if (position == 34) {
			mDetailHolder.ss.setSelected(mBillSettingInfo.isPrintSigningDate());
		}
		if (position == 36) {
			mDetailHolder.ss.setSelected(mBillSettingInfo.isSavePaperMode());
		}
	}
}
