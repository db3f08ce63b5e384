/*
 * Lists settlement rows in sorted order and lets the user enter this settlement and an
 * underpayment for each row. It checks the figures and posts them to the server. Each row's two
 * editable fields write back into the row object in the shared list when they gain or lose focus,
 * and the disabled remain field shows what is left. doSave must run first: it stores the way,
 * subject, phone and data type that dialogConfirm reads, checks every row and opens a confirmation
 * dialog with this adapter as its callback. dialogConfirm checks again, builds the JSON request,
 * shows the loading view and runs PayFeeTask, which hides the loading view when the reply arrives.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.PayfareDetailInfospo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.DialogUtil;
import com.weltavex.base.utils.PassString;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.AlertDialogInterface;
import com.weltavex.main.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结算单录入适配器
 */

public class PayfarePaymentAdapterspo extends BaseAdapter implements AlertDialogInterface {

	/**
	 * The caller passes this list in and the constructor sorts it in place, so the caller's list
	 * changes order too. Focus listeners write entered values back into its elements.
	 */
	private ArrayList<PayfareDetailInfospo> list;
	private Context context;
	/**
	 * Holds the views of the row bound most recently. It is reassigned on every getView call, so
	 * its value is only meaningful inside the current bind.
	 */
	private ViewHodler hodler;
	/**
	 * These four fields are set by doSave and read by dialogConfirm, so they hold whatever the
	 * last doSave call stored.
	 */
	private String dataType;
	private String telNumer;
	private String way;
	private String subjectId;
	private String dataName;
	/**
	 * Shown when a request starts and hidden in PayFeeTask.onPostExecute on every outcome.
	 */
	private AVLoadingIndicatorView loading;
	private String paymentType;//结算类型

	public PayfarePaymentAdapterspo(Context context, ArrayList<PayfareDetailInfospo> list,
			String dataName,AVLoadingIndicatorView loading,String paymentType) {
		super();
		this.context = context;
		this.list = list;
		this.dataName = dataName;
		this.loading=loading;
		this.paymentType=paymentType;
		// PayfareDetailInfospo must be Comparable for this sort. The positions getView receives
		// refer to this sorted order.
		Collections.sort(this.list);
	}

	/**
	 * Optional callback. PayFeeTask calls it only after a reply with Code 1, and when it is null
	 * the call is simply skipped.
	 */
	private PassString passString;
	public void setPassString(PassString passString){
		this.passString=passString;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}



