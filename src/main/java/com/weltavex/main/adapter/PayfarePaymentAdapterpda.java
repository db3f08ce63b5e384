/*
 * Shows a sorted list of payment detail items as list rows, each with editable settlement and
 * underpayment fields and a read-only remainder field. When either field gains or loses focus, its
 * listener computes a remainder from the item's residue and both entries, then writes the accepted
 * values back into the item or restores the item's stored values. doSave checks every item and the
 * phone number, stores the submission parameters in fields and opens a confirmation dialog with
 * this adapter as its listener. dialogConfirm then builds the JSON request from the same fields
 * and items, so doSave must run first. PayFeeTask posts the request off the main thread, shows the
 * server's message and calls the PassString callback when the server answers with code 1.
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
import com.weltavex.base.data.PayFareDetailInfopda;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.DialogUtil;
import com.weltavex.base.utils.PassString;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.AlertDialogInterface;
import com.weltavex.main.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayfarePaymentAdapterpda extends BaseAdapter implements AlertDialogInterface {

    private Context context;
    private ArrayList<PayFareDetailInfopda> list;
    /**
     * Holder of the row bound most recently; getView reassigns it on every call, so it only refers
     * to the current row during a getView call.
     */
    private ViewHodler hodler;
    /**
     * dataName prefixes the fee line in each row. dataType is set by doSave and sent as DataName.
     */
    private String dataName, dataType;
    /**
     * Made visible just before the upload starts and hidden again in onPostExecute.
     */
    private AVLoadingIndicatorView loading;
    private String paymentType;

    /**
     * way, subjectId and telNumer are written by doSave and only read later by dialogConfirm when
     * it builds the request.
     */
    private String way;
    private String subjectId;
    private String telNumer;
    /**
     * Optional callback, called only after the server reports code 1.
     */
    private PassString passString;


    public void setPassString(PassString passString) {
        this.passString = passString;
    }

    /**
     * Collections.sort reorders the caller's list in place, since this.list is the same reference,
     * so row positions follow the sorted order. The item type must be Comparable for this to
     * compile.
     */
    public PayfarePaymentAdapterpda(Context context, ArrayList<PayFareDetailInfopda> list, String dataName, AVLoadingIndicatorView loading, String paymentType) {
        super();
        this.list = list;
        this.dataName = dataName;
        this.loading = loading;
        this.paymentType = paymentType;
        this.context = context;
        Collections.sort(this.list);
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
        // Rows have no separate id, so the position serves as the id.
        return position;
    }

    /**
     * The parameters are stored before any check runs, so a call that fails validation still
     * overwrites the values from an earlier call. Every item is checked, and the loop stops at the
     * first item that fails. An empty list passes straight to the dialog.
     */
    public void doSave(String accSubjectId, String way, String dataType, String title, String tel) {
        this.dataType = dataType;
        this.telNumer = tel;
        this.way = way;
        this.subjectId = accSubjectId;

        if (!CommonFun.isEmpty(tel)) {
            for (PayFareDetailInfopda info : list) {
                double payfee = info.getSettlement();
                double exemptmon = info.getUnderpayment();
                double remain = info.getRemainl();
                // Example: residue 100 split as settlement 60, underpayment 10 and remainder 30
                // passes. The three parts are added as decimals and must equal the residue
                // exactly.
                if (!CommonFun.sumsToResidue(payfee, exemptmon, remain, info.getResidue())) {
                    ToastUtil.showShort(context, "请填写本次结算 或 少付");
                    return;
                }
                // This runs after the sum check. For example, residue 50 split as settlement 0 and
                // underpayment 50 passes the sum check but is rejected here.
                if (payfee == 0) {
                    ToastUtil.showShort(context, "本次结算不能为0");
                    return;
                }
                if (remain < 0) {
                    ToastUtil.showShort(context, "本次结算 或 少付 填写不正确，请重新填写");
                    return;
                }
            }
            // The confirm button leads to dialogConfirm, and cancel leads to the empty
            // dialogCancle.
            DialogUtil.createAlertDialog(context, "确定提交" + title + "吗?", null, this);
        } else {
            ToastUtil.showShort(context, "请输入电话号码");
        }
    }

    /**
     * Repeats the sum and negative-remainder checks from doSave but not the zero-settlement check.
     * Each item becomes one entry holding its id, settlement and underpayment. The remainder is
     * not sent.
     */
    @Override
    public void dialogConfirm() {
        JSONObject object = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (PayFareDetailInfopda info : list) {
                double payfee = info.getSettlement();
                double exemptmon = info.getUnderpayment();
                double remain = info.getRemainl();
                if (!CommonFun.sumsToResidue(payfee, exemptmon, remain, info.getResidue())) {
                    ToastUtil.showShort(context, "请填写本次结算 或 少付");
                    return;
                }
                if (remain < 0) {
                    ToastUtil.showShort(context, "本次结算 或 少付 填写不正确，请重新填写");
                    return;
                }
                JSONObject ob = new JSONObject();
                ob.put("FdId", info.getFdId());
                ob.put("PayedFee", payfee);
                ob.put("ExemptMoney", exemptmon);
                jsonArray.put(ob);
            }
            object.put("Way", way);
            object.put("AccSubjectId", subjectId);
            object.put("CheckNumber", telNumer);
            object.put("DataName", dataType);
            object.put("FeesInfo", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.i("object  " + object.toString());
        //上传数据
        loading.setVisibility(View.VISIBLE);

        // A new task is created for each confirmation because an AsyncTask instance can be
        // executed only once.
        PayFeeTask task = new PayFeeTask();
        task.execute(object.toString());


    }

    @Override
    public void dialogCancle() {

    }

    /**
     * Raw AsyncTask: doInBackground runs on a worker thread with the JSON string as its only
     * argument, and onPostExecute gets the result on the UI thread.
     */
    public class PayFeeTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            String result = CallHHBHttpHelper.getPayFeeOutForDelivery(objects[0].toString());

            // An empty reply becomes the marker "NU", which onPostExecute turns into the
            // connection-failure toast.
            if (CommonFun.isEmpty(result)) {
                result = "NU";
            } else {
                // The parse here only logs failures. The body is returned unchanged whether or not
                // it parses.
                try {
                    JSONObject obj = new JSONObject(result);
                    obj.getInt("Code");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (o.equals("NU")) {
                ToastUtil.showShort(context, "连接失败，请重新登录");
            } else {
                try {
                    JSONObject obj = new JSONObject(o.toString());
                    String msg = obj.getString("Message");
                    int code = obj.getInt("Code");
                    // Only code 1 calls the callback. The server's message is shown for every
                    // code.
                    if (code == 1) {   //表示正确
                        if (passString != null) {
                            passString.setString();
                        }
                    }
                    ToastUtil.showShort(context, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, "提交结果未知，请核对后再试");
                }
            }
            // Placed after both branches so the indicator is hidden whatever the reply was.
            loading.setVisibility(View.GONE);
        }

    }

    /**
     * Caches a row's views and is stored as the row view's tag so recycled rows skip the
     * findViewById calls. The edit fields are not cached and are looked up on each bind.
     */
    private class ViewHodler {
        CheckBox cb;
        TextView tvCodename, tvOutCode;
        TextView tvCode, tvDate;
        TextView tvAdress, tvGoods;
        TextView tvDriver, tvCar, tvTotal;
        RelativeLayout rlTotal;
        TextView tvfoklift, tvPaid, tvunPaid, tvTurnfee;
        /**
         * The watchers added on the last bind, kept so the next bind of this recycled row can
         * remove them.
         */
        TextWatcher settleWatcher, underWatcher;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final PayFareDetailInfopda info = list.get(position);
        if (convertView == null) {
            // Inflates with a null parent, so the item layout's own layout parameters are not
            // applied against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.payfare_payment_listview_item,
                    null);
            hodler = new ViewHodler();
            hodler.cb = (CheckBox) convertView.findViewById(R.id.cb_payfare_detail);
            hodler.tvOutCode = (TextView) convertView.findViewById(R.id.tv_payfare_detail_code2);
            hodler.tvCodename = (TextView) convertView.findViewById(R.id.tv_payfare_detail_code1);
            hodler.tvCode = (TextView) convertView.findViewById(R.id.tv_payfare_detail_code);
            hodler.tvDate = (TextView) convertView.findViewById(R.id.tv_payfare_detail_date);
            hodler.tvAdress = (TextView) convertView.findViewById(R.id.tv_payfare_detail_address);
            hodler.tvGoods = (TextView) convertView.findViewById(R.id.tv_payfare_detail_goods);
            hodler.tvDriver = (TextView) convertView.findViewById(R.id.tv_payfare_detail_driver);
            hodler.tvCar = (TextView) convertView.findViewById(R.id.tv_payfare_detaile_car);
            hodler.tvTotal = (TextView) convertView.findViewById(R.id.tv_payfare_detail_total);
            hodler.tvfoklift = (TextView) convertView.findViewById(R.id.tv_payfare_detaile_forklift);
            hodler.tvPaid = (TextView) convertView.findViewById(R.id.tv_payfare_detail_paid);
            hodler.tvunPaid = (TextView) convertView.findViewById(R.id.tv_payfare_detaile_unpaid);
            hodler.rlTotal = (RelativeLayout) convertView.findViewById(R.id.rl_payfare_detail_3);
            hodler.tvTurnfee = (TextView) convertView.findViewById(R.id.tv_payfare_detaile_turnfee);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }

        final EditText etSettlement = (EditText) convertView.findViewById(R.id.et_payfare_detail_settlement);
        final EditText etUnderPayment = (EditText) convertView.findViewById(R.id.et_payfare_detail_underpayment);
        final EditText etRemain = (EditText) convertView.findViewById(R.id.et_payfare_detail_remail);
        // The remainder is computed only by the focus listeners and never typed by the user.
        etRemain.setEnabled(false);
        // Tagging the fields with the current item lets the focus listeners read the item this row
        // shows now rather than an item from an earlier bind.
        etSettlement.setTag(info);
        etUnderPayment.setTag(info);
        // Runs both when the field gains focus and when it loses it. An empty settlement does
        // nothing, and an empty underpayment counts as 0. Non-numeric text makes Double.valueOf
        // throw. The catch only prints the error, so the fields keep what was typed and the item
        // is not changed.
        View.OnFocusChangeListener settleMentChange = new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    String settle = etSettlement.getText().toString();
                    String underPayment = etUnderPayment.getText().toString();
                    if (!CommonFun.isEmpty(settle)) {
                        if (CommonFun.isEmpty(underPayment)) {
                            underPayment = "0.0";
                        }
                        PayFareDetailInfopda myInfo = (PayFareDetailInfopda) etSettlement.getTag();
                        double setlement = Double.valueOf(settle);
                        double underPay = Double.valueOf(underPayment);
                        double remain = CommonFun.remainder(myInfo.getResidue(), setlement, underPay);
                        if (remain < 0) {
                            // The rejected input is replaced by the item's stored values. For a
                            // row never accepted before these are zeros, so the fields show "0.0".
                            etSettlement.setText("" + myInfo.getSettlement());
                            etUnderPayment.setText("" + myInfo.getUnderpayment());
                            etRemain.setText("" + myInfo.getRemainl());
                            ToastUtil.show(context, "当前输入的结算值过大");
                        } else {
                            // The settlement is written back as typed, but the underpayment is
                            // written as its parsed double, so a blank field becomes "0.0".
                            etSettlement.setText("" + settle);
                            etUnderPayment.setText("" + underPay);
                            etRemain.setText("" + remain);
                            // Writes go through the position captured at bind time. This matches
                            // the tagged item because each bind replaces the listeners.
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
        // Mirrors the settlement listener with the roles swapped: an empty settlement counts as 0,
        // and an empty underpayment does nothing. Any exception is swallowed without logging.
        View.OnFocusChangeListener underPayChanger = new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    String settlement = etSettlement.getText().toString();
                    String underpay = etUnderPayment.getText().toString();
                    if (CommonFun.isEmpty(settlement)) {
                        settlement = "0.0";
                    }
                    if (!CommonFun.isEmpty(underpay)) {
                        // On gaining focus the cursor goes before the last character. For example,
                        // "10.0" puts it at index 3.
                        if (hasFocus)
                            etUnderPayment.setSelection(underpay.length() - 1);
                        PayFareDetailInfopda myInfo = (PayFareDetailInfopda) etUnderPayment.getTag();
                        double settle = Double.valueOf(settlement);
                        double underpayment = Double.valueOf(underpay);
                        double remain = CommonFun.remainder(myInfo.getResidue(), settle, underpayment);
                        if (remain < 0) {
                            etSettlement.setText("" + myInfo.getSettlement());
                            etUnderPayment.setText("" + myInfo.getUnderpayment());
                            etRemain.setText("" + myInfo.getRemainl());
                            ToastUtil.show(context, "当前输入的少付过大");
                        } else {
                            // The settlement is written back as its parsed double, so a blank
                            // settlement becomes "0.0".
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
        // After each change to non-empty text, including the setText calls from the listeners and
        // from getView, the cursor moves to the end.
        TextWatcher settleWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (CommonFun.isNotEmpty(s.toString())) {
                    etSettlement.setSelection(s.toString().length());
                }
            }
        };
        // Does the same for the underpayment field.
        TextWatcher underPayWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (CommonFun.isNotEmpty(s.toString())) {
                    etUnderPayment.setSelection(s.toString().length());
                }
            }
        };


        // Listeners and watchers are attached on every bind. The previous bind's watchers are
        // removed first.
        etSettlement.setOnFocusChangeListener(settleMentChange);
        // Without this removal, every rebind of a recycled row would stack one more watcher on the
        // same EditText. setOnFocusChangeListener needs no removal because a view keeps only one
        // focus listener.
        etSettlement.removeTextChangedListener(hodler.settleWatcher);
        hodler.settleWatcher = settleWatcher;
        etSettlement.addTextChangedListener(settleWatcher);
        etUnderPayment.setOnFocusChangeListener(underPayChanger);
        etUnderPayment.removeTextChangedListener(hodler.underWatcher);
        hodler.underWatcher = underPayWatcher;
        etUnderPayment.addTextChangedListener(underPayWatcher);
        hodler.tvCodename.setText("外包单号:");
        hodler.tvCode.setText(info.getCode());
        // The delivery value is converted to a Long and formatted by ConverToString.
        hodler.tvDate.setText(CommonFun.ConverToString(Long.valueOf(info.getDeliveryDateTicks())));
        hodler.tvAdress.setText(info.getCarrier() + "  |");

        hodler.tvGoods.setTextColor(context.getResources().getColorStateList(R.color.gray));
        hodler.tvGoods.setText(info.getTelephone() + "   " + info.getVehicleNumber());

        hodler.tvDriver.setText(dataName + ": " + info.getFeeValue());
        hodler.tvTurnfee.setText("未结余额: " + info.getResidue());

        // This layout hides the car line and total block and shows the residue line instead.
        hodler.tvCar.setVisibility(View.GONE);
        hodler.rlTotal.setVisibility(View.GONE);
        hodler.tvTurnfee.setVisibility(View.VISIBLE);
        // An edited row shows the item's stored values; an unedited row starts with the full
        // residue as its settlement. The item's settlement changes only when a focus listener runs.
        if (info.getSettlement() != 0 || info.getUnderpayment() != 0) {
            etSettlement.setText("" + info.getSettlement());
            etUnderPayment.setText("" + info.getUnderpayment());
            etRemain.setText("" + info.getRemainl());
        } else {
            // In this case the field shows the residue, while the item's stored settlement stays 0
            // until a focus listener accepts a value.
            etSettlement.setText("" + info.getResidue());
            etUnderPayment.setText("");
            etRemain.setText("");
        }


        return convertView;
    }


}
