/*
 * Binds a list of ArriveManagerInfo arrival records to rows of item_scan_unload, each showing the
 * record's code, date, route, vehicle, driver fees, cargo totals and collection amounts. Two row
 * actions start other screens for a result: the confirm label opens AddCargoForArrivalActivity
 * with the record under request code 0, and the scan label opens ScanUnLoadingDetailActivity with
 * selected fields under request code 1. The context passed in is cast to Activity for these calls,
 * so it must be one, and update swaps the whole list and triggers a redraw.
 */
package com.weltavex.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltavex.base.data.ArriveManagerInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.main.R;
import com.weltavex.main.activity.AddCargoForArrivalActivity;
import com.weltavex.main.activity.ScanUnLoadingDetailActivity;

import java.util.List;

public class ScanUnLoadingAdapter extends BaseAdapter {

	private Context context;
	private List<ArriveManagerInfo> data;

	public ScanUnLoadingAdapter(Context context,
			List<ArriveManagerInfo> data) {
		this.context = context;
		this.data = data;
	}

	/**
	 * Keeps the passed list reference itself, so later changes to that list show up on the next
	 * redraw; notifyDataSetChanged makes the list view rebuild its visible rows.
	 */
	public void update(List<ArriveManagerInfo> data) {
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
		// The position serves as the id, so ids do not follow a record once update replaces or
		// reorders the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoler viewHoler;
		// Rows are recycled: a new view is inflated and its child views looked up once, then the
		// holder is stored as the tag so recycled views skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_scan_unload, parent, false);
			viewHoler = new ViewHoler();
			viewHoler.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
			viewHoler.tv_date = (TextView) convertView
					.findViewById(R.id.tv_date);
			viewHoler.tv_fee = (TextView) convertView.findViewById(R.id.tv_fee);
			viewHoler.tv_fee2 = (TextView) convertView.findViewById(R.id.tv_fee2);
			viewHoler.tv_net = (TextView) convertView
					.findViewById(R.id.tv_netdept);
			viewHoler.tv_trunkId = (TextView) convertView
					.findViewById(R.id.tv_trunkid);
			viewHoler.tv_driverFee = (TextView) convertView
					.findViewById(R.id.tv_driver_fee);
			viewHoler.tv_goodsInfo = (TextView) convertView
					.findViewById(R.id.tv_goodsinfo);
			viewHoler.tv_print = (TextView) convertView
					.findViewById(R.id.tv_print);
			viewHoler.tv_affirm = (TextView) convertView
					.findViewById(R.id.tv_all_arrive_affirm);
			viewHoler.tv_scan = (TextView) convertView
					.findViewById(R.id.tv_scan);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHoler) convertView.getTag();
		}
		final ArriveManagerInfo info = data.get(position);
		viewHoler.tv_code.setText(info.getCode());
		viewHoler.tv_date.setText(FonYuanDateUtils.formatDate(info.getBillDateTicks()));
		viewHoler.tv_net.setText(info.getNetDeptName() + "→" + info.getArrNetName());
		// Both vehicle ids are joined with no separator between them.
		viewHoler.tv_trunkId.setText(info.getTrackID() + info.getpTruckID());
		viewHoler.tv_driverFee.setText(info.getDriver() + "("
				+ info.getLinkTel() + ") 运输费" + info.getTotal() + "元 到货付："
				+ info.getBalArrTotal() + "元");
		viewHoler.tv_goodsInfo.setText("共" + info.getBillCount() + "票 共" + info.getQty()
				+ "件 共" + info.getWeight() + "吨 共" + info.getVolume() + "方");
		viewHoler.tv_fee.setText("代收款：" + info.getIHRUC() + "元" + "代收运费：" + info.getIACof()
				+ "元" + "垫支款：" + info.getIPfgL() + "元");
		viewHoler.tv_fee2.setText("总运费：" + info.getDetailTotal() + "元" + "到付费合计："
				+ info.getFuArrTotal() + "元");
		viewHoler.tv_print.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		// The whole record is passed as a Parcelable, so ArriveManagerInfo must implement
		// Parcelable or the cast throws ClassCastException when the label is tapped.
		viewHoler.tv_affirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AddCargoForArrivalActivity.class);
				intent.putExtra("ArriveManagerInfo", (Parcelable) data.get(position));
				((Activity) context).startActivityForResult(intent, 0);
			}
		});
		// Sends the arrival net, vehicle id, code, bill count and quantity, plus the record
		// converted by toStowageDepartInfo; request code 1 lets the host activity tell this result
		// apart from the confirm screen's code 0.
		viewHoler.tv_scan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ScanUnLoadingDetailActivity.class);
				intent.putExtra("net_dept", info.getArrNetName());
				intent.putExtra("track", info.getTrackID());
				intent.putExtra("cargo", info.getCode());
				intent.putExtra("billcount", info.getBillCount());
				intent.putExtra("compactqty", info.getQty());
				intent.putExtra("info", info.toStowageDepartInfo());
				((Activity)context).startActivityForResult(intent, 1);
			}
		});
		return convertView;
	}

	private class ViewHoler {
		TextView tv_code, tv_date, tv_net, tv_trunkId, tv_driverFee, tv_goodsInfo, tv_fee, tv_fee2, tv_affirm, tv_print, tv_inform, tv_scan;
	}
}
