/*
 * Shows waybills for loading in two ViewPager tabs: page 0 holds those awaiting dispatch and page
 * 1 those already loaded. Each tab is a LoadWayBillFragment, told apart by a flag. The activity is
 * the callback for both fragments. When one reports a changed list, it forwards the list to the
 * loaded tab and refreshes the delivery tab, and a reported count goes into the loaded tab's
 * label. Typing in the search box filters the delivery tab by waybill code. Leaving through the
 * title's back button or onKeyDown sets result code LOADBILLCODE for the caller.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.LoadWayBillInfo;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.LoadWayModifyInterface;
import com.weltavex.base.utils.interfaces.UploadInterface;
import com.weltavex.base.utils.results.CargoDetails;
import com.weltavex.main.R;
import com.weltavex.main.adapter.ViewPagerAdapter;
import com.weltavex.main.tabfragments.LoadWayBillFragment;

import java.util.ArrayList;

/**
 * 装车运单
 * 
 */
public class LoadWayBillActivity extends BaseFragmentActivity implements LoadWayModifyInterface, UploadInterface {

	private RelativeLayout rlDeliver, rlLoaded, rl_search;
	private TextView tvDelivery, tvLoaded;// 待发 已装
	private ViewPager viewPager;// 绑定fragment
	private LoadWayBillFragment deliveryFragment;
	private LoadWayBillFragment loadedFragment;

	private ColorStateList selected;
	private ColorStateList normal;

	private final int REQUST_QRCODE = 0;
	
	private EditText et_search;
	private Button btn_search;
	
	/**
	 * Result code handed back to the caller, set both by the title's back button and by onKeyDown.
	 */
	private final int LOADBILLCODE = 11;// 返回码
	
	
	private ArrayList<Fragment> listFragment = new ArrayList<>();
	private ViewPagerAdapter adapter;
	private ArrayList<CargoDetails> cargoDetailses;
	
	/**
	 * Tracks whether the search bar rl_search is visible. The middle title button toggles it, and
	 * switching to page 0 resets it to hidden.
	 */
	private boolean isSearchShow;
	
