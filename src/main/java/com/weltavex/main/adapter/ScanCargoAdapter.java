/*
 * Lists bills scanned onto a load, each row showing the code, the arrival net department with the
 * goods name, and pieces loaded against pieces in stock. The data list is the caller's own, so
 * removing a row changes it for the caller too. A remove tap asks for confirmation, deletes the
 * row, redraws and sends the handler a REMOVE message whose arg1 is the removed index.
 */
package com.weltavex.main.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.ScanHasNoDispatchForCargoInfo;
import com.weltavex.main.R;

import java.util.List;

/**
 * The bills scanned onto a load: code, arrival net department, pieces loaded of the stock. Removing
 * a row is reported to the owner through the handler (what 102).
 */
public class ScanCargoAdapter extends BaseAdapter {

	private Context context;
	private List<ScanHasNoDispatchForCargoInfo> data;
	private Handler handler;

	public ScanCargoAdapter(Context context, List<ScanHasNoDispatchForCargoInfo> data, Handler handler) {
		this.context = context;
		this.data = data;
		this.handler = handler;
	}

	/**
	 * Replaces the list reference and redraws; later removals act on this new list.
	 */
	public void update(List<ScanHasNoDispatchForCargoInfo> data) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_scan_cargo, parent, false);
			holder = new ViewHolder();
			holder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
			holder.tv_net = (TextView) convertView.findViewById(R.id.tv_netdept);
			holder.tv_qty = (TextView) convertView.findViewById(R.id.tv_cargo_qty);
			holder.tv_remove = (TextView) convertView.findViewById(R.id.tv_remove);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ScanHasNoDispatchForCargoInfo info = data.get(position);
		holder.tv_code.setText(info.getCode());
		holder.tv_net.setText(info.getArrFallNet() + " | " + info.getGoodsName());
		// With 3 loaded and 10 in stock the row reads "装车3件 / 库存10件".
		holder.tv_qty.setText("装车" + info.getCount() + "件 / 库存" + info.getResidue() + "件");
		// Set on every bind so the captured position always matches the row now shown.
		holder.tv_remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context)
						.setTitle("确定移除该运单?")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The position comes from the last bind; the redraw that follows
								// rebinds every row with fresh positions.
								data.remove(position);
								notifyDataSetChanged();
								// arg1 is the index the row had before removal, so the receiver
								// must read it against the list as it was.
								Message msg = new Message();
								msg.what = AppStaticInfo.REMOVE;
								msg.arg1 = position;
								handler.sendMessage(msg);
							}
						})
						.setNegativeButton("取消", null)
						.show();
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView tv_code, tv_net, tv_qty, tv_remove;
	}
}
