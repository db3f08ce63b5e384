/*
 * Lists vehicles as rows showing plate, driver with phone, and vehicle type. The row whose plate
 * number equals the id passed to setTrackId is drawn in red. Each getView first restores the text
 * colors captured when that row was inflated, so a recycled row that was red does not stay red. It
 * then applies red if the row matches, and finally writes the texts. update replaces the whole
 * list and invalidates the view.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltavex.base.data.ChooseCarInfo;
import com.weltavex.main.R;

import java.util.ArrayList;

/**
 * 
 * @类名： ChooseCarAdapter
 * @描述：选择车辆界面的数据适配器
 */
public class ChooseCarAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<ChooseCarInfo> list;
	/**
	 * Compared with each item's getNumber(). While it is null, no row is highlighted.
	 */
	private String trackId;
	/**
	 * Holds only the holder of the row bound most recently. Each row keeps its own holder in its
	 * tag.
	 */
	private ViewHolder holder;
	private ColorStateList red;
	
	public ChooseCarAdapter(Context context, ArrayList<ChooseCarInfo> list ) {
		this.context=context;
		this.list = list;
		// red stays null when no context is given, and the highlight step then skips recoloring.
		if(context!=null){
			red = this.context.getResources().getColorStateList(R.color.red_title);
		}
	}
	
	public void update(ArrayList<ChooseCarInfo> list){
	    this.list = list;
	    // The new list is kept by reference. notifyDataSetInvalidated tells observers that the old
	    // data is no longer valid.
	    notifyDataSetInvalidated();
	}

	public void setTrackId(String trackId){
		 this.trackId = trackId;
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
	public View getView(int position, View v, ViewGroup parent) {
		if(v==null){
			holder = new ViewHolder();
			v = LayoutInflater.from(context).inflate(R.layout.choose_car_listview_item, null);
			holder.tvPlate = (TextView) v.findViewById(R.id.tv_choosecar_item_plate);
			holder.tvName = (TextView) v.findViewById(R.id.tv_choosecar_item_name);
			holder.tvStyle = (TextView) v.findViewById(R.id.tv_choosecar_item_name_style);
			holder.tvState = (TextView) v.findViewById(R.id.tv_choosecar_item_state);
			// The original colors are read once per inflated row, so a recycled row can be reset
			// to them before any red is applied.
			holder.plateColor = holder.tvPlate.getTextColors();
			holder.nameColor = holder.tvName.getTextColors();
			holder.styleColor = holder.tvStyle.getTextColors();
			holder.stateColor = holder.tvState.getTextColors();
			v.setTag(holder);
		}else{
			holder = (ViewHolder) v.getTag();
		}
		// The reset must come before the trackId check. Otherwise a recycled view that was
		// highlighted would keep its red for a row that does not match.
		holder.tvPlate.setTextColor(holder.plateColor);
		holder.tvName.setTextColor(holder.nameColor);
		holder.tvStyle.setTextColor(holder.styleColor);
		holder.tvState.setTextColor(holder.stateColor);
		if(trackId!=null){
			// getNumber() must be non-null for rows compared while a trackId is set.
			if(list.get(position).getNumber().equals(trackId)){
				holder.tvPlate.setText(list.get(position).getNumber());
				holder.tvName.setText(list.get(position).getDriverName());
				holder.tvStyle.setText(list.get(position).getModel());
				if(red!=null){
					holder.tvPlate.setTextColor(red);
					holder.tvName.setTextColor(red);
					holder.tvStyle.setTextColor(red);
					holder.tvState.setTextColor(red);
				}
			}
		}
		holder.tvPlate.setText(list.get(position).getNumber());
		// The name and phone are shown as "name(phone)". For example, driver Li with phone 138
		// gives "Li(138)".
		holder.tvName.setText(list.get(position).getDriverName()+"("+list.get(position).getMasterTelephone()+")");
		// Only the model string "0" shows as an ordinary vehicle, and any other value shows as a
		// trailer. A null model throws here.
		if(list.get(position).getModel().equals("0")){
			holder.tvStyle.setText("车型：普通车");
		}else{
			holder.tvStyle.setText("车型：挂车");
		}
		
		return v;
	}
	
	private class ViewHolder{
		TextView tvPlate;
		TextView tvName;
		TextView tvStyle;
		TextView tvState;
		ColorStateList plateColor;
		ColorStateList nameColor;
		ColorStateList styleColor;
		ColorStateList stateColor;
	}
}
