/*
 * Lists agency-fee collection entries, each with an editable handling fee that is checked against
 * the entry's outstanding residue. getView fills a recycled row and attaches a new TextWatcher
 * bound to that position's SearchCompactAgencyFeeSaveInfo. Each accepted edit stores the fee and
 * the current collection (residue minus fee) back into the entry. It then sums both values over
 * the whole list and sends them to the Handler as message 0, with fees in arg1 and current
 * collection in arg2. The list is shared with the caller, so its entries change in place.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.weltavex.base.data.SearchCompactAgencyFeeSaveInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.main.R;

import java.util.List;

public class GatheringAgencySaveAdapter extends BaseAdapter {

	private Context context;
	private List<SearchCompactAgencyFeeSaveInfo> feeSaveInfoList;
	/**
	 * Receives the totals message from the text watcher after each accepted fee edit.
	 */
	private Handler handler;

	public GatheringAgencySaveAdapter(Context context, List<SearchCompactAgencyFeeSaveInfo> feeSaveInfoList,
			Handler handler) {
		this.context = context;
		this.feeSaveInfoList = feeSaveInfoList;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return feeSaveInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return feeSaveInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gathering_agency_save, parent, false);
			holder = new ViewHolder();
			
			holder.tv_code = (TextView) convertView.findViewById(R.id.tv_gathering_agency_save_billnum);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_gathering_agency_save_date);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_gathering_agency_save_address);
			holder.tv_fee = (TextView) convertView.findViewById(R.id.tv_gathering_agency_save_fee);
			holder.tv_payMode = (TextView) convertView.findViewById(R.id.tv_gathering_agency_save_pay_mode);
			holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_gathering_agency_save_send_receipt_unit);
			holder.tv_goodsInfo = (TextView) convertView.findViewById(R.id.tv_gathering_agency_save_goods_info);
			holder.tv_cur = (TextView) convertView.findViewById(R.id.tv_gathering_agency_save_cur_gathering);
			holder.tv_surplus = (TextView) convertView.findViewById(R.id.tv_gathering_agency_save_surplus);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Looked up on every call instead of being cached with the other views. The holder keeps
		// the watcher for the position this row last showed.
		holder.et_handingFee = (EditText) convertView.findViewById(R.id.et_gathering_agency_save_handing_fee);
		// The old watcher must be removed before setText below. Otherwise filling the field with
		// this entry's fee would run the previous entry's watcher and write into that entry.
		if (holder.watcher != null) {
			holder.et_handingFee.removeTextChangedListener(holder.watcher);
		}
		
		final SearchCompactAgencyFeeSaveInfo info = feeSaveInfoList.get(position);
		
		holder.et_handingFee.setTag(info);
		holder.tv_code.setText(info.getCode());
		holder.tv_date.setText(FonYuanDateUtils.formatDate(info.getBillDateTicks()));
		holder.tv_address.setText(info.getBeginAdd() + " - " + info.getEndAdd() + " | ");
		holder.tv_fee.setText("未结金额：" + info.getResidue());
		holder.tv_payMode.setText("(" + info.getPayMode() + ")");
		holder.tv_unit.setText(info.getSenderUnit() + " - " + info.getRecipientUnit() + " | ");
		holder.tv_goodsInfo.setText(info.getGoodsName() + " " + info.getQty() + "件 " + info.getWeight() + "吨 " + info.getVolume() + "方 " + info.getPackName());
		holder.et_handingFee.setText(info.getHandlingFee());
		holder.tv_cur.setText(info.getCurAccounts());
		// The surplus column is always shown as 0 here.
		holder.tv_surplus.setText("0");
		
		final ViewHolder finalHolder = holder;
		// A new watcher per bind captures this position's info and holder, so edits land in the
		// entry the row currently shows.
		finalHolder.watcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Empty input stores "0" as the fee and shows 0 as the hint. It then counts as a
				// fee of 0, so the current collection and totals are updated.
				if (s.toString().length() == 0) {
					info.setHandlingFee("0");
					finalHolder.et_handingFee.setHint("0");
					finalHolder.et_handingFee.setSelection(s.toString().length());
				}
				
				//判断是否0开头
				// setText re-enters this watcher with the shorter text, and that call checks,
				// stores and totals it, so this call stops here.
				if (s.toString().length() > 1 && s.toString().indexOf("0") == 0) {
					finalHolder.et_handingFee.setText(s.toString().substring(1));
					finalHolder.et_handingFee.setSelection(finalHolder.et_handingFee.getText().toString().length());
					return;
				}
				
				// The item's residue must be a plain integer that fits in an int. Typed text that is
				// not one, such as "5.", is not taken: the last accepted fee is shown again.
				int handingFee;
				try {
					handingFee = s.toString().length() == 0 ? 0 : Integer.parseInt(s.toString());
				} catch (NumberFormatException e) {
					finalHolder.et_handingFee.setText(info.getHandlingFee());
					finalHolder.et_handingFee.setSelection(finalHolder.et_handingFee.getText().toString().length());
					return;
				}
				final int residue = Integer.parseInt(info.getResidue());
				
				//判断手续费是否大于未结金额
				if (handingFee > residue) {
					ToastUtil.show(context, "手续费不能大于未结金额");
					String handingFeeStr = info.getHandlingFee();
					info.setHandlingFee(handingFeeStr);
					finalHolder.et_handingFee.setText(info.getHandlingFee());
					
					finalHolder.et_handingFee.setSelection(finalHolder.et_handingFee.getText().toString().length());
					return;
				}
				
				// Example: residue 100 and fee 30 store "30" as the fee, then show and store 70 as
				// the current collection.
				info.setHandlingFee(handingFee + "");
				
				finalHolder.tv_cur.setText(residue - handingFee + "");
				info.setCurAccounts((residue - handingFee) + "");
				
				//设置List所有手续费总和，当前收款总和
				int totalHanding = 0;
				int totalCur = 0;
				// An entry whose fee or current value does not parse as an integer counts as 0 in
				// the totals instead of stopping the sum.
				for (int i = 0; i < feeSaveInfoList.size(); i++) {
					int handing = 0;
					try {
						handing = Integer.parseInt(feeSaveInfoList.get(i).getHandlingFee());
					} catch (NumberFormatException e) {}
					
					int cur = 0;
					try {
						cur = Integer.parseInt(feeSaveInfoList.get(i).getCurAccounts());
					} catch (NumberFormatException e) {}
					
					totalHanding += handing;
					totalCur += cur;
				}
				
				// The totals travel as the int arg fields, matching the int sums. The handler
				// tells this message apart by what = 0.
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.arg1 = totalHanding;
				msg.arg2 = totalCur;
				handler.sendMessage(msg);
			}
		};
		finalHolder.et_handingFee.addTextChangedListener(finalHolder.watcher);
		
		return convertView;
	}

	/**
	 * Views of one row plus the watcher currently attached to its fee field, kept so it can be
	 * removed on rebinding.
	 */
	private class ViewHolder{
		TextView tv_code;
		TextView tv_date;
		TextView tv_address;
		TextView tv_fee;
		TextView tv_payMode;
		TextView tv_unit;
		TextView tv_goodsInfo;
		EditText et_handingFee;
		TextView tv_cur;
		TextView tv_surplus;
		TextWatcher watcher;
	}

}
