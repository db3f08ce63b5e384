/*
 * Shows a paged list of waybills for the company, fee id and date range passed in the launching
 * intent. netWork returns early while a request is pending; otherwise a worker thread runs the
 * blocking HTTP call, stores the response in the shared result field and posts SUCCESS or FAILED.
 * The handler then reads that same field on the main thread, appends rows, advances pageNum and
 * ends the load-more animation. The inner Adapter renders list directly, so every change to list
 * needs a following notifyDataSetChanged; pull-up load-more fetches the next page.
 */
package com.weltavex.main.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.data.ReceivableAndPaybleBillInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.ReceivableAndPayableForCustomerResult;
import com.weltavex.main.R;
import com.weltavex.main.ui.PullToRefreshLayout;
import com.weltavex.main.ui.PullableListView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class ReceivableAndPayableCompanyDetailActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {
	
	private String feeId;
	private String company;
	private String startDate;
	private String endDate;
	private PullToRefreshLayout pl;
	private PullableListView lv;
	private Adapter adapter;
	private List<ReceivableAndPaybleBillInfo> list;
	private AVLoadingIndicatorView avi;
	/**
	 * Written by the worker thread and read by the handler after the message arrives; the loading
	 * flag keeps a second request from overwriting it in between.
	 */
	private ReceivableAndPayableForCustomerResult result;
	private final int SUCCESS = 0;
	private final int FAILED = 1;
	private final String PAGE_SIZE = "10";
	/**
	 * Next 1-based page to request; it advances only when a page returns rows.
	 */
	private int pageNum = 1;
	/** True while a request is in flight; read and written on the UI thread only. */
	private boolean loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_receivable_and_payable_customer_detail);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		setTitle("运单");
		showGoBackButton();
		
		// Intent extras "flag", "com", "start_date" and "end_date" become the fee id, company and
		// date range; a missing extra is passed to the request as null.
		feeId = getIntent().getStringExtra("flag");
		company = getIntent().getStringExtra("com");
		startDate = getIntent().getStringExtra("start_date");
		endDate = getIntent().getStringExtra("end_date");
		
		// The adapter must exist before intiView hands it to the list view.
		initData();
		intiView();
		netWork();
	}
	
	private void initData() {
		list = new ArrayList<>();
		adapter = new Adapter();
	}
	
	private void intiView() {
		pl = (PullToRefreshLayout)findViewById(R.id.pl_bill);
		lv = (PullableListView)findViewById(R.id.lv_bill);
		avi = (AVLoadingIndicatorView)findViewById(R.id.avi);
		lv.setAdapter(adapter);
		
		pl.setOnRefreshListener(this);
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Cleared on both outcomes, which is what lets the next load-more start a request.
			loading = false;
			avi.setVisibility(View.INVISIBLE);
			switch (msg.what) {
			case SUCCESS:
				pl.loadmoreFinish(0);
				// An empty page leaves pageNum unchanged, so the next load-more asks for the same
				// page again.
				if (result.getList().size() > 0) {
					pageNum++;
				}
				list.addAll(result.getList());
				adapter.notifyDataSetChanged();
				break;
			case FAILED:
				// Reports 1 to the pull layout on failure, against 0 on success.
				pl.loadmoreFinish(1);
				// When no response came back at all, result is null and no toast is shown.
				if (result != null) {
					ToastUtil.show(ReceivableAndPayableCompanyDetailActivity.this, result.getErrorMessage());
				}
				break;
			}
		}
	};
	
	private void netWork() {
		// The pending request's message also finishes the load-more indicator.
		if (loading) {
			return;
		}
		loading = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// pageNum is read on the worker thread, but only the handler changes it and only
				// after this request finishes, so the value sent is the one the handler then
				// advances.
				result = CallHHBHttpHelper.receivableAndPayableForOutCompanyDetail(startDate, endDate, company, PAGE_SIZE, pageNum + "", feeId);
				if (result != null && result.isSuccess()) {
					handler.sendEmptyMessage(SUCCESS);
				} else {
					handler.sendEmptyMessage(FAILED);
				}
			}
		}).start();
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		netWork();
	}
	
	/**
	 * Positions map one to one onto list, and the item id is simply the position.
	 */
	private class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Inflates and caches the row views only for a new row; recycled rows reuse the holder
			// stored in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(ReceivableAndPayableCompanyDetailActivity.this).inflate(R.layout.item_receivable_payable_customer_detail,parent, false);
				viewHolder = new ViewHolder();
				viewHolder.tv_code = (TextView)convertView.findViewById(R.id.tv_code);
				viewHolder.tv_date = (TextView)convertView.findViewById(R.id.tv_date);
				viewHolder.tv_add = (TextView)convertView.findViewById(R.id.tv_add);
				viewHolder.tv_fee = (TextView)convertView.findViewById(R.id.tv_fee);
				viewHolder.tv_back = (TextView)convertView.findViewById(R.id.tv_back);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)convertView.getTag();
			}
			ReceivableAndPaybleBillInfo info = list.get(position);
			viewHolder.tv_code.setText(info.getCode());
			// The bill date arrives as ticks and is turned into text by
			// FonYuanDateUtils.formatDate.
			viewHolder.tv_date.setText(FonYuanDateUtils.formatDate(info.getBillDateTicks()));
			viewHolder.tv_add.setText(info.getBeginAdd() + " - " + info.getEndAdd() + " | ");
			viewHolder.tv_fee.setText("费用余额：" + info.getResidue() + "元");
			viewHolder.tv_back.setText("回单：" + info.getBackBillNum() + "份");
			
			return convertView;
		}
		private class ViewHolder {
			TextView tv_code;
			TextView tv_date;
			TextView tv_add;
			TextView tv_fee;
			TextView tv_back;
		}
	}
}
