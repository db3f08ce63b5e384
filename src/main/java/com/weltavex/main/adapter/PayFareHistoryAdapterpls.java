/*
 * Lists fare history rows with a checkbox each and sends the FdIds of the checked rows to the
 * server as a revert-settlement request, much like the pda adapter but with its own row fields.
 * settlement(dataType) saves the type and opens a confirm dialog. Confirming builds a JSON body in
 * dialogConfirm, and RevertTask posts it off the UI thread, then toasts the server Message. The
 * selected map, keyed by row position, is shared by the row checkbox listeners,
 * selectAll/clearAll, updateList and the task. uploadInterface hears "1" when every row is checked
 * and "0" otherwise, and toAddpter(null, null) after a successful revert.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.PayFareHistoryInfopls;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.DialogUtil;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.AlertDialogInterface;
import com.weltavex.base.utils.interfaces.UploadInterface;
import com.weltavex.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayFareHistoryAdapterpls extends BaseAdapter implements AlertDialogInterface{

	private Context context;
	private ArrayList<PayFareHistoryInfopls> list;

	//判断运费类型
	private String dataname;
	/**
	 * Stays null until settlement runs with a non-empty selection. dialogConfirm calls equals on
	 * it, so it must be set first.
	 */
	private String dataType;
	
	private UploadInterface uploadInterface;
	
	/**
	 * Position-to-item map. The keys refer to positions in the current list, which is why
	 * updateList clears it. addList keeps existing positions, so it keeps the map.
	 */
	private HashMap<Integer,PayFareHistoryInfopls> selected = new HashMap<Integer,PayFareHistoryInfopls>();
	
	public PayFareHistoryAdapterpls(Context context,ArrayList<PayFareHistoryInfopls> list , String dataname, UploadInterface uploadInterface){
		this.context = context;
		this.list = list;
		this.dataname = dataname;
		this.uploadInterface = uploadInterface;
	}
	
	/**
	 * Replaces the list reference and clears selected, since its keys are positions in the old
	 * list.
	 */
	public void updateList(ArrayList<PayFareHistoryInfopls> list){
		this.list = list;
		selected.clear();
		notifyDataSetInvalidated();
	}
	
	/**
	 * Duplicates are dropped through a LinkedHashSet, which keeps insertion order, so existing rows
	 * keep their positions. What counts as a duplicate depends on the item class's equality.
	 */
	public void addList(ArrayList<PayFareHistoryInfopls> list){
		this.list.addAll(list);
		HashSet<PayFareHistoryInfopls> setList=new  LinkedHashSet<PayFareHistoryInfopls>(); 
		setList.addAll(this.list);
		this.list.clear();
		this.list.addAll(setList);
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

	/**
	 * 对话框确定
	 */
	@Override
	public void dialogConfirm() {
		// A null start means the first FdId is used bare and each later one is preceded by a
		// comma. For example, "a", "b", "c" give "a,b,c", in HashMap order rather than row order.
		String ids = null;
		Iterator<Map.Entry<Integer, PayFareHistoryInfopls>> iterator = selected
				.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, PayFareHistoryInfopls> me = iterator.next();
			PayFareHistoryInfopls info = me.getValue();
			if (CommonFun.isEmpty(ids)) {
				ids = info.getFdId();
			} else {
				ids = ids + "," + info.getFdId();
			}
		}
		JSONObject object = new JSONObject();
		try {
			// The type "S-FPiS" is sent as three type names in one comma-separated string; any
			// other type is sent unchanged. The key here is "dataName", while the pda adapter
			// sends "DataName".
			if (dataType.equals("S-FPiS")) {
				object.put("dataName", "S-FPiS1, S-FPiS2, S-FPiS3");
			}else {				
				object.put("dataName", dataType);
			}
			object.put("Ids", ids);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RevertTask task = new RevertTask();
		task.execute(object.toString());
	}

	/**
	 * The network call runs on a background thread. A null reply is turned into "NU", which
	 * onPostExecute treats as a connection failure before it tries to parse JSON.
	 */
	private class RevertTask extends AsyncTask<Object, Object, Object>{

		@Override
		protected Object doInBackground(Object... params) {
			String result = CallHHBHttpHelper.getRevertSettlement(params[0].toString());
			if (result == null) {
				result = "NU";
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(result.equals("NU")){
				ToastUtil.showShort(context, "连接失败，请重新登录");
			}else{
				try {
					JSONObject json = new JSONObject(result.toString());
					// Only Code 1 refreshes through the callback and clears the selection. The
					// server Message is shown for any reply that parses. A reply that fails to
					// parse shows a generic error.
					if (json.getInt("Code") == 1) {
						uploadInterface.toAddpter(null ,null);
						selected.clear();
					}
					String msg = json.getString("Message");
					ToastUtil.showShort(context, msg);
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showShort(context, "服务器返回数据异常");
				}
			}
		}
	}
	
	/**
	 * Cancel leaves the selection and dataType untouched.
	 */
	@Override
	public void dialogCancle() {
		
	}
	
	
	/**
	 * Shared by all getView calls and reassigned each time. Each row view keeps its own holder in
	 * its tag.
	 */
	private ViewHolder holder;
	
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.payfare_history_listview_itempls, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_payfare_history_codename);
			holder.tvCode = (TextView) convertView.findViewById(R.id.tv_payfare_history_code);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_payfare_history_date);
			holder.tvAdress = (TextView) convertView.findViewById(R.id.tv_payfare_history_adress);
			holder.tvGoods = (TextView) convertView.findViewById(R.id.tv_payfare_history_goods);
			holder.tvState = (TextView) convertView.findViewById(R.id.tv_payfare_history_state);
			holder.tvDriver = (TextView) convertView.findViewById(R.id.tv_payfare_history_driver);
			holder.tvCar = (TextView) convertView.findViewById(R.id.tv_payfare_history_car);
			holder.tvTotal = (TextView) convertView.findViewById(R.id.tv_payfare_history_total);
			holder.tvFreight = (TextView) convertView.findViewById(R.id.tv_payfare_history_freight);
			holder.tvPaid = (TextView) convertView.findViewById(R.id.tv_payfare_history_paid);
			holder.tvNoPay = (TextView) convertView.findViewById(R.id.tv_payfare_history_nopay);
			holder.cb = (CheckBox) convertView.findViewById(R.id.cb_payfare_history_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final PayFareHistoryInfopls info = list.get(position);

		// The new listener is installed before setChecked so that a recycled checkbox no longer
		// updates its former position. setChecked below fires this listener only when the state
		// changes, and then it also calls toFragment.
		holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					selected.put(position, info);
				} else {
					selected.remove(position);
				}
				// Compares sizes only. For example, 4 rows with 4 entries send "1", and any fewer
				// send "0".
				if (selected.size() == list.size()) {
					uploadInterface.toFragment("1");
				} else {
					uploadInterface.toFragment("0");
				}
			}
		});
		// Check state comes from selected because convertView may have shown another position.
		if (selected.get(position) != null) {
			holder.cb.setChecked(true);
		} else {
			holder.cb.setChecked(false);
		}
		holder.tvName.setText("配载单号");
		holder.tvCode.setText(info.getCode());
		// The ticks string is parsed with Long.valueOf, which throws NumberFormatException if it
		// is not a number.
		holder.tvDate.setText(CommonFun.ConverToString(Long.valueOf(info.getDateTicks())));
		holder.tvAdress.setText(info.getSendNetName()+" - "+info.getArrivalAddress()+" |");
		holder.tvGoods.setText(info.getQty()+"件 "+info.getWeight()+"t "+info.getVolume()+"m³");
		holder.tvState.setText(info.getAuditStatus());
		holder.tvDriver.setText(info.getDriver() +" |");
		// A non-empty PTruckID is appended after "挂". Without one, only the phone and truck id are
		// shown.
		if (CommonFun.isNotEmpty(info.getPTruckID())) {			
			holder.tvCar.setText(info.getLinkTel()+" "+info.getTrackID()+"  挂"+info.getPTruckID());
		}else{
			holder.tvCar.setText(info.getLinkTel()+" "+info.getTrackID());
		}
		// Unlike the pda rows, these rows show both the total and the fee, with dataname as the
		// fee label.
		holder.tvTotal.setText("总运费:"+info.getTotal());
		holder.tvFreight.setText(dataname+":"+info.getFeeValue());
		holder.tvPaid.setText("已付金额: "+info.getPayedAmount());
		holder.tvNoPay.setText("未付金额: "+info.getResidue());
		return convertView;

	}
	
	/**
	 * 全选
	 */
	public void selectAll() {
		// Puts every position 0 to size-1. Invalidating redraws the rows, and their setChecked
		// calls can fire the listeners, which then report "1".
		for (int i = 0; i < list.size(); i++) {
			selected.put(i, list.get(i));
		}
		notifyDataSetInvalidated();
	}

	/**
	 * 取消全选
	 */
	public void clearAll() {
		selected.clear();
		notifyDataSetInvalidated();
	}
	
	private class ViewHolder {
		TextView tvName;
		TextView tvDate;
		TextView tvState;
		TextView tvCode;
		TextView tvAdress;
		TextView tvDriver;
		TextView tvCar;
		TextView tvGoods;
		TextView tvTotal;//总运费
		TextView tvFreight;
		TextView tvPaid;//已付金额
		TextView tvNoPay;//未付金额
		CheckBox cb;		
	}
	
	
	/**
	 * 提交反结算
	 * @param dataType
	 */
	public void settlement(String dataType) {
		// An empty selection only shows a toast. Otherwise dataType is stored before the dialog
		// opens, because dialogConfirm reads it when the user confirms.
		if (selected.size() == 0) {
			ToastUtil.showShort(context, "请选择需要反结算的单据");
		} else {
			this.dataType = dataType;
			DialogUtil.createAlertDialog(context, "是否确定提交反结算?",
					null, this);
		}
	}

}
