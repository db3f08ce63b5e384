/*
 * Binds ScanUnLoadForCargoInfo waybills to rows where the user types how many pieces were
 * unloaded, writing each edit straight back into the item's count and recoloring the status label.
 * Each row view owns one TextWatcher, which finds its item through the position stored as the
 * EditText's tag, so getView must set that tag before it sets the text. A remove label asks for
 * confirmation, deletes the item from the shared list and reports the removed position to the
 * Handler given to the constructor as a REMOVE message. Cargo quantities are decimal strings and
 * must contain a dot.
 */
package com.weltavex.main.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.ScanUnLoadForCargoInfo;
import com.weltavex.main.R;

import java.util.List;

public class ScanUnLoadingDetailAdapter extends BaseAdapter{

	private Context context;
	private List<ScanUnLoadForCargoInfo> data;
	private Handler handler;

	public ScanUnLoadingDetailAdapter(Context context,
			List<ScanUnLoadForCargoInfo> data, Handler handler) {
		this.context = context;
		this.data = data;
		this.handler = handler;
	}

	public void update(List<ScanUnLoadForCargoInfo> data) {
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
		ViewHoler viewHoler;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_scan_unload_detail, parent, false);
			viewHoler = new ViewHoler();
			viewHoler.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
			viewHoler.tv_net = (TextView) convertView.findViewById(R.id.tv_netdept);
			viewHoler.tv_cargoQty = (TextView) convertView.findViewById(R.id.tv_cargo_qty);
			viewHoler.et_unloadingQty = (EditText) convertView.findViewById(R.id.et_unloading_qty);
			viewHoler.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			viewHoler.tv_remove = (TextView) convertView.findViewById(R.id.tv_remove);
			
			final ViewHoler holder = viewHoler;
			// Declared inside the inflate branch so exactly one watcher is attached per row view;
			// adding it on every bind would stack several watchers on the same EditText.
			class MyTextWatcher implements TextWatcher{
				private ViewHoler holer;
				MyTextWatcher(ViewHoler holer){
					this.holer = holer;
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {}

				@Override
				public void afterTextChanged(Editable s) {
					// The tag, not the position in effect when the view was created, selects the
					// item, because the same EditText is reused for different positions.
					int index = (Integer)holer.et_unloadingQty.getTag();
					ScanUnLoadForCargoInfo info = data.get(index);
					// Empty input counts as 0. Input above the cargo quantity is capped to its
					// integer part, e.g. cargo "10.0" and typed 12 gives count 10. Text that is
					// not an integer counts as 0, and a digit string too long for an int is capped.
					if(s.toString().length() > 0){
						int typed;
						try{
							typed = Integer.parseInt(s.toString());
						}catch(NumberFormatException e){
							typed = s.toString().matches("\\d+") ? Integer.MAX_VALUE : 0;
						}
						if(typed > Float.parseFloat(info.getCargoQty())){
							info.setCount((int)Float.parseFloat(info.getCargoQty()));
						}else{
							info.setCount(typed);
						}
					}else{
						info.setCount(0);
					}
					Log.e("aaa", "code "+info.getCode()+"  index "+index+"  "+s.toString());
					// A count above the cargo quantity is capped before this point, so only the
					// complete and short cases occur. Example: cargo "10.0" and count 7 gives 10.0
					// - 7 = 3.0, text "3.0", cut at the dot to 3.
					if(info.getCount() == Float.parseFloat(info.getCargoQty())){
						holder.tv_status.setTextColor(context.getResources().getColor(R.color.titlebar_lightblue));
						holder.tv_status.setText("到齐");
					}else if(info.getCount() < Float.parseFloat(info.getCargoQty())){
						holder.tv_status.setTextColor(context.getResources().getColor(R.color.arrivedgoods_red));
						String lackQty = ""+(Float.parseFloat(info.getCargoQty()) - info.getCount());
						lackQty = lackQty.substring(0, lackQty.indexOf("."));
						holder.tv_status.setText("货差"+lackQty+"件");
					}
					data.set(index, info);
				}

			}
			viewHoler.et_unloadingQty.addTextChangedListener(new MyTextWatcher(viewHoler));
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHoler) convertView.getTag();
		}
		// Must precede setText below: setText fires the row's watcher, which reads this tag, so
		// the text is parsed into the item now shown rather than the one the recycled view last
		// held.
		viewHoler.et_unloadingQty.setTag(position);
		final ScanUnLoadForCargoInfo info = (ScanUnLoadForCargoInfo)getItem(position);
		viewHoler.tv_code.setText(info.getCode());
		viewHoler.tv_net.setText(info.getEndAdd()+" | ");
		// Keeps the part of the quantity before the dot, e.g. "12.0" shows as 12; a quantity with
		// no dot makes substring throw.
		viewHoler.tv_cargoQty.setText("共"+info.getCargoQty().substring(0, info.getCargoQty().indexOf("."))+"件  已卸货");
		viewHoler.et_unloadingQty.setText(""+info.getCount());
		// Here any count other than the full quantity takes the shortage branch, while the watcher
		// handles only counts at or below it.
		if(Float.parseFloat(info.getCargoQty()) == info.getCount()){
			viewHoler.tv_status.setTextColor(context.getResources().getColor(R.color.titlebar_lightblue));
			viewHoler.tv_status.setText("到齐");
		}else{
			viewHoler.tv_status.setTextColor(context.getResources().getColor(R.color.arrivedgoods_red));
			viewHoler.tv_status.setTextColor(context.getResources().getColor(R.color.arrivedgoods_red));
			String lackQty = ""+(Float.parseFloat(info.getCargoQty()) - info.getCount());
			lackQty = lackQty.substring(0, lackQty.indexOf("."));
			viewHoler.tv_status.setText("货差"+lackQty+"件");
		}
		viewHoler.tv_remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context)
	                .setTitle("确定移除该运单?")
	                .setIcon(R.drawable.ic_launcher)
	                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// The item is removed from the list this adapter shares with its
							// owner, then msg.arg1 carries the same position to the handler under
							// AppStaticInfo.REMOVE.
							data.remove(position);
							notifyDataSetChanged();
							Message msg = new Message();
							msg.what = AppStaticInfo.REMOVE;
							msg.arg1 = position;
							handler.sendMessage(msg);
						}
					}) 
	                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {}
					})
	                .show();
			}
		});
		return convertView;
	}

	private class ViewHoler {
		TextView tv_code, tv_net, tv_cargoQty, tv_status, tv_remove;
		EditText et_unloadingQty;
	}
}
