/*
 * Lists Bluetooth devices with their name and address, and colours two paper labels green or gray
 * depending on whether the device is used for that paper. updateBlueToothList swaps in a new list
 * and redraws it. getCount and getItem treat a null list as empty. getView inflates a row only
 * when none is recycled and looks up its views on every bind.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltavex.base.data.BlueToothItemInfo;
import com.weltavex.main.R;

import java.util.List;

public class BlueToothDeviceAdapter extends BaseAdapter {
	
	private LayoutInflater listContainer;
	private List<BlueToothItemInfo> itemInfos ;

	
	public BlueToothDeviceAdapter(Context context,List<BlueToothItemInfo> list) {
		listContainer = LayoutInflater.from(context);
		this.itemInfos = list;
	}
	/**
	 * Keeps the given list reference and asks the list view to redraw.
	 */
	public void updateBlueToothList(List<BlueToothItemInfo> infos) {
		this.itemInfos = infos;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is not called until a list is set.
		return itemInfos==null ? 0 : itemInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return itemInfos==null ? null : itemInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null)
		{
			convertView = listContainer.inflate(R.layout.activity_blue_tooth_item, parent,false);  
		}

		TextView eipName = (TextView) convertView.findViewById(R.id.eipName);
		TextView eipAddr = (TextView) convertView.findViewById(R.id.eipAddr);
		TextView tagPaper = (TextView) convertView.findViewById(R.id.tagPaper);
		TextView sheetPaper = (TextView) convertView.findViewById(R.id.sheetPaper);
		BlueToothItemInfo info = itemInfos.get(position);
		// A null entry leaves the recycled row's texts and colours as they were.
		if (info != null) {
			eipName.setText(info.getEquipmentName());
			eipAddr.setText(info.getEquipmentAddr());
			// Green marks a device in use for tag paper and dark gray marks one that is not; sheet
			// paper below follows the same rule.
			if (info.isUsedTagPaper()) {
				tagPaper.setTextColor(convertView.getResources().getColor(R.color.light_green));
			}else {
				tagPaper.setTextColor(convertView.getResources().getColor(R.color.dark_gray_title));
			}
			if (info.isUsedSheetPaper()) {
				sheetPaper.setTextColor(convertView.getResources().getColor(R.color.light_green));
			}else {
				sheetPaper.setTextColor(convertView.getResources().getColor(R.color.dark_gray_title));
			}
		}
		return convertView;
	}

}
