/*
 * Shows payable fee documents of one kind, picked by the "type" extra (pls, pcn, spo or pda), as a
 * paged, filterable list that the user can select and pay from. onCreate sets up the views and
 * afterView wires the filters, then NetTask loads the branch list from the local database while
 * doSearchCargo starts the AsyncTask for the current type. Every search task shares pageNumber,
 * searchFlag, refreshFlag and searchSeq with this activity: a new search resets paging and
 * replaces the list, and pull-up load-more appends the next page. Selection, select-all and
 * payment are handed to whichever of the four adapters matches the type.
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
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.NetInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.DialogUtil;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.PassIntent;
import com.weltavex.base.utils.interfaces.UploadInterface;
import com.weltavex.base.utils.results.PayFareDetailResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.PayFareDetailAdapter;
import com.weltavex.main.adapter.PayFareDetailAdapterpcn;
import com.weltavex.main.adapter.PayFareDetailAdapterpda;
import com.weltavex.main.adapter.PayFareDetailAdapterspo;
import com.weltavex.main.ui.DropDownLayout;
import com.weltavex.main.ui.PullToRefreshLayout;
import com.weltavex.main.ui.PullableListView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the pull-to-refresh listener, and its PassIntent and UploadInterface callbacks are given
 * to each adapter it builds, so adapters can start activities and report select-all state back
 * here.
 */
public class PayFareDetailActivity extends BaseFragmentActivity implements PullToRefreshLayout.OnRefreshListener,PassIntent,UploadInterface{
	/**
	 * One of "pls", "pcn", "spo" or "pda"; each switch on it picks the hint, filters, task and
	 * adapter, and any other value makes those switches do nothing.
	 */
	private String paymentType;
	private TextView tvPayment;//结算
	RelativeLayout rl_search;
	private DropDownLayout ddl;//筛选控件
	private PullToRefreshLayout refreshLayout;//下拉刷新控件
	private PullableListView listView;
	private CheckBox cbAll;//全选
	private PayFareDetailAdapter adapter;//配载单适配器
	private PayFareDetailAdapterspo adapterspo;//外包费适配器
	private PayFareDetailAdapterpcn adapterpcn;//接货费适配器
	private PayFareDetailAdapterpda adapterpda;//配送费适配器
	private AVLoadingIndicatorView loading;
	private int[] screenSize;
	private String startTime,endTime;
	private int year,month,day;
	private final int REQUST_QRCODE=0;//扫码请求码
	private final int REQUST_HISTORY=11;//跳转支付历史请求码
	private EditText et_search;
	private ImageButton btnSearch;
	private NetInfoDao netInfoDao;
	private List<NetInfo> netInfos;
	private String inDeptId;
	private String outDepatId;
	/**
	 * True while the next query is a new search rather than a next page; doSearchCargo resets
	 * paging on it, and each task captures it at construction and clears it after finishing.
	 */
	private boolean searchFlag;
	/**
	 * Set by the tasks once a page has loaded; true means the server reported more rows than pages
	 * fetched so far, and onLoadMore only fetches while it is true.
	 */
	private boolean refreshFlag;
	/**
	 * Bumped on every new search and read from background threads, hence volatile; a task whose
	 * captured number no longer matches leaves pageNumber alone so it cannot advance the newer
	 * search's paging.
	 */
	private volatile int searchSeq;//查询序号
	private int pageSize=20;//每页几条数据
	private String dataType;//应付业务类型
	/**
	 * 1-based page sent with the next request; tasks increment it after a successful page.
	 */
	private int pageNumber=1;//页数
	private MyclickListener click=new MyclickListener();
	/**
	 * Branch labels for the left and middle dropdowns; index 0 is the "all" entry, so dropdown
	 * position p maps to netInfos.get(p-1).
	 */
	private ArrayList<String> netList=new ArrayList<String>();
	/**
	 * Last response from whichever task ran most recently; written on the background thread and
	 * read in onPostExecute.
	 */
	private PayFareDetailResult payFareDetailResult;
	private ArrayList<String> rightList=new ArrayList<String>();
	/**
	 * Empty string means no branch filter; the dropdown's position 0 sets it back to empty.
	 */
	private String sendNetId ="";
	private String receiveNetId ="";
	private String searchValue ="";
	/**
	 * Display name of the fee kind, derived from dataType after each successful load and passed to
	 * the adapter and to ToPayment.
	 */
	private String dataname;//应付业务名称
	boolean isSearchShow;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView, and the title layout
		// is set right after, so these three calls must keep this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);//使用自定义标题栏
		setContentView(R.layout.activity_payfare_detail_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title);
		String titel=getIntent().getStringExtra("title");
		paymentType=getIntent().getStringExtra("type");//传入的支付类型
		
