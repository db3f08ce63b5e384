/*
 * Base for list adapters that keep their rows in one list and build each row in itemView.
 * Construction and updateList both turn a null list into an empty one, so getCount and getItem
 * never meet null. getView hands subclasses only the position and any recycled view.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one list of rows: subclasses build each row in itemView, and updateList
 * swaps the rows shown.
 */
public abstract class MyBaseAdapter extends BaseAdapter {
	protected Context context;
	protected List<?> list;

	public MyBaseAdapter(Context context, List<?> list) {
		this.context = context;
		this.list = list == null ? new ArrayList<Object>() : list;
	}

	/**
	 * Replaces the list reference without copying it, then redraws so the view asks for counts and
	 * rows again.
	 */
	public void updateList(ArrayList<?> list) {
		this.list = list == null ? new ArrayList<Object>() : list;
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
		// The parent is not passed on, so itemView implementations inflate without it.
		return itemView(position, convertView);
	}

	public abstract View itemView(int position, View convertView);
}
