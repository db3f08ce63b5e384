/*
 * Runs a sign-off screen with three list tabs (scan, unsigned and signed), each shown as a
 * CommonListViewFragment in one content area. The title bar's right button opens ScanCodeActivity
 * for a result. The scanned code is looked up on a worker thread, first among unsigned bills,
 * opening SignOffDetailActivity on a hit, then among signed ones, with the outcome reported
 * through handler toasts. The middle button toggles a search bar, whose button filters the current
 * fragment's rows by substring and hands the matches back to that fragment. onCreate calls
 * initData before initTopView because showMessage checks indexes against mTabsStr.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.DeliverBillResult;
import com.weltavex.main.R;
import com.weltavex.main.tabfragments.CommonListViewFragment;
import com.weltavex.main.ui.TopTabFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签收
 */
@Route(path = "/main/SignOffActivity")
public class SignOffActivity extends BaseFragmentActivity implements
		TopTabFragment.TopTabItemListener, View.OnClickListener {

	private List<String> mTabsStr;
	private TopTabFragment mTopTabFragment;
	private EditText et_signoff;// 输入搜索关键词
	private Button btn_search;// 搜索按钮
	private RelativeLayout rl_search;
	/**
	 * Holds the current list fragment's rows at search time; data_search holds the matching subset
	 * and is created anew each time the search bar is opened.
	 */
	private ArrayList<BillInfo> data;// 所有数据
	private ArrayList<BillInfo> data_search;// 搜索后的数据
	private boolean isSearchShow;// 是否显示搜索框
	/**
	 * Message codes posted from the scan lookup thread; the handler is created with the activity
	 * on the main thread, so its toasts run there.
	 */
	private final int YET = 0;
	private final int BILLNUM_ERROR = 1;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case YET:
				ToastUtil.show(SignOffActivity.this, "此订单已签收", Toast.LENGTH_SHORT);
				break;
			case BILLNUM_ERROR:
				ToastUtil.show(SignOffActivity.this, "订单号错误", Toast.LENGTH_SHORT);
				break;

			default:
				break;
			}
		}

	};
	/**
	 * Request code for the scanner; onActivityResult acts only on this code with RESULT_OK.
	 */
	private final int REQUST_QRCODE = 0;
	private final int REQUEST_CODE_SACN = 13;
	private CommonListViewFragment mCommonListViewFragment = null;
	private int mCurIndex = 1; // 当前tab索引
	/**
	 * Which list is showing. It starts at -1 so the first showMessage always creates a fragment;
	 * afterwards it holds one of the three codes below, and a repeated tap on the same tab keeps
	 * the existing fragment.
	 */
	private int currentFragment = -1;
	private int NotFragment = 0;
	private int YetFragment = 1;
	private int ScanFragment = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_sign_off);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		setTitle("签收");

		initView();

		// 左侧按键监听
		showLeftButton(true, R.drawable.back_background, "首页",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SignOffActivity.this.finish();
					}
				});

		// 右侧按键监听
		showRightButton(true, R.drawable.erweimasaomiao,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SignOffActivity.this, ScanCodeActivity.class);
						startActivityForResult(intent, REQUST_QRCODE);
					}
				});

		// 中间按键监听
		showBetweenButton(true, R.drawable.search_icon,
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Opening the bar starts a fresh, empty result list; closing only hides
						// it.
						if (!isSearchShow) {
							rl_search.setVisibility(View.VISIBLE);
							data_search = new ArrayList<BillInfo>();
							isSearchShow = true;
						} else {
							rl_search.setVisibility(View.GONE);
							isSearchShow = false;
						}
					}
				});

		initData();
		initTopView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUST_QRCODE:

			if (resultCode == RESULT_OK) {
				String resultText = data.getExtras().getString("result");
				handleResult(resultText);
			}
			break;
		}
	}

	/***
	 * 处理扫描二维码结果
	 * 
	 * @param code
	 */
	private void handleResult(final String code) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				JSONObject searchJsonObj = new JSONObject();
				try {
					searchJsonObj.put("pageNumber", 1);
					// A page size of Integer.MAX_VALUE asks for all matches in a single page.
					searchJsonObj.put("pageSize", Integer.MAX_VALUE);
					searchJsonObj.put("code", code);
					searchJsonObj.put("BillID", "0");
					DeliverBillResult result = CallHHBHttpHelper
							.getSignOffBill(searchJsonObj.toString());
					// 在未签收中查到则跳转到签收详情，否则再查已签收的单子，提示已签收或单号错误
					if (result.getBillInfos().size() != 0) {
						Intent intent = new Intent(SignOffActivity.this,
								SignOffDetailActivity.class);
						Bundle bundle = new Bundle();
						// Only the first match is opened, with its waybill number overwritten by
						// the scanned code and flag "not", the same value the unsigned tab uses.
						BillInfo item = result.getBillInfos().get(0);
						item.setWayBillNum(code);
						item.setEntrustNum(item.getEntrustNum());
						bundle.putSerializable("javabean", item);
						bundle.putString("flag", "not");
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						// The same request object is reused for the second lookup, with only
						// BillID changed.
						searchJsonObj.put("BillID", "1");
						DeliverBillResult result_all = CallHHBHttpHelper
								.getSignOffBill(searchJsonObj.toString());
						// Toasts go through the handler because this code runs on the worker
						// thread.
						if (result_all.getBillInfos().size() != 0)
							handler.sendEmptyMessage(YET);
						else
							handler.sendEmptyMessage(BILLNUM_ERROR);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	private void initView() {
		rl_search = (RelativeLayout) findViewById(R.id.rl_signoff_search);
		et_signoff = (EditText) findViewById(R.id.et_signoff_search);
		btn_search = (Button) findViewById(R.id.btn_signoff_search);
		btn_search.setOnClickListener(this);
	}

	private void initTopView() {
		// 加载顶部布局
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		mTopTabFragment = new TopTabFragment();
		ft.replace(R.id.top_tab_layout, mTopTabFragment);
		ft.commit();
		// Opens on the unsigned tab; mCurIndex becomes 2, so tabAfterReady later highlights that
		// button.
		showMessage(2);
	};

	private void initData() {
		mTabsStr = new ArrayList<String>();
		mTabsStr.add("扫描签收");
		mTabsStr.add("未签收");
		mTabsStr.add("已签收");
	};

	/**
	 * 切换顶部tab对应的列表
	 * 
	 * @param index
	 */
	@Override
	public void showMessage(int index) {
		if (index < 1 || index > mTabsStr.size())
			return;
		FragmentManager manager = this.getSupportFragmentManager();
		FragmentTransaction fTransaction = manager.beginTransaction();
		mCurIndex = index;
		Bundle arguments = new Bundle();
		switch (index) {

		case 2:
			// Tabs 1 and 2 both load "not" lists and are told apart by kind 1 and 2; tab 3 loads
			// "yet" with kind 3.
			if (currentFragment != NotFragment) {
				mCommonListViewFragment = new CommonListViewFragment();
				arguments.putString("flag", "not");
				arguments.putInt("kind", 2);
				mCommonListViewFragment.setArguments(arguments);
				fTransaction.replace(R.id.top_content_layout,
						mCommonListViewFragment);
				fTransaction.commitAllowingStateLoss();
			}
			currentFragment = NotFragment;
			break;
		case 3:
			if (currentFragment != YetFragment) {
				mCommonListViewFragment = new CommonListViewFragment();
				arguments.putString("flag", "yet");
				arguments.putInt("kind", 3);
				mCommonListViewFragment.setArguments(arguments);
				fTransaction.replace(R.id.top_content_layout,
						mCommonListViewFragment);
				fTransaction.commitAllowingStateLoss();
			}
			currentFragment = YetFragment;
			break;
		case 1:
			if (currentFragment != ScanFragment) {
				mCommonListViewFragment = new CommonListViewFragment();
				arguments.putString("flag", "not");
				arguments.putInt("kind", 1);
				mCommonListViewFragment.setArguments(arguments);
				fTransaction.replace(R.id.top_content_layout,
						mCommonListViewFragment);
				fTransaction.commitAllowingStateLoss();
			}
			currentFragment = ScanFragment;
			break;

		default:
			break;
		}
	}

	@Override
	public void tabAfterReady() {
		// Buttons are added only while some are missing, so repeated ready callbacks do not
		// duplicate them; then mCurIndex is highlighted.
		if (mTopTabFragment.getButtonCount() < mTabsStr.size()) {
			mTopTabFragment.addButtons(this, mTabsStr,
					R.layout.top_radio_line_button);
		}
		mTopTabFragment.setClickButton(mCurIndex);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_signoff_search) {
			String str_Filter = et_signoff.getText().toString();
			// Rows come from whichever list fragment is current at the time of the tap.
			data = mCommonListViewFragment.getData();
			data_search.clear();

			for (int i = 0; i < data.size(); i++) {
				// A row matches when its waybill number, consignee name or consignee phone
				// contains the text; for example, "138" keeps every row whose phone includes that
				// digit run.
				if (data.get(i).getWayBillNum().contains(str_Filter)
						|| data.get(i).getConsigneeName().contains(str_Filter)
						|| data.get(i).getConsigneeTel().contains(str_Filter)) {
					data_search.add(data.get(i));
				}
			}
			// An empty filter matches every row, because contains("") is true, and is passed with
			// mode 0; any other text uses mode 1.
			if (str_Filter.equals(""))
				mCommonListViewFragment.updateSearchData(data_search, 0);
			else
				mCommonListViewFragment.updateSearchData(data_search, 1);
			// Warns the user when no row matched, after the empty result has already been passed
			// to the fragment.
			if (data_search.size() == 0) {
				Toast.makeText(SignOffActivity.this, "未搜索到包含该运单号的订单",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