		showLeftButton(true, R.drawable.back_background, "首页", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		// Opens the payment history for the current type and carries dataType in the "datanmae"
		// extra; a paid result comes back through onActivityResult as REQUST_HISTORY and triggers
		// a fresh search.
		showRightButton(true, "支付历史", new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent;
				switch (paymentType) {
				case "pls"://配载单
					intent=new Intent(PayFareDetailActivity.this,PayFareHistoryActivity.class);
					intent.putExtra("title", "配载单支付历史");
					intent.putExtra("type", "pls");
					intent.putExtra("datanmae", dataType);
					break;
				case "pcn"://接货费
					intent=new Intent(PayFareDetailActivity.this,PayFareHistoryActivity.class);
					intent.putExtra("title", "托运单支付历史");
					intent.putExtra("type", "pcn");
					intent.putExtra("datanmae", dataType);
					break;
				case "spo"://外包费
					intent=new Intent(PayFareDetailActivity.this,PayFareHistoryActivity.class);
					intent.putExtra("title", "外包单支付历史");
					intent.putExtra("type", "spo");
					intent.putExtra("datanmae", dataType);
					break;
				case "pda"://配送单
					intent=new Intent(PayFareDetailActivity.this,PayFareHistoryActivity.class);
					intent.putExtra("title", "配送单支付历史");
					intent.putExtra("type", "pda");
					intent.putExtra("datanmae", dataType);
					break;

				default:
					intent = null;
					break;
				}
				startActivityForResult(intent, REQUST_HISTORY);
				
			}
		});
		// Read after the button listeners are set up but before any click or search, so both
		// history and search requests see it.
		dataType=getIntent().getStringExtra("datanmae");//传入的应付业务类型
		setTitle(titel);
		initView();
		afterView();

	}
/**
 * 初始化视图
 */
	private void initView() {
		ddl=(DropDownLayout) findViewById(R.id.ddl_payfare_detail);
		listView=(PullableListView) findViewById(R.id.listview_payfare_detail);
		refreshLayout=(PullToRefreshLayout) findViewById(R.id.refrelayout_payfare_detail);
		tvPayment=(TextView) findViewById(R.id.tv_payfare_detail_payment);
		loading=(AVLoadingIndicatorView) findViewById(R.id.av_loading);
		et_search=(EditText) findViewById(R.id.et_payfare_detail_search);
		btnSearch=(ImageButton) findViewById(R.id.btn_payfare_search);
		cbAll=(CheckBox) findViewById(R.id.cb_payfare_detail_all);
		
		//初始开始时间等于今天
		Calendar c=Calendar.getInstance();
		year=c.get(Calendar.YEAR);
		month=c.get(Calendar.MONTH);
		day=c.get(Calendar.DAY_OF_MONTH);
		endTime=CommonFun.ConverToString(c.getTime());
		startTime=endTime;
	}

