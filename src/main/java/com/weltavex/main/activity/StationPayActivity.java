/*
 * Builds a two-page fee hand-in screen: page 0 is a StationFragment flagged 0 for unpaid items,
 * and page 1 is one flagged 1 for paid items. The tab texts, the underline layouts and the
 * ViewPager are kept in step by setPageCuttentItem, which both tab clicks and page swipes call. A
 * start/end date range defaults to yesterday and today and is edited in a DatePicker dialog. The
 * range is pushed to the paid fragment through TimeInterface on search, on dialog confirm and
 * whenever the paid page is selected. onCreate runs initView before afterView because afterView
 * uses the views that initView finds.
 */
package com.weltavex.main.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.utils.DialogUtil;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.main.R;
import com.weltavex.main.adapter.ViewPagerAdapter;
import com.weltavex.main.tabfragments.StationFragment;

import java.util.ArrayList;
import java.util.Calendar;

/**
 *费用上缴
 */
@Route(path = "/main/StationPayActivity")
public class StationPayActivity extends BaseFragmentActivity{
	private TextView tvNotPay,tvHavePay,tvStart,tvEnd;
	private LinearLayout llHavePay,llNotPay;
	private RelativeLayout rl_search;
	private ViewPager viewPager;
	private ViewPagerAdapter adapter;
	private MyClickListener click;
	private Button btn_search;
	private ColorStateList cslBlue;
	private ColorStateList cslBlack;
	/**
	 * The date the picker opens on; month is zero-based like Calendar, so March is stored as 2.
	 */
	private int year, month, day;
	/**
	 * date is today at first, then is overwritten by every picker change, even when the dialog is
	 * later cancelled; lastDate is yesterday.
	 */
	private String date, lastDate;
	/**
	 * Only the paid fragment is registered here, so date ranges reach page 1 only.
	 */
	private TimeInterface timeInterface;
	/**
	 * Starts false, so the first tap on the search icon shows the bar.
	 */
	boolean isSearchShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws; setFeatureInt
		// then fills the custom title.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.statyion_pay_activity_layout);
		// 设置标题栏显示的布局文件
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		// 设置标题栏显示的文字
		setTitle("费用上缴");
		//显示首页按钮
		showLeftButton(true, R.drawable.back_background,"首页", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Passing false keeps the scan button hidden; its handler would open ScanCodeActivity with
		// REQUST_QRCODE.
		showRightButton(false, R.drawable.erweimasaomiao, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StationPayActivity.this,ScanCodeActivity.class);
				startActivityForResult(intent, REQUST_QRCODE);
			}
		});
		initView();
		afterView();
	}

	//二维码请求码
	private final int REQUST_QRCODE = 0;

	/**
	 * 初始化视图元素
	 */
	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.station_pay_viewpager);
		tvNotPay = (TextView) findViewById(R.id.tv_stationpay_notpay);
		tvHavePay = (TextView) findViewById(R.id.tv_stationpay_havepay);
		llHavePay = (LinearLayout) findViewById(R.id.ll_stationpay_havepay);
		llNotPay = (LinearLayout) findViewById(R.id.ll_stationpay_notpay);
		rl_search = (RelativeLayout) findViewById(R.id.rl_stationpay_search);
		tvStart = (TextView) findViewById(R.id.tv_stationpay_search_statrt);
		tvEnd = (TextView) findViewById(R.id.tv_stationpay_search_end);
		btn_search = (Button) findViewById(R.id.btn_stationpay_search);
	}

	/**初始化设置视图中显示状态变化的处理方法*/
	private void afterView() {
		// 设置点击事件
		click = new MyClickListener();
		// 初始化颜色选择器的状态
        Resources resource=getResources();
        cslBlue = resource.getColorStateList(R.color.light_blue);
        cslBlack = resource.getColorStateList(R.color.black);
        // 设置点击监听
        tvNotPay.setOnClickListener(click);
		tvHavePay.setOnClickListener(click);
		btn_search.setOnClickListener(click);
		tvStart.setOnClickListener(click);
		tvEnd.setOnClickListener(click);
		// 设置加载视图集合
		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		StationFragment fragmentNotPay = new StationFragment();
		// The flag values and the order of fragmentList must match the page indices 0 and 1 that
		// setPageCuttentItem and the tab clicks use.
		fragmentNotPay.setFlags(0);
		StationFragment fragmentHavePay = new StationFragment();
		fragmentHavePay.setFlags(1);
		setTimeInterface(fragmentHavePay);
		fragmentList.add(fragmentNotPay);
		fragmentList.add(fragmentHavePay);
		// 初始化显示开始结束时间
		Calendar ca = Calendar.getInstance();
		year = ca.get(Calendar.YEAR);
		month = ca.get(Calendar.MONTH);
		day = ca.get(Calendar.DAY_OF_MONTH);
		// The shift happens after year, month and day are read, so those fields stay on today
		// while lastDate becomes yesterday; on day 1, Calendar rolls back into the previous month.
		ca.add(Calendar.DATE, -1);
		String y = String.format("%04d", year);
		// Calendar months are zero-based, so month 0 is shown as "01".
		String m = String.format("%02d", month + 1);
		String d = String.format("%02d", day);
		date = y + "-" + m + "-" + d;
		lastDate = CommonFun.ConverToString(ca.getTime());
		tvStart.setText(lastDate);
		tvEnd.setText(date);
		// 设置ViewPager的适配器
		adapter = new ViewPagerAdapter(getSupportFragmentManager(),
				fragmentList);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The search icon is shown only on the paid page.
				if (position == 0) {
					showBetWeenButton(false);
				}else{
					showBetWeenButton(true);
					// Switching to the paid page sends the texts in the two search fields.
					timeInterface.setTime(tvStart.getText().toString(), tvEnd.getText().toString());
				}
				setPageCuttentItem(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**右上角显示隐藏搜索栏*/
	private void showBetWeenButton(boolean isShow){
		showBetweenButton(isShow, R.drawable.search_icon, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// isSearchShow is not reset on a page change, so the search bar keeps its state
				// when the user swipes away and back.
				if (!isSearchShow){
					rl_search.setVisibility(View.VISIBLE);
					isSearchShow = true;
				}else{
					rl_search.setVisibility(View.GONE);
					isSearchShow = false;
				}
			}
		});
	}

	/** 布局显示跟随页面变化 */
	private void setPageCuttentItem(int id) {
		// Any id other than 0 or 1 leaves the tabs unchanged.
		switch (id) {
			case 0:
				tvHavePay.setTextColor(cslBlack);
				tvNotPay.setTextColor(cslBlue);
				llHavePay.setVisibility(View.INVISIBLE);
				llNotPay.setVisibility(View.VISIBLE);
				break;
			case 1:
				tvHavePay.setTextColor(cslBlue);
				tvNotPay.setTextColor(cslBlack);
				llHavePay.setVisibility(View.VISIBLE);
				llNotPay.setVisibility(View.INVISIBLE);;
				break;
		}
	}

	/**
	 * NoDoubleClickListener routes clicks to noDoubleclick, which dispatches on the view id.
	 */
	private class MyClickListener extends NoDoubleClickListener {

		@Override
		public void noDoubleclick(View v) {
			int id = v.getId();
			// The tab styles are set at once, and the page listener sets them again when the page
			// actually changes.
			if (id == R.id.tv_stationpay_havepay) {
				// 设置TextView和LinearLayout显示状态
				setPageCuttentItem(1);
				// 设置当前显示主页
				viewPager.setCurrentItem(1);
			} else if (id == R.id.tv_stationpay_notpay) {
				setPageCuttentItem(0);
				viewPager.setCurrentItem(0);
			}else if (id == R.id.btn_stationpay_search){
				// Null until afterView registers the paid fragment.
				if (timeInterface!=null) {
					String start = tvStart.getText().toString();
					String end = tvEnd.getText().toString();
					timeInterface.setTime(start, end);
				}
			}else if (id == R.id.tv_stationpay_search_statrt){
				dateDialog(R.id.tv_stationpay_search_statrt);
			}else if (id == R.id.tv_stationpay_search_end){
				dateDialog(R.id.tv_stationpay_search_end);
			}
		}
	}

	/** 日期选择框显示*/
	private void dateDialog(final int id) {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog_datepicker_layout, null);
		dialog.setContentView(view);

		final DatePicker datePicker = (DatePicker) view
				.findViewById(R.id.datepicker);
		// The listener turns the one-based m back to zero-based for the fields and zero-pads the
		// text, so m=0, d=5 gives month "01" and day "05".
		datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker picker, int y, int m, int d) {
				m++;
				String year = String.format("%04d", y);
				String month = String.format("%02d", m);
				String day = String.format("%02d", d);
				StationPayActivity.this.year = y;
				StationPayActivity.this.month = m-1;
				StationPayActivity.this.day = d;
				date = year + "-" + month + "-" + day;
			}
		});

		final Button btConfirm = (Button) view
				.findViewById(R.id.bt_datepicker_confirm);
		Button btCancel = (Button) view
				.findViewById(R.id.bt_datepicker_cancel);

		btConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// clearFocus commits a value typed into the picker, which fires onDateChanged
				// before date is read.
				datePicker.clearFocus();
				// The id passed to dateDialog decides which of the two fields receives date.
				if (id == R.id.tv_stationpay_search_statrt) {
					tvStart.setText(date);
				}else if (id == R.id.tv_stationpay_search_end) {
					tvEnd.setText(date);
				}
				// The new range is sent at once, so confirming a date also runs the search.
				if (timeInterface!=null) {
					String start = tvStart.getText().toString();
					String end = tvEnd.getText().toString();
					timeInterface.setTime(start, end);
				}
				dialog.dismiss();
			}
		});
		btCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Window dialogWind = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWind.getAttributes();
		// The dialog width is the first value from DialogUtil.getScreenWH minus 50.
		lp.width = DialogUtil.getScreenWH(this)[0]-50;
		dialogWind.setAttributes(lp);
		dialog.show();
	}

	/**
	 * Receives the start and end texts exactly as shown in the two fields, in yyyy-MM-dd form.
	 */
	public interface TimeInterface {
		void setTime(String start, String end);
	}

	/**
	 * 时间输入输出接口
	 * 
	 * @param timeInterface
	 */
	private void setTimeInterface(TimeInterface timeInterface) {
		this.timeInterface = timeInterface;
	}
}
