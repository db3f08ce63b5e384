/*
 * Shows a list of plain strings as one-line dropdown rows. The caller's list is held as given, not
 * copied, so rows follow whatever that list holds when the view redraws.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltavex.main.R;

import java.util.List;

/**
 * @类名： ChooseRemarkAdapter
 * @描述：选择常用备注的适配器
 */
public class ChooseRemarkAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<String> data;

	public ChooseRemarkAdapter(Context context, List<String> data) {
		layoutInflater = LayoutInflater.from(context);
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
		// The row id is just the position; it carries no stable identity across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, because the only per-row work is setting its text below.
		if (convertView == null) {
			// The parent is passed so the layout's own params apply, with attachToRoot false
			// because the list view adds the row itself.
			convertView = layoutInflater.inflate(R.layout.dropdown_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv)).setText(data.get(position));
		return convertView;
	}
}
