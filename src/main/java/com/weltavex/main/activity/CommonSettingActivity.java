/*
 * Shows and edits the app's general settings as one list screen. init loads a CommonSettingInfo
 * through AppSystemConfigDao, or creates and stores defaults on first use, and reads the pay-mode
 * list and the goods-scan flag. MyAdapter then builds 22 rows of five kinds, and each row is bound
 * by its position to one setting. Text, spinner and switch listeners write changes into the shared
 * mCommonSettingInfo and store its full JSON again on every change, while some switches write to
 * SharePreferenceUtil or a separate preferences file instead. init must run before the adapter is
 * set, because row binding reads the objects it loads.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.common.ui.InListSpinner;
import com.weltavex.base.common.ui.SwitchButton;
import com.weltavex.base.dao.AppSystemConfigDao;
import com.weltavex.base.dao.PayModeDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.CommonSettingInfo;
import com.weltavex.base.data.PayModeInfo;
import com.weltavex.base.utils.SharePreferenceUtil;
import com.weltavex.main.R;

import java.util.ArrayList;
import java.util.List;

public class CommonSettingActivity extends BaseActivity {

	private ListView lv;
	private AppSystemConfigDao mAppSystemConfigDao;
	/**
	 * The one settings object that every row listener changes; each save serializes the whole
	 * object, so one row's edit also stores whatever other rows changed before it.
	 */
	private CommonSettingInfo mCommonSettingInfo;
	/**
	 * Pay modes for the logged-in server; when the list is loaded, init puts a prompt item at
	 * index 0, so spinner positions match list indexes.
	 */
	private List<PayModeInfo> payStyle;
	private PayModeDao mPayModeDao;
	private ArrayAdapter<PayModeInfo> paystyleAdapter;
	/**
	 * In sendStyle and updateDalay the first entry is a prompt rather than a value, and
	 * getInterval maps updateDalay's prompt to -1; fontSizeArr has no prompt, and each of its
	 * entries parses as an integer font size.
	 */
	public final String[] sendStyle = new String[] { "请选择默认送货方式", "自提", "送货" };
	public final String[] fontSizeArr = new String[] { "20", "25", "30", "35" };
	public final String[] updateDalay = new String[] {"请选择上传托运单数据更新间隔","5分钟", "1小时", "3小时", "1天" };
	private SharePreferenceUtil preferenceUtil;
	/**
	 * Separate "goodScanSet" preferences holding only the PDA scan switch under keyName;
	 * shouldGoodScan is read from it once in init and is what that row shows.
	 */
	private SharedPreferences preferences;
	private String keyName = "isGoodScan";
	private String preferenceName = "goodScanSet";
	private boolean shouldGoodScan = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView, and its layout set
		// after it, for the window to accept it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_common_setting);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
		preferenceUtil = new SharePreferenceUtil(this);
		showGoBackButton();
		setTitle("通用设置");
		// init runs before the adapter is created because getView reads mCommonSettingInfo and
		// payStyle, which init fills.
		init();
		lv = (ListView) findViewById(R.id.lv_commonsetting_lv);
		lv.setAdapter(new MyAdapter());

	}

	private void init() {
		mAppSystemConfigDao = AppSystemConfigDao.getInstance(this);
		SharedPreferences sp = this.getSharedPreferences("firstuse", MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// The flag defaults to true, so a missing value means first use: default settings are
		// built and stored at once, and the flag flips to false so later starts decode the saved
		// JSON instead.
		if (sp.getBoolean("isCommonSetttingDone", true)) {// 初始化
			mCommonSettingInfo = new CommonSettingInfo();
			mAppSystemConfigDao.saveCommontSettingJson(mCommonSettingInfo.toJson());
			edit.putBoolean("isCommonSetttingDone", false);
			edit.apply();

		} else {
			String settingJson = mAppSystemConfigDao.getCommonSettingJson();// 获取上次存储的数据
			mCommonSettingInfo = new CommonSettingInfo().decodeJson(settingJson);
		}
		mPayModeDao = new PayModeDao(this);
		payStyle = mPayModeDao.selectPayModeList(AppStaticInfo
				.getLoginedServerGuid());
		// With no pay modes the list stays empty and gets no prompt item, so the pay spinner has
		// nothing to pick; otherwise the prompt goes in front at index 0.
		if (payStyle == null) {
			payStyle = new ArrayList<PayModeInfo>();
		} else {// 添加显示类
			PayModeInfo payModeInfo = new PayModeInfo();
			payModeInfo.setPayName("请选择默认付款方式");
			payStyle.add(0, payModeInfo);
		}
		preferences = getSharedPreferences(preferenceName, MODE_PRIVATE);
		shouldGoodScan = preferences.getBoolean(keyName, false);
	}

	/**
	 * Binds each position to one fixed setting: data gives the label, UIType gives the row kind,
	 * and the position constants pick which setting a row reads and writes.
	 */
	private class MyAdapter extends BaseAdapter {
		private final int TITLEVIEW = 0;
		private final int SIMPLEVIEW = 1;
		private final int WITHSPINNERVIEW = 2;
		private final int WITHSWITCHVIEW = 3;
		private final int WITHARROWSVIEW = 4;
		/**
		 * Must equal the number of distinct row kinds, 0 to 4, because ListView needs every
		 * getItemViewType result to be below getViewTypeCount.
		 */
		private int UICount = 5;
		/**
		 * One entry per data entry, 22 in all, in the same order as initData and the position
		 * constants; a new row needs an entry in all three, or getItemViewType indexes past the
		 * end of this array.
		 */
		private int[] UIType = new int[] {
				SIMPLEVIEW/* 默认发站 */, SIMPLEVIEW/* 默认发货人 */,
				WITHSPINNERVIEW/* 默认付款方式 */,
				WITHSPINNERVIEW /*  默认送货方式 */, 
				WITHSPINNERVIEW/* 控制寄件人收件人字体大小 */,
				WITHSWITCHVIEW/* 到站同上次单据 */,
				WITHSWITCHVIEW/* 是否允许运费为0 */,
				TITLEVIEW/* 开单页将根据你的设置，默认发站 */,
				WITHARROWSVIEW/* 货物名称列表 */,
				WITHARROWSVIEW/* 包装列表 */,
				TITLEVIEW /* 货物名称和包装名称说明 */,
				SIMPLEVIEW,
				WITHSPINNERVIEW,
				WITHSWITCHVIEW,
				WITHSWITCHVIEW,
				WITHSWITCHVIEW,
				WITHSWITCHVIEW,
				WITHARROWSVIEW,
				WITHARROWSVIEW,
				WITHSWITCHVIEW,
				WITHSWITCHVIEW,
				WITHSWITCHVIEW
				};
				 
		/**
		 * These constants index data and UIType; for example TimeInternalPositon 12 is the label
		 * "上传托运单数据更新间隔" and a spinner row.
		 */
		private final int StartStationPostion = 0;
		private final int ShipperNamePostion = 1;
		private final int PayStylePostion = 2;
		private final int SendGoodsTypePostion = 3;
		private final int ControlFontSizePosition = 4;
		private final int LastTerminalStationPostion = 5;
		private final int IsAllowedFreight = 6;
		private final int Title1Positon = 7;
		private final int GoodsListPositon = 8;
		private final int PackageListPositon = 9;
		private final int Title2Positon = 10;
		private final int ReceiptNumPositon = 11;
		private final int TimeInternalPositon = 12;
		private final int ConsigneeStationPosition = 13;
		private final int IsGoodsScan = 14;
		private final int IsConsignorPosition = 15;
		private final int IsCollectPosition = 16;
		private final int Bank = 17;
		private final int Remark = 18;
		private final int IsSaveConsignor = 19;
		private final int IsBranch = 20;
		private final int IsPrintCount=21;
		private ArrayList<String> data;

		public MyAdapter() {
			data = new ArrayList<String>();
			initData();
		}

		private void initData() {
			data.add("默认发站：请填写默认发站");
			data.add("默认发货人：请填写默认发货人");
			data.add("默认付款方式");
			data.add("默认送货方式");
			data.add("默认收货人发货人字体大小");
			data.add("默认到站同上一单");
			data.add("是否允许运费为0");
			data.add("开单页将根据你的设置，默认发站、到站、转网点、付款方式和送货方式");
			data.add("货物名称列表");
			data.add("包装名称列表");
			data.add("开单页中的货物名称和包装名称可以从您设置的货物列表和包装列表中选择");
			data.add("回单");
			data.add("上传托运单数据更新间隔");
			data.add("收货人到站同步");
			data.add("是否采用PDA条码扫码");
			data.add("是否启用发货人快速记忆");
			data.add("是否启用收货人快速记忆");
			data.add("设置银行账户列表");
			data.add("设置备注列表");
			data.add("是否存储收发货人信息");
			data.add("站网点是否必填");
			data.add("是否区分打印次数");
		}

		@Override
		public int getViewTypeCount() {
			return UICount;
		}

		@Override
		public int getItemViewType(int position) {
			return UIType[position];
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// ListView hands back a recycled convertView only for a row of the same view type, so
			// each case can cast the tag to its own holder class.
			switch (getItemViewType(position)) {
			case SIMPLEVIEW:
				final SimpleViewHolder mSimpleViewHolder;
				if (convertView == null) {
					convertView = LayoutInflater.from(CommonSettingActivity.this)
							.inflate(R.layout.common_text_edittext, parent,
									false);
					TextView tv = (TextView) convertView
							.findViewById(R.id.tv_commontvet_tv);
					EditText et = (EditText) convertView
							.findViewById(R.id.et_commontvet_et);
					mSimpleViewHolder = new SimpleViewHolder(tv, et);
					convertView.setTag(mSimpleViewHolder);
				} else {
					mSimpleViewHolder = (SimpleViewHolder) convertView.getTag();
					// A reused row drops the watcher of the row it showed before, so the value set
					// below is not saved as that row's setting, and the receipt row's number-only
					// input, so names can be typed.
					mSimpleViewHolder.et
							.removeTextChangedListener(mSimpleViewHolder.watcher);
					mSimpleViewHolder.et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				}
				if (position == StartStationPostion) {
					// Label and hint are cut from one data string at the full-width colon: for
					// "默认发站：请填写默认发站", characters 0 to 3 give the label and the text from index 5
					// becomes the hint.
					mSimpleViewHolder.tv.setText(data.get(position)
							.substring(0, 4));
					if (mCommonSettingInfo.getDefaultStartStation() != null
							&& !mCommonSettingInfo.getDefaultStartStation()
									.equals("")) {
						mSimpleViewHolder.et.setText(mCommonSettingInfo
								.getDefaultStartStation());
					} else {
						mSimpleViewHolder.et.setText("");// 复用的行不留上一行的值
						mSimpleViewHolder.et.setHint(data.get(position)
								.substring(5));
					}
				} else if (position == ReceiptNumPositon) {
					mSimpleViewHolder.et.setText(mCommonSettingInfo
							.getReceiptNum());
					// The receipt row limits input to digits; a reused row resets this to text
					// input before binding.
					mSimpleViewHolder.et.setInputType(InputType.TYPE_CLASS_NUMBER);
					mSimpleViewHolder.tv.setText(data
							.get(position));
				} else if (position == ShipperNamePostion) {
					// 默认发货人
					mSimpleViewHolder.tv.setText(data.get(position)
							.substring(0, 5));
					if (mCommonSettingInfo.getDefaultShipperName() != null
							&& !mCommonSettingInfo.getDefaultShipperName()
									.equals("")) {
						mSimpleViewHolder.et.setText(mCommonSettingInfo
								.getDefaultShipperName());
					} else {
						mSimpleViewHolder.et.setText("");// 复用的行不留上一行的值
						mSimpleViewHolder.et.setHint(data.get(position)
								.substring(6));
					}
				}
				// Final copy so the anonymous watcher can reach this row's EditText.
				final SimpleViewHolder holder = mSimpleViewHolder;
				// A new watcher is built on every bind and kept in the holder so the next bind of
				// this view can detach it; it captures the current position, so typing changes the
				// setting of the row now shown.
				mSimpleViewHolder.watcher = new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						if (position == StartStationPostion) {
							mCommonSettingInfo
									.setDefaultStartStation(s + "");
						} else if (position == ReceiptNumPositon) {
							mCommonSettingInfo
							.setReceiptNum(s + "");
						} else if (position == ShipperNamePostion) {
							// On the shipper row, each text change installs a filter; from then on
							// an inserted chunk is dropped whole if any of its characters is not a
							// letter or digit, e.g. pasting "AB-1" inserts nothing, while
							// returning null keeps the input as typed.
							holder.et.setFilters(new InputFilter[] { new InputFilter() {

								@Override
								public CharSequence filter(CharSequence source,
										int start, int end, Spanned dest,
										int dstart, int dend) {
									for (int i = start; i < end; i++) {
										if (!Character.isLetterOrDigit(source
												.charAt(i))) {
											return "";
										}
									}
									return null;
								}
							} });
							mCommonSettingInfo
									.setDefaultShipperName(s + "");
						}
						// Every keystroke stores the whole settings JSON, so leaving the screen
						// needs no separate save step.
						mAppSystemConfigDao.saveCommontSettingJson(mCommonSettingInfo
								.toJson());
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				};
				mSimpleViewHolder.et.addTextChangedListener(mSimpleViewHolder.watcher);
				break;
			case TITLEVIEW:
				final TitleViewHolder mTitleViewHolder;
				if (convertView == null) {
					convertView = LayoutInflater.from(CommonSettingActivity.this)
							.inflate(R.layout.common_title, parent, false);
					TextView tv = (TextView) convertView
							.findViewById(R.id.tv_commontitle_tv);
					mTitleViewHolder = new TitleViewHolder(tv);
					convertView.setTag(mTitleViewHolder);
				} else {
					mTitleViewHolder = (TitleViewHolder) convertView.getTag();
				}
				mTitleViewHolder.tv.setText(data.get(position));
				break;
			case WITHSPINNERVIEW:
				final WithSpinnerViewHolder mWithSpinnerViewHolder;
				if (convertView == null) {
					convertView = LayoutInflater.from(CommonSettingActivity.this)
							.inflate(R.layout.common_text_spinner, parent,
									false);
					TextView tv = (TextView) convertView
							.findViewById(R.id.tv_common_text_spinner_tv);
					EditText et = (EditText) convertView
							.findViewById(R.id.et_common_text_spinner_et);
					InListSpinner sp = (InListSpinner) convertView
							.findViewById(R.id.sp_common_text_spinner_sp);
					mWithSpinnerViewHolder = new WithSpinnerViewHolder(tv, et,
							sp);
					convertView.setTag(mWithSpinnerViewHolder);
				} else {
					mWithSpinnerViewHolder = (WithSpinnerViewHolder) convertView
							.getTag();
					// A reused row drops the watcher of the row it showed before, so the text set
					// below is not parsed and saved as that row's setting.
					mWithSpinnerViewHolder.et
							.removeTextChangedListener(mWithSpinnerViewHolder.watcher);
				}
				mWithSpinnerViewHolder.tv.setText(data.get(position));
				// The field is read-only; its text changes only through the spinner, and that
				// change drives the watcher below, which saves the setting.
				mWithSpinnerViewHolder.et.setEnabled(false);
				if (position == PayStylePostion) {
					mWithSpinnerViewHolder.et.setText(mCommonSettingInfo
							.getDefaultPayStyle());
				} else if (position== SendGoodsTypePostion) {
					mWithSpinnerViewHolder.et.setText(mCommonSettingInfo
							.getDefaultSendStyle());
				} else if (position == ControlFontSizePosition) {
					mWithSpinnerViewHolder.et
							.setText(mCommonSettingInfo.getDefaultFontSize()
									+ "");
				}else if (position==TimeInternalPositon) {
					mWithSpinnerViewHolder.et.setText(mCommonSettingInfo
							.getEnteringFormDataUpdateDelay());
				}
				mWithSpinnerViewHolder.watcher = new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						if (position == PayStylePostion) {
							mCommonSettingInfo.setDefaultPayStyle(s + "");
						} else if (position == SendGoodsTypePostion) {
							mCommonSettingInfo.setDefaultSendStyle(s + "");
						} else if (position == ControlFontSizePosition) {
							// This watcher sees only text set by a spinner pick, since bind-time
							// setText runs while it is detached, so the text is an entry of
							// fontSizeArr: "25" becomes 25.
							int fontSize = Integer.valueOf(s.toString());
							mCommonSettingInfo.setDefaultFontSize(fontSize);
						}else if (position==TimeInternalPositon) {
							mCommonSettingInfo.setEnteringFormDataUpdateDelay(s+"");
							// Both the label and its minute count are stored: picking "1小时" saves
							// that label and an interval of 60.
							mCommonSettingInfo.setInterval(getInterval(s.toString()));
						}
						Log.e("aaa", mCommonSettingInfo.toJson());
						mAppSystemConfigDao.saveCommontSettingJson(mCommonSettingInfo
								.toJson());
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				};
				mWithSpinnerViewHolder.et
						.addTextChangedListener(mWithSpinnerViewHolder.watcher);
				final WithSpinnerViewHolder finalMWithSpinnerViewHolder = mWithSpinnerViewHolder;
				// A new item adapter and listener are set on each bind according to position, so a
				// recycled spinner row takes the item list of the setting it now shows.
				if (position == PayStylePostion) {
					 
					paystyleAdapter = new ArrayAdapter<PayModeInfo>(
							CommonSettingActivity.this,
							R.layout.small_spinner_item, payStyle);

					mWithSpinnerViewHolder.sp.setAdapter(paystyleAdapter);
					paystyleAdapter
							.setDropDownViewResource(R.layout.small_spinner_item);
					mWithSpinnerViewHolder.sp.listenTouchEvent();
					mWithSpinnerViewHolder.sp
							.setOnSpinnerClickedSelectListener(new InListSpinner.OnSpinnerClickedSelectListener() {

								@Override
								public void onItemSelected(
										AdapterView<?> parent, View view,
										int position, long id) {
									// This position is the spinner's own and hides the row
									// position; it indexes payStyle directly, whose index 0 is the
									// prompt item.
									String payStyleStr = payStyle.get(position)
											.toString();
									Logger.i("position" + position
											+ ",payStyleStr=" + payStyleStr);
									// 第 0 项是提示项，不写入
									if (position == 0)
										return;
									finalMWithSpinnerViewHolder.et
											.setText(payStyleStr);
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> parent) {
								}
							});
				} else if (position == SendGoodsTypePostion) {// 默认送货方式
					setSpinnerEvent(mWithSpinnerViewHolder,
							finalMWithSpinnerViewHolder, sendStyle);
				} else if (position == ControlFontSizePosition) {// 控制字体大小
					setSpinnerEvent(mWithSpinnerViewHolder,
							finalMWithSpinnerViewHolder, fontSizeArr);
				}else if (position == TimeInternalPositon) {// 设定时间
					setSpinnerEvent(mWithSpinnerViewHolder,
							finalMWithSpinnerViewHolder, updateDalay);
				}
				break;
			case WITHSWITCHVIEW:
				final WithSwitchViewHolder mWithSwitchViewHolder;
				if (convertView == null) {
					convertView = LayoutInflater.from(CommonSettingActivity.this)
							.inflate(R.layout.common_setting_siwtch_item,
									parent, false);
					TextView tv = (TextView) convertView
							.findViewById(R.id.tv);
					SwitchButton sb = (SwitchButton) convertView
							.findViewById(R.id.sv);
					mWithSwitchViewHolder = new WithSwitchViewHolder(tv, sb);
					convertView.setTag(mWithSwitchViewHolder);
				} else {
					mWithSwitchViewHolder = (WithSwitchViewHolder) convertView
							.getTag();
				}
				mWithSwitchViewHolder.tv.setText(data.get(position));
				// A switch reads its state from one of three stores: mCommonSettingInfo,
				// SharePreferenceUtil, or shouldGoodScan loaded from the "goodScanSet" file.
				if (position == LastTerminalStationPostion) {
					mWithSwitchViewHolder.sb.setSelected(mCommonSettingInfo
							.isLastFormArriveStation());
				} else if (position == IsAllowedFreight) {
					mWithSwitchViewHolder.sb.setSelected(mCommonSettingInfo
							.isFreightIsAllowed());
				} else if (position == ConsigneeStationPosition) {
					mWithSwitchViewHolder.sb.setSelected(mCommonSettingInfo.isConsigneStation());
				} else if (position == IsGoodsScan) {
					mWithSwitchViewHolder.sb.setSelected(shouldGoodScan);
				}else if (position == IsConsignorPosition) {
					mWithSwitchViewHolder.sb.setSelected(preferenceUtil.getFASTFA());
				}else if (position == IsCollectPosition) {
					mWithSwitchViewHolder.sb.setSelected(preferenceUtil.getFASTSHOU());
				} else if (position == IsSaveConsignor) {
					mWithSwitchViewHolder.sb.setSelected(preferenceUtil.getISSAVECOLL());
					
				}else if (position == IsBranch) {
					mWithSwitchViewHolder.sb.setSelected(preferenceUtil.getISBRANCH());
					
				}else if (position == IsPrintCount) {
					mWithSwitchViewHolder.sb.setSelected(mCommonSettingInfo.isPrintCount());
				}
				// The listener is replaced on each bind, so a recycled switch writes only to the
				// setting of the position it now shows.
				mWithSwitchViewHolder.sb
						.setOnSwitchListener(new SwitchButton.OnSwitchClickListener() {
							@Override
							public void onSwitchChange(View v,
									boolean isSelected) {
								if (position == LastTerminalStationPostion) {
									mCommonSettingInfo
											.setLastFormArriveStation(isSelected);
								} else if (position == IsAllowedFreight) {
									mCommonSettingInfo
											.setFreightIsAllowed(isSelected);
								} else if (position == ConsigneeStationPosition) {
									mCommonSettingInfo
									.setConsigneStation(isSelected);
								}else if (position == IsConsignorPosition) {
									preferenceUtil.setFASTFA(isSelected);
								}else if (position == IsCollectPosition) {
									preferenceUtil.setFASTSHOU(isSelected);
								}else if (position == IsSaveConsignor) {
									preferenceUtil.setISSAVECOLL(isSelected);
								}else if (position == IsBranch) {
									preferenceUtil.setISBRANCH(isSelected);
								}else if (position == IsPrintCount) {
									mCommonSettingInfo.setPrintCount(isSelected);
								}else if (position == IsGoodsScan) {
									// The scan flag goes to its own preferences file, and commit
									// writes it synchronously; shouldGoodScan, read once in init,
									// is left as it was.
									SharedPreferences.Editor editor = preferences.edit();
									editor.putBoolean(keyName, isSelected);
									editor.commit();
								}
								// The JSON is saved after every switch, including those whose
								// value is kept only in SharePreferenceUtil or in the scan
								// preferences.
								mAppSystemConfigDao
										.saveCommontSettingJson(mCommonSettingInfo
												.toJson());
							}
						});
				break;
			case WITHARROWSVIEW:
				final WithArrowsViewHolder mWithArrowsViewHolder;
				if (convertView == null) {
					convertView = LayoutInflater.from(CommonSettingActivity.this)
							.inflate(R.layout.common_text_arrows, parent,
									false);
					TextView tv = (TextView) convertView
							.findViewById(R.id.tv_common_text);
					RelativeLayout rl = (RelativeLayout) convertView
							.findViewById(R.id.rl_commontviv_rl);
					mWithArrowsViewHolder = new WithArrowsViewHolder(tv, rl);
					convertView.setTag(mWithArrowsViewHolder);
				} else {
					mWithArrowsViewHolder = (WithArrowsViewHolder) convertView
							.getTag();
				}
				mWithArrowsViewHolder.tv.setText(data.get(position));
				// A click on the row's layout opens a list editor; GoodsListActivity serves both
				// the goods and the package lists, told apart by the "flag" extra.
				mWithArrowsViewHolder.rl.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (position == GoodsListPositon) {
							Intent it = new Intent(CommonSettingActivity.this,
									GoodsListActivity.class);
							it.putExtra("flag", "goods");
							startActivity(it);
						} else if (position == PackageListPositon) {
							Intent it = new Intent(CommonSettingActivity.this,
									GoodsListActivity.class);
							it.putExtra("flag", "package");
							startActivity(it);
						} else if (position == Bank) {
							Intent it = new Intent(CommonSettingActivity.this,
									BanksListActivity.class);
							it.putExtra("flag", "package");
							startActivity(it);
						} else if (position == Remark) {
							Intent it = new Intent(CommonSettingActivity.this,
									RemarksListActivity.class);
							it.putExtra("flag", "package");
							startActivity(it);
						}

					}
				});

				break;
			}

			return convertView;
		}

	 
		
		/**
		 * Fills the row's spinner with a fixed string array, and on a pick puts the chosen string
		 * into the row's EditText, whose watcher then stores it; every call here passes the same
		 * holder for both holder parameters. Picking index 0 writes the prompt text, which for
		 * updateDalay getInterval turns into -1.
		 */
		private void setSpinnerEvent(
				final WithSpinnerViewHolder mWithSpinnerViewHolder,
				final WithSpinnerViewHolder finalMWithSpinnerViewHolder,
				final String[] strings) {
			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					CommonSettingActivity.this, R.layout.small_spinner_item,
					strings);
			mWithSpinnerViewHolder.sp.setAdapter(adapter);
			adapter
					.setDropDownViewResource(R.layout.small_spinner_item);
			mWithSpinnerViewHolder.sp.listenTouchEvent();
			mWithSpinnerViewHolder.sp
					.setOnSpinnerClickedSelectListener(new InListSpinner.OnSpinnerClickedSelectListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							finalMWithSpinnerViewHolder.et.setText(strings[position]);
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
		}

		/**
		 * watcher holds the listener now attached to et, so a later bind can detach it before
		 * setting new text.
		 */
		class SimpleViewHolder {
			TextView tv;
			EditText et;
			TextWatcher watcher;

			public SimpleViewHolder(TextView tv, EditText et) {
				this.tv = tv;
				this.et = et;
			}

		}

		/**
		 * Like SimpleViewHolder, watcher is kept so a rebind can detach it before the field's text
		 * is replaced.
		 */
		class WithSpinnerViewHolder {
			TextView tv;
			EditText et;
			InListSpinner sp;
			TextWatcher watcher;

			public WithSpinnerViewHolder(TextView tv, EditText et,
					InListSpinner sp) {
				this.tv = tv;
				this.et = et;
				this.sp = sp;
			}
		}

		class WithArrowsViewHolder {
			TextView tv;
			RelativeLayout rl;

			public WithArrowsViewHolder(TextView tv, RelativeLayout rl) {
				this.tv = tv;
				this.rl = rl;
			}
		}

		class WithSwitchViewHolder {
			TextView tv;
			SwitchButton sb;

			public WithSwitchViewHolder(TextView tv, SwitchButton sb) {
				this.tv = tv;
				this.sb = sb;
			}
		}

		class TitleViewHolder {
			TextView tv;

			public TitleViewHolder(TextView tv) {
				this.tv = tv;
			}
		}

	}
	// 托运单数据更新时间间隔（分钟），未选择时为 -1
	private long getInterval(String interval){
		// Matches the text against updateDalay's labels: 5, 60, 180, or 24*60 = 1440 for "1天"; any
		// text not in the list also gives -1, because l starts at -1 and no branch changes it.
		long l=-1;
		if(interval==null||interval.length()<1||interval.equals(updateDalay[0])){
			l=-1;
		}else if (interval.equals(updateDalay[1])) {
			l=5;
		} else if (interval.equals(updateDalay[2])) {
			l=60;
		}else if (interval.equals(updateDalay[3])) {
			l=180;
		}else if(interval.equals(updateDalay[4])){
			l=24*60;
		}
		return l;
	}
}
