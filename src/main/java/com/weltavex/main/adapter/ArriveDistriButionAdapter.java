/*
 * Lists transfer bills with a checkbox per row for multi-selection and tap areas that report to
 * UploadInterface or PassString. Checked rows are kept in a map keyed by row position, which is
 * cleared whenever rows are replaced or appended. canelBill collects the checked bill IDs and runs
 * CancelTask. CancelTask sends one delete request per ID in the background, then shows the reply's
 * message and asks the host to refresh. scanFlag switches each row between the truck button and
 * the continue button. setPassString must be called before a continue tap.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.TranshipBillInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.PassString;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.UploadInterface;
import com.weltavex.main.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ArriveDistriButionAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<TranshipBillInfo>list;
	private ViewHolder holder;
	/**
	 * Keys are the row position as a string (for example "3"). Insertion order is kept, so IDs are
	 * sent in the order rows were checked.
	 */
	private LinkedHashMap<String, TranshipBillInfo> selected = new LinkedHashMap<>();
	private ArrayList<String>idList = new ArrayList<>();
	private UploadInterface uploadInterface;
	private PassString passString;
	/**
	 * Takes effect the next time rows are rebuilt, because the setter does not call
	 * notifyDataSetChanged.
	 */
	private boolean scanFlag = false;
	
	public void setPassString(PassString passString) {
		this.passString = passString;
	}
	
	public void setScanFlag(boolean scanFlag) {
		this.scanFlag = scanFlag;
	}

	public ArriveDistriButionAdapter(Context context,ArrayList<TranshipBillInfo>list,UploadInterface uploadInterface){
		this.context = context;
		this.list = list;
		this.uploadInterface = uploadInterface;
		selected.clear();
	}
	
	public void addList(ArrayList<TranshipBillInfo>list){
		this.list.addAll(list);
		// Selection is dropped on every data change, so no stale position keys survive.
		selected.clear();
		this.notifyDataSetChanged();
	}
	
	public void updates(ArrayList<TranshipBillInfo>list){
		this.list = list;
		selected.clear();
		this.notifyDataSetChanged();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.startdistribution_listview_item_layout, null);
			holder = new ViewHolder();
			holder.cb = (CheckBox) convertView.findViewById(R.id.cb_start_distribution_item_check);
			holder.tvCode= (TextView) convertView.findViewById(R.id.tv_start_distribution_item_code);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_start_distribution_item_date);
			holder.tvPrincpal = (TextView) convertView.findViewById(R.id.tv_start_distribution_item_princpal);
			holder.tvTurnFee = (TextView) convertView.findViewById(R.id.tv_start_distribution_item_turnfee);
			holder.tvNetDpat = (TextView) convertView.findViewById(R.id.tv_start_distribution_item_netdpat);
			holder.tvGoods = (TextView) convertView.findViewById(R.id.tv_start_distribution_item_goods);
			holder.tvCars = (TextView) convertView.findViewById(R.id.tv_start_distribution_item_car);
			holder.tvTruck = (TextView) convertView.findViewById(R.id.tv_start_distribution_item_truck);
			holder.llContent = (LinearLayout) convertView.findViewById(R.id.ll_start_distribution_2);
			holder.tvContinue = (TextView) convertView.findViewById(R.id.tv_start_distribution_item_continue);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(scanFlag){
			holder.tvContinue.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps both buttons' space in the row layout, so switching
			// modes does not shift the other views.
			holder.tvTruck.setVisibility(View.INVISIBLE);
		}else{
			holder.tvContinue.setVisibility(View.INVISIBLE);
			holder.tvTruck.setVisibility(View.VISIBLE);
		}
		final TranshipBillInfo info = list.get(position);
		holder.tvCode.setText(info.getCode());
		holder.tvDate.setText(CommonFun.ConverToString(info.getTranshipDateTicks()));
		holder.tvPrincpal.setText(info.getPrincipal()+"   |");
		holder.tvTurnFee.setText("转运费： "+info.getTranshipFee());
		holder.tvNetDpat.setText(info.getNetDeptName()+"  -  "+info.getArrNetName());
		holder.tvGoods.setText(info.getBillCount()+"票  "+info.getQty()+"件  "+info.getVolume()+"m³  "+info.getWeight()+"kg");
		holder.tvCars.setText("驾驶员: "+info.getDriver()+"   车牌号："+info.getVehicleNumber()+"   电话: "+info.getTelephone());
		holder.llContent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The second argument ("cntent" or "truck") tells the receiver which part of the
				// row was tapped.
				uploadInterface.toAddpter(info.getID(), "cntent");
			}
		});
		holder.tvTruck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				uploadInterface.toAddpter(info.getID(), "truck");
			}
		});
		// The new listener is attached before setChecked below. A recycled checkbox therefore no
		// longer carries the old row's listener, which would otherwise record the state under the
		// previous position. The new listener only writes back the state already in the map.
		holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					selected.put(position+"", info);
				}else{
					selected.remove(position+"");
				}
			}
		});
		holder.tvContinue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// PassString is set only through setPassString; this three-value call needs it
				// assigned first.
				passString.setString(info.getID(), info.getArrNetName(), info.getVehicleNumber());
			}
		});
		// The check state is restored from the map, because recycled rows would otherwise show
		// another row's state.
		if(selected.get(position+"") != null){
			holder.cb.setChecked(true);
		}else{
			holder.cb.setChecked(false);
		}
		return convertView;
	}
	
	/**
	 * With nothing checked it only shows a toast. Otherwise it rebuilds idList from the map and
	 * starts one CancelTask.
	 */
	public void canelBill(){
		if(selected.size() == 0){
			ToastUtil.showShort(context, "请选择分拨单");
		}else{
			idList.clear();
			for (Map.Entry<String,TranshipBillInfo> me: selected.entrySet()) {
				TranshipBillInfo info = me.getValue();
				idList.add(info.getID());
			}
			CancelTask task = new CancelTask();
			task.execute();
		}
	}
	
	private class ViewHolder{
		LinearLayout llContent;
		CheckBox cb;
		TextView tvCode,tvDate,tvPrincpal,tvTurnFee,tvNetDpat,tvGoods,tvCars,tvTruck,tvContinue;
	}
	
	private class CancelTask extends AsyncTask{
		/**
		 * IDs are copied when the task is created, so a later canelBill that clears idList cannot
		 * change a task already running.
		 */
		private final ArrayList<String> ids = new ArrayList<>(idList);

		@Override
		protected Object doInBackground(Object[] params) {
			String result = null;
			for(int i = 0;i<ids.size();i++){
				JSONObject object = new JSONObject();
				try {
					object.put("ID", ids.get(i));
					object.put("TranshipType", "1");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				result = CallHHBHttpHelper.getDeleteTranshipBill(object.toString());
				if(!CommonFun.isSuccessReply(result)){
					break;
				}
			}
			// A null reply becomes "NU", which onPostExecute shows as a connection failure.
			if(result == null){
				result = "NU";
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(result.equals("NU")){
				ToastUtil.showShort(context, "连接失败，请重新登录!");
			}else{
				try {
					JSONObject object = new JSONObject(result.toString());
					int code = object.getInt("Code");
					String msg = object.getString("Message");
					ToastUtil.showShort(context, msg);
					if(code == 1){
						if(uploadInterface != null){
							uploadInterface.toFragment("");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showShort(context, "操作失败");
					if(uploadInterface != null){
						uploadInterface.toFragment("");
					}
				}
			}
		}
	}

}
