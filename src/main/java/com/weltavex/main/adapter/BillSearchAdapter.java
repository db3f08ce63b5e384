/*
 * Shows waybill search results as list rows. The constructor and update() set the list that
 * getCount, getItem and getView read, and update() then asks the list to redraw. getView inflates
 * a row only when there is no recycled view. It keeps the row's text views in a ViewHolder stored
 * as the view's tag, so later rebinds skip the findViewById lookups.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.BillSearchInfo;
import com.weltavex.main.R;

import java.util.List;

public class BillSearchAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<BillSearchInfo> data;
	public BillSearchAdapter(Context context,List<BillSearchInfo> data) {  
		layoutInflater = LayoutInflater.from(context);
		this.data = data;
	}
	
	/**
	 * Replaces the list reference rather than copying items into it, so later changes the caller
	 * makes to that list show up on the next redraw.
	 */
	public void update(List<BillSearchInfo> data) {
		this.data = data;
		notifyDataSetChanged();
	}
	
	@Override  
	public int getCount() {  
		return data.size();  
	}  

	@Override  
	public Object getItem(int position) {  
		return data.get(position);  
	}  

	@Override  
	public long getItemId(int position) {  
		// The row position is used as the id, so ids follow the current ordering, not the bill.
		return position;  
	}  


	@Override  
	public View getView(final int position, View convertView, ViewGroup parent) {  
		// A recycled convertView already carries its ViewHolder from an earlier inflate, so only
		// the first pass does the lookups.
		ViewHolder viewHolder = null;  
		if (convertView == null) { 
			viewHolder = new ViewHolder();
			// The parent is passed with attachToRoot false, so the row's layout params come from
			// the parent without adding the row to it.
			convertView = layoutInflater.inflate(R.layout.item_searchbill, parent, false);
			viewHolder.tv_billNum = (TextView) convertView.findViewById(R.id.tv_searchbill_billnum);
			viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_searchbill_date);
			viewHolder.tv_sendName = (TextView) convertView.findViewById(R.id.item_searchbill_sendname);
			viewHolder.tv_sendTel = (TextView) convertView.findViewById(R.id.item_searchbill_sendtel);
			viewHolder.tv_receiptName = (TextView) convertView.findViewById(R.id.item_searchbill_arrivedname);
			viewHolder.tv_receiptTel = (TextView) convertView.findViewById(R.id.item_searchbill_arrivedtel);
			viewHolder.tv_goodsInfo = (TextView) convertView.findViewById(R.id.tv_searchbill_goodsinfo);
			viewHolder.tv_totalTranFee = (TextView) convertView.findViewById(R.id.tv_searchbill_totalfee);
			viewHolder.tv_payAnotherFee = (TextView) convertView.findViewById(R.id.tv_searchbill_payanotherfee);
			viewHolder.tv_payAnotherTranFee = (TextView) convertView.findViewById(R.id.tv_searchbill_payanothertranfee);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag(); 
		}
		// Every text field is set again on each bind, because a recycled row still shows the
		// values of the bill it last displayed.
		BillSearchInfo bean = data.get(position);
		viewHolder.tv_billNum.setText(bean.getWayBillNum());
		viewHolder.tv_date.setText(bean.getDate());
		viewHolder.tv_sendName.setText(bean.getSendName());
		viewHolder.tv_sendTel.setText(bean.getSendTel());
		viewHolder.tv_receiptName.setText(bean.getReceiptName());
		viewHolder.tv_receiptTel.setText(bean.getReceiptTel());
		String temp_count = bean.getCount();
		// Joins five fields with unit suffixes, for example goods "A", package "B", count "3",
		// weight "10" and volume "2" give "A B 3件 10kg 2方".
		viewHolder.tv_goodsInfo.setText(bean.getGoodsName() + " " + bean.getPackageName() + " " + temp_count + "件 " + bean.getWeight() + "kg " + bean.getVolume() + "方");
		// Each fee is set only when non-empty. An empty fee clears the TextView's current text.
		if (CommonFun.isNotEmpty(bean.getTotalTranFee())) {
			viewHolder.tv_totalTranFee.setText(bean.getTotalTranFee());
		} else {
			viewHolder.tv_totalTranFee.setText("");
		}
		if (CommonFun.isNotEmpty(bean.getPayAnotherFee())) {
			viewHolder.tv_payAnotherFee.setText(bean.getPayAnotherFee());
		} else {
			viewHolder.tv_payAnotherFee.setText("");
		}
		if (CommonFun.isNotEmpty(bean.getPayAnotherTranFee())) {
			viewHolder.tv_payAnotherTranFee.setText(bean.getPayAnotherTranFee());
		} else {
			viewHolder.tv_payAnotherTranFee.setText("");
		}
		return convertView;  
	}  


	/**
	 * Holds the ten text views found once per inflated row; it is reused through the view's tag.
	 */
	private class ViewHolder {
		TextView tv_billNum;
		TextView tv_date;
		TextView tv_sendName ;
		TextView tv_sendTel ;
		TextView tv_receiptName ;
		TextView tv_receiptTel ;
		TextView tv_goodsInfo;
		TextView tv_totalTranFee;
		TextView tv_payAnotherFee;
		TextView tv_payAnotherTranFee;
	}
}
