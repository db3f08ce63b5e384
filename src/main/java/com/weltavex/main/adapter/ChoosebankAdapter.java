/*
 * Shows bank accounts for picking one, each row giving the bank, the account number and the
 * account holder's name. The caller's list is held as given, and getItem returns the Bankinfo at a
 * position so a click handler can read the chosen account.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltavex.base.data.Bankinfo;
import com.weltavex.main.R;

import java.util.List;

/**
 * @类名： ChoosebankAdapter
 * @描述：选择开户银行的适配器，每行显示银行、账号和开户名
 */
public class ChoosebankAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<Bankinfo> data;

	public ChoosebankAdapter(Context context, List<Bankinfo> data) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only a fresh row is inflated; a recycled row keeps its views and has all three texts
			// overwritten below.
			convertView = layoutInflater.inflate(R.layout.choose_info, parent, false);
		}
		// The view ids do not match the fields they now show: tv_name gets the bank, tv_tel the
		// account number and tv_terminalstation the account holder's name.
		Bankinfo info = data.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(info.getBank());
		((TextView) convertView.findViewById(R.id.tv_tel)).setText(info.getBankaccount());
		((TextView) convertView.findViewById(R.id.tv_terminalstation)).setText(info.getAccountname());
		return convertView;
	}
}
