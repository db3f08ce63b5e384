/*
 * Shows ReceivableInfo entries as four text columns using the item_five_textview layout, with the
 * first row styled as a bold heading. The last row gets totals styling only when the list holds
 * more than two entries. Recycled rows go through a holder that keeps the original colours of
 * columns 2 and 3, so each getView resets bold and colour first and then applies the
 * position-based styles. update swaps in a new list and redraws.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltavex.base.data.ReceivableInfo;
import com.weltavex.main.R;

import java.util.List;

public class FourTextViewAdapter extends BaseAdapter{

	private Context context;
	private List<ReceivableInfo> data;
	
	public FourTextViewAdapter(Context context, List<ReceivableInfo> data){
		this.context = context;
		this.data = data;
	}
	
	/**
	 * Replaces the list reference and redraws. Heading and totals styling follow the positions in
	 * the new list.
	 */
	public void update(List<ReceivableInfo> data){
		this.data = data;
		notifyDataSetChanged();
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
		ViewHoler viewHoler = null;
		if(convertView==null){
			viewHoler = new ViewHoler();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.item_five_textview, parent, false);
			viewHoler.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
			viewHoler.tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
			viewHoler.tv_3 = (TextView) convertView.findViewById(R.id.tv_3);
			viewHoler.tv_4 = (TextView) convertView.findViewById(R.id.tv_4);
			// Default colours read from the new row, restored on every later bind of a recycled
			// row.
			viewHoler.color_2 = viewHoler.tv_2.getTextColors();
			viewHoler.color_3 = viewHoler.tv_3.getTextColors();
			
			convertView.setTag(viewHoler);
		}else{
			viewHoler = (ViewHoler) convertView.getTag();
		}
		
		ReceivableInfo info = data.get(position);
		
		// Cleared first, since a recycled row may come from the heading or totals position.
		viewHoler.tv_1.getPaint().setFakeBoldText(false);
		viewHoler.tv_2.getPaint().setFakeBoldText(false);
		viewHoler.tv_3.getPaint().setFakeBoldText(false);
		viewHoler.tv_4.getPaint().setFakeBoldText(false);
		viewHoler.tv_2.setTextColor(viewHoler.color_2);
		viewHoler.tv_3.setTextColor(viewHoler.color_3);
		
		//加粗第一行数据
		if(position==0){
			viewHoler.tv_1.getPaint().setFakeBoldText(true);
			viewHoler.tv_2.getPaint().setFakeBoldText(true);
			viewHoler.tv_3.getPaint().setFakeBoldText(true);
			viewHoler.tv_4.getPaint().setFakeBoldText(true);
			
			viewHoler.tv_2.setTextColor(context.getResources().getColor(R.color.commo_text_color));
			viewHoler.tv_3.setTextColor(context.getResources().getColor(R.color.commo_text_color));
		}
		//显示最后合计数据
		if(getCount()>2){
			if(position==getCount()-1){
				viewHoler.tv_1.getPaint().setFakeBoldText(true);
				
				viewHoler.tv_2.setTextColor(context.getResources().getColor(R.color.arrivedgoods_red));
				viewHoler.tv_3.setTextColor(context.getResources().getColor(R.color.billmanager_text));
				
			}
		}
		
		viewHoler.tv_1.setText(info.getName());
		viewHoler.tv_2.setText(info.getTotalFee());
		viewHoler.tv_3.setText(info.getReceivableOrPayable());
		viewHoler.tv_4.setText(info.getBillCount());
		
		return convertView;
	}

	/**
	 * Per-row views plus the default colours of columns 2 and 3.
	 */
	private class ViewHoler {
		TextView tv_1;
		TextView tv_2;
		TextView tv_3;
		TextView tv_4;
		ColorStateList color_2;
		ColorStateList color_3;
	}
}