	/**
	 * Reused buffer for search matches. It is cleared on each text change and then passed to
	 * deliveryFragment.updateAdapter.
	 */
	private ArrayList<LoadWayBillInfo> tmpBillInfos = new ArrayList<>(); 
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 自定义标题栏
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.loadwaybill_activity_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		// If the intent has no extras, the exception is swallowed. Either way, a missing list
		// leaves cargoDetailses null, which later selects flag 1 instead of 2 for the loaded tab.
		try {
			cargoDetailses = getIntent().getExtras().getParcelableArrayList("cargodetails");
		} catch (Exception e) {
		}
		setTitle("装载运单");
		showLeftButton(true, R.drawable.back_background, "返回", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(LOADBILLCODE);
				finish();
			}
		});
		showRightButton(false, R.drawable.erweimasaomiao, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoadWayBillActivity.this, ScanCodeActivity.class);
				startActivityForResult(intent, REQUST_QRCODE);
			}
		});

		initView();
		afterView();
	}

	private void initView() {
		rl_search = (RelativeLayout) findViewById(R.id.rl_search);
		rlDeliver = (RelativeLayout) findViewById(R.id.rl_loadwaybill_delivery);
		rlLoaded = (RelativeLayout) findViewById(R.id.rl_loadwaybill_loaded);
		viewPager = (ViewPager) findViewById(R.id.vp_loadwaybill_content);
		tvDelivery = (TextView) findViewById(R.id.tv_loadwaybill_delivery);
		tvLoaded = (TextView) findViewById(R.id.tv_loadwaybill_loaded);
		btn_search = (Button) findViewById(R.id.btn_search);
		et_search = (EditText) findViewById(R.id.et_search);
		
	}

	/**
	 * 物理按键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set for every key press, not only back, before the default key handling
		// runs.
		setResult(LOADBILLCODE);
		return super.onKeyDown(keyCode, event);
	}
	
	
	

	private void afterView() {
		// setCurrentBack gives the tab on screen the selected colours and the other tab the normal
		// ones.
		selected = getResources().getColorStateList(R.color.gray);
		normal = getResources().getColorStateList(R.color.light_blue);

		tvDelivery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
				setCurrentBack(0);
			}
		});
		tvLoaded.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
				setCurrentBack(1);
			}
		});

		// Both tabs use the same fragment class, told apart by setFlag. deliveryFragment is the delivery
		// tab at page 0, and loadedFragment is the loaded tab at page 1.
		deliveryFragment = new LoadWayBillFragment();
		deliveryFragment.setUploadInterface(this);
		deliveryFragment.setModifyInterface(this);
		loadedFragment = new LoadWayBillFragment();
		loadedFragment.setUploadInterface(this);
		loadedFragment.setModifyInterface(this);

		deliveryFragment.setFlag(0);
		// When cargo details were passed in, the loaded tab gets flag 2 and receives them;
		// otherwise it gets flag 1.
		if (cargoDetailses == null) {
			loadedFragment.setFlag(1);
		} else {
			loadedFragment.setFlag(2);
			loadedFragment.setCargoDetailses(cargoDetailses);
		}

		// The order of adding fixes the page indices that the tab clicks and setCurrentBack rely
		// on: 0 is deliveryFragment, 1 is loadedFragment.
		listFragment.add(deliveryFragment);
		listFragment.add(loadedFragment);
		adapter = new ViewPagerAdapter(getSupportFragmentManager(), listFragment);
		viewPager.setAdapter(adapter);

		// The page-change listener is attached only after this point, so opening on page 1 does
		// not reach onPageSelected. setCurrentBack is therefore called directly to style the tabs.
		setCurrentBack(1);
		viewPager.setCurrentItem(1);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				setCurrentBack(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		btn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String data = et_search.getText().toString();
				// An empty field shows a prompt. The list itself is filtered in the text watcher
				// below as the text changes.
				if (!CommonFun.isNotEmpty(data)) {
					ToastUtil.showShort(LoadWayBillActivity.this, "请输入运单号");
				} 
			}
		});

		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The same list is cleared and refilled on every change, then handed to deliveryFragment,
				// so it shows only codes containing the text. Empty text calls noSearch instead.
				tmpBillInfos.clear();
				String data = s.toString();
				if (CommonFun.isNotEmpty(data)) {
					for (LoadWayBillInfo info : deliveryFragment.getLoadWayBillInfos()) {
						// A case-sensitive substring match on the code: typing 123 keeps a code
						// such as A1234.
						if (info.getCode().contains(data)) {
							tmpBillInfos.add(info);
						} 
					}
					deliveryFragment.updateAdapter(tmpBillInfos);
				} else {
					deliveryFragment.noSearch();
				}
			}
		});
		
	}

	/**
	 * 设置标题颜色
	 * 
	 * @param position
	 */
	private void setCurrentBack(int position) {
		// Page 0 hides the search bar, marks it hidden and shows the middle search button. Page 1
		// hides that button and does not touch rl_search.
		switch (position) {
		case 0:
			rl_search.setVisibility(View.GONE);
			isSearchShow = false;
			tvDelivery.setTextColor(selected);
			tvLoaded.setTextColor(normal);
			rlDeliver.setVisibility(View.VISIBLE);
			rlLoaded.setVisibility(View.INVISIBLE);
			setSearchShow(true);
			break;
		case 1:
			tvDelivery.setTextColor(normal);
			tvLoaded.setTextColor(selected);

			rlDeliver.setVisibility(View.INVISIBLE);
			rlLoaded.setVisibility(View.VISIBLE);

			setSearchShow(false);
			break;
		}
	}

	private void setSearchShow(boolean flag) {
		// The middle button's listener flips rl_search between visible and gone, keeping
		// isSearchShow in step with it.
		showBetweenButton(flag, R.drawable.search_icon, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!isSearchShow) {
					rl_search.setVisibility(View.VISIBLE);
					isSearchShow = true;
				} else {
					rl_search.setVisibility(View.GONE);
					isSearchShow = false;
				}
			}
		});
	}

	
	@Override
	public void setLoadWayBillInfos(ArrayList<LoadWayBillInfo> loadWayBillInfos, int way) {
		// A null list means only the delivery tab needs reloading. Otherwise the list and way go
		// to the loaded tab first, and then the delivery tab reloads.
		if (loadWayBillInfos == null) {
			deliveryFragment.updateFragment();
		} else {
			loadedFragment.setLoadWayBillInfos(loadWayBillInfos, way);
			deliveryFragment.updateFragment();
		}
	}

	@Override
	public void toFragment(String seradata) {
		// seradata is placed in the label as it is, so 5 gives 已装载(5单).
		tvLoaded.setText("已装载(" + seradata + "单)");
	}

	@Override
	public void toAddpter(String netpath, String loapath) {
	}

}
