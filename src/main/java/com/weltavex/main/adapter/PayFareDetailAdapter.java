/*
 * Binds PayFareDetailInfo records into checkable list rows and turns the checked rows into a
 * payment request. getView fills each row and gives its checkbox a listener. The listener records
 * the row in `selected` by position and reports through uploadInterface whether every row is
 * checked ("1") or not ("0"). checkAll, clearAll and updateList change `selected` directly and
 * then redraw, so the checkboxes follow the map. ToPayment packs the checked records into an
 * Intent for PayFarePaymentActivity and hands it to the PassIntent, which must be set through
 * setPassIntent beforehand for the Intent to go anywhere.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.PayFareDetailInfo;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.PassIntent;
import com.weltavex.base.utils.interfaces.UploadInterface;
import com.weltavex.main.R;
import com.weltavex.main.activity.PayFarePaymentActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class PayFareDetailAdapter extends BaseAdapter {
	private ArrayList<PayFareDetailInfo> list;
	private Context context;
	/**
	 * One holder slot, reassigned on every getView call; each row's own holder lives in that row
	 * view's tag, so this field only points at the row currently being bound.
	 */
	private ViewHolder holder;
	/**
	 * Checked rows, keyed by list position. LinkedHashMap keeps the order in which rows were
	 * checked, and that is the order the records reach the payment screen. Example: checking row 2
	 * and then row 0 gives keys [2, 0].
	 */
	private LinkedHashMap<Integer, PayFareDetailInfo> selected = new LinkedHashMap<Integer, PayFareDetailInfo>();
	private String dataName;
	private PassIntent passIntent;
	private String paymentType;
	private UploadInterface uploadInterface;

	public PayFareDetailAdapter(Context context, ArrayList<PayFareDetailInfo> list,
			String dataName,String paymentType,UploadInterface uploadInterface) {
		this.context = context;
		this.list = list;
		this.dataName = dataName;
		this.paymentType=paymentType;
		this.uploadInterface=uploadInterface;
	}

	/**
	 * Appends without touching the selection, since the existing positions still point at the same
	 * records.
	 */
	public void addLists(ArrayList<PayFareDetailInfo> lists) {
		list.addAll(lists);
		notifyDataSetChanged();
	}
	/**
	 * Replaces the list and drops the selection, because the stored positions would otherwise
	 * point at different records in the new list.
	 */
	public void updateList(ArrayList<PayFareDetailInfo> lists) {
		list = lists;
		selected.clear();
		notifyDataSetChanged();
	}

	public void setPassIntent(PassIntent passIntent) {
		this.passIntent = passIntent;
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
		// The position doubles as the id, so ids only stay meaningful while the list is not
		// replaced.
		return position;
	}

	/**
	 * Reuses a recycled row when one is passed in; otherwise inflates the row and caches its child
	 * views in a ViewHolder tag. Then binds the record at this position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.payfare_detail_listview_item, null);
			holder = new ViewHolder();
			holder.cb = (CheckBox) convertView
					.findViewById(R.id.cb_payfare_detail);
			holder.tvOutCode = (TextView) convertView
					.findViewById(R.id.tv_payfare_detail_code2);
			holder.tvCodeName = (TextView) convertView
					.findViewById(R.id.tv_payfare_detail_code1);
			holder.tvCode = (TextView) convertView
					.findViewById(R.id.tv_payfare_detail_code);
			holder.tvDate = (TextView) convertView
					.findViewById(R.id.tv_payfare_detail_date);
			holder.tvAdress = (TextView) convertView
					.findViewById(R.id.tv_payfare_detail_address);

			holder.tvGoods = (TextView) convertView
					.findViewById(R.id.tv_payfare_detail_goods);
			holder.tvDriver = (TextView) convertView
					.findViewById(R.id.tv_payfare_detail_driver);
			holder.tvCar = (TextView) convertView
					.findViewById(R.id.tv_payfare_detaile_car);
			holder.tvTotal = (TextView) convertView
					.findViewById(R.id.tv_payfare_detail_total);
			holder.tvfoklift = (TextView) convertView
					.findViewById(R.id.tv_payfare_detaile_forklift);
			holder.tvPaid = (TextView) convertView
					.findViewById(R.id.tv_payfare_detail_paid);
			holder.tvunPaid = (TextView) convertView
					.findViewById(R.id.tv_payfare_detaile_unpaid);
			holder.rlTotal = (RelativeLayout) convertView
					.findViewById(R.id.rl_payfare_detail_total);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final PayFareDetailInfo info = list.get(position);

		// The listener is replaced before setChecked below. Restoring a recycled checkbox's state
		// therefore updates this row's position, not the position the view showed before.
		holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					selected.put(position, info);
				} else {
					selected.remove(position);
				}
				// Example: with 3 rows, checking rows 0 and 2 gives size 2, so "0" is reported;
				// checking row 1 as well gives 3, and "1" is reported.
				if(selected.size()==list.size()){
					uploadInterface.toFragment("1");
				}else{
					uploadInterface.toFragment("0");
				}
			}

		});
		// Restores the checkbox from the map. When this changes the box's state, it fires the
		// listener just set, which reports the all-checked flag again.
		if (selected.get(position) != (null)) {
			holder.cb.setChecked(true);
		} else {
			holder.cb.setChecked(false);
		}

		holder.tvCodeName.setText("配载单号");
		holder.tvCode.setText(info.getCode());
		holder.tvDate.setText(CommonFun.ConverToString(info
				.getDateTicks()));
		holder.tvAdress.setText(info.getSendNetName() + "  -  "
				+ info.getReceivedNetName() + "  |");
		// Example: qty 3, weight 1.5 and volume 2 show as "3件/1.5t/2m³".
		holder.tvGoods.setText(info.getQty() + "件/" + info.getWeight() + "t/"
				+ info.getVolume() + "m³");
		holder.tvDriver.setText(info.getDriver() + "  |");
		// The trailer plate part is appended only when getPTruckID is non-empty.
		if(CommonFun.isNotEmpty(info.getPTruckID())){
			holder.tvCar.setText("电话：" + info.getLinkTel() + "  车牌号: "+info.getTrackID()+"挂:"+info.getPTruckID());
		}else{
			holder.tvCar.setText("电话：" + info.getLinkTel() + "  车牌号: "+info.getTrackID());
		}
		holder.tvTotal.setText("总运费: " + info.getTotal() + "元");
		// The fee label comes from the constructor's dataName.
		holder.tvfoklift.setText(dataName + ": " + info.getFeeValue()
				+ "元");
		holder.tvPaid.setText("已付金额：" + info.getPayedAmount() + "元");
		holder.tvunPaid.setText("未付金额: " + info.getResidue() + "元");
		return convertView;
	}

	// 付款
	public void ToPayment(String dataname,String dataType) {
		
		// With nothing checked, it only shows a toast and builds no Intent.
		if (selected.size() == 0) {
			ToastUtil.showShort(context, "请选择要付款的单据");
		} else {
			Intent intent = new Intent(context, PayFarePaymentActivity.class);
			intent.putExtra("title", dataname);	
			intent.putExtra("datatype", dataType);
			intent.putExtra("paymenttype", paymentType);
			Bundle bundle = new Bundle();
			Map.Entry<Integer, PayFareDetailInfo> me;
			Iterator<Map.Entry<Integer, PayFareDetailInfo>> it = selected
					.entrySet().iterator();
			ArrayList<PayFareDetailInfo> tmpList = new ArrayList<PayFareDetailInfo>();
			// Sets each selected record's settlement to its residue. These are the same objects
			// held in list, so list sees the change too.
			while (it.hasNext()) {
				me = it.next();
				PayFareDetailInfo info = me.getValue();
				info.setSettlement(info.getResidue());
				tmpList.add(info);
			}
			bundle.putParcelableArrayList("payment", tmpList);
			intent.putExtras(bundle);
			// Without a PassIntent the Intent is not passed on, yet the selection below is still
			// cleared.
			if (passIntent != null) {
				passIntent.passIntent(intent);
			}
			// Clearing and redrawing unchecks every row once the request is built.
			selected.clear();
			tmpList.clear();
			notifyDataSetChanged();
		}
	}
	/**
	 * Puts every position from 0 to size-1. Putting an already checked position again keeps its
	 * place in the map's order. The redraw then sets each visible checkbox to checked.
	 */
	public void checkAll(){
		for(int i = 0;i < list.size();i++){
			selected.put(i, list.get(i));
		}
		notifyDataSetInvalidated();
	}
	public void clearAll(){
		selected.clear();
		notifyDataSetInvalidated();
	}
	/**
	 * Cached child views of one inflated row, stored as that row's tag.
	 */
	private class ViewHolder {
		CheckBox cb;
		TextView tvOutCode, tvCodeName, tvCode, tvDate, tvAdress, tvGoods,
				tvDriver, tvCar, tvTotal, tvfoklift, tvPaid, tvunPaid;
		RelativeLayout rlTotal;
	}
}
