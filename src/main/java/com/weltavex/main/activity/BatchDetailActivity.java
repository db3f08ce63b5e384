/*
 * Shows one batch's details as three swipeable pages, each a BatchDetailFragment told apart by a
 * flag of 0, 1 or 2. onCreate reads the batch code, status and ID extras, installs a custom title
 * bar, then calls initView to bind views and afterView to build the fragments and wire the tab
 * labels and pager. setCurrentBack keeps the header's text colours and indicator strips in step
 * with the pager, from both label taps and swipes.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.utils.interfaces.SearchInterface;
import com.weltavex.base.utils.interfaces.ViewPagerPageInterface;
import com.weltavex.main.R;
import com.weltavex.main.adapter.ViewPagerAdapter;
import com.weltavex.main.tabfragments.BatchDetailFragment;

import java.util.ArrayList;

/**
 * 批次详情Activity
 * 
 */
public class BatchDetailActivity extends BaseFragmentActivity {
	/**
	 * Request code sent with the scanner launch, so that scan result can be told apart when it
	 * returns.
	 */
	private final int REQUST_QRCODE = 0;
	private ViewPagerAdapter adapter;
	private ViewPager viewPager;
	/**
	 * List order is page order: index 0, 1 and 2 match the fragment flags and the three tab
	 * labels.
	 */
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	private String batchNo;
	private String status;
	private String stowageID;
	private ColorStateList selected;
	private ColorStateList normal;
	private SearchInterface searchInterface;
	private SearchInterface searchInterface1;
	private SearchInterface searchInterface2;
	private ViewPagerPageInterface pageInterface;
	
	private RelativeLayout rlTruckList;
	private RelativeLayout rlBatchNo;
	private RelativeLayout rlRoadTrack;
	private TextView tvTruckList;
	private TextView tvBatchNo;
	private TextView tvRoadTrack;
	RelativeLayout rl_search;
	boolean isSearchShow = false;
	Button btn_search;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getStringExtra returns null for an absent extra; all three values go unchanged to every
		// fragment.
		batchNo = getIntent().getStringExtra("code");
		status = getIntent().getStringExtra("status");
		stowageID = getIntent().getStringExtra("ID");
		// Must precede setContentView, or Android throws when the feature is requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.batchnodetail_activity_layout);
		// Only valid after setContentView; it fills the custom title area requested above with the
		// title layout.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		setTitle("批次信息");
		// initView must run first because afterView dereferences the view fields it assigns.
		initView();
		afterView();
		showLeftButton(true, R.drawable.back_background,"首页", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showRightButton(false, R.drawable.erweimasaomiao, new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BatchDetailActivity.this,
						ScanCodeActivity.class);
				// Launches the scanner for a result tagged with REQUST_QRCODE.
				startActivityForResult(intent, REQUST_QRCODE);
			}
		});
		//搜索按钮
		showBetweenButton(false, R.drawable.search_icon, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// isSearchShow mirrors the panel's visibility and starts false, so the first tap
				// shows the panel and the next hides it.
				if (!isSearchShow) {
					rl_search.setVisibility(View.VISIBLE);
					isSearchShow = true;
				}else {
					rl_search.setVisibility(View.GONE);
					isSearchShow = false;
				}
				
			}
		});
		
	}

	private void initView() {
		rl_search = (RelativeLayout)findViewById(R.id.rl_search);
		btn_search= (Button)findViewById(R.id.btn_search);
		tvTruckList = (TextView) findViewById(R.id.tv_batchnodetail_trucklist);
		tvBatchNo = (TextView) findViewById(R.id.tv_batchnodetail_batchdetail);
		tvRoadTrack = (TextView) findViewById(R.id.tv_batchnodetail_roadtrack);
		rlTruckList = (RelativeLayout) findViewById(R.id.rl_batchnodetail_trucklist);
		rlBatchNo = (RelativeLayout) findViewById(R.id.rl_batchnodetail_batchdetail);
		rlRoadTrack = (RelativeLayout) findViewById(R.id.rl_batchnodetail_roadtrack);
		viewPager = (ViewPager) findViewById(R.id.vp_batchnodetail_pager);
	}

	private void afterView() {
		selected = getResources().getColorStateList(R.color.light_blue);
		normal = getResources().getColorStateList(R.color.gray);
		// 实例化3个碎片,并加入碎片集合
		Fragment f1 = new BatchDetailFragment();
		((BatchDetailFragment) f1).setFlag(0);
		// The fragment gets the batch data before it is attached to the pager; the null last
		// argument is passed the same way for all three fragments.
		searchInterface = (SearchInterface) f1;
		searchInterface.searchData(batchNo, status, stowageID, null);
		Fragment f2 = new BatchDetailFragment();
		((BatchDetailFragment) f2).setFlag(1);
		searchInterface1 = (SearchInterface) f2;
		searchInterface1.searchData(batchNo, status, stowageID, null);
		
		Fragment f3 = new BatchDetailFragment();
		((BatchDetailFragment) f3).setFlag(2);
		// Only the third fragment is also told of page changes, through pageInterface.
		pageInterface = (ViewPagerPageInterface) f3;
		searchInterface2 = (SearchInterface) f3;
		searchInterface2.searchData(batchNo, status, stowageID, null);
		
		fragmentList.add(f1);
		fragmentList.add(f2);
		fragmentList.add(f3);
		
		tvTruckList.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restyling here as well covers tapping the current tab, where the pager fires no
				// page-selected event.
				viewPager.setCurrentItem(0);
				setCurrentBack(0);
			}
		});

		tvBatchNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
				setCurrentBack(1);
			}
		});

		tvRoadTrack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(2);
				setCurrentBack(2);
			}
		});
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Forwards the new position to the third fragment, then redraws the header for
				// swipes.
				if(pageInterface != null)
					pageInterface.setPage(position);
				setCurrentBack(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		adapter = new ViewPagerAdapter(getSupportFragmentManager(),
				fragmentList);
		viewPager.setAdapter(adapter);
		// A pager already on page 0 fires no onPageSelected, so setCurrentBack(0) is called
		// directly to style the header at start.
		viewPager.setCurrentItem(0);
		setCurrentBack(0);
	}
	/**
	 * For 0 to 2, colours the chosen label with the selected colour and the rest gray, and shows
	 * only that tab's strip; INVISIBLE keeps the hidden strips' space so the header doesn't shift.
	 * Any other position leaves the header as it was.
	 */
	private void setCurrentBack(int position){
		switch (position) {
		case 0:
			tvTruckList.setTextColor(selected);
			tvBatchNo.setTextColor(normal);
			tvRoadTrack.setTextColor(normal);
			rlTruckList.setVisibility(View.VISIBLE);
			rlBatchNo.setVisibility(View.INVISIBLE);
			rlRoadTrack.setVisibility(View.INVISIBLE);
			break;

		case 1:
			tvTruckList.setTextColor(normal);
			tvBatchNo.setTextColor(selected);
			tvRoadTrack.setTextColor(normal);
			rlTruckList.setVisibility(View.INVISIBLE);
			rlBatchNo.setVisibility(View.VISIBLE);
			rlRoadTrack.setVisibility(View.INVISIBLE);
			break;

		case 2:
			tvTruckList.setTextColor(normal);
			tvBatchNo.setTextColor(normal);
			tvRoadTrack.setTextColor(selected);
			rlTruckList.setVisibility(View.INVISIBLE);
			rlBatchNo.setVisibility(View.INVISIBLE);
			rlRoadTrack.setVisibility(View.VISIBLE);
			break;
			
		default:
			break;
		}
	}
}
