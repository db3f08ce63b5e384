/*
 * Shows a customer reconciliation screen with a site filter and a date-range filter in a dropdown,
 * a name-or-phone search box, a paged list and four summary totals. onCreate builds the views,
 * defaults the range to today, fills the filter lists and runs a first search. Each search runs a
 * SearchTask that posts a JSON query on a background thread. Its onPostExecute fills the totals
 * from the last returned row and fills the adapter with the other rows. The fields pageNumer,
 * searchTextFlag, refershFlag and the filter strings are shared by the dropdown handler, the
 * search button, load-more and both tasks.
 */
package com.weltavex.main.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.orhanobut.logger.Logger;
import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.CustomerAccountInfo;
import com.weltavex.base.data.NetInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.DialogUtil;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.PassIntent;
import com.weltavex.base.utils.results.CustomerAccountResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.CustomAccountAdapter;
import com.weltavex.main.ui.DropDownLayout;
import com.weltavex.main.ui.PullToRefreshLayout;
import com.weltavex.main.ui.PullableListView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/main/CustomerAccountActivity")
public class CustomerAccountActivity extends BaseFragmentActivity implements PullToRefreshLayout.OnRefreshListener,PassIntent {
	private DropDownLayout ddl;
	private PullToRefreshLayout refreshLayout;
	private PullableListView listView;
	private TextView tvSize;
	private TextView tvFeright;
	private TextView tvPaid;
	private TextView tvNopay;
	private TextView tvDetail;
	private AVLoadingIndicatorView loading;
	private CustomerAccountResult accountResult;
	private CustomAccountAdapter adapter;
	/**
	 * Sites in the same order as the middle dropdown labels after the leading "全部站点" entry, so
	 * dropdown position p maps to netList index p-1.
	 */
	private List<NetInfo> netList=new ArrayList<NetInfo>();
	private NetInfoDao dao;
	private ArrayList<String> middeList=new ArrayList<String>();
	/**
	 * Label order matches cases 0 to 5 of the date switch in the dropdown handler.
	 */
	private ArrayList<String> rightList=new ArrayList<String>();
	private Button btSearch;
	private EditText etSearch;
	private MyclickListener click=new MyclickListener();

	/**
	 * One-based page index; reset to 1 by every filter change and every text search.
	 */
	private int pageNumer=1;
	private int pageSize=20;
	/**
	 * Set by SearchTask to true only while more rows remain; onLoadMore requests another page only
	 * when it is true.
	 */
	private boolean refershFlag;
	private Date before=null;
	/**
	 * Site id filter; empty means all sites.
	 */
	private String netDpat1="";
	/**
	 * endTime is set to today in initView and not changed later, so each date choice only moves
	 * the start of the range.
	 */
	private String startTime;//查询开始时间
	private String endTime;//查询结束时间
	private String customerName="";
	private String customTel="";
	/**
	 * True for a search started from the search button; SearchTask then leaves date, site and
	 * paging fields empty. Cleared after a successful result and by every dropdown choice.
	 */
	private boolean searchTextFlag;

