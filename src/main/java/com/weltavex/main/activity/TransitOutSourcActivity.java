/*
 * Shows a single-page transit outsourcing list that can be filtered by status, station and start
 * date. Each pick in the three-column drop-down updates status, nedptId or startTime and then
 * calls searchData on the fragment that afterView registers as searchInterface. Station names are
 * read from NetInfoDao on a background thread and appended after the "全部站点" entry, and the three
 * lists reach the drop-down on the UI thread. A custom date is chosen in dateDilaog, which
 * searches on confirm and puts the previous start time back on cancel.
 */
package com.weltavex.main.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.NetInfo;
import com.weltavex.base.utils.DialogUtil;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.TransitOutsourcSearchInterface;
import com.weltavex.main.R;
import com.weltavex.main.adapter.ViewPagerAdapter;
import com.weltavex.main.tabfragments.TransitOutFragment;
import com.weltavex.main.ui.DropDownLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 中转外包
 * 
 */
@Route(path= "/main/TransitOutSourcActivity")
public class TransitOutSourcActivity extends BaseFragmentActivity {
	
	RelativeLayout rl_search;
	Button btn_search;
	EditText et_search;
	final private int REQUST_QRCODE = 0;
	// 底部选项卡输入框控件
	private ViewPager viewPager;
	private ViewPagerAdapter adapter;
	boolean isSearchShow = false;
	private DropDownLayout ddlsearch;
	private List<NetInfo>netList;
	private TransitOutsourcSearchInterface  searchInterface;
	/**
	 * year, month and day hold today's date from onCreate and seed the picker in dateDilaog; month
	 * is Calendar's zero-based value, which DatePicker.init also expects.
	 */
	private int year;
	private int month;
	private int day;
	private int hour;// 时
	private int minute;// 分
	private int second;// 秒
	/**
	 * Screen width and height from DialogUtil, used only to size the date dialog.
	 */
	private int[] wh;
	/**
	 * Stays null until a time option is picked or a custom date is confirmed, so status or station
	 * searches made before that pass a null start time.
	 */
	private String startTime;
	private MyclicListener click = new MyclicListener();
	//所有GridvIEW 的数据
	private ArrayList<String> leftList = new ArrayList<String>();
	private ArrayList<String> middleList = new ArrayList<String>();
	private ArrayList<String> rightList = new ArrayList<String>();
	//状态       网点id         时间
	private String status="",nedptId="";
	private Date before = null ;
	private NetInfoDao netInfoDao = new NetInfoDao(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 自定义标题栏
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_tansit_outsourc_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
		// Must run before dateDilaog can be opened, since the picker starts from these fields.
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		second = c.get(Calendar.SECOND);
		
		
		setTitle("中转外包");
		showLeftButton(true, R.drawable.back_background, "首页",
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
						Intent intent = new Intent(TransitOutSourcActivity.this,
								ScanCodeActivity.class);
						TransitOutSourcActivity.this.startActivityForResult(intent,
								REQUST_QRCODE);
					}
				});
		// Read before initView so wh is set by the time a dialog can be shown.
		wh = DialogUtil.getScreenWH(this);
		initView();
		afterView();
	}

	private void initView() {
		rl_search = (RelativeLayout) findViewById(R.id.rl_search);
		btn_search = (Button) findViewById(R.id.btn_search);
		et_search = (EditText) findViewById(R.id.et_search);
		ddlsearch = (DropDownLayout) findViewById(R.id.ddl_transti_track_search);
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		
		leftList.add("全部状态");
		leftList.add("在途");
		leftList.add("到站");
		middleList.add("全部站点");
		rightList.add("今天");
		rightList.add("昨天");
		rightList.add("7天前");
		rightList.add("30天前");
		rightList.add("90天前");
		rightList.add("自定义时间");
		// Position 0 of each list is an "all" or "today" entry, and the listener below relies on
		// that order.
		ddlsearch.setSerchVisible(true, false, true);
		ddlsearch.setOnItemClick(new DropDownLayout.DropDownInterface() {

			@Override
			public void setListItemCLick(int dricetion, int postion) {
				// A fresh Calendar on each click, so relative times are measured from the moment
				// of selection, not from onCreate.
				Calendar c = Calendar.getInstance();
				switch (dricetion) {
				case 0:
					//状态
					switch (postion) {
					case 0:
						status = "";
						break;
					// Status codes follow list order: "在途" sends "0" and "到站" sends "1".
					case 1:
						status = "0";
						break;
					case 2:
						status = "1";
						break;
					}
					break;
				case 1:
					// 站点
					if (postion == 0) {
						nedptId = "";
					} else {
						// The station list has an extra entry at position 0, so entry n maps to
						// netList index n-1; for example, position 3 reads netList.get(2).
						nedptId = netList.get(postion-1).getNetDeptID();
					}
					break;
				case 2:
					// 时间
					switch (postion) {
					case 0:
						before = c.getTime();
						startTime = CommonFun.ConverToString(before);
						break;
					case 1:
						c.add(Calendar.DATE, -1);
						before = c.getTime();
						startTime = CommonFun.ConverToString(before);
						break;
					case 2:
						c.add(Calendar.DATE, -7);
						before = c.getTime();
						startTime = CommonFun.ConverToString(before);
						break;
					case 3:
						// Calendar.add with MONTH clamps the day to the target month's length, so
						// on the 31st of a month that follows a 30-day month the result is the
						// 30th.
						c.add(Calendar.MONTH, -1);
						before = c.getTime();
						startTime = CommonFun.ConverToString(before);
						break;
					case 4:
						c.add(Calendar.MONTH, -3);
						before = c.getTime();
						startTime = CommonFun.ConverToString(before);
						break;
					case 5:
						// The custom date is chosen in a dialog, and the search runs when the
						// picker's date is confirmed.
						dateDilaog();
						return;
					}
					break;

				}
				// Sends all three current filters together, so changing one column keeps the
				// values last chosen in the other two.
				if(searchInterface!=null){
					searchInterface.searchData(status, nedptId, startTime);
				}
			}

		});
		//站点  缓存获取网点
		Thread netThread  =new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Runs off the UI thread because it is a database read; netList stays null if the
				// DAO returns null, and then the station column only holds the "all" entry.
				netList = netInfoDao.selectNetInfoList(AppStaticInfo.getLoginedServerGuid());
				if(netList != null){  //数据库获取网点信息   进行遍历
					for(int i=0; i<netList.size(); i++){
						// Appends the contact in brackets when there is one, giving one entry per
						// netList item so the position-1 indexing above stays aligned.
						if(CommonFun.isNotEmpty(netList.get(i).getNetDeptContact())){
							middleList.add(netList.get(i).getNetDeptName()
									+ "(" + netList.get(i).getNetDeptContact()
									+ ")");
						}else{
							middleList.add(netList.get(i).getNetDeptName());
						}
					}
				}
				// The drop-down is a view, so the lists are passed to it on the UI thread, and
				// only after the loop has filled middleList.
				runOnUiThread(new Runnable() {
					public void run() {
						if(netList == null){
							ToastUtil.showShort(TransitOutSourcActivity.this, "获取网点失败");
						}
						ddlsearch.setList(leftList, middleList, rightList);
					}
				});
				
			}
		});
		netThread.setDaemon(true);
		netThread.start();
		
		
		
	}

	private void afterView() {
		 ArrayList<Fragment>fragmentList = new ArrayList<Fragment>();
		 TransitOutFragment out = new TransitOutFragment();
		 // The list fragment becomes the search target; until this runs, searchInterface is null
		 // and the filter callbacks skip searching.
		 searchInterface = out;
		 fragmentList.add(out);
		 adapter = new ViewPagerAdapter(getSupportFragmentManager(),
				 fragmentList);
		 viewPager.setAdapter(adapter);
		 viewPager.setCurrentItem(0);
		 viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
	}

	private void dateDilaog() {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_datepicker_layout, null);
		dialog.setContentView(view);
		final DatePicker datePicker = (DatePicker) view
				.findViewById(R.id.datepicker);
		final TextView trueBtn = (TextView) view
				.findViewById(R.id.bt_datepicker_confirm);
		TextView cancelBtn = (TextView) view
				.findViewById(R.id.bt_datepicker_cancel);
		// Saved so that cancel can undo the changes onDateChanged writes into startTime while the
		// user scrolls the picker.
		final String previousStart = startTime;

		datePicker.init(year, month, day, new OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				// DatePicker months are zero-based, so index 0 is written as "01" in the
				// yyyy-MM-dd string.
				monthOfYear = monthOfYear + 1;
				String y = String.format("%04d", year);
				String m = String.format("%02d", monthOfYear);
				String d = String.format("%02d", dayOfMonth);
				startTime = y + "-" + m + "-" + d;
			}
		});
		trueBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing focus makes the picker commit a value typed into its fields before it
				// is read back on the next line.
				datePicker.clearFocus();
				startTime = String.format("%04d-%02d-%02d", datePicker.getYear(),
						datePicker.getMonth() + 1, datePicker.getDayOfMonth());
			
				ddlsearch.setRigtText(startTime);
				if(searchInterface!=null){
					searchInterface.searchData(status, nedptId, startTime);
				}
				dialog.dismiss();
			}
		});
		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startTime = previousStart;
				dialog.dismiss();
			}
		});
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// For a 1080×1920 screen this gives a 960×640 dialog.
		lp.width = wh[0] - 120;
		lp.height = wh[1] / 3;
		window.setAttributes(lp);
		dialog.show();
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

	
}
