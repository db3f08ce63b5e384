/*
 * Backs a list of history fee records with one checkable row per record, and submits the checked
 * records for reverse settlement. Checked rows are kept in a map keyed by row position. getView,
 * selectAll, clearAll and the checkbox listeners all update that map, and the upload interface is
 * told whether every row is checked. settlement checks that something is selected, stores the data
 * type and opens a confirmation dialog. Confirming calls dialogConfirm, which builds a JSON body
 * of the data type and comma-joined ids and runs RevertTask off the main thread; on a success code
 * the fragment is notified and the selection cleared.
 */
package com.weltavex.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.PayFareHistroyInfospo;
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

/**
 * 历史单据的spo适配器
 */
public class PayFareHistoryAdapterspo extends BaseAdapter implements AlertDialogInterface {

	private Context context;
	/**
	 * One holder field is shared by all getView calls, so it is only valid for the row currently
	 * being bound.
	 */
	private ViewHolder holder;
	private ArrayList<PayFareHistroyInfospo> list;
	/**
	 * Keys are row positions in list, so any change that shifts positions must clear or rebuild
	 * this map, as updateList does.
	 */
	private HashMap<Integer, PayFareHistroyInfospo> selected = new HashMap<Integer, PayFareHistroyInfospo>();
	private UploadInterface uploadInterface;
	/**
	 * Fee label shown in each row; it also chooses between the two header layouts in getView.
	 */
	private String dataname;
	/** 记录dataType 在点击提交的时候使用 */
	private String dataType;

	public PayFareHistoryAdapterspo(Context context, ArrayList<PayFareHistroyInfospo> list, String dataname, UploadInterface uploadInterface) {
		this.context = context;
		this.list = list;
		this.dataname = dataname;
		this.uploadInterface = uploadInterface;
	}

	public void updateList(ArrayList<PayFareHistroyInfospo> list) {
		this.list = list;
		// Old position keys would point at the wrong items in the new list, so the selection is
		// dropped.
		selected.clear();
		this.notifyDataSetChanged();
	}

	public void addList(ArrayList<PayFareHistroyInfospo> list) {
		this.list.addAll(list);
		clearRepeat();
	}

	/** 清除重复的数据 */
	private void clearRepeat() {
		// Duplicates are judged by PayFareHistroyInfospo equals/hashCode. The LinkedHashSet keeps
		// the original row order, so positions, and the selected keys that point at them, keep
		// mapping to the same items afterwards.
		HashSet<PayFareHistroyInfospo> set = new LinkedHashSet<PayFareHistroyInfospo>();
		set.addAll(list);
		list.clear();
		list.addAll(set);
		this.notifyDataSetInvalidated();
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
		// The row position doubles as the item id.
		return i;
	}

	@Override
	public void dialogConfirm() {
		// ids stays null until the first entry; after that each fdId is appended after a comma, so
		// entries A and B give "A,B". HashMap iteration order is not row order, so the order of
		// the joined ids is not defined.
		String ids = null;
		for (Iterator<Map.Entry<Integer, PayFareHistroyInfospo>> i = selected.entrySet().iterator(); i.hasNext();) {
			Map.Entry<Integer, PayFareHistroyInfospo> me = i.next();
			PayFareHistroyInfospo info = me.getValue();
			if (CommonFun.isEmpty(ids)) {
				ids = info.getFdId();
			} else {
				ids = ids + "," + info.getFdId();
			}
		}

		JSONObject object = new JSONObject();
		try {
			// settlement stores dataType just before it opens the dialog that leads here.
			object.put("DataName", dataType);
			object.put("Ids", ids);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RevertTask task = new RevertTask();
		task.execute(object.toString());
	}

	@Override
	public void dialogCancle() {
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int i, View v, ViewGroup parent) {
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.payfare_history_listview_itempls, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) v.findViewById(R.id.tv_payfare_history_codename);
			holder.tvCode = (TextView) v.findViewById(R.id.tv_payfare_history_code);
			holder.tvDate = (TextView) v.findViewById(R.id.tv_payfare_history_date);
			holder.tvAdress = (TextView) v.findViewById(R.id.tv_payfare_history_adress);
			holder.tvGoods = (TextView) v.findViewById(R.id.tv_payfare_history_goods);
			holder.tvState = (TextView) v.findViewById(R.id.tv_payfare_history_state);
			holder.tvDriver = (TextView) v.findViewById(R.id.tv_payfare_history_driver);
			holder.tvCar = (TextView) v.findViewById(R.id.tv_payfare_history_car);
			holder.tvTotal = (TextView) v.findViewById(R.id.tv_payfare_history_total);
			holder.tvFreight = (TextView) v.findViewById(R.id.tv_payfare_history_freight);
			holder.tvPaid = (TextView) v.findViewById(R.id.tv_payfare_history_paid);
			holder.tvNoPay = (TextView) v.findViewById(R.id.tv_payfare_history_nopay);
			holder.cb = (CheckBox) v.findViewById(R.id.cb_payfare_history_check);
			holder.tvOutNmae = (TextView) v.findViewById(R.id.tv_payfare_history_outcodename);
			holder.tvOutCode = (TextView) v.findViewById(R.id.tv_payfare_history_outcode);
			holder.rlOutCoe = (RelativeLayout) v.findViewById(R.id.rl_payfare_history_1);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		final PayFareHistroyInfospo info = list.get(i);
		// The listener is replaced before setChecked, so a recycled view's old listener, which is
		// bound to another position, is not fired when this row's state is restored.
		holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					selected.put(i, info);
				} else {
					selected.remove(i);
				}

