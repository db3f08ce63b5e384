/*
 * Hosts a two-page ViewPager of DistriButionFragment instances and keeps the filters the first
 * page is searched with. onCreate reads the intent's distribution object, arrive flag and id, and
 * sets startTime and endTime to today as yyyy-MM-dd. initView then binds the views, and afterView
 * wires the pages, the drop-down filters and a background task that fills the site lists. Any
 * change of date, site or order code calls serach on the first fragment with the five current
 * filter values. The second fragment reports back through the upload, change and refresh
 * callbacks, and changeBillInfos hands its bills over and re-queries the first page.
 */
package com.weltavex.main.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.dao.TranshipBillOutProvider;
import com.weltavex.base.data.AddDistributionInfo;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.NetInfo;
import com.weltavex.base.data.TranshipBillOutInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.DialogUtil;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.DistributionChangeInteface;
import com.weltavex.base.utils.interfaces.RefreshInterface;
import com.weltavex.base.utils.interfaces.UploadInterface;
import com.weltavex.main.R;
import com.weltavex.main.adapter.ViewPagerAdapter;
import com.weltavex.main.tabfragments.DistriButionFragment;
import com.weltavex.main.ui.DropDownLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DistriButionTruckActivity extends BaseFragmentActivity implements
		UploadInterface, DistributionChangeInteface,RefreshInterface {
	private TextView tvLeft, tvRight;
	private ViewPager viewPager;
	private ViewPagerAdapter adapter;
	Button btn_search;
	EditText et_search;
	private ColorStateList normal;
	private ColorStateList selected;
	private DropDownLayout ddl;
	private RelativeLayout rlLeft, rlRight;
	RelativeLayout rl_search;
	private MyclickListener click;
	private DistriButionFragment fragment;
	private DistriButionFragment fragment1;
	/**
	 * Request code for the scanner screen started by the right title button.
	 */
	private final int REQUST_QRCODE = 0;
	private String endTime;
	private String startTime;

	int year, month, day, hour, minute, second;
	/**
	 * Screen size from DialogUtil; only wh[0] is read, to size the date dialog.
	 */
	int[] wh;
	boolean isSearchShow = false;
	private NetInfoDao netInfoDao;
	/**
	 * Sites for the logged-in server; once BranchAdressTask runs it holds only the sites that got
	 * a label, in the same order as rightList from index 1.
	 */
	private List<NetInfo> netList = new ArrayList<NetInfo>();
	private ArrayList<String> adapterList = new ArrayList<String>();
	private ArrayList<String> leftList = new ArrayList<String>();
	private ArrayList<String> middleList = new ArrayList<String>();
	/**
	 * Site labels shared by both site drop-downs; index 0 is the all-sites entry added in
	 * afterView, so label i maps to netList.get(i - 1).
	 */
	private ArrayList<String> rightList = new ArrayList<String>();
	/**
	 * Department id picked in the direction-1 list; set to the empty string when the all-sites
	 * entry is chosen.
	 */
	private String netDpat1 = "";
	/**
	 * Department id picked in the direction-2 list; set to the empty string when the all-sites
	 * entry is chosen.
	 */
	private String netDpat2 = "";
	/**
	 * Order code for searches driven by the drop-downs; it stays empty, and the search button
	 * passes the typed text instead.
	 */
	private String code = "";
	private Date before = null;
	private AddDistributionInfo distributionInfo;
	private String arrive;
	private String distributionId;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_distribution_truck_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
		// getExtras() must be non-null here; the serialized distribution is passed on to the
		// second page.
		distributionInfo = (AddDistributionInfo) getIntent().getExtras()
				.getSerializable("distribution");
		arrive = getIntent().getStringExtra("arrive");
		distributionId = getIntent().getStringExtra("id");
		// 获取当前时间
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		second = c.get(Calendar.SECOND);
		// Calendar months run from 0 to 11, so one is added: January reads 0 and is written as 01.
		int	 mm = month + 1;
		String y = String.format("%04d", year);
		String m = String.format("%02d", mm);
		String d = String.format("%02d", day);
		startTime = y + "-" + m + "-" + d;
		// endTime is never changed afterwards, so every search ends on the creation day and only
		// startTime moves.
		endTime = startTime;
			setTitle("分拨装车");
		showLeftButton(true, R.drawable.back_background, "返回",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// Created hidden; when shown, it opens ScanCodeActivity for a result under REQUST_QRCODE.
		showRightButton(false, R.drawable.erweimasaomiao,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								DistriButionTruckActivity.this,
								ScanCodeActivity.class);
						startActivityForResult(intent, REQUST_QRCODE);

					}
				});
		showBetweenButton(true, R.drawable.search_icon,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Toggles the search bar, with isSearchShow mirroring its visibility.
						if (!isSearchShow) {
							rl_search.setVisibility(View.VISIBLE);
							isSearchShow = true;
						} else {
							rl_search.setVisibility(View.GONE);
							isSearchShow = false;
						}
					}
				});
		wh = DialogUtil.getScreenWH(this);

		// initView must run first because afterView uses the views and colour lists it assigns.
		initView();
		afterView();
	}


	private void initView() {
        ddl=(DropDownLayout) findViewById(R.id.ddl_search);
		tvLeft = (TextView) findViewById(R.id.tv_distribution_left);
		tvRight = (TextView) findViewById(R.id.tv_distribution_right);
		rlLeft = (RelativeLayout) findViewById(R.id.rl_distribution_left);
		rlRight = (RelativeLayout) findViewById(R.id.rl_distribution_right);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		rl_search = (RelativeLayout) findViewById(R.id.rl_search);
		et_search = (EditText) findViewById(R.id.et_distribution_search);
		btn_search = (Button) findViewById(R.id.btn_distribution_search);
		normal = getResources().getColorStateList(R.color.gray);
		selected = getResources().getColorStateList(R.color.light_blue);
		click = new MyclickListener();
		ddl.setRigtText("到货网点");
		ddl.setMiddleText("发货网点");
		ddl.setSerchVisible(true, false, false);
	}

	private void afterView() {
		// Starts with the first tab highlighted and the filter bar shown, matching the pager's
		// initial page.
		setBack(0);
		tvLeft.setOnClickListener(click);
		tvRight.setOnClickListener(click);
		btn_search.setOnClickListener(click);
		// The all-sites entry is added before the task appends site labels, which keeps it at
		// index 0.
		rightList.add("全部站点");
		leftList.add("今天");
		leftList.add("昨天");
		leftList.add("7天前");
		leftList.add("30天前");
		leftList.add("90天前");
		// Position 5 opens the custom date dialog instead of computing a date.
		leftList.add("自定义时间");
		netInfoDao = new NetInfoDao(this);
		// Runs off the UI thread; the drop-down lists are installed only in onPostExecute.
		BranchAdressTask task = new BranchAdressTask();
		task.execute();
		fragment = new DistriButionFragment();
		fragment1 = new DistriButionFragment();
		fragment.setKind(0);
		fragment.setChangeInterface(this);
		fragment.setDistributionid(distributionId);
		fragment.setRefreshInterface(this);
		fragment1.setRefreshInterface(this);
		// With no distribution id the second page gets kind 1. With one, it gets kind 2, the id,
		// and the change callback so it can report bill changes back.
		if (CommonFun.isEmpty(distributionId)) {
			fragment1.setKind(1);
		} else {
			fragment1.setKind(2);
			fragment1.setDistributionid(distributionId);
			fragment1.setChangeInterface(this);
		}
		fragment1.setUploadInterface(this);
		fragment1.setDistributionInfo(distributionInfo);
        ArrayList<Fragment> list=new ArrayList<Fragment>();
		list.add(fragment);
		list.add(fragment1);
        if(CommonFun.isNotEmpty(arrive)){
			fragment.setArriveFlag(arrive);
		   fragment1.setArriveFlag(arrive);
		}
		adapter=new ViewPagerAdapter(getSupportFragmentManager(),list);
		viewPager.setAdapter(adapter);
		// First query for the first page: today's dates, empty site ids and an empty code.
		fragment.serach(startTime, endTime, netDpat1, netDpat2, code);
		ddl.setOnItemClick(new DropDownLayout.DropDownInterface() {
			@Override
			public void setListItemCLick(int dricetion, int postion) {
				Calendar c = Calendar.getInstance();
				// Direction 0 is the date list; directions 1 and 2 set netDpat1 and netDpat2 from
				// the site list.
				switch (dricetion) {
				case 0:
					switch (postion) {
					case 0:
						before=c.getTime();
						startTime = CommonFun.ConverToString(before);
						break;
					case 1:

						c.add(Calendar.DATE, -1);
						before=c.getTime();
						startTime = CommonFun.ConverToString(before);
						break;
					case 2:

						// Example: on a screen created on the 10th, this gives startTime the 3rd
						// while endTime stays the 10th.
						c.add(Calendar.DATE, -7);

						before=c.getTime();
						startTime = CommonFun.ConverToString(before);
						break;
					case 3:

						// Calendar clamps the day when going back by months, so one month before
						// 31 March lands on the last day of February.
						c.add(Calendar.MONTH, -1);
						before=c.getTime();
						startTime = CommonFun.ConverToString(before);
						break;
					case 4:

						c.add(Calendar.MONTH, -3);
						before = c.getTime();
						startTime = CommonFun.ConverToString(before);
						break;
					case 5:
						dateDilaog();
						break;
					default:
						break;
					}
					break;
				case 1:
					if(postion==0){
						netDpat1="";
					}else{
						// Position 0 is the all-sites label; position p maps to netList index p -
						// 1 because both lists were filled in the same order.
						netDpat1=netList.get(postion-1).getNetDeptID();
					}
					break;
				case 2:
					if(postion==0){
						netDpat2="";
					}else{	netDpat2=netList.get(postion-1).getNetDeptID();
					}break;
				default:
					break;
				}
				// Runs after every pick, including position 5, where the dialog is still open and
				// startTime is unchanged; the confirm button then searches again with the chosen
				// date.
				fragment.serach(startTime, endTime, netDpat1, netDpat2, code);
			}

		});
		// Keeps the tab colours and the filter bar in step when the user swipes between pages.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				setBack(position);
			}
		});

		// Issues a delete on the bill-out provider with no selection or arguments each time the
		// screen is built.
		this.getContentResolver().delete(TranshipBillOutProvider.CONTENT_URI,
				null, null);
	}

	/**
	 * Page 0 highlights the left tab and shows the filter drop-down. Page 1 highlights the right
	 * tab and hides the drop-down with GONE, so it takes no space. Other positions change nothing.
	 */
	private void setBack(int position) {
		switch (position) {
		case 0:
			tvLeft.setTextColor(selected);
			tvRight.setTextColor(normal);
			rlLeft.setVisibility(View.VISIBLE);
			rlRight.setVisibility(View.INVISIBLE);
			ddl.setVisibility(View.VISIBLE);
			break;
		case 1:
			tvLeft.setTextColor(normal);
			tvRight.setTextColor(selected);
			rlLeft.setVisibility(View.INVISIBLE);
			rlRight.setVisibility(View.VISIBLE);
			ddl.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	/**
	 * Routes taps from both tab labels and the search button by view id.
	 */
	private class MyclickListener extends NoDoubleClickListener {

		@Override
		public void noDoubleclick(View v) {
			int id = v.getId();
			if (id == R.id.tv_distribution_left) {
				viewPager.setCurrentItem(0);
				// setBack is called directly as well, because onPageSelected does not fire when
				// the tapped page is already current.
				setBack(0);
			} else if (id == R.id.tv_distribution_right) {
				viewPager.setCurrentItem(1);
				setBack(1);
			} else if (id == R.id.btn_distribution_search) {
				String data = et_search.getText().toString();
				// Empty input only shows a toast; otherwise the text replaces code for this one
				// search and is not stored.
				if (CommonFun.isEmpty(data)) {
					ToastUtil.showShort(DistriButionTruckActivity.this, "请输入单号");
				} else {

					fragment.serach(startTime, endTime, netDpat1, netDpat2, data);
				}
			}
		}

	}

	/**
	 * The picker starts at the date read in onCreate. onDateChanged writes startTime immediately;
	 * cancelling restores the previous date without searching.
	 */
	private void dateDilaog() {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		final String previousStart = startTime;
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_datepicker_layout, null);
		dialog.setContentView(view);
		final DatePicker datePicker = (DatePicker) view
				.findViewById(R.id.datepicker);
		TextView tvConfirm = (TextView) view
				.findViewById(R.id.bt_datepicker_confirm);
		TextView tvCancel = (TextView) view
				.findViewById(R.id.bt_datepicker_cancel);
		// The arguments are the fields set in onCreate; the listener's parameters shadow those
		// names, so the fields themselves never change.
		datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				int mm = monthOfYear + 1;
				String y = String.format("%04d", year);
				String m = String.format("%02d", mm);
				String d = String.format("%02d", dayOfMonth);
				startTime = y + "-" + m + "-" + d;
			}
		});

		tvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// clearFocus commits any value still being typed in the picker before getYear,
				// getMonth and getDayOfMonth read it.
				datePicker.clearFocus();
				// getMonth is 0-based, so a value of 4 is written as 05, matching the format used
				// in onCreate.
				startTime = String.format("%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
				// Shows the chosen date as the left drop-down's label.
				ddl.setLeftText(startTime);
				dialog.dismiss();
				fragment.serach(startTime, endTime, netDpat1, netDpat2, code);
			}
		});
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startTime = previousStart;
				dialog.dismiss();
			}
		});
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog is 120 pixels narrower than the screen width held in wh[0].
		lp.width = wh[0] - 120;
		window.setAttributes(lp);
		dialog.show();
	}

	@Override
	public void toFragment(String seradata) {
		// Shows text reported by a fragment on the right tab label.
		tvRight.setText(seradata);
	}

	@Override
	public void toAddpter(String netpath, String loapath) {
		// Both arguments are ignored; it re-runs the first page's search with the stored filters.
		fragment.serach(startTime, endTime, netDpat1, netDpat2, code);
	}

	@Override
	public void changeBillInfos( ArrayList<TranshipBillOutInfo> billOutInfos,int way) {
		// Passes the changed bills and the way code to the second page, then refreshes the first
		// page's list.
		this.fragment1.updateBillInfos(billOutInfos,way);
		this.toAddpter(null, null);
	}

	@Override
	public void refresh(String... data) {
		// RESULT_OK is set on every call; the activity closes only when at least one argument is
		// passed.
		this.setResult(RESULT_OK);
		if(data.length>0){
			finish();
		}

	}

	private class BranchAdressTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			// Sends 1 when the screen was opened with an arrive flag and 0 otherwise, before
			// reading the sites.
			if (CommonFun.isNotEmpty(arrive)) {
				CallHHBHttpHelper.getOccupyClearForTranshipBill("1");
			} else {
				CallHHBHttpHelper.getOccupyClearForTranshipBill("0");
			}
			// Reads the sites for the logged-in server through NetInfoDao.
			netList = netInfoDao.selectNetInfoList(AppStaticInfo
					.getLoginedServerGuid());
			List<NetInfo> shownNets = new ArrayList<NetInfo>();
			for (int i = 0; i < netList.size(); i++) {
				// A site with a contact is labelled name(contact) and one with only a name uses
				// the name. A site with neither is dropped from both the labels and netList.
				if(CommonFun.isNotEmpty(netList.get(i).getNetDeptContact())){
					rightList.add(netList.get(i).getNetDeptName() + "("
							+ netList.get(i).getNetDeptContact() + ")");
					adapterList.add(netList.get(i).getNetDeptName() + "("
							+ netList.get(i).getNetDeptContact() + ")");
					shownNets.add(netList.get(i));
				}
				else if(CommonFun.isNotEmpty(netList.get(i).getNetDeptName())){
					rightList.add(netList.get(i).getNetDeptName());
					adapterList.add(netList.get(i).getNetDeptName());
					shownNets.add(netList.get(i));
				}

			}
			// Replacing netList with the kept sites keeps index p - 1 aligned with rightList label
			// p.
			netList = shownNets;

			return "Y";
		}

		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);
			// The same rightList feeds both site drop-downs, so netDpat1 and netDpat2 both resolve
			// through the same netList.
			ddl.setList(leftList,rightList,rightList);
			// The site list titles are set again after the lists are installed.
			ddl.setMiddleText("发货网点");
			ddl.setRigtText("到货网点");
		}
	}
}
