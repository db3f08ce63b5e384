/*
 * Lists customer account summaries, showing fees in 元 and ticket counts in 票, each with a checkbox
 * that acts as a single choice. Checking a box clears any other selection and refreshes the list,
 * so only one row stays checked. updateList and addList replace or extend the rows, remove
 * duplicates and clear the selection. detailCick builds a detail Intent for the single selected
 * row and hands it to PassIntent.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.weltavex.base.data.CustomerAccountInfo;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.PassIntent;
import com.weltavex.main.R;
import com.weltavex.main.activity.CustomAccountDetailActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * 
 * @类名： CustomAccountAdapter
 * @描述：客户账目的数据适配器
 */
public class CustomAccountAdapter extends BaseAdapter {

	private ArrayList<CustomerAccountInfo> list ;
	private Context context;
	/**
	 * Position-to-record map. It is only filled by a check, and a check clears it first, so it
	 * holds at most one entry.
	 */
	private LinkedHashMap<Integer, CustomerAccountInfo> select = new LinkedHashMap<Integer,CustomerAccountInfo>();
	/**
	 * Holds only the holder of the row bound most recently. Each row keeps its own holder in its
	 * tag.
	 */
	private ViewHolder holder;
	private PassIntent passIntent;


	public CustomAccountAdapter(Context context,ArrayList<CustomerAccountInfo> list){
		this.context = context;
		this.list = list;
	}
	
	public void setPassIntent(PassIntent passIntent) {
		this.passIntent = passIntent;
	}
	
	/**
	 * 更新集合
	 */
	public void updateList(ArrayList<CustomerAccountInfo> list){
		// Keeps the caller's list object and rewrites it in place. Duplicates are dropped
		// according to CustomerAccountInfo's equals and hashCode, and the first occurrence of each
		// keeps its order. The selection is cleared because positions change.
		this.list = list;
		select.clear();
		// For example, [A, B, A] becomes [A, B].
		HashSet<CustomerAccountInfo> hs = new LinkedHashSet<CustomerAccountInfo>(this.list);
		this.list.clear();
		this.list.addAll(hs);
		notifyDataSetInvalidated();
	}

	public void addList(ArrayList<CustomerAccountInfo> list){
		// Appends to the current list, then de-duplicates the same way, keeping the order.
		// Positions can shift, so the selection is cleared.
		this.list.addAll(list);
		select.clear();
		HashSet<CustomerAccountInfo> hs = new LinkedHashSet<CustomerAccountInfo>(this.list);
		this.list.clear();
		this.list.addAll(hs);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
	@Override
	public View getView(final int i, View v, ViewGroup viewGroup) {
		if(v==null){
			v = LayoutInflater.from(context).inflate(R.layout.istview_cusotrm_account_litem, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) v.findViewById(R.id.tv_custom_account_name);
			holder.tvFreightF = (TextView) v.findViewById(R.id.tv_custom_account_freightfee);
			holder.tvPaidF = (TextView) v.findViewById(R.id.tv_custom_account_paidfee);
			holder.tvNopayF = (TextView) v.findViewById(R.id.tv_custom_account_nopayfee);
			holder.tvTel = (TextView) v.findViewById(R.id.tv_custom_account_tel);
			holder.tvFeightS = (TextView) v.findViewById(R.id.tv_custom_account_freightsize);
			holder.tvPaidS = (TextView) v.findViewById(R.id.tv_custom_account_paidsize);
			holder.tvNopayS = (TextView) v.findViewById(R.id.tv_custom_account_nopaysize);
			holder.cb = (CheckBox) v.findViewById(R.id.tv_custom_account_cb);
			v.setTag(holder);
		}else{
			holder = (ViewHolder) v.getTag();
		}

		final CustomerAccountInfo info = list.get(i);
		holder.tvName.setText(info.getCustomer());
		// Values are shown exactly as the getters return them, with a unit suffix added.
		holder.tvFreightF.setText(info.getTotalFee() + "元");
		holder.tvPaidF.setText(info.getPayedFee() + "元");
		holder.tvNopayF.setText(info.getNotPayFee() + "元");
		holder.tvTel.setText(info.getCustomerTel());
		holder.tvFeightS.setText(info.getTotalFeeCount() + "票");
		holder.tvPaidS.setText(info.getPayedFeeCount() + "票");
		holder.tvNopayS.setText(info.getNotPayFeeCount() + "票");

		//单选选中设置
		holder.cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					select.clear();
					select.put(i, info);
					notifyDataSetChanged();
				} else {
					select.remove(i);
				}
			}
		});

		//判断是否被选中
		if(select.get(i)!=null){
			holder.cb.setChecked(true);
		}else{
			holder.cb.setChecked(false);
		}
		return v;
	}
	
	public void detailCick(String netDpatId){
		// Exactly one selected row is required. Zero or several selected rows only show a toast.
		if(select.size()>1||select.size()==0){
			ToastUtil.showShort(context, "请选择一张单据查看明细");
			return;
		}
		
		Set<Map.Entry<Integer, CustomerAccountInfo>> set = select.entrySet(); 
		// The size check ensures this loop runs once. passIntent must have been set through
		// setPassIntent.
		for (Map.Entry<Integer, CustomerAccountInfo> me : set) { 
			CustomerAccountInfo info = me.getValue();
			Intent intent = new Intent(context, CustomAccountDetailActivity.class);
			intent.putExtra("name", info.getCustomer());
			intent.putExtra("tel", info.getCustomerTel());
			intent.putExtra("netdepatid", netDpatId);
			passIntent.passIntent(intent);
		}
	}
	
	private class ViewHolder{
		TextView tvName ;
		TextView tvPaidF;
		TextView tvFreightF;
		TextView tvNopayF;
		TextView tvNopayS;
		TextView tvFeightS;
		TextView tvPaidS;
		TextView tvTel ;
		CheckBox cb;
	}

}
