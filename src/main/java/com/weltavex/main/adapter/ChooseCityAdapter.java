/*
 * Supplies city name strings to a flow-layout tag adapter and inflates a new text view for each
 * tag. setData swaps in another list and calls notifyDataChanged so the layout rebuilds its tags.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.weltavex.main.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * 
 * @类名： ChooseCityAdapter
 * @描述：  城市适配器
 */
public class ChooseCityAdapter extends TagAdapter<String> {
	
	private List<String> data;
	private Context context;
	
	
	public ChooseCityAdapter(List<String> datas, Context context) {
		super(datas);
		// getCount, getItem and getView read this field, so setData only needs to replace it.
		this.data = datas;
		this.context = context;
	}
	
	public void setData(List<String> data){
		this.data = data;
		notifyDataChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public String getItem(int position) {
		return data.get(position);
	}

	@Override
	public View getView(FlowLayout parent, int position, String s) {
		// Views are not reused, so every call inflates a fresh row, sized by the parent without
		// attaching it.
		View convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_text, parent,false);
		TextView tv_text = (TextView) convertView.findViewById(R.id.tv_item_gridview_text);
		tv_text.setText(data.get(position));
		return convertView;
	}

}
