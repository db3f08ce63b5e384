/*
 * Binds waybill-level sign-off details to rows of item_signoffstatistics_detail, showing the
 * waybill code, bill date, sending and arrival nets, piece count, weight, volume and the money
 * amounts. The list is held by reference and replaced through updateView, which triggers a redraw;
 * rows keep their child views in a ViewHolder stored as the tag.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.SignOffStatisticsDetailInfo;
import com.weltavex.main.R;

import java.util.ArrayList;

/**
 * 签收单 统计
 */
public class SignOffStatisticsDetailAdapter extends BaseAdapter {
	private ArrayList<SignOffStatisticsDetailInfo> data;
	private LayoutInflater layoutInflater;
	
	public SignOffStatisticsDetailAdapter(Context context,ArrayList<SignOffStatisticsDetailInfo> data){
		this.layoutInflater = LayoutInflater.from(context);
		this.data = data;
	}

	public void updateView(ArrayList<SignOffStatisticsDetailInfo> infos){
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
			convertView = layoutInflater.inflate(R.layout.item_signoffstatistics_detail, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tv_code = (TextView) convertView.findViewById(R.id.tv_signoffstatisticsdetail_code);
			viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_signoffstatisticsdetail_date);
			viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_signoffstatisticsdetail_address);
			viewHolder.tv_goodsinfo = (TextView) convertView.findViewById(R.id.tv_signoffstatisticsdetail_goodsinfo);
			viewHolder.tv_IRAP = (TextView) convertView.findViewById(R.id.tv_signoffstatistics_IRAP);
			viewHolder.tv_IHRUC = (TextView) convertView.findViewById(R.id.tv_signoffstatisticsdetail_IHRUC);
			viewHolder.tv_IACOF = (TextView) convertView.findViewById(R.id.tv_signoffstatisticsdetail_IACOF);
			viewHolder.tv_reduceIRAP = (TextView) convertView.findViewById(R.id.tv_signoffstatisticsdetail_reduceIRAP);
			viewHolder.tv_reduceIHRUC = (TextView) convertView.findViewById(R.id.tv_signoffstatisticsdetail_reduceIHRUC);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Every field is set on each bind, overwriting whatever a recycled view last showed.
		SignOffStatisticsDetailInfo info = data.get(position);
		viewHolder.tv_code.setText("运单号：" + info.getCode());
		// The bill date is a string of ticks parsed to long before CommonFun.ConverToString
		// formats it; a non-numeric or null value throws NumberFormatException here.
		viewHolder.tv_date.setText(CommonFun.ConverToString(Long.parseLong(info.getBillDateTicks())));
		viewHolder.tv_address.setText(info.getSendNetName() + "-" + info.getArrFallNetName());
		
		// Only the part before the dot is shown, e.g. "8.0" becomes 8; the quantity string must
		// contain a dot.
		String temp_num = info.getQty().substring(0, info.getQty().indexOf("."));
		viewHolder.tv_goodsinfo.setText(temp_num+"件 " + info.getWeight()+"kg "+info.getVolume()+"方");
		viewHolder.tv_IRAP.setText(info.getIRAP()+"元");
		// IHRUC may arrive as the literal text "null"; that case shows 0.0 instead, since 0.0+"元"
		// yields "0.0元" and the row never reads "null元".
		if("null".equals(info.getIHRUC())){
			viewHolder.tv_IHRUC.setText(0.0+"元");
		}else{
			viewHolder.tv_IHRUC.setText(info.getIHRUC()+"元");
		}
		
		// The remaining amounts get no such check and are printed as returned.
		viewHolder.tv_IACOF.setText(info.getIACOF()+"元");
		viewHolder.tv_reduceIRAP.setText(info.getReduceIRAP()+"元");
		viewHolder.tv_reduceIHRUC.setText(info.getReduceIHRUC()+"元");
		return convertView;
	}
	private class ViewHolder {
		private TextView tv_code;
		private TextView tv_date;
		private TextView tv_address;
		private TextView tv_goodsinfo;
		private TextView tv_IRAP;
		private TextView tv_IHRUC;
		private TextView tv_IACOF;
		private TextView tv_reduceIRAP;
		private TextView tv_reduceIHRUC;
	}
}
