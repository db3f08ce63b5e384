/*
 * Backs the waybill list with a BillInfo list, plus a map from row position to checkbox state that
 * other code can read or replace. updateData swaps in a new list and resets every position to
 * unchecked. updateDataAllSelected swaps the list but keeps the current map, so selections set
 * through setIsSelect survive. getView recycles rows through a ViewHolder and rebinds every field,
 * including replacing the checkbox listener, so a reused row never carries another bill's state.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.BillInfo;
import com.weltavex.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的运单界面运单列表适配器
 * 
 */
public class BillInfoManagerAdapter extends BaseAdapter {

	/** 数据列表 */
	private List<BillInfo> data;
	/**
	 * Built from the context given to the constructor and reused for every inflate.
	 */
	private LayoutInflater layoutInflater;
	private Context context;

	// 用于控制Item编辑选中参数
	private HashMap<Integer, Boolean> isSelect;

	/**
	 * Returns the live map rather than a copy, so changes made through it alter what the rows show
	 * on the next bind.
	 */
	public HashMap<Integer, Boolean> getIsSelect() {
		return isSelect;
	}

	/**
	 * Keys are row positions; a position missing from the map shows as unchecked.
	 */
	public void setIsSelect(HashMap<Integer, Boolean> isSelect) {
		this.isSelect = isSelect;
	}

	/**
	 * The constructor of class BillInfoManagerAdapter
	 * 
	 * @param context
	 * @param data
	 */
	public BillInfoManagerAdapter(Context context, List<BillInfo> data) {
		super();
		this.context = context;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.data = data;

		isSelect = new HashMap<Integer, Boolean>();
		// The list must be non-null here, because size() is called on it; every index starts
		// unchecked.
		for (int i = 0; i < data.size(); i++) {
			isSelect.put(i, false);
		}
	}

	/**
	 * 更新数据列表，刷新运单清单。
	 * 
	 * @param data
	 */
	public void updateData(List<BillInfo> data) {
		if (data == null) {
			data = new ArrayList<BillInfo>();
		}
		// A new map is built so that old selections do not carry over to whatever bill now sits at
		// the same position.
		isSelect = new HashMap<Integer, Boolean>();
		for (int i = 0; i < data.size(); i++) {
			isSelect.put(i, false);
		}
		this.data = data;
		notifyDataSetChanged();
	}

