/*
 * Shows shipper or consignee records as list rows, with the record type fixed by the flag given at
 * construction. Flag 0 reads each item as a ShipperInfo and fills name, phone and terminal
 * station. Flag 1 reads each item as a ConsigneeInfo and also fills the address. Row views are
 * recycled, and their TextViews are cached in a ViewHolder stored as the view tag.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltavex.base.data.ConsigneeInfo;
import com.weltavex.base.data.ShipperInfo;
import com.weltavex.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名： ChooseAdapter
 * @描述：选择发货人/收货人的适配器
 */
public class ChooseAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<Object> data;
	/**
	 * 0 means every item is a ShipperInfo and 1 means every item is a ConsigneeInfo. Any other
	 * value leaves every row's texts as the layout defines them.
	 */
	private int flag;

	public ChooseAdapter(Context context, ArrayList<Object> information, int flag) {
		layoutInflater = LayoutInflater.from(context);
		// The caller's list is kept by reference, so getCount and getView see later changes the
		// caller makes to it.
		data = information;
		this.flag = flag;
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
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			// Passing parent with attachToRoot false lets the parent's layout params apply without
			// adding the row twice. Caching the holder in the tag lets recycled rows skip
			// findViewById.
			convertView = layoutInflater.inflate(
					R.layout.choose_info, parent, false);
			mHolder = new ViewHolder();
			mHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			mHolder.tv_tel = (TextView) convertView.findViewById(R.id.tv_tel);
			mHolder.tv_end = (TextView) convertView.findViewById(R.id.tv_terminalstation);
			mHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_consigneeAddr);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// The casts throw ClassCastException if an item's type does not match the flag. With flag
		// 0 the address view is never written, so it keeps its layout text.
		if(flag==0){
			ShipperInfo shipperInfo = (ShipperInfo)data.get(position);
			mHolder.tv_name.setText("姓名：" + shipperInfo.getShipperName());
			mHolder.tv_tel.setText("电话：" + shipperInfo.getShipperTel());
			mHolder.tv_end.setText("到站：" + shipperInfo.getTerminalStation());
		}else if(flag==1){
			ConsigneeInfo info = (ConsigneeInfo)data.get(position);
			mHolder.tv_name.setText("姓名："+info.getConsigneeName());
			mHolder.tv_tel.setText("电话："+info.getConsigneeTel());
			mHolder.tv_end.setText("到站:"+info.getTerminalStation());
			mHolder.tv_address.setText("地址:"+info.getConsigneeAddr());
		}

		return convertView;
	}

	private class ViewHolder {
		TextView tv_name;
		TextView tv_tel;
		TextView tv_end;
		TextView tv_address;
	}
}
