/*
 * Shows a settings screen of on/off switches, one per field of the entering form (waybill entry),
 * grouped under four section headings, and stores the choices as JSON through AppSystemConfigDao.
 * onCreate builds the label list, loads and decodes the saved JSON, then attaches MyAdapter. For
 * each switch row, getView calls setSBState to show the stored value and installs a listener that
 * calls saveData. saveData updates the one shared EnteringFormSettingInfo and rewrites the whole
 * JSON on every toggle. The position constants, the label order in initData and both switch
 * statements must stay aligned, because a row's position is the only key linking its label, its
 * heading icon and its setting.
 */
package com.weltavex.main.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.common.ui.SwitchButton;
import com.weltavex.base.dao.AppSystemConfigDao;
import com.weltavex.base.data.EnteringFormSettingInfo;
import com.weltavex.main.R;

import java.util.ArrayList;

public class EnteringFormSettingActivity extends BaseActivity {
	/**
	 * Row positions in the list; each value must equal the index of its label in initData.
	 * Positions 0, 8, 15 and 27 are section headings and have no switch.
	 */
	private static final int BaseInfoTitle=0;
	private static final int BillNum=1;
	private static final int StartStation=2;
	private static final int InternalAdd=3;
	private static final int EndAdd=4;
	private static final int CreateDateShow=5;
	private static final int ShipperAddr=6;
	private static final int ConsigneeAddr=7;
	private static final int WeightTitle=8;
	private static final int Weight=9;
	private static final int Bulk=10;
	private static final int Price=11;
	private static final int Package=12;
	private static final int AgentName=13;
	private static final int ReceiptNum=14;
	private static final int FeeTitle=15;
	private static final int AgencyMoney=16;
	private static final int LoanFactorage=17;
	private static final int TipCharge=18;
	private static final int Advance=19;
	private static final int DeclaredCharge=20;
	private static final int Premium=21;
	private static final int ReceiptCharge=22;
	private static final int HandlingCharge=23;
	private static final int StairsCharge=24;
	private static final int PackageCharge=25;
	private static final int TransferCharge=26;
	private static final int PayTitle=27;
	private static final int ReturnCharge=28;
	private static final int NotReturnCharge=29;
	private static final int Remarks=30;
	private static final int IdCard=31;//身份证
	private static final int OpenBank=32;//开户银行
	private static final int Dianjiecharge=33;

