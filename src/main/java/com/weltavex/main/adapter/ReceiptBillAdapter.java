/*
 * Shows receipt-bill summary rows, one per ReceiptBillInfo, each with a three-digit row number, a
 * station name and several counts from that info. updateView swaps in a new list and refreshes the
 * list view. getView reuses inflated rows through a ViewHolder kept in each view's tag, so lookups
 * by id happen only when a row is first inflated.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltavex.base.data.ReceiptBillInfo;
import com.weltavex.main.R;

import java.util.ArrayList;

public class ReceiptBillAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private ArrayList<ReceiptBillInfo> data;

	/**
	 * Keeps the caller's list itself, so later changes the caller makes to it show on the next
	 * refresh.
	 */
	public void updateView(ArrayList<ReceiptBillInfo> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public ReceiptBillAdapter(Context context, ArrayList<ReceiptBillInfo> data) {
		inflater = LayoutInflater.from(context);
		this.data = data;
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

	private class ViewHolder{
		TextView tv_count;
		TextView tv_netDeptnName;
		TextView tv_totalCount;
		TextView tv_handInCount;
		TextView tv_receiveCount;
		TextView tv_sendCount;
		TextView tv_notSendCount;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_receiptbill,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_item_receiptbill_count);
			viewHolder.tv_netDeptnName = (TextView) convertView.findViewById(R.id.tv_item_receiptbill_send_station);
			viewHolder.tv_totalCount = (TextView) convertView.findViewById(R.id.tv_item_receiptbill_totalcount);
			viewHolder.tv_handInCount = (TextView) convertView.findViewById(R.id.tv_item_receiptbill_handIncount);
			viewHolder.tv_receiveCount = (TextView) convertView.findViewById(R.id.tv_item_receiptbill_receivecount);
			viewHolder.tv_sendCount = (TextView) convertView.findViewById(R.id.tv_item_receiptbill_sendcount);
			viewHolder.tv_notSendCount = (TextView) convertView.findViewById(R.id.tv_item_receiptbill_notsendcount);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ReceiptBillInfo info = data.get(position);
		String count = "";
		// Pads the 1-based row number to three digits: position 4 shows "005", position 41 shows
		// "042", and from position 99 on the number is shown as it is, "100" and up.
		if (position < 9) {
			count = "00" + (position + 1);
		} else if (position < 99) {
			count = "0" + (position + 1);
		} else {
			count = ""+ (position + 1);
		}
		viewHolder.tv_count.setText(count);
		viewHolder.tv_netDeptnName.setText(info.getNetDeptName());
		// Only the total count gets a text label in front; the other counts are set as they come
		// from the info.
		viewHolder.tv_totalCount.setText("回单总数  "+info.getTotalCount());
		viewHolder.tv_handInCount.setText(info.getHandInCount());
		viewHolder.tv_receiveCount.setText(info.getReceiveCount());
		viewHolder.tv_sendCount.setText(info.getSendCount());
		viewHolder.tv_notSendCount.setText(info.getNotSendCount());

		return convertView;
	}

}
