/*
 * Shows the vehicle list with edit and delete actions and reports results through two callbacks
 * set by the host. Edit builds an AddCarActivity intent carrying the vehicle and hands it to
 * PassIntent. Delete remembers the row in a shared field and opens a confirm dialog with this
 * adapter as its listener. On confirm, a background task sends the vehicle ID to the delete call.
 * PassString receives "0" when the request starts, "1" on success and "00" on any failure, so the
 * host must set both callbacks before rows are clicked.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltavex.base.data.CarManagerInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.DialogUtil;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.base.utils.PassString;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.AlertDialogInterface;
import com.weltavex.base.utils.interfaces.PassIntent;
import com.weltavex.main.R;
import com.weltavex.main.activity.AddCarActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CarManagerAdapter extends BaseAdapter implements AlertDialogInterface {

	private List<CarManagerInfo> data;
	private Context context;
	/**
	 * Controls whether the edit and delete buttons are made visible. It is read only when a row is
	 * inflated, so it has to be set before rows are built.
	 */
	private boolean isShow = false;
	private PassString passString;
	private PassIntent passIntent;
	
	




	public CarManagerAdapter(Context context,List<CarManagerInfo> data) {
		this.context = context;
		this.data = data;
	}

	public void setIsShow(boolean isShow) {
		this.isShow = isShow;

	}

	public void setPassString(PassString passString) {
		this.passString = passString;
	}

	public void setPassIntent(PassIntent passIntent) {
		this.passIntent = passIntent;
	}

	public void update(List<CarManagerInfo> data) {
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
	
	/**
	 * Set by a delete click and read later in dialogConfirm, so it links the row that was clicked
	 * to the dialog's confirm.
	 */
	private int delPosition;
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 ViewHoler holer  ;
		if (convertView == null) {
			holer = new ViewHoler();
			// The row is inflated without a parent, so its root layout params are not taken from
			// the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_carmanager, null);
			holer.tv_carnum = (TextView) convertView.findViewById(R.id.tv_carnum);
			holer.tv_driver = (TextView) convertView.findViewById(R.id.tv_driver);
			holer.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			holer.tv_cartype = (TextView) convertView.findViewById(R.id.tv_cartype);
			holer.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
			holer.tv_modify = (TextView) convertView.findViewById(R.id.tv_modify);
			holer.tv_del = (TextView) convertView.findViewById(R.id.tv_delete);
			if (isShow ) {
				holer.tv_del.setVisibility(View.VISIBLE);
				holer.tv_modify.setVisibility(View.VISIBLE);
			}
			convertView.setTag(holer);
		}else {
			holer = (ViewHoler) convertView.getTag();
			
		}
		

		final CarManagerInfo info = data.get(position);
		
		// A status of "1" shows the on-the-road icon in red; any other value shows the free icon
		// in green.
		if ("1".equals(info.getStatus())) {
			holer.iv_status.setBackgroundResource(R.drawable.way);
			holer.tv_status.setTextColor(context.getResources().getColor(R.color.arrivedgoods_red));
		}else {
			holer.iv_status.setBackgroundResource(R.drawable.free);
			holer.tv_status.setTextColor(context.getResources().getColor(R.color.carmanager_green));
			}
		holer.tv_carnum.setText(info.getNumber());
		holer.tv_driver.setText(info.getDriverName() + "("+info.getMasterTelephone()+")");
		// A model of "0" is labelled as an ordinary truck; every other value is labelled as a
		// trailer.
		if (info.getModel().equals("0")) {
			holer.tv_cartype.setText("车型：普通车"); 
		}else {
			holer.tv_cartype.setText("车型：挂车"); 
		}
		
		holer.tv_modify.setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			public void noDoubleclick(View v) {
				Intent intent = new Intent(context, AddCarActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("modify", info);
				intent.putExtras(bundle);
				// The adapter does not start the activity itself; the host receives the intent
				// with the vehicle under the "modify" key.
				passIntent.passIntent(intent);
			}
		});
		
		holer.tv_del.setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			public void noDoubleclick(View v) {
				delPosition = position;
				// The dialog calls back into dialogConfirm or dialogCancle on this adapter.
				DialogUtil.createAlertDialog(context, "请问您确定要删除车辆信息吗？", null, CarManagerAdapter.this);
				
			}
		});
		return convertView;
	}

	@Override
	public void dialogConfirm() {
		// "0" tells the host the delete request has started, before the network call runs.
		passString.setString("0");
		JSONObject object = new JSONObject();
		try {
			// Only the ID is sent. The JSONObject is passed to the task, which turns it into JSON
			// text with toString.
			object.put("ID", data.get(delPosition).getID());
			DelTask task = new DelTask();
			task.execute(object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	
	private class DelTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			// Runs off the UI thread. A null reply is replaced with the marker "NU" so that
			// onPostExecute can tell a failed connection apart from a server answer.
			String result = CallHHBHttpHelper.getDeleteTruckInfo(params[0].toString());
			if (result == null) {
				result = "NU";
			}
			return result;
		}
		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);
			// The server message is shown whatever the Code; only Code 1 reports success. A reply
			// that does not parse as JSON prints the stack trace and reports failure with "00".
			if (o.equals("NU")) {
				// A failed connection is reported with a re-login prompt and the failure code
				// "00".
				ToastUtil.showShort(context, "连接失败，请重新登录");
				passString.setString("00");
			}else {
				try {
					JSONObject object = new JSONObject(o.toString());
					int code = object.getInt("Code");
					String msg = object.getString("Message");
					ToastUtil.showShort(context, msg);
					if (code == 1) {
						passString.setString("1");
					}else {
						passString.setString("00");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					passString.setString("00");
				}
			}
		}
	}

	@Override
	public void dialogCancle() {
		
	}
	
	
	/**
	 * Holds the row's views once per inflated row; it is reused through the view's tag.
	 */
	private class ViewHoler{
		TextView tv_carnum;
		TextView tv_cartype;
		ImageView iv_status;
		TextView tv_driver;
		TextView tv_status;
		TextView tv_modify;
		TextView tv_del;
	}
}
