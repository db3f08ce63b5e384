/*
 * Binds a list of ArriveManagerInfo records to rows of the arrival-management list and keeps one
 * check box per row. The constructor, update and checkedAll keep a map from row position to
 * checked flag in step with the list. getView both reads and writes that same map, so a checked
 * row stays checked after its view is recycled. Callers read the selection through getIsSelected,
 * keyed by position in the current list.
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

import com.weltavex.base.data.ArriveManagerInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.main.R;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 到车管理主界面适配器
 */
public class ArriveManagerApdater extends BaseAdapter{
	// 记录checkBox的选择状态
	private HashMap<Integer, Boolean> isSelected;
	private Context  mContext;
	private List<ArriveManagerInfo> mData;
	
	/**
	 * Returns the adapter's own map object, so entries changed through it show on the next
	 * getView, and check box taps made later also show in it.
	 */
	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * Seeds every position with false so that getView's unboxing of isSelected.get(position)
	 * always finds a key. An empty list leaves the map empty.
	 */
	public ArriveManagerApdater(Context context,List<ArriveManagerInfo> data){
		mContext = context;
		mData = data;
		isSelected = new HashMap<Integer, Boolean>();
		for(int i=0;i<data.size();i++){
			isSelected.put(i, false);
		}
	}
	
	/**
	 * Sets each position of the current list to the given flag, then redraws so the visible check
	 * boxes follow. For example, with 3 rows, checkedAll(true) maps 0, 1 and 2 to true.
	 */
	public void checkedAll(boolean isCheck){
		if(isCheck){
			for(int i=0;i<mData.size();i++){
				isSelected.put(i, true);
			}
		}else{
			for(int i=0;i<mData.size();i++){
				isSelected.put(i, false);
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Refills positions 0 to size-1 of the new list with false but keeps the same map object, so
	 * entries past the new list's end stay as they were. notifyDataSetChanged then redraws the
	 * rows.
	 */
	public void update(List<ArriveManagerInfo> data){
		mData = data;
		for(int i=0;i<data.size();i++){
			isSelected.put(i, false);
		}
		notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflates the row and looks up its views only when there is no view to recycle; recycled
		// views get their cached holder back from the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_arrivemanager_item, parent,false);
			viewHolder = new ViewHolder();
			
			viewHolder.tv_line = (TextView)convertView.findViewById(R.id.tv_colorline);
			viewHolder.tv_peizaidanhao = (TextView)convertView.findViewById(R.id.tv_peizaidanhao_num);
			viewHolder.tv_date = (TextView)convertView.findViewById(R.id.tv_date);
			viewHolder.tv_status = (TextView)convertView.findViewById(R.id.tv_status);
			viewHolder.tv_netName = (TextView)convertView.findViewById(R.id.tv_netname);
			viewHolder.tv_trackID_driver = (TextView)convertView.findViewById(R.id.tv_trackID_driver);
			viewHolder.tv_billCount = (TextView)convertView.findViewById(R.id.tv_billcount);
			viewHolder.tv_qty = (TextView)convertView.findViewById(R.id.tv_qty);
			viewHolder.tv_weight = (TextView)convertView.findViewById(R.id.tv_weight);
			viewHolder.tv_volume = (TextView)convertView.findViewById(R.id.tv_volume);
			viewHolder.tv_total = (TextView)convertView.findViewById(R.id.tv_total);
			viewHolder.tv_balArrTotal = (TextView)convertView.findViewById(R.id.tv_balArrTotal);
			viewHolder.tv_detailTotal = (TextView)convertView.findViewById(R.id.tv_detailTotal);
			viewHolder.tv_fuArrTotal = (TextView)convertView.findViewById(R.id.tv_fuArrTotal);
			viewHolder.tv_IHRUC = (TextView)convertView.findViewById(R.id.tv_IHRUC);
			viewHolder.tv_IACoF = (TextView)convertView.findViewById(R.id.tv_IACoF);
			viewHolder.tv_IPfgL = (TextView)convertView.findViewById(R.id.tv_IPfgL);
			viewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.cb);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// Alternates the colour stripe: odd positions such as 1 and 3 get arrivedgoods_red, and
		// even positions such as 0 and 2 get title_background_color.
		if (position % 2 != 0) {
			viewHolder.tv_line.setBackgroundResource(R.color.arrivedgoods_red);
		} else {
			viewHolder.tv_line.setBackgroundResource(R.color.title_background_color);
		}
		
		if(position<mData.size()){
			ArriveManagerInfo info = mData.get(position);
			viewHolder.tv_peizaidanhao.setText(info.getCode());
			// Bill date ticks must be a decimal string of milliseconds since the epoch, because
			// Long.parseLong throws on anything else.
			viewHolder.tv_date.setText(FonYuanDateUtils.formatDate(new Date(Long.parseLong(info.getBillDateTicks()))));
			// Status "1" shows as not arrived, in red. Any other value, including null, shows as
			// arrived.
			if("1".equals(info.getStatus())){
				viewHolder.tv_status.setText("未到车");
				viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.arrivedgoods_red));
			}else{
				viewHolder.tv_status.setText("已到车");
				viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.title_background_color));
			}
			viewHolder.tv_netName.setText(info.getNetDeptName()+ " - "+ info.getArrNetName());
			viewHolder.tv_trackID_driver.setText(info.getTrackID()+"  |  "+info.getDriver());
			viewHolder.tv_billCount.setText("共 "+info.getBillCount()+" 票");
			viewHolder.tv_qty.setText("共 "+info.getQty()+" 件");
			viewHolder.tv_weight.setText("共 "+info.getWeight()+" kg");
			viewHolder.tv_volume.setText("共 "+info.getVolume()+" m³");
			viewHolder.tv_total.setText("运输费："+info.getTotal()+"元");
			viewHolder.tv_balArrTotal.setText("到货付："+info.getBalArrTotal()+"元");
			viewHolder.tv_detailTotal.setText("总运费："+info.getFreightTotal()+"元");
			viewHolder.tv_fuArrTotal.setText("到付费合计："+info.getDetailTotal()+"元");
			viewHolder.tv_IHRUC.setText("代收款："+info.getIHRUC()+"元");
			viewHolder.tv_IACoF.setText("代收运费："+info.getIACof()+"元");
			viewHolder.tv_IPfgL.setText("垫支款："+info.getIPfgL()+"元");
			
