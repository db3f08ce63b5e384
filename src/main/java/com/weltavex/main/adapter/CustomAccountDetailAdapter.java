/*
 * Shows one customer's consignment rows for reconciliation, each with a checkbox. Selected rows
 * are tracked by code in a set. Every change to rows or selection, from updaeList, addList,
 * checkAl, clearAll or a checkbox toggle, calls report. report sums the selected rows and pushes
 * the totals and the select-all flag to the page through PassString. printAll fetches print data
 * for each selected code on a worker thread and hands the result to printHandler, which prints or
 * shows an error on the thread that created the adapter.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.weltavex.base.arinterface.PrintSever;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.CutomAccountDetailInfo;
import com.weltavex.base.data.PrintDataBean;
import com.weltavex.base.data.PrintUtilType;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.PassString;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.CallHttpCallBack;
import com.weltavex.main.R;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @类名： CustomAccountDetailAdapter
 * @描述：客户对账明细的数据适配器。勾选的托运单合计通过 PassString 报给页面（7 个值：条数、件数、
 * 重量、体积、运费、已结、未结），全选框的状态也通过它报（1 个值："1" 全选，"0" 未全选）；
 * printAll 打印勾选的托运单。
 */
public class CustomAccountDetailAdapter extends BaseAdapter {

	private ArrayList<CutomAccountDetailInfo> list;
	private Context context;
	private PassString passString;
	/** 勾选的托运单号 */
	private Set<String> select = new HashSet<String>();

	/**
	 * Filled by ARouter's inject call in the constructor; printHandler uses it only after a print
	 * fetch.
	 */
	@Autowired(name = "/printer/print")
	PrintSever printSever;

