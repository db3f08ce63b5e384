/*
 * Binds ArriveManagerDetailInfo records to check-box rows of an arrival detail list and keeps a
 * position-keyed map of checked flags that getView both reads and writes. update swaps in a new
 * list together with a fresh all-false map. Callers pair the selection from getIsSelected with the
 * rows from getData by the same positions.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.weltavex.base.data.ArriveManagerDetailInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.main.R;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ArriveManagerDetailApdater extends BaseAdapter{
	
	private Context context;
	private List<ArriveManagerDetailInfo>data;
	private HashMap<Integer, Boolean> isSelected;
	
	/**
	 * Every position starts unchecked, so getView's unboxing of isSelected.get always finds a key.
	 */
	public ArriveManagerDetailApdater(Context context,List<ArriveManagerDetailInfo>data){
		this.context = context;
		this.data = data;
		isSelected = new HashMap<Integer, Boolean>();
		for(int i=0;i<data.size();i++){
			isSelected.put(i, false);
		}
	}
	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}
	
	/**
	 * Builds a new map instead of refilling the old one, so no selection from the previous list
	 * survives. A map obtained earlier from getIsSelected no longer tracks this adapter.
	 */
	public void update(List<ArriveManagerDetailInfo>data){
		this.data = data;
		isSelected = new HashMap<Integer, Boolean>();
		for(int i=0;i<data.size();i++){
			isSelected.put(i, false);
		}
		notifyDataSetChanged();
	}
	
	public List<ArriveManagerDetailInfo> getData() {
		return data;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		if(convertView==null){
			viewHodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_arrivemanagerdetail_item, parent, false);
			
			viewHodler.cb = (CheckBox)convertView.findViewById(R.id.cb);
			viewHodler.tv_peizaidanhao = (TextView)convertView.findViewById(R.id.tv_peizaidanhao_num);
			viewHodler.tv_date = (TextView)convertView.findViewById(R.id.tv_date);
			viewHodler.tv_address = (TextView)convertView.findViewById(R.id.tv_address);
			viewHodler.tv_money = (TextView)convertView.findViewById(R.id.tv_money);
			viewHodler.tv_send_reci_name = (TextView)convertView.findViewById(R.id.tv_name);
			viewHodler.tv_goodsinfo = (TextView)convertView.findViewById(R.id.tv_goodsinfo);
			viewHodler.tv_footprintstatus = (TextView)convertView.findViewById(R.id.tv_footprintstatus);
			
			convertView.setTag(viewHodler);
		}else{
			viewHodler =(ViewHodler)convertView.getTag();
		}
		ArriveManagerDetailInfo info = data.get(position);
		
		// 勾选状态按行号记录
		viewHodler.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				isSelected.put(position, isChecked);
			}
		});
		viewHodler.tv_peizaidanhao.setText(info.getCode());
		// Bill date ticks must parse as a long holding milliseconds since the epoch.
		viewHodler.tv_date.setText(FonYuanDateUtils.formatDate(new Date(Long.parseLong(info.getBillDateTicks()))));
		// The route reads as start and end addresses with a trailing separator, for example "A - B
		// | ".
		viewHodler.tv_address.setText(info.getBeginAdd()+" - "+info.getEndAdd()+" | ");
		viewHodler.tv_money.setText(info.getPayTotal()+"("+info.getPayModeName()+")");
		viewHodler.tv_send_reci_name.setText(info.getSenderName()+" - "+info.getRecipientName());
		// Goods are shown as name, pieces (件), weight in tonnes (吨), volume in cubic metres (方),
		// then the pack id.
		viewHodler.tv_goodsinfo.setText(info.getGoodsName()+" "+info.getQty()+"件 "+info.getWeight()+"吨 "+info.getVolume()+"方 "+info.getPackID());
		// Runs after the new listener is attached, so the restored flag is written under this
		// position rather than the recycled view's old one.
		viewHodler.cb.setChecked(isSelected.get(position));
		
		// Status "0" marks the bill as cancellable and "1" clears the label. Any other value
		// leaves whatever text the recycled view already holds.
		if("0".equals(info.getFootPrintStatus())){
			viewHodler.tv_footprintstatus.setText("可取消到货");
		}else if("1".equals(info.getFootPrintStatus())){
			viewHodler.tv_footprintstatus.setText("");
		}
		
		return convertView;
	}

	private class ViewHodler {
		//checkbox
		private CheckBox cb;
		//配载单号
		private TextView tv_peizaidanhao;
		//日期
		private TextView tv_date;
		//到货地址
		private TextView tv_address;
		//金额
		private TextView tv_money;
		//发件人  -  收件人
		private TextView tv_send_reci_name;
		//货物名称，件数，重量，体积，包装
		private TextView tv_goodsinfo;
		//状态
		private TextView tv_footprintstatus;
	}

}
