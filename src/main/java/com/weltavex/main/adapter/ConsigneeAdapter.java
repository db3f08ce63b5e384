/*
 * Lists report receipts with checkboxes and sends an SMS for the checked ones. Checked rows are
 * tracked in select by position. Each checkbox change reports through PassString whether all rows
 * are selected ("1" or "0") together with the selected count. sendMsg opens a confirmation dialog,
 * and dialogConfirm shows the loading view and runs SendMsgTask. That task joins the selected IDs
 * with commas, posts them as JSON and shows the server's Message in a toast.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.weltavex.base.data.ReportReceiptInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.DialogUtil;
import com.weltavex.base.utils.PassString;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.AlertDialogInterface;
import com.weltavex.main.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @类名： ConsigneeAdapter
 * @描述：收货人信息的数据适配器
 */
public class ConsigneeAdapter extends BaseAdapter implements AlertDialogInterface{

	// 接受数据列表
	private ArrayList<ReportReceiptInfo> list;
	private Context context;
	/**
	 * Keyed by list position. LinkedHashMap keeps insertion order, which becomes the order of IDs
	 * in the request.
	 */
	private LinkedHashMap<Integer, ReportReceiptInfo> select = new LinkedHashMap<Integer, ReportReceiptInfo>();
	private AVLoadingIndicatorView loading;
	private PassString passString;

	public ConsigneeAdapter(Context context, ArrayList<ReportReceiptInfo> list, AVLoadingIndicatorView loading) {
		this.context = context;
		this.list = list;
		this.loading= loading;
	}
	
	public void setPassString(PassString passString) {
		this.passString = passString;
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
	public void dialogConfirm() {
		// loading must be non-null because it is shown here and hidden in onPostExecute.
		loading.setVisibility(View.VISIBLE);
		SendMsgTask task = new SendMsgTask();
		task.execute();
	}

	@Override
	public void dialogCancle() {

	}

	private ViewHolder holder;
	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		if (v == null) {
			holder = new ViewHolder();
			v = LayoutInflater.from(context).inflate(
					R.layout.consignee_listview_item_layout, null);
			holder.cb = (CheckBox) v.findViewById(R.id.cb_consignee_item_checkbox);
			holder.tvName = (TextView) v.findViewById(R.id.tv_consignee_item_name);
			holder.tvCode = (TextView) v.findViewById(R.id.tv_consignee_item_code);
			holder.tvStation = (TextView) v.findViewById(R.id.tv_consignee_item_terminstation);
			holder.state = (ImageView) v.findViewById(R.id.iv_consignee_item_state);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		final ReportReceiptInfo info = list.get(position);
		holder.tvName.setText(info.getRecipientName() + "  " + info.getRecipientTel());
		holder.tvCode.setText("运单号：" + info.getCode() + " 货物名称: "
				+ info.getGoodsName());
		holder.tvStation.setText("到站：" + info.getArrFallName() + " 收货地址: "
				+ info.getRecipientAddress());
		holder.state.setVisibility(View.INVISIBLE);

		//选中设置
		holder.cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    select.put(position, info);
                } else {
                    select.remove(position);
                }
                // For example, with 3 rows all checked this reports ("1","3"), and with 2 of 3
                // checked it reports ("0","2").
                if(select.size()==list.size()){
                    passString.setString("1", ""+select.size());
                }else{
                    passString.setString("0", ""+select.size());
                }
            }
        });
		//恢复选中状态
        if(select.get(position)!=null){
            holder.cb.setChecked(true);
        }else{
            holder.cb.setChecked(false);
        }

		return v;
	}
	
	/**
	 * 全选
	 */
	public void selectAll(){
		// Each position is put directly. The redraw that follows re-checks the visible rows, and
		// their listeners then report the counts.
		for(int i =0;i<list.size();i++){
		    select.put(i, list.get(i));
		}
		notifyDataSetInvalidated();
	}
	
	/**
	 * 全不选
	 */
	public void clearAll(){
        select.clear();
	    notifyDataSetInvalidated();
	}

	/**
	 * 发送短信
	 */
	public void sendMsg(){
		// With nothing selected, only a toast is shown and no request is made.
		if(select.size()==0){
			ToastUtil.showShort(context, "请选择收货人!");
		}else{
			// This adapter is the dialog callback, so confirming leads to dialogConfirm.
			DialogUtil.createAlertDialog(context,"请问确定发送短信吗？", null, this);
		}
	}
	
	private class ViewHolder {
		CheckBox cb;
		TextView tvCode;
		TextView tvStation;
		TextView tvName;
		ImageView state;
	}


	private class SendMsgTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] objects) {

			// IDs are joined in selection order. For example, IDs 12 then 15 give "12,15". With an
			// empty selection ids stays null.
			Set<Map.Entry<Integer, ReportReceiptInfo>> set = select.entrySet();
			String ids = null;
			for (Map.Entry<Integer, ReportReceiptInfo> me : set) {
				if (ids == null)
					ids = me.getValue().getID();
				else
					ids = ids + "," + me.getValue().getID();
			}

			JSONObject object = new JSONObject();
			try {
				object.put("kind", 0);
				object.put("compactIds", ids);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String result = CallHHBHttpHelper.getSendMsg(object.toString());
			// A null reply becomes the marker "NU", which onPostExecute checks to report a
			// connection failure.
			if (result == null) {
				result = "NU";
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);
			// The loading view is hidden before either outcome is handled.
			loading.setVisibility(View.GONE);
			if(o.equals("NU")){
				ToastUtil.showShort(context, "连接失败，请重新登录!");
				return;
			}else{
				try {
					JSONObject jsonObject = new JSONObject(o.toString());
					// A reply missing "Code" or "Message" goes to the catch, which shows a
					// failure toast.
					jsonObject.getInt("Code");
					String msg = jsonObject.getString("Message");
					ToastUtil.showShort(context,msg);
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showShort(context, "短信发送失败!");
				}

			}
		}
	}
}
