/*
 * Lists per-station goods summaries from GoodsResult records, one row each showing order count,
 * pieces, weight, volume and three fee figures. A flag fixed at construction changes only the
 * station icon: "send" swaps in the start-station drawable, while any other value or null keeps
 * what the layout sets. The list is held as given and is not changed here.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltavex.base.utils.results.GoodsResult;
import com.weltavex.main.R;

import java.util.ArrayList;

/**
 * 货运派送出发组件与货运管理到车管理出发组件，共同所有
 */
public class Arrived_SendInventoryAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<GoodsResult> data_inner;
	private String flag;

	/**
	 * flag is kept for getView; pass "send" for the departure variant.
	 */
	public Arrived_SendInventoryAdapter(Context context, ArrayList<GoodsResult> data_inner, String flag) {
		this.context = context;
		this.data_inner = data_inner;
		this.flag = flag;
	}

	@Override
	public int getCount() {
		return data_inner.size();
	}

	@Override
	public Object getItem(int position) {
		return data_inner.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// Views are looked up once per inflated row and cached in the tag for reuse.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.common_arrive_start_station, parent,false);

			mViewHolder.tv_pic = (TextView) convertView.findViewById(R.id.tv_arrivedgoods_arrive_pic);
			mViewHolder.tv_netDeptName = (TextView) convertView.findViewById(R.id.tv_arrivedgoods_arrive_text);
			mViewHolder.tv_orders = (TextView) convertView.findViewById(R.id.tv_arrivedgoods_orders);
			mViewHolder.tv_qty = (TextView) convertView.findViewById(R.id.tv_arrivedgoods_count);
			mViewHolder.tv_weight = (TextView) convertView.findViewById(R.id.tv_arrivedgoods_weight);
			mViewHolder.tv_volume = (TextView) convertView.findViewById(R.id.tv_arrivedgoods_bulk);
			mViewHolder.tv_transportFee = (TextView) convertView.findViewById(R.id.tv_arrivedgoods_freight_cost);
			mViewHolder.tv_IHRUC = (TextView) convertView.findViewById(R.id.tv_arrivedgoods_agency_cost);
			mViewHolder.tv_IACOF = (TextView) convertView.findViewById(R.id.tv_arrivedgoods_agency_freight_cost);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		// flag 为 "send" 时显示出发站图标
		if (flag != null && flag.equals("send")) {
			// Only this branch touches tv_pic, so for other flags the icon and text stay as the
			// layout or a recycled row left them.
			mViewHolder.tv_pic.setBackgroundResource(R.drawable.start_station);
			mViewHolder.tv_pic.setText("");
		}
		
		if (data_inner != null && data_inner.size() > 0) {
			// Quantity is shown without decimals by cutting the string at its first dot, so "12.0"
			// becomes "12". The string must contain a dot, because indexOf otherwise returns -1
			// and substring throws.
			String tempQty = data_inner.get(position).getQty().toString();

			mViewHolder.tv_netDeptName.setText(data_inner.get(position).getNetDeptName());
			mViewHolder.tv_orders.setText("总计  " + data_inner.get(position).getOrders() + "单");

			mViewHolder.tv_qty.setText("件数："
					+ tempQty.substring(0, tempQty.indexOf(".")) + "件");
			// Weight is labelled in tonnes (吨) and volume in cubic metres (方).
			mViewHolder.tv_weight.setText("重量："
					+ data_inner.get(position).getWeight() + "吨");
			mViewHolder.tv_volume.setText("体积："
					+ data_inner.get(position).getVolume() + "方");
			// The transport fee and the two collection amounts below are shown as bare values with
			// 元 appended.
			mViewHolder.tv_transportFee.setText(data_inner.get(position)
					.getTransportFee() + "元");
			mViewHolder.tv_IHRUC.setText(data_inner.get(position).getIHRUC()
					+ "元");
			mViewHolder.tv_IACOF.setText(data_inner.get(position).getIACoF()
					+ "元");
		}
		
		return convertView;
	}

	/**
	 * Caches the row's nine text views so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		TextView tv_pic;
		TextView tv_netDeptName;
		TextView tv_orders;
		TextView tv_qty;
		TextView tv_weight;
		TextView tv_volume;
		TextView tv_transportFee;
		TextView tv_IHRUC;
		TextView tv_IACOF;
	}

}