	/**
	 * Called from the confirmation dialog that doSave opens. It rechecks each row but does not
	 * repeat doSave's rule that settlement must be non-zero. It stops at the first bad row with a
	 * toast and sends nothing.
	 */
	@Override
	public void dialogConfirm() {
		JSONObject object = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			for (PayfareDetailInfospo info : list) {
				double payfee = info.getSettlement();
				double exemptmon = info.getUnderpayment();
				double remain = info.getRemainl();
				// Settlement, underpayment and the stored remain, added as decimals, must equal the
				// residue. With residue 100, settlement 70 and underpayment 10, the stored remain
				// must be 20.
				if (!CommonFun.sumsToResidue(payfee, exemptmon, remain, info.getResidue())) {
					ToastUtil.showShort(context,"请填写本次结算 或 少付");
					return;
				}
				// Amounts that add up can still leave a negative remain, and this check rejects
				// it.
				if(remain<0){
					ToastUtil.showShort(context,"本次结算 或 少付 填写不正确，请重新填写");
					return;
				}
				// Only the settlement and the underpayment go to the server for each row; the
				// remain stays local.
				JSONObject ob = new JSONObject();
				ob.put("FdId", info.getFdId());
				ob.put("PayedFee", payfee);
				ob.put("ExemptMoney", exemptmon);
				jsonArray.put(ob);
			}

			// CheckNumber carries the phone number and DataName carries the data type, both passed
			// to doSave.
			object.put("Way",way);
			object.put("AccSubjectId",subjectId);
			object.put("CheckNumber", telNumer);
			object.put("DataName", dataType);
			object.put("FeesInfo", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.i("object  " + object.toString());
		// The loading view stays visible until PayFeeTask.onPostExecute hides it.
		loading.setVisibility(View.VISIBLE);
		PayFeeTask task = new PayFeeTask();
		task.execute(object.toString());

	}

	@Override
	public void dialogCancle() {

	}


	/**
	 * Binds one row. The holder's views are cached when the row is first inflated, but the three
	 * amount fields are looked up again on every bind.
	 */
	@Override
	public View getView(int position, View v, ViewGroup viewGroup) {

		PayfareDetailInfospo info = list.get(position);
		if (v == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.payfare_payment_listview_item, null);
			hodler = new ViewHodler();
			hodler.cb = (CheckBox) v.findViewById(R.id.cb_payfare_detail);
			hodler.tvOutCode= (TextView) v.findViewById(R.id.tv_payfare_detail_code2);
			hodler.tvCodename= (TextView) v.findViewById(R.id.tv_payfare_detail_code1);
			hodler.tvCode = (TextView) v.findViewById(R.id.tv_payfare_detail_code);
			hodler.tvDate = (TextView) v.findViewById(R.id.tv_payfare_detail_date);
			hodler.tvAdress = (TextView) v.findViewById(R.id.tv_payfare_detail_address);
			hodler.tvGoods = (TextView) v.findViewById(R.id.tv_payfare_detail_goods);
			hodler.tvDriver = (TextView) v.findViewById(R.id.tv_payfare_detail_driver);
			hodler.tvCar = (TextView) v.findViewById(R.id.tv_payfare_detaile_car);
			hodler.tvTotal = (TextView) v.findViewById(R.id.tv_payfare_detail_total);
			hodler.tvfoklift = (TextView) v.findViewById(R.id.tv_payfare_detaile_forklift);
			hodler.tvPaid = (TextView) v.findViewById(R.id.tv_payfare_detail_paid);
			hodler.tvunPaid = (TextView) v.findViewById(R.id.tv_payfare_detaile_unpaid);
			hodler.rlTotal = (RelativeLayout) v.findViewById(R.id.rl_payfare_detail_3);
			hodler.tvTurnfee= (TextView) v.findViewById(R.id.tv_payfare_detaile_turnfee);
			v.setTag(hodler);
		} else {
			hodler = (ViewHodler) v.getTag();
		}

		final EditText etSettlement = (EditText) v
				.findViewById(R.id.et_payfare_detail_settlement);
		final EditText etUnderPayment = (EditText) v
				.findViewById(R.id.et_payfare_detail_underpayment);
		final EditText etRemain = (EditText) v
				.findViewById(R.id.et_payfare_detail_remail);
		// Remain is never typed in; the focus listeners fill it in.
		etRemain.setEnabled(false);

		// The tags tie the listeners to this bind's row object, because a recycled view later
		// serves another position.
		etSettlement.setTag(info);
		etUnderPayment.setTag(info);


		// Runs both when the settlement field gains focus and when it loses it. An empty
		// underpayment counts as 0.0. If the remainder from CommonFun is not negative, all three
		// values are shown and written to the row; a negative result restores the row's stored
		// values instead. Text that is not a number makes Double.valueOf throw, the catch swallows
		// it, and the row stays unchanged.
		View.OnFocusChangeListener settleMentChange = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				try {
					String settle = etSettlement.getText().toString();
					String underPayment = etUnderPayment.getText().toString();
					// An empty settlement leaves both the fields and the row as they are.
					if (!CommonFun.isEmpty(settle)) {
						if (CommonFun.isEmpty(underPayment)) {
							underPayment = "0.0";
						}

						PayfareDetailInfospo myInfo = (PayfareDetailInfospo) etSettlement.getTag();
						double setlement = Double.valueOf(settle);
						double underPay = Double.valueOf(underPayment);
						double remain = CommonFun.remainder(myInfo.getResidue(), setlement, underPay);
						if (remain < 0) {
							etSettlement.setText("" + myInfo.getSettlement());
							etUnderPayment.setText("" + myInfo.getUnderpayment());
							etRemain.setText("" + myInfo.getRemainl());
							ToastUtil.show(context, "当前输入的结算值过大");
						} else {
							etSettlement.setText("" + settle);
							etUnderPayment.setText("" + underPay);
							etRemain.setText("" + remain);

							list.get(position).setSettlement(setlement);
							list.get(position).setUnderpayment(underPay);
							list.get(position).setRemainl(remain);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		// Same as the settlement listener, but driven by the underpayment field. Here an empty
		// settlement counts as 0.0, and an empty underpayment makes the listener do nothing.
		View.OnFocusChangeListener underPayChanger = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				try {
					String settlement = etSettlement.getText().toString();
					String underpay = etUnderPayment.getText().toString();
					if (CommonFun.isEmpty(settlement)) {
						settlement = "0.0";
					}
					if (CommonFun.isEmpty(underpay)) {
					} else {
						// On gaining focus the cursor goes just before the last character.
						if (hasFocus) {
							etUnderPayment.setSelection(underpay.length() - 1);
						}
						PayfareDetailInfospo myInfo = (PayfareDetailInfospo) etUnderPayment.getTag();
						double settle = Double.valueOf(settlement);
						double underpayment = Double.valueOf(underpay);
						double remain = CommonFun.remainder(myInfo.getResidue(), settle, underpayment);
						if (remain < 0) {
							etSettlement.setText("" + myInfo.getSettlement());
							etUnderPayment.setText("" + myInfo.getUnderpayment());
							etRemain.setText("" + myInfo.getRemainl());
							ToastUtil.show(context, "当前输入的少付过大");
						} else {
							etSettlement.setText("" + settle);
							etUnderPayment.setText("" + underpayment);
							etRemain.setText("" + remain);

							list.get(position).setSettlement(settle);
							list.get(position).setUnderpayment(underpayment);
							list.get(position).setRemainl(remain);
						}
					}
				} catch (Exception e) {

				}

			}
		};

		// Both watchers only move the cursor to the end after each change, including the text set
		// during binding.
		TextWatcher settleWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (CommonFun.isNotEmpty(s.toString())) {
					etSettlement.setSelection(s.toString().length());
				}
			}
		};