	private ListView lv;
	/**
	 * Row labels indexed by the position constants above; getCount returns its size, so the list
	 * shows 34 rows.
	 */
	private ArrayList<String> data;
	/**
	 * Decoded form settings shared by setSBState and saveData; every toggle mutates this one
	 * object before it is saved.
	 */
	private EnteringFormSettingInfo mEnteringFormSettingInfo;
	private AppSystemConfigDao mAppSystemConfigDao;
	/**
	 * Raw JSON read once in onCreate; later saves go straight to the DAO without updating this
	 * copy.
	 */
	private String enteringFormStr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_entering_form_setting);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title);
		showGoBackButton();
		setTitle("录单字段设置");

		// The labels must be loaded before the adapter is attached, because getCount and getView
		// read data directly.
		data = new ArrayList<String>();
		initData();

		mAppSystemConfigDao = AppSystemConfigDao.getInstance(this);
		enteringFormStr = mAppSystemConfigDao.getEnteringFormSetttingJson();
		// This instance is only used to call decodeJson and is replaced by its result on the next
		// line. If that result is null, setSBState later creates a fresh instance.
		mEnteringFormSettingInfo = new EnteringFormSettingInfo();
		mEnteringFormSettingInfo = mEnteringFormSettingInfo.decodeJson(enteringFormStr);


		lv = (ListView) findViewById(R.id.lv_enteringform_lv);
		lv.setAdapter(new MyAdapter());
	}

	/**
	 * Appends labels in position order; inserting or removing one shifts every later index, so the
	 * constants and both switch statements must change with it.
	 */
	private void initData() {
		data.add("基础信息");//0
		data.add("运单号");//1
		data.add("发站");//2
		data.add("转");//3
		data.add("到站");//4
		data.add("开单日期");//5
		data.add("发货人地址");//6
		data.add("收货人地址");//7
		data.add("重量与体积");//8
		data.add("重量");//9
		data.add("体积");//10
		data.add("单价");//11
		data.add("包装");//12
		data.add("经办人");//13

		data.add("回单");//14
		data.add("费用");//15
		data.add("代收款");//16
		data.add("代收运费");//17
		data.add("送货费");//18
		data.add("垫付款");//19
		data.add("保价");//20
		data.add("保险费");//21
		data.add("接货费-收");//22
		data.add("装卸费");//23
		data.add("上楼费");//24
		data.add("包装费");//25
		data.add("中转费");//26

		data.add("付款");//27
		data.add("现返");//28
		data.add("欠返");//29
		data.add("备注");//30
		data.add("身份证号");//31
		data.add("开户银行");//32
		data.add("垫资运费，接货费");//33
	}
	/**
	 * Sets the row's switch to the stored value for that position. It runs from getView before the
	 * listener is attached, so the settings object is non-null before any toggle can reach
	 * saveData.
	 */
	private void setSBState(int position,DetailViewHolder mDetailViewHolder) {
		// Runs at most once: the first row drawn after a null decode creates a new settings
		// object, marks that row on and immediately persists the new object's JSON. Later rows
		// then take their values from the new object in the else branch.
		if(mEnteringFormSettingInfo==null){
			mEnteringFormSettingInfo = new EnteringFormSettingInfo();
			mDetailViewHolder.sb.setSelected(true);
			mAppSystemConfigDao.saveEnteringFormSetttingJson(mEnteringFormSettingInfo.toJson());
		}else{
			// Heading positions (0, 8, 15, 27) are never passed here because getView only calls
			// this for DETAIL rows; any other unlisted position leaves the recycled switch in its
			// previous state.
			switch (position) {
				case BillNum:
					mDetailViewHolder.sb.setSelected(mEnteringFormSettingInfo.isBillNum());
					break;
				case StartStation:
					mDetailViewHolder.sb.setSelected(mEnteringFormSettingInfo.isStartStation());
					break;
				case InternalAdd:
					mDetailViewHolder.sb.setSelected(mEnteringFormSettingInfo.isInternalAdd());
					break;
				case EndAdd:
					mDetailViewHolder.sb.setSelected(mEnteringFormSettingInfo.isEndAdd());
					break;
				case CreateDateShow:
					mDetailViewHolder.sb.setSelected(mEnteringFormSettingInfo.isCreateBillDate());
					break;
				case ShipperAddr:
					mDetailViewHolder.sb.setSelected(mEnteringFormSettingInfo.isShipperAddress());
					break;
				case ConsigneeAddr:
					mDetailViewHolder.sb.setSelected(mEnteringFormSettingInfo.isConsigneeAddress());
					break;
				case Weight:
					mDetailViewHolder.sb.setSelected(mEnteringFormSettingInfo.isWeight());
					break;
				case Bulk:
					mDetailViewHolder.sb.setSelected(mEnteringFormSettingInfo.isBulk());
					break;
				case Price:
					mDetailViewHolder.sb.setSelected(mEnteringFormSettingInfo.isPerPrice());
					break;
				case Package:
					mDetailViewHolder.sb.setSelected(mEnteringFormSettingInfo.isPackageName());
					break;
				case AgentName:
					mDetailViewHolder.sb.setSelected(mEnteringFormSettingInfo.isAgentName());
					break;
				case ReceiptNum:
					mDetailViewHolder.sb.setSelected(mEnteringFormSettingInfo.isRecieveNum());
					break;
				case AgencyMoney:
					mDetailViewHolder.sb.setSelected(mEnteringFormSettingInfo.isAgencyMoney());
					break;
				case LoanFactorage:
					mDetailViewHolder.sb.setSelected(mEnteringFormSettingInfo.isLoanFactorage());
					break;
				case TipCharge:
					mDetailViewHolder.sb.setSelected(mEnteringFormSettingInfo.isTipCharge());
					break;
				case Advance:
					mDetailViewHolder.sb.setSelected(mEnteringFormSettingInfo.isAdvance());
					break;
				case DeclaredCharge:
					mDetailViewHolder.sb.setSelected(mEnteringFormSettingInfo.isDeclaredCharge());
					break;
				case Premium:
					mDetailViewHolder.sb.setSelected(mEnteringFormSettingInfo.isPremium());
					break;
				case ReceiptCharge:
					mDetailViewHolder.sb.setSelected(mEnteringFormSettingInfo.isReceiptCharge());
					break;
				case HandlingCharge:
					mDetailViewHolder.sb.setSelected(mEnteringFormSettingInfo.isHandlingCharge());
					break;
				case StairsCharge:
					mDetailViewHolder.sb.setSelected(mEnteringFormSettingInfo.isStairsCharge());
					break;
				case PackageCharge:
					mDetailViewHolder.sb.setSelected(mEnteringFormSettingInfo.isPackageCharge());
					break;
				case TransferCharge:
					mDetailViewHolder.sb.setSelected(mEnteringFormSettingInfo.isTransferCharge());
					break;
				case ReturnCharge:
					mDetailViewHolder.sb.setSelected(mEnteringFormSettingInfo.isReturnCharge());
					break;
				case NotReturnCharge:
					mDetailViewHolder.sb.setSelected(mEnteringFormSettingInfo.isNotReturnCharge());
					break;
				case Remarks:
					mDetailViewHolder.sb.setSelected(mEnteringFormSettingInfo.isRemarks());
					break;
				case IdCard:
					mDetailViewHolder.sb.setSelected(mEnteringFormSettingInfo.isIdCard());
					break;
				case OpenBank:
					mDetailViewHolder.sb.setSelected(mEnteringFormSettingInfo.isOpenBank());
					break;
				case Dianjiecharge:
					mDetailViewHolder.sb.setSelected(mEnteringFormSettingInfo.isDianZi());
					break;
				default:
					break;
			}
		}
	}
	/**
	 * Adapter with two row layouts: heading rows with an icon and text, and switch rows with a
	 * label and a SwitchButton. Each layout keeps its own holder class in the view's tag.
	 */
	private class  MyAdapter extends BaseAdapter{
		private final int TITLE=0;
		private final int DETAIL=1;
		/**
		 * Returned by getViewTypeCount; it must be greater than every value getItemViewType
		 * returns (0 or 1), so the ListView recycles each layout only into rows of the same type.
		 */
		private int UICount=2;
		@Override
		public int getItemViewType(int position) {
			switch (position) {
				case BaseInfoTitle:
				case WeightTitle:
				case FeeTitle:
				case PayTitle:
					return TITLE;
				default:
					return DETAIL;
			}
		}
		@Override
		public int getViewTypeCount() {
			return UICount;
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
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			TitleViewHolder mTitleViewHolder;
			DetailViewHolder mDetailViewHolder;
			switch (getItemViewType(position)) {
				case TITLE:
					// Inflates and looks up the child views only for a new row. Reused rows take
					// their holder from the tag, which avoids repeated findViewById calls while
					// scrolling.
					if (convertView == null) {
						convertView = LayoutInflater.from(EnteringFormSettingActivity.this).inflate(R.layout.common_iv_text,parent,false);
						ImageView iv= (ImageView) convertView.findViewById(R.id.iv_commonivtext_iv);
						TextView tv= (TextView) convertView.findViewById(R.id.tv_commonivtext_text);
						mTitleViewHolder = new TitleViewHolder(iv, tv);
						convertView.setTag(mTitleViewHolder);
					} else {
						mTitleViewHolder = (TitleViewHolder) convertView.getTag();
					}
					// Picks the icon by heading position; there are exactly four headings and each
					// one has its own drawable.
					if (position==BaseInfoTitle) {
						mTitleViewHolder.iv.setImageResource(R.drawable.base_info);
					}else if (position==WeightTitle) {
						mTitleViewHolder.iv.setImageResource(R.drawable.weight_bulk);
					}else if (position==FeeTitle) {
						mTitleViewHolder.iv.setImageResource(R.drawable.money);
					}else if (position==PayTitle) {
						mTitleViewHolder.iv.setImageResource(R.drawable.pay);
					}
					mTitleViewHolder.tv.setText(data.get(position));
					return convertView;
				case DETAIL:
					if (convertView == null) {
						convertView = LayoutInflater.from(EnteringFormSettingActivity.this).inflate(R.layout.common_setting_siwtch_item,parent,false);
						TextView tv= (TextView) convertView.findViewById(R.id.tv);
						SwitchButton sb= (SwitchButton) convertView.findViewById(R.id.sv);
						mDetailViewHolder = new DetailViewHolder(tv, sb);
						convertView.setTag(mDetailViewHolder);
					} else {
						mDetailViewHolder = (DetailViewHolder) convertView.getTag();
					}
					mDetailViewHolder.tv.setText(data.get(position));
					// The state must be set again on every bind, because a recycled switch still
					// shows the value of the row it last displayed.
					setSBState(position, mDetailViewHolder);
					// The listener is replaced on every bind so that a recycled switch saves to
					// its current position; position is final so the anonymous class can capture
					// it.
					mDetailViewHolder.sb.setOnSwitchListener(new SwitchButton.OnSwitchClickListener() {
						@Override
						public void onSwitchChange(View v, boolean isSelected) {
							saveData(isSelected,position);
						}
					});
					return convertView;
			}
			return convertView;
		}

		/**
		 * Maps the row position to the matching setter on the shared settings object. Positions
		 * with no case change nothing but still cause a save.
		 */
		private void saveData(boolean isSelected,int position) {
			switch (position) {
				case BillNum:
					mEnteringFormSettingInfo.setBillNum(isSelected);
					break;
				case StartStation:
					mEnteringFormSettingInfo.setStartStation(isSelected);
					break;
				case InternalAdd:
					mEnteringFormSettingInfo.setInternalAdd(isSelected);
					break;
				case EndAdd:
					mEnteringFormSettingInfo.setEndAdd(isSelected);
					break;
				case CreateDateShow:
					mEnteringFormSettingInfo.setCreateBillDate(isSelected);
					break;
				case ShipperAddr:
					mEnteringFormSettingInfo.setShipperAddress(isSelected);
					break;
				case ConsigneeAddr:
					mEnteringFormSettingInfo.setConsigneeAddress(isSelected);
					break;
				case Weight:
					mEnteringFormSettingInfo.setWeight(isSelected);
					break;
				case Bulk:
					mEnteringFormSettingInfo.setBulk(isSelected);
					break;
				case Price:
					mEnteringFormSettingInfo.setPerPrice(isSelected);
					break;
				case Package:
					mEnteringFormSettingInfo.setPackageName(isSelected);
					break;
				case AgentName:
					mEnteringFormSettingInfo.setAgentName(isSelected);
					break;
				case ReceiptNum:
					mEnteringFormSettingInfo.setRecieveNum(isSelected);
					break;
				case AgencyMoney:
					mEnteringFormSettingInfo.setAgencyMoney(isSelected);
					break;
				case LoanFactorage:
					mEnteringFormSettingInfo.setLoanFactorage(isSelected);
					break;
				case TipCharge:
					mEnteringFormSettingInfo.setTipCharge(isSelected);
					break;
				case Advance:
					mEnteringFormSettingInfo.setAdvance(isSelected);
					break;
				case DeclaredCharge:
					mEnteringFormSettingInfo.setDeclaredCharge(isSelected);
					break;
				case Premium:
					mEnteringFormSettingInfo.setPremium(isSelected);
					break;
				case ReceiptCharge:
					mEnteringFormSettingInfo.setReceiptCharge(isSelected);
					break;
				case HandlingCharge:
					mEnteringFormSettingInfo.setHandlingCharge(isSelected);
					break;
				case StairsCharge:
					mEnteringFormSettingInfo.setStairsCharge(isSelected);
					break;
				case PackageCharge:
					mEnteringFormSettingInfo.setPackageCharge(isSelected);
					break;
				case TransferCharge:
					mEnteringFormSettingInfo.setTransferCharge(isSelected);
					break;
				case ReturnCharge:
					mEnteringFormSettingInfo.setReturnCharge(isSelected);
					break;
				case NotReturnCharge:
					mEnteringFormSettingInfo.setNotReturnCharge(isSelected);
					break;
				case Remarks:
					mEnteringFormSettingInfo.setRemarks(isSelected);
					break;
				case IdCard:
					mEnteringFormSettingInfo.setIdCard(isSelected);
					break;
				case OpenBank:
					mEnteringFormSettingInfo.setOpenBank(isSelected);
					break;
				case Dianjiecharge:
					mEnteringFormSettingInfo.setDianZi(isSelected);
					break;
				default:
					break;
			}
			// Writes the whole settings object after each single change, so the stored JSON always
			// matches what the switches show.
			mAppSystemConfigDao.saveEnteringFormSetttingJson(mEnteringFormSettingInfo.toJson());
		}
	}
	/**
	 * Holder for heading rows; it is stored in the row's tag when the row is first inflated.
	 */
	class TitleViewHolder{
		ImageView iv;
		TextView tv;
		public TitleViewHolder(ImageView iv, TextView tv) {
			this.iv = iv;
			this.tv = tv;
		}
	}
	/**
	 * Holder for switch rows; sb is the switch that setSBState updates and that carries the save
	 * listener.
	 */
	class DetailViewHolder{
		TextView tv;
		SwitchButton sb;
		public DetailViewHolder(TextView tv, SwitchButton sb) {
			super();
			this.tv = tv;
			this.sb = sb;
		}

	}
}
