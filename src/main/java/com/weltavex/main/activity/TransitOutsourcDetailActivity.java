/*
 * Shows one transit outsourcing record as two pages: a detail fragment and a tracking fragment.
 * Both get the transit ID from the intent, and the tracking fragment also gets the date and the
 * waybill code. Tab taps and page swipes both end in setBack, which colours the tabs, swaps the
 * indicator layouts and sets the title. Selecting the tracking page calls setToast on it, and a
 * result code of 111 from a started activity tells it to refresh through updaeFragment.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.main.R;
import com.weltavex.main.adapter.ViewPagerAdapter;
import com.weltavex.main.tabfragments.OutsourcTrackFragment;
import com.weltavex.main.tabfragments.TransitOutsourcDetailFragment;

import java.util.ArrayList;

/**
 * 中转外包详情
 */
public class TransitOutsourcDetailActivity extends BaseFragmentActivity {

	RelativeLayout rl_search;
	Button btn_search;
	EditText et_search;
	private final int REQUST_QRCODE = 0;
	boolean isSearchShow = false;
	/**
	 * Text colour lists for the unselected and selected tab, loaded in initView.
	 */
	private ColorStateList normal;
	private ColorStateList select;
	// 底部选项卡控件
	private TextView tvTransit;
	private TextView tvTrack;
	private RelativeLayout rlTransit;
	private RelativeLayout rlTrack;
	// 底部选项卡输入框控件
	private ViewPager viewPager;
	private ViewPagerAdapter adapter;
	/**
	 * Kept as a field so the page listener and onActivityResult can reach the tracking page after
	 * setup.
	 */
	private OutsourcTrackFragment fragment1 ;
	// 传递的数据  id      和  date  ,  运单号
	private String transitId ;
	private Long date;
	private String code;
	private MyclicListener click = new MyclicListener();
	private ArrayList<Fragment> litFragment = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 自定义标题栏
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_transit_outsourc_detail_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
		transitId = getIntent().getStringExtra("transitId");
		// Falls back to the current time in milliseconds when the intent carries no date.
		date  = getIntent().getLongExtra("date", System.currentTimeMillis());
		code = getIntent().getStringExtra("code");
		setTitle("外包显示");
		showLeftButton(true, R.drawable.back_background, "返回",
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		showRightButton(false, R.drawable.erweimasaomiao,
				new OnClickListener() {

					@Override
					public void onClick(View view) {
						Intent intent = new Intent(
								TransitOutsourcDetailActivity.this,
								ScanCodeActivity.class);
						TransitOutsourcDetailActivity.this.startActivityForResult(intent,
								REQUST_QRCODE);
					}
				});
		showBetweenButton(false, R.drawable.search_icon, new OnClickListener() {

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
		initView();
		afterView();
	}

	private void initView() {
		normal = getResources().getColorStateList(R.color.gray);
		select = getResources().getColorStateList(R.color.light_blue);
		tvTransit = (TextView) findViewById(R.id.tv_transti_outsourc);
		tvTrack = (TextView) findViewById(R.id.tv_transti_track);
		rlTransit = (RelativeLayout) findViewById(R.id.ll_transti_outsourc);
		rlTrack = (RelativeLayout) findViewById(R.id.ll_transti_track);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// Both tabs share one NoDoubleClickListener, which maps the tapped view's ID to page 0 or
		// 1.
		tvTransit.setOnClickListener(click);
		tvTrack.setOnClickListener(click);

	}

	private void afterView() {
		// 两个fragment
		TransitOutsourcDetailFragment fragment = new TransitOutsourcDetailFragment();
//		运输id
		fragment.setTransitId(transitId);
		fragment1 = new OutsourcTrackFragment();
//		id date  运单号传入
		fragment1.setTransiId(transitId,date , code);
		// Adding order sets the page indexes: detail is page 0 and tracking is page 1, as setBack
		// and the click listener expect.
		litFragment.add(fragment);
		litFragment.add(fragment1);
		adapter = new ViewPagerAdapter(getSupportFragmentManager(), litFragment);
		viewPager.setAdapter(adapter);
		// Styles the first tab directly, because the page listener is attached afterwards and
		// would not see this first selection.
		setBack(0);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// setBack calls setCurrentItem with this same position, which is already the
				// current page.
				setBack(position);
				if (position == 1) {
					fragment1.setToast();
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
				
			}
		});
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checks only the result code, not requestCode, so any started activity that returns 111
		// refreshes the tracking page.
		if(resultCode == 111){
			fragment1.updaeFragment();
		}
		
		
	}
	
	private class MyclicListener extends NoDoubleClickListener {

		@Override
		public void noDoubleclick(View v) {
			int i = v.getId();
			if (i == R.id.tv_transti_outsourc) {
				viewPager.setCurrentItem(0);
			} else if (i == R.id.tv_transti_track) {
				viewPager.setCurrentItem(1);
			}
		}
	}

	/**
	 * Handles only flags 0 and 1; any other value leaves the tabs and title unchanged.
	 */
	private void setBack(int flag) {
		switch (flag) {
		case 0:		
			tvTransit.setTextColor(select);
			tvTrack.setTextColor(normal);
			rlTransit.setVisibility(View.VISIBLE);
			rlTrack.setVisibility(View.INVISIBLE);
			setTitle("外包显示");
			viewPager.setCurrentItem(0);
			break;
		case 1:
			tvTransit.setTextColor(normal);
			tvTrack.setTextColor(select);
			rlTransit.setVisibility(View.INVISIBLE);
			rlTrack.setVisibility(View.VISIBLE);
			setTitle("外包跟踪");
			viewPager.setCurrentItem(1);
			break;

		}
	}
	

}