	/**
	 * Leaves isSelect untouched, so a map installed beforehand, for example with every position
	 * true, decides the checkbox states.
	 */
	public void updateDataAllSelected(List<BillInfo> data) {
		if (data == null) {
			data = new ArrayList<BillInfo>();
		}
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

	private class ViewHolder {
		private TextView tv_billmanager_state; // 状态
		private TextView tv_billmanager_row;
		private TextView tv_billmanager_billnum; // 运单号
		private TextView tv_billmanager_date; // 日期

		private TextView tv_billmanager_sendinfo; // 从哪里发
		private TextView tv_billmanager_goodsinfo; // 货物信息
		private TextView tv_billmanager_receiptinfo; // 到哪里去
		private TextView tv_billmanager_fee; // 应收合计

		private TextView tv_printcount; // 打印次数
		private CheckBox cb_select; // 复选框
		private TextView tv_billmanager_upload_state;
		private TextView tv_preCode;//预置单

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_billmanager,parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tv_billmanager_state = (TextView) convertView.findViewById(R.id.tv_billmanager_state);
			viewHolder.tv_billmanager_row = (TextView) convertView.findViewById(R.id.tv_billmanager_row);
			viewHolder.tv_billmanager_billnum = (TextView) convertView.findViewById(R.id.tv_billmanager_billnum);
			viewHolder.tv_billmanager_date = (TextView) convertView.findViewById(R.id.tv_billmanager_date);
			viewHolder.tv_billmanager_sendinfo = (TextView) convertView.findViewById(R.id.tv_billmanager_sendinfo);
			viewHolder.tv_billmanager_goodsinfo = (TextView) convertView.findViewById(R.id.tv_billmanager_goodsinfo);
			viewHolder.tv_billmanager_upload_state =  (TextView) convertView.findViewById(R.id.tv_billmanager_upload_state);
			viewHolder.tv_billmanager_receiptinfo = (TextView) convertView.findViewById(R.id.tv_billmanager_receiptinfo);
			viewHolder.tv_billmanager_fee = (TextView) convertView.findViewById(R.id.tv_billmanager_fee);
			viewHolder.tv_printcount = (TextView) convertView.findViewById(R.id.tv_billmanager_printcount);
			viewHolder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_billmanager_select);
			// No cast is needed here because findViewById is generic on newer API levels.
			viewHolder.tv_preCode=convertView.findViewById(R.id.tv_billmanager_precode);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final BillInfo billInfo = data.get(position);

		// The state label alternates between two colors, even positions red and odd positions the
		// other color.
		if (position % 2 == 0) {
			viewHolder.tv_billmanager_state.setBackgroundResource(R.color.arrivedgoods_red);
		} else {
			viewHolder.tv_billmanager_state.setBackgroundResource(R.color.billmanager_text);
		}
		
		// Upload status 2 means success and 1 means failure; any other value shows "not uploaded"
		// in red.
		if (billInfo.getUploadStatus() == 2) {
			viewHolder.tv_billmanager_upload_state.setText("成功");
			viewHolder.tv_billmanager_upload_state.setTextColor(context.getResources().getColor(R.color.billmanager_text));
		} else if (billInfo.getUploadStatus() == 1) {
			viewHolder.tv_billmanager_upload_state.setText("失败");
			viewHolder.tv_billmanager_upload_state.setTextColor(context.getResources().getColor(R.color.arrivedgoods_red));
		} else {
			viewHolder.tv_billmanager_upload_state.setText("未上传");
			viewHolder.tv_billmanager_upload_state.setTextColor(context.getResources().getColor(R.color.arrivedgoods_red));
		}

		// Rows 1 to 9 are padded to two digits, so position 0 shows "01"; position 9 shows "10"
		// unpadded.
		if (position >= 0 && position < 9) {
			viewHolder.tv_billmanager_row.setText("0" + (position + 1));
		} else {
			viewHolder.tv_billmanager_row.setText((position + 1) + "");
		}

		// 货号
		if(CommonFun.isEmpty(billInfo.getPreCode())){
			// An empty preset code hides its line, so recycled rows do not keep a previous bill's
			// code.
			viewHolder.tv_preCode.setVisibility(View.GONE);
		}else{
			viewHolder.tv_preCode.setVisibility(View.VISIBLE);
			viewHolder.tv_preCode.setText("货号: "+billInfo.getPreCode());
		}
		// 运单号
		viewHolder.tv_billmanager_billnum.setText(billInfo.getWayBillNum());
		// Keeps the first ten characters, for example the date part of a "yyyy-MM-dd HH:mm:ss"
		// string; a shorter or null value throws.
		viewHolder.tv_billmanager_date.setText(billInfo.getCreateDate().substring(0, 10));

		viewHolder.tv_billmanager_sendinfo.setText(billInfo.getStartStation() + " - " + billInfo.getShipperName());
		viewHolder.tv_billmanager_goodsinfo.setText(billInfo.getGoodsName() + " " + billInfo.getCountNum() + "件");
		viewHolder.tv_billmanager_receiptinfo.setText(billInfo.getTerminalStation() + " - " + billInfo.getConsigneeName());

		String totalTranFee = billInfo.getFreight();
		String agencyMoney = billInfo.getAgencyMoney();

		// An empty freight or collection amount is shown as "0.0".
		if ("".equals(totalTranFee)) {
			totalTranFee = "0.0";
		}

		if ("".equals(agencyMoney)) {
			agencyMoney = "0.0";
		}

		viewHolder.tv_billmanager_fee.setText("合计运费:" + totalTranFee + "  代收款:" + agencyMoney);
		viewHolder.tv_printcount.setText("已打印" + billInfo.getPrintCount() + "次");

		// checkbox选中事件
		viewHolder.cb_select.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The listener is replaced before setChecked runs in getView. The programmatic
				// check therefore fires this listener with the row's own position and writes back
				// that row's stored value, or false when it was missing, instead of changing the
				// row the view last showed.
				isSelect.put(position, isChecked);
			}

		});
		// Rows with no entry in the map show the checkbox unchecked.
		viewHolder.cb_select.setChecked(Boolean.TRUE.equals(isSelect.get(position)));

		// The returned view is the recycled or newly inflated row with its holder already set on
		// the tag.
		return convertView;
	}
}