	/**
	 * Creation-time date used to seed the date picker; month is zero-based, as Calendar returns
	 * it.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * The first entry sets the width of the date dialog.
	 */
	private int[] wh;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, and the title layout can be
		// set only after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_cutomer_account_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		showLeftButton(true, R.drawable.back_background, "首页", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setTitle("客户对账统计");
		initView();
		afterView();
	}

	private void initView() {
		ddl=(DropDownLayout) findViewById(R.id.ddl_search);
		refreshLayout=(PullToRefreshLayout) findViewById(R.id.refrelayout);
		listView=(PullableListView) findViewById(R.id.refrelistview);
		tvSize=(TextView) findViewById(R.id.tv_customer_account_size);
		tvFeright=(TextView) findViewById(R.id.tv_customer_account_freight);
		tvPaid=(TextView) findViewById(R.id.tv_customer_account_paid);
		tvNopay=(TextView) findViewById(R.id.tv_customer_account_nopay);
		tvDetail=(TextView) findViewById(R.id.tv_customer_account_detail);
		loading=(AVLoadingIndicatorView) findViewById(R.id.av_loading);
		btSearch=(Button) findViewById(R.id.btn_custom_search);
		etSearch=(EditText) findViewById(R.id.et_custom_search);
		// Start and end both begin as today, so the first search covers only today.
		Calendar c=Calendar.getInstance();
		startTime=CommonFun.ConverToString(c.getTime());
		endTime=startTime;
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
	}

	private void afterView() {
		// Position 0 of the middle list is "all sites", which is why site positions are shifted by
		// one in the handler.
		middeList.add("全部站点");
		rightList.add("今天");
		rightList.add("昨天");
		rightList.add("7天前");
		rightList.add("30天前");
		rightList.add("90天前");
		rightList.add("自定义时间");

		refreshLayout.setOnRefreshListener(this);
		btSearch.setOnClickListener(click);
		tvDetail.setOnClickListener(click);
		tvDetail.setVisibility(View.GONE);
		ddl.setMiddle(4);
		wh = DialogUtil.getScreenWH(this);
		ddl.setSerchVisible(false,true,true);
		ddl.setOnItemClick(new DropDownLayout.DropDownInterface() {
			@Override
			public void setListItemCLick(int dricetion,int postion) {
				// A fresh Calendar at the current time, so each preset counts back from now.
				Calendar c=Calendar.getInstance();
				switch (dricetion) {
					// Direction 0 picks a site: position 0 clears the id, and any other position p
					// reads netList[p-1].
					case 0:
						if(postion==0){
							netDpat1="";
						}else{
							netDpat1=netList.get(postion - 1).getNetDeptID();
						}

						break;
					case 2:
						switch (postion) {
							case 0:
								before=c.getTime();
								startTime=CommonFun.ConverToString(before);
								break;
							case 1:
								c.add(Calendar.DATE, -1);
								before=c.getTime();
								startTime=CommonFun.ConverToString(before);
								break;
							case 2:
								c.add(Calendar.DATE, -7);
								before=c.getTime();
								startTime= CommonFun.ConverToString(before);
								break;
							case 3:
								// Moves back one calendar month, not a fixed 30 days; Calendar
								// clamps the day when the earlier month is shorter.
								c.add(Calendar.MONTH, -1);
								before=c.getTime();
								startTime=CommonFun.ConverToString(before);
								break;
							case 4:
								c.add(Calendar.MONTH, -3);
								before=c.getTime();
								startTime=CommonFun.ConverToString(before);
								break;
							case 5:
								// The custom-date dialog runs its own search when confirmed,
								// in place of the search below.
								dateDilaog();
								break;
							default:
								break;
						}
						break;
					default:
						break;
				}
				// Any choice returns to page 1 and drops the text search, so the next query is a
				// filtered, paged one.
				pageNumer=1;
				customerName="";
				customTel="";
				searchTextFlag=false;
				if(dricetion==2&&postion==5){
					return;
				}
				doSearch();
			}
		});
		// Site labels load in their own task; the first search does not depend on them.
		dao=new NetInfoDao(this);
		BranchAdressTask task=new BranchAdressTask();
		task.execute();
		customerName="";
		customTel="";
		searchTextFlag=false;
		doSearch();
	}

	/**
	 * 弹出时间选择框
	 */
	private void dateDilaog() {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		// Saved because onDateChanged writes startTime as the picker moves, and cancel must undo
		// those edits.
		final String previousStart = startTime;
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_datepicker_layout, null);
		dialog.setContentView(view);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
		TextView tvConfirm=(TextView) view.findViewById(R.id.bt_datepicker_confirm);
		TextView tvCancel=(TextView) view.findViewById(R.id.bt_datepicker_cancel);
		datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
				// DatePicker months are zero-based; month index 0 becomes "01" and day 5 becomes
				// "05".
				monthOfYear+=1;
				String y=String.format("%04d",year);
				String m=String.format("%02d", monthOfYear);
				String d=String.format("%02d", dayOfMonth);
				startTime=y+"-"+m+"-"+d;
			}
		});
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				datePicker.clearFocus();
				// Reads the picker directly, so the result does not depend on onDateChanged having
				// fired. The +1 corrects the zero-based month.
				startTime = String.format("%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
				ddl.setRigtText(startTime);
				dialog.dismiss();
				// The page number and search flag were already reset by the dropdown handler
				// before the dialog opened.
				doSearch();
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
		// Dialog width is the screen's first dimension minus 120 pixels.
		lp.width = wh[0]-120;
		window.setAttributes(lp);

		dialog.show();
	}
	/**
	 * 查询
	 */
	private void doSearch() {
		loading.setVisibility(View.VISIBLE);
		if(searchTextFlag){
			pageNumer=1;
		}
		SearchTask task=new SearchTask();
		task.execute();
	}
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		if(refershFlag){
			pageNumer++;
			customerName="";
			customTel="";
			Logger.i("refre  "+refershFlag+"  "+pageNumer);

			doSearch();
		}else{
			finishRefresh();
		}

	}

	/**
	 * 刷新完成
	 */
	private void finishRefresh() {
		refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
	}

	@Override
	public void passIntent(Intent intent) {
		intent.putExtra("startTime", startTime);
		intent.putExtra("endTime", endTime);
		startActivity(intent);
	}

	/**
	 * Reads the logged-in server's sites from NetInfoDao in the background and builds the dropdown
	 * labels. It passes the lists to the dropdown on the UI thread.
	 */
	private class BranchAdressTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			// Wrapped in a new list so the removals below do not change the list the dao returned.
			netList=new ArrayList<NetInfo>(dao.selectNetInfoList(AppStaticInfo.getLoginedServerGuid()));
			for(int i=0;i<netList.size();i++){
				// Sites with a contact show "name(contact)". Sites with neither a name nor a
				// contact are skipped and dropped from netList, so positions stay aligned.
				if(CommonFun.isNotEmpty(netList.get(i).getNetDeptContact())){
					middeList.add(netList.get(i).getNetDeptName()+"("+netList.get(i).getNetDeptContact()+")");
				}else if(CommonFun.isNotEmpty(netList.get(i).getNetDeptName())){
					middeList.add(netList.get(i).getNetDeptName());
				}else{
					netList.remove(i);
					// Steps back so the element shifted into index i is checked on the next pass.
					i--;
				}
			}
			return "Y";
		}

		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);
			// Runs on the UI thread after every label is built, so the dropdown never sees a
			// partial list.
			ddl.setList(middeList, middeList, rightList);
			ddl.setLeftText("发货网点");
		}
	}

	/**
	 * Calls the HTTP helper in the background and returns a status. It returns "NU" for a null
	 * result, "Y" for code 1 and "N" for any other code; onPostExecute branches on that status.
	 */
	private class SearchTask extends AsyncTask<Object, Object, Object> {


		@Override
		protected Object doInBackground(Object... objects) {
			String status="N";
			JSONObject object=new JSONObject();
			try {
				if(searchTextFlag){
					object.put("StartDate","");
					object.put("EndDate","");
					object.put("Customer",customerName);
					object.put("CustomerTel",customTel);
					object.put("NetDeptId", "");
					object.put("pageSize", "");
					object.put("pageNumber", "");
				}else{
					object.put("StartDate",startTime);
					object.put("EndDate",endTime);
					object.put("Customer",customerName);
					object.put("CustomerTel",customTel);
					object.put("NetDeptId", netDpat1);
					object.put("pageSize", pageSize);
					object.put("pageNumber", pageNumer);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This blocking call runs off the UI thread. The result is stored in a field because
			// onPostExecute reads it.
			accountResult= CallHHBHttpHelper.getSearchCustomerReconciliation(object.toString());
			if(accountResult==null){
				status="NU";
			}else{
				if(accountResult.getCode()==1){
					// More pages remain while the rows fetched so far are fewer than the total.
					// With pageSize 20 and a total of 45, page 2 gives 40 < 45, so load-more stays
					// on, and page 3 gives 60, which turns it off.
					// A text search is not paged, so it never turns load-more on.
					if(!searchTextFlag&&pageNumer*pageSize<accountResult.getTotal()){
						refershFlag=true;
					}else{
						refershFlag=false;
					}

					status="Y";
				}else{
					status="N";
				}
			}
			return status;
		}

		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);
			// Ends the load-more animation whatever the outcome.
			refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			if(o.equals("NU")){
				ToastUtil.showShort(CustomerAccountActivity.this, "连接失败，请重新登录");
			}else if(o.equals("Y")){
				// 最后一条为汇总数据
				CustomerAccountInfo info = accountResult.getAccountInfos().size()>0
						? accountResult.getAccountInfos().get(accountResult.getAccountInfos().size()-1) : null;
				// An empty result uses a new CustomerAccountInfo, so the totals show its default
				// values.
				if(info==null){
					info=new CustomerAccountInfo();
				}
				tvSize.setText("共"+info.getTotalFeeCount()+"票");
				tvFeright.setText("总运费: "+info.getTotalFee()+"元");
				tvPaid.setText("已结费用"+info.getPayedFee()+"元");
				tvNopay.setText("未结费用"+info.getNotPayFee()+"元");
				// Drops the summary row so only customer rows reach the adapter.
				if(accountResult.getAccountInfos().size()>0){
					accountResult.getAccountInfos().remove(accountResult.getAccountInfos().size() - 1);
				}
				// The first success creates the adapter and registers this activity as its
				// PassIntent for detail screens.
				if(adapter==null){
					adapter=new CustomAccountAdapter(CustomerAccountActivity.this,accountResult.getAccountInfos());
					adapter.setPassIntent(CustomerAccountActivity.this);
					listView.setAdapter(adapter);
				}else{
					// A text search or a first page replaces the list. A later page is appended
					// to the rows already shown.
					if(searchTextFlag||pageNumer==1){
						adapter.updateList(accountResult.getAccountInfos());
					}else{
						adapter.addList(accountResult.getAccountInfos());
					}

				}
				// Reset so a later load-more runs as a filtered, paged query.
				searchTextFlag=false;
			}else{
				// For status "N", the totals are zeroed and the list is replaced with whatever
				// rows came back.
				if(tvSize!=null){
					tvSize.setText("共0票");
					tvFeright.setText("总运费: 0元");
					tvPaid.setText("已结费用0元");
					tvNopay.setText("未结费用0元");
				}
				if(adapter!=null){
					adapter.updateList(accountResult.getAccountInfos());
				}
				ToastUtil.showShort(CustomerAccountActivity.this, accountResult.getMsg());
			}
			loading.setVisibility(View.GONE);
		}

	}

	/**
	 * 用于判断是否为数
	 */
	private boolean isDigit(String strNum) {
		return strNum.matches("[0-9]{1,}");
	}

	/**
	 * Guards clicks through NoDoubleClickListener. The search button treats digits-only input as a
	 * phone number, other text as a name and empty input as neither. The detail view passes the
	 * current site id to the adapter.
	 */
	private class MyclickListener extends NoDoubleClickListener{

		@Override
		public void noDoubleclick(View v) {
			int viewId=v.getId();
			if(viewId==R.id.btn_custom_search){
				String data=etSearch.getText().toString();
				if(CommonFun.isNotEmpty(data)){
					if(isDigit(data)){
						customTel=data;
						customerName="";
					}else{
						customTel="";
						customerName=data;
					}
				}else{
					customerName="";
					customTel="";
				}
				searchTextFlag=true;
				doSearch();
			}else if(viewId==R.id.tv_customer_account_detail){
				if(adapter!=null){
					// The detail view is hidden in afterView, so this branch runs only if the view
					// is shown again.
					adapter.detailCick(netDpat1);
				}
			}
		}
	}
}
