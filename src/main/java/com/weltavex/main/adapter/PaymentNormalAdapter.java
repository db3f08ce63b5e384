/*
 * Backs a list of checkable fee rows, each showing one SearchCompactNormalFeeInfo, with a map from
 * row position to checked state recording the selection. update swaps in a new list and marks
 * every position unchecked. Checking a box writes that position into the map, then tells the
 * handler whether every row is now checked (message 2) or not (message 3). getSelectedCount and
 * getSelectedList read the same map, and the index given at construction picks the fee label each
 * row shows.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.weltavex.base.data.SearchCompactNormalFeeInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.main.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PaymentNormalAdapter extends BaseAdapter {

	private Context context;
	private List<SearchCompactNormalFeeInfo> feeInfoList;
	private Handler handler;
	/**
	 * Picks the label placed before the residue in each row's fee text; only the values 0 to 5 set
	 * any fee text.
	 */
	private int index;

	public PaymentNormalAdapter(Context context, List<SearchCompactNormalFeeInfo> feeInfoList, int index, Handler handler) {
		this.context = context;
		this.feeInfoList = feeInfoList;
		this.index = index;
		this.handler = handler;
		// The map starts empty, and getView unboxes the entry for each shown position, so update
		// or setIsSelected must give every row an entry before rows are drawn.
		isSelected = new HashMap<Integer, Boolean>();
	}

	public void update(List<SearchCompactNormalFeeInfo> feeInfoList) {
		this.feeInfoList = feeInfoList;
		// Clearing first drops keys left over from a longer old list, so no key points past the
		// new list's end.
		isSelected.clear();
		for (int i = 0; i < feeInfoList.size(); i++) {
			isSelected.put(i, false);
		}
		notifyDataSetChanged();
	}

	/**
	 * Keys are row positions in feeInfoList; values say whether that row's box is checked.
	 */
	private HashMap<Integer, Boolean> isSelected;

	/**
	 * Replaces the live map; its true keys must be valid indexes into the current list, because
	 * getSelectedList looks each one up.
	 */
	public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		this.isSelected = isSelected;
	}

	public int getSelectedCount() {
		int count = 0;
		Iterator<Map.Entry<Integer, Boolean>> it = isSelected.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, Boolean> entry = it.next();
			if (entry.getValue()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Hands out the live map, so changes the caller makes show in the counts and in the boxes on
	 * the next redraw.
	 */
	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public ArrayList<SearchCompactNormalFeeInfo> getSelectedList() {
		ArrayList<SearchCompactNormalFeeInfo> list = new ArrayList<SearchCompactNormalFeeInfo>();
		Iterator<Map.Entry<Integer, Boolean>> it = isSelected.entrySet().iterator();
		ArrayList<Integer> intList = new ArrayList<Integer>(feeInfoList.size());
		while (it.hasNext()) {
			Map.Entry<Integer, Boolean> entry = it.next();
			if (entry.getValue()) {
				intList.add(entry.getKey());
			}
		}
		// HashMap iteration order is not defined, so the keys are sorted to return items in list
		// order: if keys 4 and 1 are checked, the result holds the item at 1 and then the item at
		// 4.
		Object[] intArr = intList.toArray();
		Arrays.sort(intArr);
		for (int i = 0; i < intList.size(); i++) {
			list.add(feeInfoList.get((Integer) intArr[i]));
		}
		return list;
	}

	@Override
	public int getCount() {
		return feeInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return feeInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private class ViewHolder {
		CheckBox cb;
		TextView tv_code;
		TextView tv_date;
		TextView tv_address;
		TextView tv_fee;
		TextView tv_payMode;
		TextView tv_unit;
		TextView tv_goodsInfo;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gathering_normal, parent, false);
			
			viewHolder.cb = (CheckBox) convertView.findViewById(R.id.cb_gathering_normal_select);
			viewHolder.tv_code = (TextView) convertView.findViewById(R.id.tv_gathering_normal_billnum);
			viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_gathering_normal_date);
			viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_gathering_normal_address);
			viewHolder.tv_fee = (TextView) convertView.findViewById(R.id.tv_gathering_normal_fee);
			viewHolder.tv_payMode = (TextView) convertView.findViewById(R.id.tv_gathering_normal_pay_mode);
			viewHolder.tv_unit = (TextView) convertView.findViewById(R.id.tv_gathering_normal_send_receipt_unit);
			viewHolder.tv_goodsInfo = (TextView) convertView.findViewById(R.id.tv_gathering_normal_goods_info);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		SearchCompactNormalFeeInfo info = feeInfoList.get(position);

		viewHolder.tv_code.setText(info.getCode());
		viewHolder.tv_date.setText(FonYuanDateUtils.formatDate(info.getBillDateTicks()));

		viewHolder.tv_address.setText(info.getBeginAdd() + " - " + info.getEndAdd() + " | ");

		switch (index) {
		case 0:
			viewHolder.tv_fee.setText("代收货款：" + info.getResidue());
			break;
		case 1:
			viewHolder.tv_fee.setText("代收运费：" + info.getResidue());
			break;
		case 2:
			viewHolder.tv_fee.setText("返信息费：" + info.getResidue());
			break;
		case 3:
			viewHolder.tv_fee.setText("垫支货款：" + info.getResidue());
			break;
		case 4:
			viewHolder.tv_fee.setText("垫付运费：" + info.getResidue());
			break;
		case 5:
			viewHolder.tv_fee.setText("异常赔付：" + info.getResidue());
			break;

		default:
			break;
		}

		viewHolder.tv_payMode.setText("(" + info.getPayMode() + ")");

		viewHolder.tv_unit.setText(info.getSenderUnit() + " - " + info.getRecipientUnit() + " | ");

		viewHolder.tv_goodsInfo.setText(info.getGoodsName() + " " + info.getQty() + "件 " + info.getWeight() + "吨 " + info.getVolume() + "方 " + info.getPackName());

		// The listener is replaced before setChecked so that, on a recycled row, the change
		// setChecked fires is stored under this row's position, not the position the view showed
		// before.
		viewHolder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isSelected.put(position, isChecked);
				// With 5 rows and 4 checked, checking the last one sends 2; unchecking any row
				// after that sends 3.
				if (feeInfoList.size() == getSelectedCount()) {
					handler.sendEmptyMessage(2);
				} else {
					handler.sendEmptyMessage(3);
				}
			}
		});
		viewHolder.cb.setChecked(isSelected.get(position));
		return convertView;
	}
}
