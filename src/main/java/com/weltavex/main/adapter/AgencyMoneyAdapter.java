/*
 * Adapter that shows one row per AgencyMoneCancelyInfo: code, date, route, goods, the two parties,
 * payment mode, amount and cancel reason. Tapping a row's cancel icon opens a confirm dialog. On
 * confirm, the ID of that row is passed to the PassString callback. Row views are reused through a
 * ViewHolder kept in the view's tag.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltavex.base.data.AgencyMoneCancelyInfo;
import com.weltavex.base.utils.DialogUtil;
import com.weltavex.base.utils.PassString;
import com.weltavex.base.utils.interfaces.AlertDialogInterface;
import com.weltavex.main.R;

import java.util.ArrayList;
import java.util.List;

public class AgencyMoneyAdapter extends MyBaseAdapter implements AlertDialogInterface {
	private ViewHolder holder;
	private List<AgencyMoneCancelyInfo>list;
	private Context context;
	private PassString passString;
	/**
	 * Holds the ID of the row whose icon was tapped last; dialogConfirm forwards it.
	 */
	private String cancelId;

	public AgencyMoneyAdapter(Context context, List<AgencyMoneCancelyInfo>list, PassString passString) {
		super(context, list);
		this.list = list;
		this.context = context;
		this.passString = passString;
	}

	/**
	 * The cast is unchecked, so a list of another element type fails only when getView reads an
	 * element as AgencyMoneCancelyInfo.
	 */
	@Override
	public void updateList(ArrayList<?> list) {
		super.updateList(list);
		this.list = (List<AgencyMoneCancelyInfo>) list;
		notifyDataSetChanged();
	}

	@Override
	public View itemView(int position, View convertView) {
		// A new row inflates its layout and caches the child views in a holder; a recycled row
		// gets its holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.agency_money_cancel_content_layout, null);
			holder.tvCode = (TextView) convertView.findViewById(R.id.tv_code);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tvAderess = (TextView) convertView
					.findViewById(R.id.tv_adress);
			holder.tvGoods = (TextView) convertView.findViewById(R.id.tv_goods);
			holder.tvGoodsDetail = (TextView) convertView.findViewById(R.id.tv_goods_details);
			holder.tvUnit = (TextView) convertView.findViewById(R.id.tv_unit);
			holder.tvPayStyle = (TextView) convertView.findViewById(R.id.tv_pay_style);
			holder.tvAgency = (TextView) convertView.findViewById(R.id.tv_agencymoney);
			holder.tvReason = (TextView) convertView.findViewById(R.id.tv_reason);
			holder.ib = (ImageView) convertView.findViewById(R.id.iv_cancel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A position past the end of this list leaves the row's views as they were.
		if(position < this.list.size()){
			final AgencyMoneCancelyInfo info = list.get(position);
			holder.tvCode.setText(info.getCode());
			holder.tvDate.setText(info.getCancelDate());
			holder.tvAderess.setText(info.getBeginAdd()+" - "+info.getEndAdd()+" | ");
			holder.tvGoods.setText(info.getGoodsName());
			// For example, qty 3, volume 1.2, weight 0.5 and pack "箱" render as "3件1.2m³0.5t箱",
			// with no separators.
			holder.tvGoodsDetail.setText(info.getQty()+"件"+info.getVolume()+"m³"+info.getWeight()+"t"+info.getPackID());
			holder.tvUnit.setText(info.getRecipientUnit()+": "+info.getRecipientTel()+"  "+info.getSenderUnit()+": "+info.getSenderTel());
			holder.tvPayStyle.setText("付款方式: "+info.getPayModeName());
			holder.tvAgency.setText("代收款："+info.getFeeValue());
			holder.tvReason.setText("取消原因: "+info.getCancelReason());
			holder.ib.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					DialogUtil.createAlertDialog(context, "是否确定撤销代收取消?", null, AgencyMoneyAdapter.this);
					// The ID is recorded in the same click that opens the dialog, before the user
					// can answer it.
					cancelId = info.getID();
				}
			});
		}
		return convertView;
	}
	
	private class ViewHolder{
		ImageView ib;
		TextView tvCode,tvDate,tvAderess,tvGoods,tvUnit,tvReason,tvAgency,tvGoodsDetail,tvPayStyle;
	}

	@Override
	public void dialogConfirm() {
		passString.setString(cancelId);
	}

	@Override
	public void dialogCancle() {
		
	}
}
