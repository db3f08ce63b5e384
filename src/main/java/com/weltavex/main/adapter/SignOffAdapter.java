/*
 * Backs the sign-off list of waybills. Selection is kept in a set of waybill numbers, so it
 * survives when updaeList swaps in a new list. getSelected returns only the displayed bills whose
 * numbers are in that set. While the AutoSign switch is on, numbers that appear for the first time
 * are selected automatically. Each row can print a sign-off slip through the router-injected print
 * service. The loading indicator is shown at print start and hidden by printHandler. A row tap
 * sets clicked and forwards the position to the page.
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
import com.weltavex.base.arinterface.PrintSever;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.PrintUtilType;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.AutoSign;
import com.weltavex.base.utils.interfaces.ItemClickInterface;
import com.weltavex.main.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @类名： SignOffAdapter
 * @描述：签收列表的数据适配器。勾选的运单由 getSelected 交给页面签收；扫描签收（AutoSign）时扫到的运单
 * 自动勾选；每行可打印签收单（/printer/print），打印时显示加载动画；点击一行交给 ItemClickInterface，
 * 并记下已点击（扫描签收据此停止连续扫描）。kind 3（已签收）不能勾选。
 */
public class SignOffAdapter extends BaseAdapter {

	private Context context;
	private List<BillInfo> list;
	/**
	 * Kind 3 hides the row checkboxes and makes checkAll do nothing.
	 */
	private int kind;
	private ItemClickInterface itemClickInterface;
	private AutoSign autoSign;
	private AVLoadingIndicatorView loadingIndicatorView;
	/** 勾选的运单号 */
	private Set<String> selected = new HashSet<String>();
	/** 已显示过的运单号，扫描签收时只自动勾选新来的 */
	private Set<String> shown = new HashSet<String>();
	/**
	 * Becomes true on the first row tap and is never reset here.
	 */
	private boolean clicked = false;

	@Autowired(name = "/printer/print")
	PrintSever printSever;

	/**
	 * PrintUtils 打印成功后发 3
	 */
	private Handler printHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any reply hides the loading indicator. Only what == 3 also shows the completion
			// toast.
			super.handleMessage(msg);
			if (loadingIndicatorView != null) {
				loadingIndicatorView.setVisibility(View.GONE);
			}
			if (msg.what == 3) {
				ToastUtil.showShort(context, "签收单打印完成");
			}
		}
	};

	/**
	 * @param view 列表所在的页面（底部栏等由页面自己处理）
	 */
	public SignOffAdapter(Context context, ArrayList<BillInfo> list, View view, int kind,
			ItemClickInterface itemClickInterface) {
		this.context = context;
		this.list = list;
		this.kind = kind;
		this.itemClickInterface = itemClickInterface;
		// Injection runs last, after the other fields are set.
		ARouter.getInstance().inject(this);
	}

	public void setLoadingIndicatorView(AVLoadingIndicatorView loadingIndicatorView) {
		this.loadingIndicatorView = loadingIndicatorView;
	}

	public void setAutoSign(AutoSign autoSign) {
		this.autoSign = autoSign;
	}

	/**
	 * 换成新的列表；扫描签收时新扫到的运单自动勾选
	 */
	public void updaeList(ArrayList<BillInfo> list) {
		this.list = list;
		for (BillInfo info : list) {
			// A number is auto-selected only the first time it is seen, and only while auto-sign
			// is on. Numbers first seen with auto-sign off go into shown, so they are not selected
			// later when auto-sign is turned on.
			if (!shown.contains(info.getWayBillNum()) && autoSign != null && autoSign.isAutosign()) {
				selected.add(info.getWayBillNum());
			}
			shown.add(info.getWayBillNum());
		}
		notifyDataSetChanged();
	}

	/**
	 * 显示搜索结果
	 *
	 * @param flag 0 搜索框为空（全部运单），1 按关键字筛出的运单；勾选只对显示的运单有效
	 */
	public void setData(List<BillInfo> list, int flag) {
		// Copies the given list, so later changes by the caller do not reach this adapter.
		this.list = new ArrayList<BillInfo>(list);
	}

	public List<BillInfo> getData() {
		return list;
	}

	public void checkAll(boolean check) {
		if (kind == 3) {
			return;
		}
		// Only bills in the displayed list change. Selections of bills that are not displayed are
		// kept.
		for (BillInfo info : list) {
			if (check) {
				selected.add(info.getWayBillNum());
			} else {
				selected.remove(info.getWayBillNum());
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 显示的运单中勾选的
	 */
	public ArrayList<BillInfo> getSelected() {
		ArrayList<BillInfo> result = new ArrayList<BillInfo>();
		// Filters the displayed list against the set. A selected number that is no longer
		// displayed is left out, and each result keeps list order.
		for (BillInfo info : list) {
			if (selected.contains(info.getWayBillNum())) {
				result.add(info);
			}
		}
		return result;
	}

	public boolean isClicked() {
		return clicked;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_signoff, parent, false);
			holder = new ViewHolder();
			holder.cb = (CheckBox) convertView.findViewById(R.id.cb_signoff_item);
			holder.tv_billNum = (TextView) convertView.findViewById(R.id.tv_signoff_billnum);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_signoff_address);
			holder.tv_consignee = (TextView) convertView.findViewById(R.id.tv_signoff_consignee);
			holder.tv_goods = (TextView) convertView.findViewById(R.id.tv_signoff_goods);
			holder.tv_fee = (TextView) convertView.findViewById(R.id.tv_signoff_fee);
			holder.tv_print = (TextView) convertView.findViewById(R.id.tv_signoff_print);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BillInfo info = list.get(position);
		holder.tv_billNum.setText(info.getWayBillNum());
		holder.tv_address.setText(info.getStartStation() + "-" + info.getTerminalStation());
		holder.tv_consignee.setText(info.getConsigneeName() + " " + info.getConsigneeTel());
		holder.tv_goods.setText(info.getGoodsName() + " " + info.getCountNum() + "件");
		holder.tv_fee.setText("到付：" + info.getDeliveryCharge() + "元 代收：" + info.getAgencyMoney() + "元");

		// Clears any checked-change listener so that the setChecked below cannot trigger one on
		// this recycled checkbox.
		holder.cb.setOnCheckedChangeListener(null);
		holder.cb.setVisibility(kind == 3 ? View.GONE : View.VISIBLE);
		holder.cb.setChecked(selected.contains(info.getWayBillNum()));
		// A click listener fires only when the user taps, so the programmatic setChecked above
		// never changes selected.
		holder.cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					selected.add(info.getWayBillNum());
				} else {
					selected.remove(info.getWayBillNum());
				}
			}
		});
		holder.tv_print.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (loadingIndicatorView != null) {
					loadingIndicatorView.setVisibility(View.VISIBLE);
				}
				// The final reply from printing goes to printHandler, which hides the indicator
				// again.
				printSever.printQianshou(context, info, 1, printHandler, PrintUtilType.Type.DEFAULT);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clicked = true;
				// The captured position is the one this row was bound with. A recycled view gets a
				// new listener each time it is bound.
				itemClickInterface.itemClick(position);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		CheckBox cb;
		TextView tv_billNum, tv_address, tv_consignee, tv_goods, tv_fee, tv_print;
	}
}
