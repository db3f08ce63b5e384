/*
 * Shows several adapters as one list, with a header row before the rows of each section. The
 * headers and sections lists stay index-aligned because addSection appends to both at once. Each
 * lookup method walks the sections in order and subtracts each section's row count plus one from
 * the position until the position falls inside a section. View types are given offsets so that
 * each section keeps its own type numbers apart from the header type and from the other sections.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltavex.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表：每组一个标题行，后接该组适配器的各行
 */
public class SeparatedListAdapter extends BaseAdapter {
	/**
	 * Headers use type 0, so section view types start at 1.
	 */
	private static final int TYPE_HEADER = 0;
	private final Context context;
	private final List<String> headers = new ArrayList<String>();
	/**
	 * Parallel to headers: the header at index i belongs to the section at index i.
	 */
	private final List<Adapter> sections = new ArrayList<Adapter>();

	public SeparatedListAdapter(Context context) {
		this.context = context;
	}

	public void addSection(String header, Adapter adapter) {
		headers.add(header);
		sections.add(adapter);
	}

	@Override
	public int getCount() {
		int total = 0;
		for (Adapter adapter : sections) {
			// Each section adds one header row. For example, sections of 2 and 3 rows give 3 + 4 =
			// 7.
			total += adapter.getCount() + 1;
		}
		return total;
	}

	@Override
	public Object getItem(int position) {
		// With sections of 2 and 3 rows, position 4 is neither 0 nor below 3 in the first section,
		// so it drops to 1. In the second section it is not 0 but is below 4, so the result is
		// item 0 of that section.
		for (int i = 0; i < sections.size(); i++) {
			Adapter adapter = sections.get(i);
			int size = adapter.getCount() + 1;
			// Position 0 of each section is its header, and it is checked before the row range.
			if (position == 0) {
				return headers.get(i);
			}
			if (position < size) {
				// Subtract one to skip the header row.
				return adapter.getItem(position - 1);
			}
			position -= size;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// One slot for the header type, plus every slot each section declares.
		int total = 1;
		for (Adapter adapter : sections) {
			total += adapter.getViewTypeCount();
		}
		return total;
	}

	@Override
	public int getItemViewType(int position) {
		// Offset of the current section's types. It starts after the header type and grows by each
		// section's type count. If the first section has 2 types, the second section's type 0 maps
		// to 3.
		int type = 1;
		for (Adapter adapter : sections) {
			int size = adapter.getCount() + 1;
			if (position == 0) {
				return TYPE_HEADER;
			}
			if (position < size) {
				return type + adapter.getItemViewType(position - 1);
			}
			position -= size;
			type += adapter.getViewTypeCount();
		}
		return -1;
	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows cannot be clicked or selected.
		return getItemViewType(position) != TYPE_HEADER;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		for (int i = 0; i < sections.size(); i++) {
			Adapter adapter = sections.get(i);
			int size = adapter.getCount() + 1;
			if (position == 0) {
				// Reuses the recycled view only if it is a TextView, and otherwise inflates the
				// header layout.
				TextView header = convertView instanceof TextView ? (TextView) convertView
						: (TextView) LayoutInflater.from(context).inflate(R.layout.separated_list_header, parent, false);
				header.setText(headers.get(i));
				return header;
			}
			if (position < size) {
				// Row views come from the section's own adapter, which is handed the recycled
				// view.
				return adapter.getView(position - 1, convertView, parent);
			}
			position -= size;
		}
		return null;
	}
}