/**
 * 页面初始化之后执行方法
 */
	private void afterView() {
		netInfoDao=new NetInfoDao(this);
		//初始搜索数据
	  netList.add("全部到站");
	  rightList.add("今天");
	  rightList.add("昨天");
	  rightList.add("7天前");
	  rightList.add("30天前");
	  rightList.add("90天前");
	  rightList.add("自定义时间");
	  ddl.setLeftText("发货网点");
	  ddl.setMiddleText("到货网点");
	  ddl.setSerchVisible(false, false, true);
	  refreshLayout.setOnRefreshListener(this);
	  //监听
	  tvPayment.setOnClickListener(click);
	  btnSearch.setOnClickListener(click);
	  cbAll.setOnClickListener(click);
	  ddl.setOnItemClick(new DropDownLayout.DropDownInterface() {
		
		@Override
		public void setListItemCLick(int dricetion, int postion) {
			switch (dricetion) {
			case 0://左
				if( postion== 0)
				{
					sendNetId="";
				}else{
					// Offset by one because netList has the "all" entry in front of the netInfos
					// rows; for example, position 3 selects netInfos.get(2).
					sendNetId=netInfos.get(postion -1).getNetDeptID();
					Logger.i("name  "+netInfos.get(postion -1).getNetDeptName());
				}
				break;
			case 1://中
				
				if( postion== 0)
				{	
					receiveNetId="";	
				}else{
					receiveNetId=netInfos.get(postion -1).getNetDeptID();
					Logger.i("name "+netInfos.get(postion -1).getNetDeptName());
				}
				break;
			case 2://右
				
				// Each preset moves only startTime back from now; "30天前" and "90天前" subtract
				// calendar months, not 30 or 90 days, so from March 31 one month back gives the
				// end of February.
				Calendar c=Calendar.getInstance();
				switch (postion) {
				case 0://今天
					startTime=CommonFun.ConverToString(c.getTime());
					break;
				case 1://昨天
					c.add(Calendar.DATE,-1);
					startTime=CommonFun.ConverToString(c.getTime());
					
					break;
				case 2:
					c.add(Calendar.DATE,-7);//7天前
					startTime=CommonFun.ConverToString(c.getTime());
					break;
				case 3:
					c.add(Calendar.MONTH, -1);//30天前
					startTime=CommonFun.ConverToString(c.getTime());
					break;
				case 4:
					c.add(Calendar.MONTH, -3);//90天前
					startTime=CommonFun.ConverToString(c.getTime());
					break;
				case 5:
					// Only opens the picker; the chosen date takes effect when the dialog's
					// confirm button runs its own search.
					dateDilaog();
				default:
					break;
				}
				
				
			default:
				break;
			}
			// Every dropdown pick counts as a new search, so paging restarts at page 1 and the
			// list is replaced rather than appended.
			searchFlag=true;
			doSearchCargo();
		}
	});
	 screenSize=DialogUtil.getScreenWH(this);	
		//根据支付类型跳转判定不同类型
		switch (paymentType) {
		case "pls"://配载单
			et_search.setHint("请输入配载单号/司机姓名/车牌号");
			break;
		case "pcn"://接货费
			et_search.setHint("请输入托运单号");
			break;
		case "spo"://外包费
			ddl.setMiddleVisiblity(View.INVISIBLE);
			et_search.setHint("请输入外包单号");
			break;
		case "pda"://配送单
			ddl.setLeftImageVisiblity(View.INVISIBLE);
			ddl.setLeftText("选择时间");
			ddl.setLeftClick(false);
			ddl.setMiddleVisiblity(View.INVISIBLE);
			et_search.setHint("请输入配送单号");
			break;

		default:
			break;
		}
		// Both start together; the list search does not wait for the branch list, which only fills
		// the dropdowns.
		NetTask netTask=new NetTask();
		netTask.execute();//获取网点数据
		doSearchCargo();//获取列表数据
		
		
		
		
	}
	/**
	 * 自定义时间
	 */
	private void dateDilaog() {

		final Dialog dialog=new Dialog(this,R.style.dialog);
		View view=LayoutInflater.from(this).inflate(R.layout.dialog_datepicker_layout, null);
		dialog.setContentView(view);
		final DatePicker datePicker=(DatePicker)view.findViewById(R.id.datepicker);
		TextView tvConfirm=(TextView) view.findViewById(R.id.bt_datepicker_confirm);
		TextView tvCancel=(TextView) view.findViewById(R.id.bt_datepicker_cancel);
		// Held in a one-element array so the anonymous listeners can change it; it starts at the
		// date taken in initView, so cancel or an untouched picker leave startTime unchanged.
		final String[] picked={String.format("%04d-%02d-%02d",year,month+1,day)};//所选日期，确定后生效
		datePicker.init(year,month,day, new DatePicker.OnDateChangedListener() {
			
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				
				// DatePicker months are 0-based. Month 8 with day 3 becomes "-09-03", so the picked
				// date is zero-padded yyyy-MM-dd.
				int mm=monthOfYear+1;
				String y=String.format("%04d", year);
				String m=String.format("%02d", mm);
				String d=String.format("%02d", dayOfMonth);
				picked[0]=y+"-"+m+"-"+d;
			}
		});
		// Only confirm applies the picked date: it updates startTime and the right dropdown label,
		// then runs a new search from page 1.
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				datePicker.clearFocus();
				startTime=picked[0];
				searchFlag=true;
				ddl.setRigtText(startTime);
				dialog.dismiss();
				doSearchCargo();
				
			}
		});
		tvCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		Window window=dialog.getWindow();
		WindowManager.LayoutParams lp=window.getAttributes();
		// The dialog is the full screen width, from DialogUtil.getScreenWH, minus 120 pixels.
		lp.width=screenSize[0]-120;
		window.setAttributes(lp);
		dialog.show();
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		if(refreshFlag)
		{
			doSearchCargo();
		}else{
			finishRefresh();
		}
		

	}
	
	/**
	 * 结束加载更多
	 */
	private void finishRefresh(){
		refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
	}

	@Override
	public void passIntent(Intent intent) {
		startActivityForResult(intent, REQUST_QRCODE);
		
	}

	@Override
	public void toFragment(String seradata) {
		
		if(seradata.equals("1"))
		{
			cbAll.setChecked(true);
		}else{
			cbAll.setChecked(false);
		}
	}
	@Override
	public void toAddpter(String netpath, String loapath) {
		
	}
	//查询任务
	private void doSearchCargo() {
		//判定是否需要搜索整理
		if (searchFlag){
			pageNumber =1;
			searchSeq++;
		}	
		loading.setVisibility(View.VISIBLE);
		//根据支付类型判定
		switch (paymentType) {
		case "pls"://配载单
			SearchCargoTask task=new SearchCargoTask();
			task.execute();
			break;
		case "pcn"://接货费
			SearchCompactTask compactTask=new SearchCompactTask();
			compactTask.execute();
			break;
		case "spo"://外包费
			SearchOutsourcTask outsourcTask=new SearchOutsourcTask();
			outsourcTask.execute();
			break;
		case "pda"://配送单
			SearchosTask searchosTask=new SearchosTask();
			searchosTask.execute();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code or a cancelled result leaves the list as it is.
		if(resultCode==RESULT_OK&&(requestCode==REQUST_QRCODE||requestCode==REQUST_HISTORY)){
			searchFlag=true;
			doSearchCargo();//返回后重新查询
		}
	}
	/**
	 * 点击事件集合
	 */
	private class MyclickListener extends NoDoubleClickListener{

		@Override
		public void noDoubleclick(View v) {
			// Stays -1 for an unknown paymentType, so no case below matches and the click does
			// nothing.
			int position = -1;
			int id = v.getId();
			if (id == R.id.tv_payfare_detail_payment) {//结算
				switch(paymentType){
				
					case "pls":		position = 0;		break;
					case "pcn":		position = 1;		break;
					case "spo":		position = 2;		break;				
					case "pda":		position = 3;		break;
				}
				switch(position){
					case 0:
						// An adapter exists only after the first successful load of this type, so
						// a toast is shown until then.
						if(adapter !=null){
							adapter.ToPayment(dataname, dataType);
						}else{
							ToastUtil.showShort(PayFareDetailActivity.this, "当前没有单据信息");
						}
						break;
					case 1:
						if(adapterpcn !=null){
							adapterpcn.ToPayment(dataname, dataType);
						}else{
							ToastUtil.showShort(PayFareDetailActivity.this, "当前没有单据信息");
						}
						break;
					case  2:
						if(adapterspo !=null){
							adapterspo.ToPayment(dataname, dataType);
						}else{
							ToastUtil.showShort(PayFareDetailActivity.this, "当前没有单据信息");
						}
						break;
					case 3:
						if(adapterpda !=null){
							adapterpda.ToPayment(dataname, dataType);
						}else{
							ToastUtil.showShort(PayFareDetailActivity.this, "当前没有单据信息");
						}
						break;
				}
				
			} else if (id == R.id.btn_payfare_search) {//搜索
				searchFlag=true;
				searchValue=et_search.getText().toString();
				// Blank input is normalized to an empty string so the request carries no search
				// value.
				if(CommonFun.isEmpty(searchValue)){
					searchValue="";
				}
				doSearchCargo();
			} else if (id == R.id.cb_payfare_detail_all) {//全选
				// The checkbox has already toggled by the time the click arrives, so isChecked
				// gives the new state, which is then applied to every row of the current adapter.
				if (cbAll.isChecked()){
					position = -1;
					switch(paymentType){
					
				        case "pls":	    position = 0;	break;
				        case "pcn":	    position = 1;	break;
				        case "spo":	    position = 2;	break;
				        case "pda":	    position = 3;	break;
						
					}
					switch (position) {
					case 0:
						if (adapter !=null){
							adapter.checkAll();
						}
						break;
					case 1:
						if (adapterpcn !=null){
							adapterpcn.checkAll();
						}
						break;
					case 2:
						if (adapterspo !=null){
							adapterspo.checkAll();
						}
						break;
					case 3:
						if (adapterpda !=null){
							adapterpda.checkAll();
						}
						break;

					}
						
					}else{
						position = -1;
						switch(paymentType){
						
				            case "pls":    position = 0;	break;
				            case "pcn":    position = 1;	break;
				            case "spo":    position = 2;	break;
				            case "pda":    position = 3;	break;
							
						}
						switch (position) {
						case 0:
							if (adapter !=null){
								adapter.clearAll();
							}
							break;
						case 1:
							if (adapterpcn !=null){
								adapterpcn.clearAll();
							}
							break;
						case 2:
							if (adapterspo !=null){
								adapterspo.clearAll();
							}
							break;
						case 3:
							if (adapterpda !=null){
								adapterpda.clearAll();
							}
							break;

						}
				}
				
			}
		}
		
	}
	//配送单支付查询
	private class SearchosTask extends AsyncTask
	{
		/**
		 * Both values are captured on the UI thread when doSearchCargo creates the task, so later
		 * searches cannot change what this task believes it is.
		 */
		private final boolean replace=searchFlag;//本次是否为新查询
		private final int seq=searchSeq;

		@Override
		protected Object doInBackground(Object[] params) {
			
			// Sends no branch filters, only the date range, fee kind and the search text under
			// "Code".
			JSONObject object=new JSONObject();
			try {
				object.put("pageSize", pageSize+"");
				object.put("pageNumber", pageNumber+"");
				object.put("StartTime", startTime);
				object.put("EndTime", endTime);
				object.put("dataName", dataType);
				object.put("Code", searchValue);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			payFareDetailResult=CallHHBHttpHelper.getSearchFeeOutForDelivery(object.toString());
			String status;
			if (payFareDetailResult==null)
			{
				status="NU";
				
			}
			else if(payFareDetailResult.getCode()==1)
			{
			//设置分页
				int sum=pageNumber*pageSize;
				if(seq!=searchSeq)
				{
					//已有新的查询，分页以新查询为准
				}else if(sum<payFareDetailResult.getTotal())
				{
					pageNumber++;
					refreshFlag=true;
				}
				else
				{
					refreshFlag=false;
				}
				Collections.sort(payFareDetailResult.getDetailInfopdas());
				status = "Y";
			}
			else
			{
				status = "N";
			}
			return status;
		}		

		@Override
		protected void onPostExecute(Object status) {
			super.onPostExecute(status);
			// Closes the pull-up indicator on every outcome, including failures.
			refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
	        // "NU" means no response object at all, "Y" a response with code 1, and "N" any other
	        // code, whose message is shown.
	        if (status.equals("NU"))
	        {
		        ToastUtil.showShort(PayFareDetailActivity.this, "连接失败，请重新登录");
				
	        }else if (status.equals("Y")){
	        
	        	switch (dataType) {
				case "S-FTF"://叉车费
					dataname="叉车费";
					break;
				case "S-TC"://装卸费
					dataname="装卸费";
					break;
				case "S-SGF"://送货费
					dataname="送货费";
					break;

				default:
					break;
				}
				
	        	// Restores this task's own new-search flag, so a fresh search replaces the rows
	        	// through updateList and a load-more page appends through addLists.
	        	searchFlag=replace;
	        	// The first successful load creates the adapter and attaches it; later loads reuse
	        	// it.
	        	if (adapterpda ==null){
	        		adapterpda=new PayFareDetailAdapterpda(PayFareDetailActivity.this, payFareDetailResult.getDetailInfopdas(), dataname,paymentType,PayFareDetailActivity.this);	
	        		adapterpda.setPassIntent(PayFareDetailActivity.this);
	        		listView.setAdapter(adapterpda);	
				}else if (searchFlag){
					
					adapterpda.updateList(payFareDetailResult.getDetailInfopdas());
				} else{
					
					adapterpda.addLists(payFareDetailResult.getDetailInfopdas());
				}	

	        }
	        else
	        {
	        	ToastUtil.showShort(PayFareDetailActivity.this, payFareDetailResult.getMsg());
	        	if (adapterpda !=null)
	        	{
	        		if (payFareDetailResult!=null)
		        	{
		        		
		        		
		        		adapterpda.updateList(payFareDetailResult.getDetailInfopdas());
					}	
	        		
				}
	        	
	        }
	        // Cleared after every result so the next pull-up counts as a next page unless a new
	        // search sets it again.
	        searchFlag=false;
	        loading.setVisibility(View.GONE);
		}

		}
	//外包费获取数据
	private class SearchOutsourcTask extends AsyncTask
	{
		private final boolean replace=searchFlag;//本次是否为新查询
		private final int seq=searchSeq;

		@Override
		protected Object doInBackground(Object[] params) {
			JSONObject object=new JSONObject();
			try {
				object.put("pageSize", pageSize+"");
				object.put("pageNumber", pageNumber+"");
				object.put("StartTime",startTime );
				object.put("EndTime", endTime);
				// Sends the sending-branch filter but no receiving branch, matching the hidden
				// middle dropdown for this type.
				object.put("SendNetID", sendNetId);
				object.put("dataName",dataType);
				object.put("Code",searchValue );
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// "S-APA" goes to its own endpoint; every other fee kind uses the general outsourcing
			// query.
			if(dataType.equals("S-APA")){
				payFareDetailResult=CallHHBHttpHelper.getSearchFeeOutForOutSourceCompact(object.toString());
			}else{
				payFareDetailResult=CallHHBHttpHelper.getSearchFeeOutForOutSource(object.toString());
			}		
			
			String status;
			if (payFareDetailResult==null)
			{
				status="NU";
				
			}
			else if(payFareDetailResult.getCode()==1)
			{
				int sum=pageNumber*pageSize;
				if(seq!=searchSeq)
				{
					//已有新的查询，分页以新查询为准
				}else if(sum<payFareDetailResult.getTotal())
				{
					pageNumber++;
					refreshFlag=true;
				}
				else
				{
					refreshFlag=false;
				}
				Collections.sort(payFareDetailResult.getDetailInfospos());
				return "Y";
			}
			else
			{
				status="N";
			}
			return status;
		}		

		@Override
		protected void onPostExecute(Object status) {
			super.onPostExecute(status);
			refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
	        if (status.equals("NU"))
	        {
		        ToastUtil.showShort(PayFareDetailActivity.this, "连接失败，请重新登录");
				
	        }else if (status.equals("Y"))
	        {
	        	switch (dataType) {//应付类型显示
				case "S-FTF":
					dataname="叉车费";
					break;
				case "S-TC":
					dataname="装卸费";
					break;
				case "S-OSGF":
					dataname="送货费";
					break;
				// Falls through to the default case, which only breaks, so dataname keeps this
				// value.
				case "S-APA":
					dataname="转出费";

				default:
					break;
				}
				
	        	searchFlag=replace;
	        	if (adapterspo ==null)
	        	{
	        		adapterspo=new PayFareDetailAdapterspo(PayFareDetailActivity.this, payFareDetailResult.getDetailInfospos(), dataname,paymentType,PayFareDetailActivity.this);	
	        		adapterspo.setPassIntent(PayFareDetailActivity.this);
	        		listView.setAdapter(adapterspo);	
				}
	        	else if (searchFlag)
	        	{
					
					adapterspo.updateList(payFareDetailResult.getDetailInfospos());
				} 
	        	else{
					
	        		adapterspo.addLists(payFareDetailResult.getDetailInfospos());
				}	

	        }
	        else
	        {
	        	ToastUtil.showShort(PayFareDetailActivity.this, payFareDetailResult.getMsg());
	        	if (adapterspo !=null){
	        		if (payFareDetailResult!=null){

		        		adapterspo.updateList(payFareDetailResult.getDetailInfospos());
					}		        		
				}         	
	        }
	        searchFlag=false;
	        loading.setVisibility(View.GONE);
		}

		}
	//接货费获取数据
	private class SearchCompactTask extends AsyncTask
	{
		private final boolean replace=searchFlag;//本次是否为新查询
		private final int seq=searchSeq;

		@Override
		protected Object doInBackground(Object[] params) {
			JSONObject object=new JSONObject();
			try {
				object.put("pageSize", pageSize+"");
				object.put("pageNumber", pageNumber+"");
				object.put("StartTime", startTime);
				object.put("EndTime", endTime);
				object.put("dataName", dataType);
				object.put("SendNetID", sendNetId);
				// Sends both branch filters, and the search text goes under "ConsigNo".
				object.put("ReceivedNetID", receiveNetId);
				object.put("ConsigNo", searchValue);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			payFareDetailResult=CallHHBHttpHelper.getSearchFeeOutForCompactDeliveryFee(object.toString());
			String status;
			if (payFareDetailResult==null)
			{
				status="NU";	
			}
			else if(payFareDetailResult.getCode()==1)
			{
				int sum=pageNumber*pageSize;
				if(seq!=searchSeq)
				{
					//已有新的查询，分页以新查询为准
				}else if(sum<payFareDetailResult.getTotal())
				{
					pageNumber++;
					refreshFlag=true;
				}
				else
				{
					refreshFlag=false;
				}
				Collections.sort(payFareDetailResult.getDetailInfopcns());
				status="Y";
			}
			else
			{
				status="N";
			}
			return status;
		}		

		@Override
		protected void onPostExecute(Object status) {
			super.onPostExecute(status);
			refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
	        if (status.equals("NU"))
	        {
		        ToastUtil.showShort(PayFareDetailActivity.this, "连接失败，请重新登录");
				
	        }else if (status.equals("Y"))
	        {
			
				// This type always shows one fee name, whatever dataType is.
				dataname="接货费";
	        	searchFlag=replace;
	        	if (adapterpcn ==null)
	        	{
	        		adapterpcn=new PayFareDetailAdapterpcn(PayFareDetailActivity.this, payFareDetailResult.getDetailInfopcns(), dataname,paymentType,PayFareDetailActivity.this);	
	        		adapterpcn.setPassIntent(PayFareDetailActivity.this);
	        		listView.setAdapter(adapterpcn);	
				}else if (searchFlag)
				{
					
					adapterpcn.updateList(payFareDetailResult.getDetailInfopcns());
				}else
				{
					
					adapterpcn.addLists(payFareDetailResult.getDetailInfopcns());
				}	

	        }
	        else{
	        	
	        	ToastUtil.showShort(PayFareDetailActivity.this, payFareDetailResult.getMsg());
	        	if (adapterpcn !=null)
	        	{
	        		if (payFareDetailResult!=null)
		        	{
				
		        		adapterpcn.updateList(payFareDetailResult.getDetailInfopcns());
					}		        		
				}                
          }
	        searchFlag=false;
	        loading.setVisibility(View.GONE);
		}

		}

	
	//配载单获取数据

	private class SearchCargoTask extends AsyncTask
	{
		private final boolean replace=searchFlag;//本次是否为新查询
		private final int seq=searchSeq;

		@Override
		protected Object doInBackground(Object[] params) {
			JSONObject object=new JSONObject();
			try {
				object.put("pageSize", pageSize+"");
				object.put("pageNumber", pageNumber+"");
				object.put("StartTime", startTime);
				object.put("EndTime", endTime);
				// "S-FPiS" is sent as a comma-separated list of its three subtypes, so one query
				// covers all of them; the display name below still uses the combined key.
				if(dataType.equals("S-FPiS"))
				{
					object.put("dataName", "S-FPiS1, S-FPiS2, S-FPiS3");
				}else{
					object.put("dataName", dataType);//类型判定
				}
			
				object.put("SendNetID", sendNetId);
				object.put("ReceivedNetID", receiveNetId);
				// The search text is sent under "SearchValue", unlike the other types' "Code" or
				// "ConsigNo" keys.
				object.put("SearchValue", searchValue);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			payFareDetailResult=CallHHBHttpHelper.getSearchFeeOutForCargo(object.toString());
			String status;
			if (payFareDetailResult==null)
			{
				status="NU";
				
			}
			else if(payFareDetailResult.getCode()==1)
			{
				int sum=pageNumber*pageSize;
				if(seq!=searchSeq)
				{
					//已有新的查询，分页以新查询为准
				}else if(sum<payFareDetailResult.getTotal())
				{
					pageNumber++;
					refreshFlag=true;
				}else{
					
					refreshFlag=false;
				}
				
				Collections.sort(payFareDetailResult.getPayFareDetailInfos());
				return "Y";
			}
			else
			{
			status="N";
			
			
			}
			return status;
		}		

		@Override
		protected void onPostExecute(Object status) {
			super.onPostExecute(status);
			refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
	        if (status.equals("NU"))
	        {
		        ToastUtil.showShort(PayFareDetailActivity.this, "连接失败，请重新登录");
				
	        }else if (status.equals("Y"))
	        {		
		        switch (dataType) {//应付类型显示
					case "S-PFP":
						dataname="已付运输费";break;
					case "S-PoAA":
						dataname="回付运输费";break;
						
					case "S-FPiS":
						dataname="到付运输费";break;
					case "S-FTF":
						dataname="叉车费";break;
					case "S-TC":
						dataname="装卸费";break;

					default:
						break;
					}
			
	        	searchFlag=replace;
	        	if (adapter ==null){
	        		adapter=new PayFareDetailAdapter(PayFareDetailActivity.this, payFareDetailResult.getPayFareDetailInfos(), dataname,paymentType,PayFareDetailActivity.this);	
	        		adapter.setPassIntent(PayFareDetailActivity.this);
	        		listView.setAdapter(adapter);	
				}else if (searchFlag){
					
					adapter.updateList(payFareDetailResult.getPayFareDetailInfos());
				} else{
					
					adapter.addLists(payFareDetailResult.getPayFareDetailInfos());	
				}	

	        }
	        else
	        {	
	        	ToastUtil.showShort(PayFareDetailActivity.this, payFareDetailResult.getMsg());
	        	if (adapter != null){
		        	if (payFareDetailResult != null){
		    			adapter.updateList(payFareDetailResult.getPayFareDetailInfos());
					}		        		
				}
	        	
	        }
	        searchFlag=false;
	        loading.setVisibility(View.GONE);
		}

		}
	
	//获取网点信息

	private class NetTask extends AsyncTask
	{

		@Override
		protected Object doInBackground(Object[] params) {
			// Reads the branches of the logged-in server from the local database on the background
			// thread; a null result adds nothing, leaving only the "all" entry.
			netInfos = netInfoDao.selectNetInfoList(AppStaticInfo.getLoginedServerGuid());
			String status;
			if ( netInfos != null)
			{
				for (int i=0; i<netInfos.size(); i++ )
				{
					// A branch with a contact shows as "name(contact)", otherwise just its name,
					// and the order matches netInfos so dropdown index minus one still works.
					if(CommonFun.isNotEmpty(netInfos.get(i).getNetDeptContact())) {

						netList.add(netInfos.get(i).getNetDeptName() + "(" + netInfos.get(i).getNetDeptContact() + ")");
					} else {

						netList.add(netInfos.get(i).getNetDeptName());
					}
				}
					status = "Y";
	        }
	        else
	        {
		        status = "N";
	        }
			return status;
			}		

		@Override
		protected void onPostExecute(Object status) {
			super.onPostExecute(status);
			// The same branch list backs both the sending and receiving dropdowns, and the labels
			// are applied again after setList, keeping "选择时间" as the left label for pda.
			ddl.setList(netList, netList, rightList);
			ddl.setLeftText("发货网点");
			ddl.setMiddleText("到货网点"); 
			if (paymentType.equals("pda")) {
				ddl.setLeftText("选择时间");
			}
		}

		}
	

	
}
