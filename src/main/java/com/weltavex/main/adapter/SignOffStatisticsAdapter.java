/*
 * Binds per-net sign-off statistics to rows of item_signoffstatistics, showing the net name, piece
 * count, weight and volume, five money amounts and the order count. updateView swaps the list
 * reference and redraws; rows reuse a ViewHolder kept in the view's tag.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltavex.base.data.SignOffStatisticsInfo;
import com.weltavex.main.R;

import java.util.ArrayList;

/**
 * 签收单 统计
 */
public class SignOffStatisticsAdapter extends BaseAdapter {
	private ArrayList<SignOffStatisticsInfo> data;
	private LayoutInflater layoutInflater;
	
	public SignOffStatisticsAdapter(Context context,ArrayList<SignOffStatisticsInfo> data){
		this.layoutInflater = LayoutInflater.from(context);
		this.data = data;
	}

	/**
	 * Keeps the given list itself; it must not be null because getCount calls size on it.
	 */
	public void updateView(ArrayList<SignOffStatisticsInfo> infos){
		this.data = infos;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_signoffstatistics, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tv_netName = (TextView) convertView.findViewById(R.id.tv_netname);
			viewHolder.tv_goodsInfo = (TextView) convertView.findViewById(R.id.tv_goodsinfo);
			viewHolder.tv_IRAP = (TextView) convertView.findViewById(R.id.tv_signoffstatistics_IRAP);
			viewHolder.tv_IHRUC = (TextView) convertView.findViewById(R.id.tv_signoffstatistics_IHRUC);
			viewHolder.tv_IACOF = (TextView) convertView.findViewById(R.id.tv_signoffstatistics_IACOF);
			viewHolder.tv_ReduceIRAP = (TextView) convertView.findViewById(R.id.tv_signoffstatistics_ReduceIRAP);
			viewHolder.tv_ReduceIHRUC = (TextView) convertView.findViewById(R.id.tv_signoffstatistics_ReduceIHRUC);
			viewHolder.tv_orderCount = (TextView) convertView.findViewById(R.id.tv_signoffstatistics_ordercount);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		SignOffStatisticsInfo info = data.get(position);
		viewHolder.tv_netName.setText(info.getArrFallNetName());
		
		// Quantity arrives as a decimal string and only the digits before the dot are shown, e.g.
		// "25.0" becomes 25. A value without a dot makes indexOf return -1 and substring throw.
		String temp_num = info.getQty().substring(0, info.getQty().indexOf("."));
		// Weight is labeled in kilograms here, while the scan unloading rows label it in tons.
		viewHolder.tv_goodsInfo.setText(temp_num+"件 " + info.getWeight()+"kg "+info.getVolume()+"方");
		// Each amount is shown as the getter's value followed by the yuan label, with no rounding
		// or formatting.
		viewHolder.tv_IRAP.setText(info.getIRAP()+"元");
		viewHolder.tv_IHRUC.setText(info.getIHRUC()+"元");
		viewHolder.tv_IACOF.setText(info.getIACOF()+"元");
		viewHolder.tv_ReduceIRAP.setText(info.getReduceIRAP()+"元");
		viewHolder.tv_ReduceIHRUC.setText(info.getReduceIHRUC()+"元");
		viewHolder.tv_orderCount.setText(info.getOrderCount()+"票");
		return convertView;
	}
	private class ViewHolder {
		private TextView tv_netName,tv_goodsInfo,tv_IRAP,tv_IHRUC,tv_IACOF,tv_ReduceIRAP,tv_ReduceIHRUC,tv_orderCount;
	}
}
