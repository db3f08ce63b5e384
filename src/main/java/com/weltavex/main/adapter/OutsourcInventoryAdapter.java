/*
 * Shows outsourced inventory records with checkboxes and tracks the checked rows in selected. The
 * constructor wires a confirm TextView found in the given view. Tapping it with nothing checked
 * shows a toast. Otherwise it hands the checked records to OutsourcInventoryInterface and empties
 * selected. addList appends records and drops duplicates, keeping the rows' positions. upadte
 * swaps in a whole new list.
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
import com.weltavex.base.data.OutsourcInventoryInfo;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.OutsourcInventoryInterface;
import com.weltavex.main.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

public class OutsourcInventoryAdapter extends BaseAdapter{
	
	/**
	 * The constructor replaces this with the caller's list. addList then changes that shared list
	 * in place.
	 */
	private ArrayList<OutsourcInventoryInfo> list = new ArrayList<OutsourcInventoryInfo>();
	/**
	 * Keys are row positions as decimal strings, such as "3" for the fourth row. LinkedHashMap
	 * keeps the order in which boxes were checked, and the confirm handler passes the records on
	 * in that order.
	 */
	private LinkedHashMap<String, OutsourcInventoryInfo> selected = new LinkedHashMap<String, OutsourcInventoryInfo>();
	/**
	 * Kept as a field but only used inside getView, where it points at the row being filled.
	 */
	private ViewHolder holder;
	private Context context;
	private OutsourcInventoryInterface outsourcInventoryInterface ;

	public OutsourcInventoryAdapter(final Context context,ArrayList<OutsourcInventoryInfo> list,View view, OutsourcInventoryInterface inventoryInterface) {
		this.context = context;
		this.list = list;
		// The given view must contain tv_transit_outsourc_confirm. Its click listener is set here,
		// once per adapter.
		TextView tvConfirm = (TextView)view.findViewById(R.id.tv_transit_outsourc_confirm);
		this.outsourcInventoryInterface = inventoryInterface;

		tvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(selected.size() == 0)
                    ToastUtil.showShort(context,"请选择外包库存");
				else {
					// The records are copied in the order they were checked. selected is then
					// emptied before the callback. Rows already drawn look checked until getView
					// fills them again.
					ArrayList<OutsourcInventoryInfo> tmpList = new ArrayList<OutsourcInventoryInfo>();
					for (Iterator iterator = selected.entrySet().iterator(); iterator.hasNext(); ) {
						java.util.Map.Entry me = (Map.Entry) iterator.next();
						tmpList.add((OutsourcInventoryInfo) me.getValue());
					}
					selected.clear();
					outsourcInventoryInterface.setOutsourcList(tmpList);
				}
			}
		});
	}

	/**
	 * 追加数据并去重
	 * @param list 新增数据
	 */
	public void addList(ArrayList<OutsourcInventoryInfo> list){
		// Duplicates are dropped through a LinkedHashSet, so this relies on OutsourcInventoryInfo's
		// equals and hashCode. Rows already shown keep their positions, so keys in selected still
		// name them.
		this.list.addAll(list);
		// LinkedHashSet keeps the first occurrence of each record in list order. For example, [a,
		// b] plus [b, c] becomes [a, b, c].
		HashSet<OutsourcInventoryInfo> set = new LinkedHashSet<OutsourcInventoryInfo>(this.list);
		this.list.clear();
		this.list.addAll(set);
		OutsourcInventoryAdapter.this.notifyDataSetChanged();
	}

	/**
	 * 替换全部数据
	 *
	 * @param list 新数据
	 */
	public void upadte(ArrayList<OutsourcInventoryInfo> list) {
		// The list reference is replaced, and the selection is cleared since its position keys no longer apply.
		this.list = list;
		selected.clear();
		OutsourcInventoryAdapter.this.notifyDataSetChanged();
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

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		
		if(v==null){
			// A new row is inflated with no parent. A recycled row keeps the holder stored in its
			// tag.
			v = LayoutInflater.from(context).inflate(R.layout.outsourc_inventory_listview_item, null);
			holder = new ViewHolder();
			holder.tvCode =(TextView)v.findViewById(R.id.tv_outsourc_inventory_cod);
			holder.tvDate =(TextView)v.findViewById(R.id.tv_outsourc_inventory_date);
			holder.tvAdress =(TextView)v.findViewById(R.id.tv_outsourc_inventory_adress);
			holder.tvTotal =(TextView)v.findViewById(R.id.tv_outsourc_inventory_total);
			holder.tvUnit =(TextView)v.findViewById(R.id.tv_outsourc_inventory_unit);
			holder.tvGoods =(TextView)v.findViewById(R.id.tv_outsourc_inventory_goods);
			holder.cb = (CheckBox)v.findViewById(R.id.cb_outsourc_inventory_check);
			v.setTag(holder);
		}else{
			holder=(ViewHolder)v.getTag();
		}
		final OutsourcInventoryInfo info = list.get(position);
		// The listener is replaced before setChecked is called. Otherwise a recycled row's old
		// listener would add or remove the key of the position that row showed earlier.
		holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					selected.put(position+"", info);
				}else {
					selected.remove(position+"");
				}
			}
		});
		// The box is checked only when selected holds this position. setChecked(false) calls the
		// listener, which removes a key that is already absent.
		if(selected.get(position + "") != null)
			holder.cb.setChecked(true);
		else
			holder.cb.setChecked(false);
		
		holder.tvCode.setText("运单 "+info.getCode());
		// The bill date ticks must parse as a long. Long.valueOf throws NumberFormatException on
		// non-numeric text.
		holder.tvDate.setText(CommonFun.ConverToString(Long.valueOf(info.getBillDateTicks())));
		holder.tvAdress.setText(info.getBeginAdd()+" — "+info.getEndAdd());
		holder.tvTotal.setText("  |  合计费用(付款方式):"+info.getDetailTotal()+"("+info.getPayModeName()+")");
		holder.tvUnit.setText(info.getSenderName()+" — "+  info.getRecipientName()+"  |");
		holder.tvGoods.setText(info.getGoodsName()+"  "+info.getQty()+"件数  "+info.getWeight()+"t  "+info.getVolume()+"m³");
		return v;
	}
	
	/**
	 * Holds the row's views after the first lookup so that recycled rows reuse them.
	 */
	private class ViewHolder{
		TextView tvCode,tvDate,tvAdress,tvTotal,tvUnit, tvGoods;
		CheckBox cb;
	}



}
