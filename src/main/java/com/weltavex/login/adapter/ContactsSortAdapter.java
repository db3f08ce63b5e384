/*
 * Binds contact rows into a list and lets a letter index find positions in it. getView asks
 * getSectionForPosition for the row's letter code and getPositionForSection for the first row with
 * that code, and it shows the letter header only when the two match, so each letter gets one
 * header at its first row. setNetdpat shows or hides the branch-name column on every row, and
 * updateListView swaps in a new list and redraws.
 */
package com.weltavex.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.weltavex.base.data.ContactEmployeeInfo;
import com.weltavex.login.R;

import java.util.List;

/**
 * 通讯录列表：按拼音首字母分组，每组第一行显示字母；网点列表（setNetdpat）显示网点名与联系人
 */
public class ContactsSortAdapter extends BaseAdapter implements SectionIndexer {
	private LayoutInflater inflater;
	private List<ContactEmployeeInfo> list;
	private boolean isNetdpat;

	public ContactsSortAdapter(Context context, List<ContactEmployeeInfo> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	public void setNetdpat(boolean isNetdpat) {
		this.isNetdpat = isNetdpat;
	}

	/**
	 * 搜索结果替换列表
	 */
	public void updateListView(List<ContactEmployeeInfo> list) {
		this.list = list;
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
		ViewHolder holder;
		// Inflates the layout and caches its four views only for a new row; a recycled row reuses
		// the holder stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_contactemployee, parent, false);
			holder = new ViewHolder();
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.netdeptName = (TextView) convertView.findViewById(R.id.netdept_name);
			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ContactEmployeeInfo info = list.get(position);
		// 每个字母分组的第一行显示字母
		if (position == getPositionForSection(getSectionForPosition(position))) {
			// Example: with sort letters A, A, B, row 1 maps to code 65, whose first row is 0, so
			// only rows 0 and 2 show a header.
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(info.getSortLetters());
		} else {
			holder.catalog.setVisibility(View.GONE);
		}
		if (isNetdpat) {
			holder.netdeptName.setVisibility(View.VISIBLE);
			holder.netdeptName.setText(info.getNetName());
		} else {
			holder.netdeptName.setVisibility(View.GONE);
		}
		holder.name.setText(info.getName());
		holder.phone.setText(info.getTel());
		return convertView;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * 字母在列表中第一次出现的位置，没有时为 -1
	 */
	@Override
	public int getPositionForSection(int section) {
		// Scans from the top on each call, and getView calls it once per row; rows with null or
		// empty sort letters are skipped.
		for (int i = 0; i < getCount(); i++) {
			String letters = list.get(i).getSortLetters();
			if (letters != null && letters.length() > 0
					&& Character.toUpperCase(letters.charAt(0)) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		String letters = list.get(position).getSortLetters();
		// Returns the upper-cased first character as its char code, for example 66 for "b", or 0
		// when the sort letters are null or empty.
		return letters == null || letters.length() == 0 ? 0 : Character.toUpperCase(letters.charAt(0));
	}

	private static class ViewHolder {
		TextView catalog;
		TextView name;
		TextView netdeptName;
		TextView phone;
	}
}