			// The listener is replaced before setChecked below, so the state restored for this row
			// is stored under this position and not under the position the recycled view showed
			// last.
			viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					isSelected.put(position, isChecked);
				}
			});
			
			// Unboxes the stored flag, so this position must already have an entry in the map.
			viewHolder.checkBox.setChecked(isSelected.get(position));
		}
		
		return convertView;
	}

	
	private class ViewHolder {
		// 彩色线
		TextView tv_line;
		// 配载单号
		TextView tv_peizaidanhao;
		// 时间
		TextView tv_date;
		// 状态，已 / 未 到车
		TextView tv_status;
		// 起讫网点
		TextView tv_netName;
		// 车次号，司机
		TextView tv_trackID_driver;
		// 票数
		TextView tv_billCount;
		// 件数
		TextView tv_qty;
		// 重量
		TextView tv_weight;
		// 体积
		TextView tv_volume;
		// 运费（TransportFee）
		TextView tv_total;
		// 到付： 到货付
		TextView tv_balArrTotal;
		// 到付： 总运费
		TextView tv_detailTotal;
		// 到付费合计(DetailTotal)
		TextView tv_fuArrTotal;
		// 代收款： 代收款(IHRUC)
		TextView tv_IHRUC;
		// 代收款： 代收运费(IACoF)
		TextView tv_IACoF;
		
		// 代支付款： 垫支款(IPfgL)
		TextView tv_IPfgL;
		
		CheckBox checkBox;
	}
}