	/**
	 * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
	 * constructs the adapter. what 1 carries the bill list to print; any other what carries text
	 * to show as a toast.
	 */
	private Handler printHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				printSever.printBillFormList(context, (ArrayList<BillInfo>) msg.obj, 1, PrintUtilType.Type.DEFAULT);
			} else {
				ToastUtil.showShort(context, msg.obj.toString());
			}
		}
	};

	public CustomAccountDetailAdapter(Context context, ArrayList<CutomAccountDetailInfo> list) {
		this.context = context;
		this.list = list;
		ARouter.getInstance().inject(this);
	}

	public void setPassString(PassString passString) {
		this.passString = passString;
	}

	/**
	 * 新的查询：替换列表，清空勾选
	 */
	public void updaeList(ArrayList<CutomAccountDetailInfo> list) {
		// A new query gives new rows, so old ticks are dropped; a null list becomes empty.
		this.list = list == null ? new ArrayList<CutomAccountDetailInfo>() : list;
		select.clear();
		notifyDataSetChanged();
		report();
	}

	/**
	 * 加载更多：追加一页
	 */
	public void addList(ArrayList<CutomAccountDetailInfo> list) {
		// Ticks are kept. The select-all flag can drop, though: with 10 rows all ticked the flag
		// is "1", but after 10 more arrive the count is 10 of 20, so report sends "0".
		this.list.addAll(list);
		notifyDataSetChanged();
		report();
	}

	/**
	 * Adding to a set ignores codes already ticked, so calling this twice changes nothing.
	 */
	public void checkAl() {
		for (CutomAccountDetailInfo info : list) {
			select.add(info.getCode());
		}
		notifyDataSetChanged();
		report();
	}

	public void clearAll() {
		select.clear();
		notifyDataSetChanged();
		report();
	}

	/**
	 * 打印勾选的托运单：逐单取打印数据，再一起打印
	 */
	public void printAll() {
		// Codes are gathered in list order and only for rows still in the list, so ticks left over
		// from earlier rows are not printed.
		final List<String> codes = new ArrayList<String>();
		for (CutomAccountDetailInfo info : list) {
			if (select.contains(info.getCode())) {
				codes.add(info.getCode());
			}
		}
		if (codes.size() == 0) {
			ToastUtil.showShort(context, "请选择要打印的托运单");
			return;
		}
		// Each code needs a network call, so the fetches run off the main thread and the result
		// goes back through printHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<BillInfo> bills = new ArrayList<BillInfo>();
				// A one-element array lets the anonymous callbacks write the error. Any single
				// failure replaces the whole print with one toast, and a later error overwrites an
				// earlier one.
				final String[] error = new String[1];
				for (String code : codes) {
					List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
					params.add(new BasicNameValuePair("printtype", "compact_bill"));
					params.add(new BasicNameValuePair("code", code));
					CallHHBHttpHelper.getCallHttpString(params, "getPrintData", new CallHttpCallBack() {
						@Override
						public void onSuccess(String msg) {
							try {
								JSONObject obj = new JSONObject(msg);
								// Only the first row of Table is used. Table1's first row, when
								// there is one, supplies the unit price and the insured value.
								JSONObject row = obj.getJSONArray("Table").getJSONObject(0);
								JSONArray table1 = obj.getJSONArray("Table1");
								PrintDataBean bean = new Gson().fromJson(row.toString(), PrintDataBean.class);
								if (table1.length() > 0) {
									bean.setDanjia(table1.getJSONObject(0).getString("单价"));
									bean.setBaojia(table1.getJSONObject(0).getString("保价"));
								}
								bills.add(bean.toBillInfo());
							} catch (JSONException e) {
								e.printStackTrace();
								error[0] = "获取打印数据失败";
							}
						}

						@Override
						public void onError(String msg) {
							// A null or empty error text is replaced by a generic retry message.
							error[0] = msg == null || msg.length() == 0 ? "连接失败，请重试" : msg;
						}
					});
				}
				// bills and error are read right after the loop, once the calls have returned.
				if (error[0] != null) {
					printHandler.sendMessage(printHandler.obtainMessage(0, error[0]));
				} else {
					printHandler.sendMessage(printHandler.obtainMessage(1, bills));
				}
			}
		}).start();
	}

	/**
	 * 勾选的合计和全选状态报给页面
	 */
	private void report() {
		// Without a receiver there is nowhere to send the totals, so nothing is summed.
		if (passString == null) {
			return;
		}
		int count = 0;
		int qty = 0;
		// BigDecimal.valueOf works from each double's shortest decimal form. Summing 0.1 and 0.2
		// therefore gives exactly 0.3 instead of 0.30000000000000004.
		BigDecimal weight = BigDecimal.ZERO, volume = BigDecimal.ZERO, total = BigDecimal.ZERO,
				payed = BigDecimal.ZERO, notPayed = BigDecimal.ZERO;
		for (CutomAccountDetailInfo info : list) {
			if (select.contains(info.getCode())) {
				count++;
				qty += info.getQty();
				weight = weight.add(BigDecimal.valueOf(info.getWeight()));
				volume = volume.add(BigDecimal.valueOf(info.getVolume()));
				total = total.add(BigDecimal.valueOf(info.getTotalFee()));
				payed = payed.add(BigDecimal.valueOf(info.getPayedFee()));
				notPayed = notPayed.add(BigDecimal.valueOf(info.getNotPayedFee()));
			}
		}
		// The seven values are sent in this order: count, pieces, weight, volume, freight, settled
		// and unsettled.
		passString.setString(count + "", qty + "", plain(weight), plain(volume), plain(total), plain(payed), plain(notPayed));
		// "1" only when there are rows and every one is ticked; an empty list reports "0".
		passString.setString(list.size() > 0 && count == list.size() ? "1" : "0");
	}

	private static String plain(BigDecimal value) {
		// Zero returns "0" directly. Other values lose trailing zeros and never use exponent form,
		// so 12.500 gives "12.5" and 1E+2 gives "100".
		return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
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
	public View getView(int i, View v, ViewGroup viewGroup) {
		ViewHolder holder;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.item_custom_account_detail, null);
			holder = new ViewHolder();
			holder.cb = (CheckBox) v.findViewById(R.id.cb_custom_detail_item);
			holder.tvCode = (TextView) v.findViewById(R.id.tv_custom_detail_code);
			holder.tvDate = (TextView) v.findViewById(R.id.tv_custom_detail_date);
			holder.tvRoute = (TextView) v.findViewById(R.id.tv_custom_detail_route);
			holder.tvGoods = (TextView) v.findViewById(R.id.tv_custom_detail_goods);
			holder.tvTotal = (TextView) v.findViewById(R.id.tv_custom_detail_total);
			holder.tvPaid = (TextView) v.findViewById(R.id.tv_custom_detail_paid);
			holder.tvNopay = (TextView) v.findViewById(R.id.tv_custom_detail_nopay);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		final CutomAccountDetailInfo info = list.get(i);
		holder.tvCode.setText(info.getCode());
		// A non-positive tick value shows a blank date.
		holder.tvDate.setText(info.getBillDateTicks() > 0 ? FonYuanDateUtils.formatDate(new Date(info.getBillDateTicks())) : "");
		holder.tvRoute.setText(info.getBeginAdd() + "-" + info.getEndAdd() + "  " + info.getPayModeName());
		holder.tvGoods.setText(info.getGoodsName() + " " + info.getQty() + "件 " + info.getWeight() + "t " + info.getVolume() + "m³");
		holder.tvTotal.setText("运费" + info.getTotalFee() + "元");
		holder.tvPaid.setText("已结" + info.getPayedFee() + "元");
		holder.tvNopay.setText("未结" + info.getNotPayedFee() + "元");
		// 先去掉监听再恢复勾选状态，免得复用的行改到别的单
		holder.cb.setOnCheckedChangeListener(null);
		holder.cb.setChecked(select.contains(info.getCode()));
		// The listener captures this row's info, so a toggle changes only that code. It calls
		// report at once; no redraw is needed because only this box changed.
		holder.cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					select.add(info.getCode());
				} else {
					select.remove(info.getCode());
				}
				report();
			}
		});
		return v;
	}

	private class ViewHolder {
		CheckBox cb;
		TextView tvCode;
		TextView tvDate;
		TextView tvRoute;
		TextView tvGoods;
		TextView tvTotal;
		TextView tvPaid;
		TextView tvNopay;
	}
}
