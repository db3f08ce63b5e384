/*
 * Shows a waybill's details in two top tabs, a detail-info view and a follow-up view, each a
 * fragment swapped into one content area. onCreate reads the bill from intent extras: either a
 * ready BillDetailInfo, or a BillInfo list entry converted by getDetailInfo. If a bill number is
 * known, it fetches the detail from the server on a worker thread before building the tabs;
 * otherwise it builds them at once. addFrames adds the tab bar, and tabAfterReady gives that bar
 * its buttons. showMessage, the listener callback for a tab index, builds that tab's fragment from
 * mBillInfo, billInfo and flag.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Window;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.BillDetailInfo;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.MyBillDetailResult;
import com.weltavex.main.R;
import com.weltavex.main.tabfragments.GoodsListFragment;
import com.weltavex.main.tabfragments.TopBillDetailFollowFragment;
import com.weltavex.main.tabfragments.TopBillDetailInfoFragment;
import com.weltavex.main.ui.TopTabFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Route(path = "/main/signgetactivity")
public class SignGetActivity extends BaseFragmentActivity implements
		TopTabFragment.TopTabItemListener {

	private TopTabFragment mTopTabFragment;
	private TopBillDetailInfoFragment mInfoFragment = null;
	private TopBillDetailFollowFragment mFollowFragment = null;
	private GoodsListFragment listFragment;

	private List<String> mTabsStr;

	/**
	 * This tab index starts at 1: 1 is the detail-info tab and 2 the follow-up tab. tabAfterReady
	 * re-selects it, so the chosen tab is kept when the bar is rebuilt.
	 */
	private int mCurIndex = 1; // 当前tab索引

	/**
	 * The raw list entry from the intent, passed on to the info tab in its arguments; mBillInfo is
	 * the detail model every tab shows and doNet may replace.
	 */
	private BillInfo billInfo;

	private String billNum;// 单号
	private String endAddress;
	private String flag;
	private BillDetailInfo mBillInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_sign_get);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		setTitle("运单详情");
		showGoBackButton();
		// initData must run before anything reads mTabsStr, since showMessage and tabAfterReady
		// compare against its size.
		initData();

		Intent intent = getIntent();
		billInfo = (BillInfo) intent.getSerializableExtra("billinfo");
		BillDetailInfo detailInfo = (BillDetailInfo) intent
				.getSerializableExtra("detailbillinfo");
		billNum = intent.getStringExtra("billNum");
		endAddress = intent.getStringExtra("endAddress");
		flag = intent.getStringExtra("flag");
		// When a list entry is given, its branch address overrides the endAddress extra, and doNet
		// later writes this value into the fetched detail as the network department name.
		if (billInfo != null)
			endAddress = billInfo.getBranchAddress();
		if (detailInfo != null) {
			mBillInfo = detailInfo;
			initData();
		} else {
			// Without a detail extra, the detail is built from the list entry; with neither extra,
			// mBillInfo stays null unless doNet fills it.
			mBillInfo = getDetailInfo(billInfo);
		}

		// With flag "requestnet", the entry's own waybill number replaces the billNum extra, so
		// the fetch uses that number.
		if (CommonFun.isNotEmpty(flag) && flag.equals("requestnet")
				&& billInfo != null) {
			billNum = billInfo.getWayBillNum();
		}
		// With a bill number, the tabs are built only after a successful fetch; a failed fetch
		// shows a toast and adds no tab bar.
		if (CommonFun.isNotEmpty(billNum)) {
			doNet();
		} else
			initTopTabbar();

	}

	/**
	 * Copies a list entry's string fields into a BillDetailInfo, parsing the numeric ones, and
	 * returns null for a null entry. A non-numeric string reaching Float or Integer parsing throws
	 * NumberFormatException instead of being skipped.
	 */
	private BillDetailInfo getDetailInfo(BillInfo mbillInfo) {
		if (null == mbillInfo) {
			return null;
		}

		BillDetailInfo billInfo = new BillDetailInfo();
		billInfo.setBillNo(mbillInfo.getWayBillNum());
		if (mbillInfo.getFreight() != null && mbillInfo.getFreight().length() > 0)
			billInfo.setDetailTotal(Float.parseFloat(mbillInfo.getFreight()));

		// Keeps only the text before the first space of the creation date, dropping any time part;
		// a null or empty date becomes the current date formatted by FonYuanDateUtils.
		String date = mbillInfo.getCreateDate();
		if (date != null && date.length() >= 1) {
			int find = date.indexOf(" ");
			if (find > -1) {
				date = date.substring(0, find);
			}
		} else {
			date = FonYuanDateUtils.formatDate(new Date());
		}

		billInfo.setSenderAddress(mbillInfo.getShipperAddr());
		billInfo.setRecipientAddress(mbillInfo.getConsigneeAddr());
		billInfo.setCreateDate(date);
		billInfo.setSenderName(mbillInfo.getShipperName());
		billInfo.setSenderTel(mbillInfo.getShipperTel());
		billInfo.setBeginAdd(mbillInfo.getStartStation());
		billInfo.setEndAdd(mbillInfo.getTerminalStation());
		billInfo.setRecipientName(mbillInfo.getConsigneeName());
		billInfo.setRecipientTel(mbillInfo.getConsigneeTel());
		billInfo.setRecipientAddress(mbillInfo.getConsigneeAddr());
		billInfo.setGoodsName(mbillInfo.getGoodsName());
		billInfo.setRecipientAddress(mbillInfo.getConsigneeAddr());
		billInfo.setSenderAddress(mbillInfo.getShipperAddr());
		billInfo.setNetDeptName(mbillInfo.getBranchAddress());
		billInfo.setNetDeptID(mbillInfo.getBranchAddrID());
		billInfo.setBillNo(mbillInfo.getWayBillNum());
		billInfo.setTakeSelf(mbillInfo.isTakeSelf()); // 是否自提
		if (CommonFun.isNotEmpty(mbillInfo.getPerPrice()))
			billInfo.setPerPrice(Float.valueOf(mbillInfo.getPerPrice()));
		if (CommonFun.isNotEmpty(mbillInfo.getCountNum()))
			billInfo.setQty(Integer.valueOf(mbillInfo.getCountNum()));
		if (CommonFun.isNotEmpty(mbillInfo.getWeight()))
			billInfo.setWeight(Float.valueOf(mbillInfo.getWeight()));
		if (CommonFun.isNotEmpty(mbillInfo.getBulk()))
			billInfo.setVolume(Float.valueOf(mbillInfo.getBulk()));

		float sacof = 0;
		if (mbillInfo.getLoanFactorage() != null
				&& mbillInfo.getLoanFactorage().length() > 0){
			sacof = Float.parseFloat(mbillInfo.getLoanFactorage());
			billInfo.setSacof(sacof);
		}
		
		float scruc = 0;
		if (mbillInfo.getAgencyMoney() != null
				&& mbillInfo.getAgencyMoney().length() > 0){
			scruc = Float.parseFloat(mbillInfo.getAgencyMoney());
			billInfo.setScruc(scruc);
		}
		
		// 应收贷款
		float receivableLoan = 0;
		if (mbillInfo.getAdvance() != null
				&& mbillInfo.getAdvance().length() != 0){
			receivableLoan = Float.parseFloat(mbillInfo.getAdvance());
			billInfo.setReceivableLoan(receivableLoan);
		}
		// 货物件数
		int qty = 0;
		// Quantity, weight and volume are set again here unconditionally, so an empty source value
		// always ends as 0 whichever branch above ran.
		if (mbillInfo.getCountNum() != null
				&& mbillInfo.getCountNum().length() > 0) {
			qty = Integer.parseInt(mbillInfo.getCountNum());
		}
		billInfo.setQty(qty);
		// 货物重量
		float weight = 0;
		if (mbillInfo.getWeight() != null && mbillInfo.getWeight().length() > 0) {
			weight = Float.parseFloat(mbillInfo.getWeight());
		}
		billInfo.setWeight(weight);
		// 货物体积
		float volume = 0;
		if (mbillInfo.getBulk() != null && mbillInfo.getBulk().length() > 0) {
			volume = Float.parseFloat(mbillInfo.getBulk());
		}
		billInfo.setVolume(volume);
		billInfo.setPackgeName(mbillInfo.getPackageName());
		// 发货人(代理商)
		billInfo.setPrincipal(mbillInfo.getAgentName());
		billInfo.setPayModeName(mbillInfo.getPayStyle());
		int zhuan;
		// The receipt count becomes backBillNum, defaulting to 0 when null or empty.
		if (mbillInfo.getReceiptNum() != null
				&& mbillInfo.getReceiptNum().length() > 0)
			zhuan = Integer.parseInt(mbillInfo.getReceiptNum());
		else
			zhuan = 0;
		billInfo.setBackBillNum(zhuan);
		billInfo.setDaofu(mbillInfo.getDeliveryCharge());
		billInfo.setXianfu(mbillInfo.getCashPaymentCharge());
		billInfo.setHuifu(mbillInfo.getBackCharge());
		return billInfo;
	}

	/**
	 * 初始化顶部按钮
	 */
	private void initTopTabbar() {
		addFrames();
	}

	/**
	 * 添加fragment
	 */
	private void addFrames() {

		// Looks for the tab bar by tag first, so that after the activity is recreated the restored
		// fragment is reused instead of a second one being added to the same container.
		FragmentManager fm = getSupportFragmentManager();
		TopTabFragment restored = (TopTabFragment) fm
				.findFragmentByTag("toptabfragment1");
		if (restored != null) {
			mTopTabFragment = restored;
			// A restored fragment calls tabAfterReady from its own onResume; call it here only
			// when that has already happened.
			if (restored.isResumed())
				tabAfterReady();
			return;
		}
		FragmentTransaction fTransaction = fm.beginTransaction();
		mTopTabFragment = new TopTabFragment();

		fTransaction.add(R.id.top_tab_layout, mTopTabFragment,
				"toptabfragment1");
		// commitAllowingStateLoss does not throw if the activity state was already saved, which
		// can happen when this runs from the doNet callback.
		fTransaction.commitAllowingStateLoss();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Two labels, so showMessage accepts only indexes 1 and 2.
		mTabsStr = new ArrayList<String>();
		mTabsStr.add(getResources().getString(R.string.bill_detail_info));
		mTabsStr.add(getResources().getString(R.string.bill_detail_follow));
	}

	@Override
	public void showMessage(int index) {
		// Rejects indexes outside 1 to the label count; each accepted call builds a new fragment
		// and replaces whatever the content area holds.
		if (index < 1 || index > mTabsStr.size())
			return;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fTransaction = fm.beginTransaction();
		mCurIndex = index;
		switch (index) {
		case 1:
			mInfoFragment = new TopBillDetailInfoFragment();
			mInfoFragment.setBillInfo(mBillInfo);
			// flag为requestnet时一并传给详情页
			Bundle bundle = new Bundle();
			// The info tab receives the raw entry through its arguments in addition to the detail
			// model set directly on it.
			bundle.putSerializable("billinfo", billInfo);
			if (flag != null && flag.equals("requestnet")) {
				bundle.putString("flag", "requestnet");
			}
			mInfoFragment.setArguments(bundle);
			fTransaction.replace(R.id.top_content_layout, mInfoFragment);
			 fTransaction.commit();
			break;

		case 2:
			mFollowFragment = new TopBillDetailFollowFragment();
			Bundle arg = new Bundle();
			// The follow-up tab receives flag unchanged, including when it is null.
			arg.putString("flag", flag);
			mFollowFragment.setArguments(arg);
			mFollowFragment.setBillInfo(mBillInfo);
			fTransaction.replace(R.id.top_content_layout, mFollowFragment);
			 fTransaction.commit();
			break;

		case 3:
			listFragment = new GoodsListFragment();
			listFragment.setBillNum(billNum);
			fTransaction.replace(R.id.top_content_layout, listFragment);
			 fTransaction.commit();
			break;

		default:
			break;
		}

	}

	@Override
	public void tabAfterReady() {
		if (mTopTabFragment == null)
			return;
		// Buttons are added only while the bar has fewer than there are labels, so repeated calls,
		// as after a restore, do not duplicate them.
		if (mTopTabFragment.getButtonCount() < mTabsStr.size()) {
			mTopTabFragment.addButtons(this, mTabsStr,
					R.layout.top_radio_line_button);
		}
		mTopTabFragment.setClickButton(mCurIndex);
	}

	/**
	 * Runs the detail request on a new thread with a fresh BillDetailInfo carrying only the bill
	 * number, then posts the result to the UI thread, where mBillInfo is updated and the tab bar
	 * built.
	 */
	private void doNet() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				BillDetailInfo billDetailinfo = new BillDetailInfo();
				billDetailinfo.setBillNo(billNum);

				final MyBillDetailResult result = CallHHBHttpHelper
						.getBillDetail(billDetailinfo);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// A null result shows a connection-failure toast; an unsuccessful one
						// shows the server's error message and leaves mBillInfo as it was.
						if (result == null) {
							ToastUtil.showShort(SignGetActivity.this, "连接失败");
						} else {
							if (result.isSuccess()) {
								// When a local model exists, the server copy replaces it but keeps
								// the locally known sender and recipient addresses; in both
								// branches the network department name is set to endAddress.
								if (mBillInfo != null) {
									String senderAddress = mBillInfo
											.getSenderAddress();
									String recipientAddress = mBillInfo
											.getRecipientAddress();
									Log.d("", senderAddress + recipientAddress);
									mBillInfo = result.getBillInfo();
									mBillInfo.setNetDeptName(endAddress);
									mBillInfo
											.setRecipientAddress(recipientAddress);
									mBillInfo.setSenderAddress(senderAddress);
								} else {
									mBillInfo = result.getBillInfo();
									mBillInfo.setNetDeptName(endAddress);
								}
								initTopTabbar();
							} else {
								ToastUtil.showShort(SignGetActivity.this,
										result.getErrorMessage());
							}
						}
					}
				});
			}
		}).start();
	}

}
