/*
 * Shows a read-only list of hand-in records, binding each record's bill date and actual paid-in
 * amount to a recycled row.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.HandInFee;
import com.weltavex.main.R;

import java.util.ArrayList;

public class StationpayAdapter extends BaseAdapter{
    private ViewHolder holder;

	private Context context;
	private ArrayList<HandInFee> list;

	public StationpayAdapter(Context context, ArrayList<HandInFee> list){
		this.context = context;
		this.list = list;
	}

	/**
	 * Uses the given list object directly instead of copying it, then redraws.
	 */
	public void updae(ArrayList<HandInFee> lists){
		this.list = lists;
		notifyDataSetChanged();
	}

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
		if(convertView==null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.station_havepay_layout, null);
            holder.date = (TextView)convertView.findViewById(R.id.tv_stationpay_havepay_date);
            holder.money = (TextView)convertView.findViewById(R.id.tv_stationpay_havepay_money);
            convertView.setTag(holder);
		}else{
           holder = (ViewHolder) convertView.getTag();
		}
		// Unlike StationPayDeatilAdapter, nothing here catches a failed conversion of the ticks,
		// so one bad record fails the whole bind.
		Long timeStp = Long.valueOf(list.get(position).getBillDateTicks());
		String startTime = CommonFun.ConverToString(timeStp);
        holder.date.setText(startTime);
        holder.money.setText("上缴 "+list.get(position).getActualAmount()+" 元");
		return convertView;
	}

	private class ViewHolder {
		TextView date;
		TextView money;


	}
}
