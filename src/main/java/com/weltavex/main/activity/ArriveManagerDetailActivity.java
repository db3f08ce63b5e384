/*
 * Hosts a three-tab screen: a TopTabFragment serves as the tab bar, and an
 * ArriveManagerDetail_AllFragment fills the content, built with a tab-specific flag and the Code
 * from the intent. onCreate reads Code and flag, then initTopView installs the tab bar and shows
 * the content for tab flag + 1. When the bar reports it is ready, tabAfterReady adds the labels
 * once and clicks the remembered tab. Leaving through either back path sets result code 5.
 */
package com.weltavex.main.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.main.R;
import com.weltavex.main.tabfragments.ArriveManagerDetail_AllFragment;
import com.weltavex.main.ui.TopTabFragment;

import java.util.ArrayList;
import java.util.List;

public class ArriveManagerDetailActivity extends BaseFragmentActivity implements TopTabFragment.TopTabItemListener {
	/**
	 * Tab ids compared with currentFragment. The starting value 0 matches no tab, so the first
	 * showMessage always builds a fragment.
	 */
	private int currentFragment = 0,scanFragment = 1,notArriveFragment = 2,yetArriveFragment=3;
	private ArriveManagerDetail_AllFragment fragment;
	private String code;
	private int mCurIndex;
	/**
	 * Intent flag, default 1. The first tab shown is flag + 1, so the default opens the second
	 * tab, 0 opens the first and 2 the third; other values fall outside the tab range and show no
	 * content.
	 */
	private int flag = 1;
	private List<String> mTabsStr;
	private TopTabFragment mTopTabFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_arrive_manager_detail);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);

		setTitle("到货明细");

		showLeftButton(true, R.drawable.back_background,
				"返回", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setResult(5);
						finish();
					}
				});

		code = getIntent().getStringExtra("Code");
		flag = getIntent().getIntExtra("flag", 1);
		initData();
		initTopView();
	}


	private void initData() {
		mTabsStr = new ArrayList<>();

		mTabsStr.add("扫一扫");
		mTabsStr.add("未到车");
		mTabsStr.add("已到车");

	}

	@Override
	public void showMessage(int i) {
		// Accepts only 1 up to the number of labels (3). Each tab builds a new fragment whose flag
		// equals the tab number, and the content is replaced only when the tab changes.
		if (i >= 1 && i <= mTabsStr.size()) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction fTransaction = fm.beginTransaction();

			// Stored even when the tab doesn't change, so tabAfterReady can click it.
			mCurIndex = i;
			Bundle bundle;

			switch (i) {
				case 1:
					if(currentFragment != scanFragment) {
						bundle = new Bundle();
						bundle.putInt("flag",1);
						bundle.putString("code",code);
						fragment = new ArriveManagerDetail_AllFragment();
						fragment.setArguments(bundle);
						fTransaction.replace(R.id.top_content_layout, fragment);
						fTransaction.commit();
					}
					currentFragment = scanFragment;
					break;
				case 2:
					if (currentFragment != notArriveFragment) {
						fragment = new ArriveManagerDetail_AllFragment();
						bundle = new Bundle();
						bundle.putInt("flag",2);
						bundle.putString("code",code);
						fragment.setArguments(bundle);
						fTransaction.replace(R.id.top_content_layout, fragment);
						fTransaction.commit();
					}
					currentFragment = notArriveFragment;
					break;

				case 3:
					if (currentFragment != yetArriveFragment) {
						fragment = new ArriveManagerDetail_AllFragment();
						bundle = new Bundle();
						bundle.putInt("flag",3);
						bundle.putString("code",code);
						fragment.setArguments(bundle);
						fTransaction.replace(R.id.top_content_layout, fragment);
						fTransaction.commit();
					}
					currentFragment = yetArriveFragment;
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void tabAfterReady() {
		// Buttons are added only while fewer exist than labels, so repeated ready callbacks don't
		// add them twice.
		if (mTopTabFragment.getButtonCount() < mTabsStr.size()) {
			mTopTabFragment.addButtons(this, mTabsStr,
					R.layout.top_radio_line_button);
		}
		mTopTabFragment.setClickButton(mCurIndex);
	}

	private void initTopView() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fTransaction = fm.beginTransaction();

		mTopTabFragment = new TopTabFragment();
		fTransaction.replace(R.id.top_tab_layout, mTopTabFragment);
		fTransaction.commit();

		// The content is chosen before the tab bar is ready; the mCurIndex set here is the tab
		// that tabAfterReady later clicks.
		showMessage(flag + 1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;

		// The back key matches the title's back button: it sets result 5, finishes, and consumes
		// the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(5);
			finish();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}
}