				// Sends "1" when every row is checked and "0" otherwise; for example, 3 of 5
				// checked sends "0".
				if (selected.size() == list.size()) {
					uploadInterface.toFragment("1");
				} else {
					uploadInterface.toFragment("0");
				}
			}
		});

		// A recycled view keeps the previous row's check state, so it is restored from selected.
		// This can fire the listener above, which then puts or removes the same entry.
		if (selected.get(i) != null) {
			holder.cb.setChecked(true);
		} else {
			holder.cb.setChecked(false);
		}

		// For this one data name an extra row shows the code and the main row shows the compact
		// code; any other name shows only the code.
		if (dataname.equals("转出费")) {
			holder.rlOutCoe.setVisibility(View.VISIBLE);
			holder.tvOutNmae.setText("外包单号:");
			holder.tvOutCode.setText(info.getCode());
			holder.tvName.setText("运单号");
			holder.tvCode.setText(info.getCompactCode());
		} else {
			holder.tvName.setText("外包单号");
			holder.tvCode.setText(info.getCode());
		}

		// getDateTicks is parsed as a long, and a non-numeric string throws NumberFormatException.
		holder.tvDate.setText(CommonFun.ConverToString(Long.valueOf(info.getDateTicks())));
		holder.tvAdress.setText(info.getCustomerID() + " - " + info.getActualAarrier() + " |");
		holder.tvGoods.setText(info.getLinkTel() + "  " + info.getActualTruck());

		if (info.getIsAudit().equals("0")) {
			holder.tvState.setText("未审核");
		} else if (info.getIsAudit().equals("1")) {
			holder.tvState.setText("已审核");
		}

		holder.tvDriver.setText(dataname + ": " + info.getFeeValue() + " |");
		holder.tvCar.setText(info.getQty() + "件 " + info.getWeight() + "t " + info.getVolume() + "m\u00B3");
		holder.tvTotal.setVisibility(View.GONE);
		holder.tvFreight.setVisibility(View.GONE);
		holder.tvPaid.setText("已付金额: " + info.getYjs());
		holder.tvNoPay.setText("未付金额: " + info.getResidue());

		return v;
	}

	/** 全选 */
	public void selectAll() {
		// Keys 0 to size-1 match the positions that getView looks up.
		for (int i = 0; i < list.size(); i++) {
			selected.put(i, list.get(i));
		}
		// Invalidating makes every row rebind, so the checkboxes reflect the new map.
		this.notifyDataSetInvalidated();
	}

	/** 全不选 */
	public void clearAll() {
		selected.clear();
		this.notifyDataSetInvalidated();
	}

	/** 提交反结算 */
	public void settlement(String dataType) {
		// With nothing selected only a toast is shown, so the dialog and the request need at least
		// one checked row.
		if (selected.size() == 0) {
			ToastUtil.showShort(context, "请选择需要反结算的单据");
			return;
		} else {
			this.dataType = dataType;
			DialogUtil.createAlertDialog(context, "是否确定提交反结算?", null, this);
		}
	}

	private class ViewHolder {
		RelativeLayout rlOutCoe;
		TextView tvName, tvCode, tvDate, tvAdress, tvGoods, tvState, tvDriver, tvCar, tvTotal, tvFreight, tvPaid, tvNoPay, tvOutNmae, tvOutCode;
		CheckBox cb;
	}

	private class RevertTask extends AsyncTask<Object, Object, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			// Runs on a background thread. A null response becomes the sentinel "NU" so that
			// onPostExecute can report a failed connection.
			String result = CallHHBHttpHelper.getRevertSettlement(params[0].toString());
			if (result == null)
				result = "NU";
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (result.toString().equals("NU")) {
				ToastUtil.showShort(context, "连接失败，请重新登录");
			} else {
				JSONObject ob;
				try {
					ob = new JSONObject(result.toString());
					// Code 1 means success: the fragment is notified through toAddpter and the
					// selection is cleared. The server's Message is shown whatever the code.
					if (ob.getInt("Code") == 1) {
						uploadInterface.toAddpter(null, null);
						selected.clear();
					}
					String msg = ob.getString("Message");
					ToastUtil.showShort(context, msg);
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showShort(context, "服务器返回数据异常");
				}
			}
		}
	}

}