		TextWatcher underPayWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (CommonFun.isNotEmpty(s.toString())) {
					etUnderPayment.setSelection(s.toString().length());
				}
			}
		};
		// A recycled view still carries the watchers added when it was last bound; removing them
		// first stops watchers from piling up. Focus listeners need no removal because
		// setOnFocusChangeListener replaces the old one.
		if (hodler.settleWatcher != null) {
			etSettlement.removeTextChangedListener(hodler.settleWatcher);
			etUnderPayment.removeTextChangedListener(hodler.underWatcher);
		}
		hodler.settleWatcher = settleWatcher;
		hodler.underWatcher = underPayWatcher;
		etSettlement.setOnFocusChangeListener(settleMentChange);
		etSettlement.addTextChangedListener(settleWatcher);

		etUnderPayment.setOnFocusChangeListener(underPayChanger);
		etUnderPayment.addTextChangedListener(underPayWatcher);

		// For this fee type the row shows the outsource code on its own line and puts the compact
		// code under the waybill label.
		if(dataName.equals("转出费")){
			hodler.tvOutCode.setVisibility(View.VISIBLE);
			hodler.tvOutCode.setText("外包单号: "+info.getCode());
			hodler.tvCodename.setText("运单号:");
			hodler.tvCode.setText(info.getCompactCode());
		}else{
			hodler.tvCodename.setText("外包单号:");
			hodler.tvCode.setText(info.getCode());
		}

		hodler.tvDate.setText(CommonFun.ConverToString(Long.valueOf(info.getDateTicks())));
		hodler.tvAdress.setText(info.getCustomerID() + "  -  "
				+ info.getActualAarrier() + "  |");
		hodler.tvGoods.setText(info.getQty() + "件/" + info.getWeight() + "t/"
				+ info.getVolume() + "m³");

		hodler.tvDriver.setText(dataName + ": " + info.getFeeValue());
		hodler.tvTurnfee.setText("未结余额: " + info.getResidue());

		// For every row the car and total sections are hidden and the residue line is shown.
		hodler.tvCar.setVisibility(View.GONE);
		hodler.rlTotal.setVisibility(View.GONE);
		hodler.tvTurnfee.setVisibility(View.VISIBLE);

		// Runs on every bind. A row with nothing stored yet starts at the full residue; otherwise
		// the fields show the row's stored values. This changes only the text.
		if (info.getSettlement() == 0 && info.getUnderpayment() == 0 && info.getRemainl() == 0) {
			etSettlement.setText("" + info.getResidue());
			etUnderPayment.setText("");
			etRemain.setText("");
		} else {
			etSettlement.setText("" + info.getSettlement());
			etUnderPayment.setText("" + info.getUnderpayment());
			etRemain.setText("" + info.getRemainl());
		}



		return v;
	}

	/**
	 * Stores the request settings before checking the phone, so they are kept even when the phone
	 * is empty. It then walks every row and stops at the first one whose amounts do not add up,
	 * whose settlement is 0 or whose remain is negative. Only when every row passes does the
	 * confirmation dialog open, and confirming it calls dialogConfirm.
	 */
	public void doSave(String accSubjectId,String way,String dataType,String title,String tel) {
		this.dataType = dataType;
		this.telNumer = tel;
		this.way=way;
		this.subjectId=accSubjectId;
		if (CommonFun.isEmpty(tel)) {
			ToastUtil.showShort(context, "请输入电话号码");
			return;
		}
		double payfee,exemptmon,remain;
		PayfareDetailInfospo info;

		for (Iterator<PayfareDetailInfospo> iterator = list.iterator(); iterator.hasNext();){
			info = iterator.next();
			payfee=info.getSettlement();
			exemptmon=info.getUnderpayment();
			remain=info.getRemainl();
			if(!CommonFun.sumsToResidue(payfee,exemptmon,remain,info.getResidue())){
				ToastUtil.showShort(context,"请填写本次结算 或 少付");
				return;
			}
			if (payfee==0) {
				ToastUtil.showShort(context,"本次结算不能为0");
				return;
			}
			if(remain<0){
				ToastUtil.showShort(context,"本次结算 或 少付 填写不正确，请重新填写");
				return;
			}

		}
		DialogUtil.createAlertDialog(context, "确定提交" + title + "吗?",
				null, this);

	}

	/**
	 * Besides the cached views, keeps the two watchers added in the last bind so the next bind of
	 * this view can remove them.
	 */
	private class ViewHodler {
		CheckBox cb;
		TextView tvCode, tvDate, tvAdress, tvGoods, tvDriver, tvCar, tvfoklift,
				tvTotal, tvPaid, tvunPaid,tvTurnfee,tvCodename,tvOutCode;
		RelativeLayout rlTotal;
		TextWatcher settleWatcher, underWatcher;
	}

	/**
	 * A raw AsyncTask. The JSON request string comes in as objects[0], and the result is either
	 * the reply string or the marker "NU".
	 */
	public class PayFeeTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] objects) {
			String result = CallHHBHttpHelper.getPayFeeOutForOutSource(objects[0].toString());
			// An empty reply becomes "NU", which onPostExecute reports as a connection failure.
			if (CommonFun.isEmpty(result)) {
				result = "NU";
			}else{
				JSONObject object;
				try {
					object = new JSONObject(result);
					int code=object.getInt("Code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);
			// A reply that is not JSON, or that lacks Message or Code, falls into the catch and
			// gets its own toast.
			if (o.equals("NU")) {
				ToastUtil.showShort(context, "连接失败，请重新登录");
			} else {
				try {
					JSONObject object = new JSONObject(o.toString());
					String msg = object.getString("Message");
					int code=object.getInt("Code");
					// Code 1 reports success to the callback. The server's message is shown
					// whatever the code.
					if(code==1&&passString!=null){
						passString.setString();
					}
					ToastUtil.showShort(context, msg);

				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showShort(context, "服务器返回异常，请核对是否已结算");
				}
			}
			loading.setVisibility(View.GONE);
		}
	}


}
