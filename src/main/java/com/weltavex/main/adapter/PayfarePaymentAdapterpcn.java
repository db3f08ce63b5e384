/*
 * Binds a sorted list of freight-fee rows to editable list rows, lets the user split each row's
 * unpaid residue into a settlement and an underpayment, and submits that split to the server.
 * getView uses focus listeners to keep each row's three amount fields in step with its
 * PayFareDetailInfopcn item, so the items hold the values that are later checked and sent. doSave
 * must run first: it stores the way, subject id, phone number and data type, checks every row,
 * then opens a confirmation dialog with this adapter as its callback. dialogConfirm checks the
 * rows again, builds the JSON payload and starts PayFeeTask, which posts it off the UI thread,
 * shows the server's message and, on code 1, notifies the PassString set through setPassString.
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
import com.weltavex.base.data.PayFareDetailInfopcn;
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

/**
 * Serves both as the list adapter and as the confirmation dialog's callback, so the submit fields
 * that doSave sets stay on the instance until dialogConfirm reads them.
 */
public class PayfarePaymentAdapterpcn extends BaseAdapter implements AlertDialogInterface {

    private Context context;
    private ArrayList<PayFareDetailInfopcn> list;
    /**
     * Overwritten on every getView call with the holder of the row being bound; it keeps no state
     * between calls.
     */
    private ViewHodler hodler;
    /**
     * Progress indicator supplied by the caller; it is shown when the request starts and hidden
     * when PayFeeTask finishes.
     */
    private AVLoadingIndicatorView loading;
    private String dataName;
    /**
     * Submission parameters set by doSave and read by dialogConfirm; they stay null until doSave
     * has run.
     */
    private String dataType;
    private String telNumer;
    private String way;
    private String subjectId;
    /**
     * Optional listener, notified only when the server answers with code 1; it may stay null.
     */
    private PassString passString;
    private String paymentType;


    /**
     * Sorts the caller's list in place, so the caller and this adapter share the same order and
     * the same item objects, and edits made in the rows land in those objects; the items must be
     * Comparable for Collections.sort to compile.
     */
    public PayfarePaymentAdapterpcn(Context context, ArrayList<PayFareDetailInfopcn> list, String dataName, AVLoadingIndicatorView loading, String paymentType) {
        this.context = context;
        this.list = list;
        this.dataName = dataName;
        this.loading = loading;
        this.paymentType = paymentType;
        // 排序
        Collections.sort(this.list);
    }

    public void setPassString(PassString passString) {
        this.passString = passString;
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
        // Row ids are simply positions, so an id changes if the list is reordered.
        return i;
    }

    /**
     * Runs as the confirmation callback after doSave and depends on the way, subject id, phone
     * number and data type that doSave stored.
     */
    @Override
    public void dialogConfirm() {
        // 提交操作
        JSONObject object = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // The first row that fails either check shows a toast and aborts before the request
            // starts; unlike doSave, this loop does not reject a zero settlement.
            for (PayFareDetailInfopcn info : list) {
                // 结算
                double payfee = info.getSettlement();
                // 免支
                double exemptmon = info.getUnderpayment();
                // 剩余
                double remain = info.getRemainl();
                // Each row must balance exactly, added as decimals: settlement plus underpayment
                // plus remain equals residue. For example, a residue of 100 with a settlement of
                // 60 and an underpayment of 10 needs a remain of 30.
                if (!CommonFun.sumsToResidue(payfee, exemptmon, remain, info.getResidue())) {
                    ToastUtil.showShort(context, "请填写本次结算 或 少付");
                    return;
                }
                if (remain < 0) {
                    ToastUtil.showShort(context, "本次结算 或 少付 填写不正确，请重新填写");
                    return;
                }
                // Each row sends only its id, its settlement and its underpayment; the remain
                // stays on the device.
                JSONObject ob = new JSONObject();
                ob.put("FdId", info.getFdId());
                ob.put("PayedFee", payfee);
                ob.put("ExemptMoney", exemptmon);
                jsonArray.put(ob);
            }
            object.put("Way", way);
            object.put("AccSubjectId", subjectId);
            object.put("CheckNumber", telNumer);
            // DataName carries the dataType from doSave, not the dataName given to the
            // constructor.
            object.put("DataName", dataType);
            object.put("FeesInfo", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.i("object  " + object.toString());
        // The indicator stays visible until onPostExecute in PayFeeTask hides it.
        loading.setVisibility(View.VISIBLE);
        PayFeeTask task = new PayFeeTask();
        task.execute(object.toString());
    }

    /**
     * Cancelling changes nothing; the stored submit fields remain until the next doSave.
     */
    @Override
    public void dialogCancle() {

    }

    /**
     * Reuses the row view when one is passed in; the three amount fields are looked up on every
     * call rather than cached in the holder.
     */
    @Override
    public View getView(final int position, View v, ViewGroup viewGroup) {
        PayFareDetailInfopcn info = list.get(position);
        if (v == null) {
            // Inflating with a null parent means the item layout's root layout parameters are
            // ignored.
            v = LayoutInflater.from(context).inflate(R.layout.payfare_payment_listview_item, null);
            hodler = new ViewHodler();
            hodler.cb = v.findViewById(R.id.cb_payfare_detail);
            hodler.tvOutCode = v.findViewById(R.id.tv_payfare_detail_code2);
            hodler.tvCodename = v.findViewById(R.id.tv_payfare_detail_code1);
            hodler.tvCode = v.findViewById(R.id.tv_payfare_detail_code);
            hodler.tvDate = v.findViewById(R.id.tv_payfare_detail_date);
            hodler.tvAdress = v.findViewById(R.id.tv_payfare_detail_address);
            hodler.tvGoods = v.findViewById(R.id.tv_payfare_detail_goods);
            hodler.tvDriver = v.findViewById(R.id.tv_payfare_detail_driver);
            hodler.tvCar = v.findViewById(R.id.tv_payfare_detaile_car);
            hodler.tvTotal = v.findViewById(R.id.tv_payfare_detail_total);
            hodler.tvfoklift = v.findViewById(R.id.tv_payfare_detaile_forklift);
            hodler.tvPaid = v.findViewById(R.id.tv_payfare_detail_paid);
            hodler.tvunPaid = v.findViewById(R.id.tv_payfare_detaile_unpaid);
            hodler.rlTotal = v.findViewById(R.id.rl_payfare_detail_3);
            hodler.tvTurnfee = v.findViewById(R.id.tv_payfare_detaile_turnfee);
            v.setTag(hodler);
        } else {
            hodler = (ViewHodler) v.getTag();
        }
        // 结算金额
        final EditText etSettlement = v.findViewById(R.id.et_payfare_detail_settlement);
        // 少付金额
        final EditText etUnderPayment = v.findViewById(R.id.et_payfare_detail_underpayment);
        // 剩余金额
        final EditText etRemain = v.findViewById(R.id.et_payfare_detail_remail);

        // The remain field is display only; it changes only through the focus listeners and the
        // setText calls at the end of this method.
        etRemain.setEnabled(false);

        // Tagging both fields with the bound item lets the listeners read the item this view shows
        // now, even after the view has been recycled for another position.
        etSettlement.setTag(info);
        etUnderPayment.setTag(info);

        // Fires on both focus gain and focus loss. An empty settlement stops it and an empty
        // underpayment counts as zero. If CommonFun.remainder gives a negative remain, all three
        // fields are reset to the values stored in the item and the item is left as it was;
        // otherwise the fields and the item both take the new values.
        View.OnFocusChangeListener settleMentChange = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                try {
                    String settle = etSettlement.getText().toString();
                    String underPayment = etUnderPayment.getText().toString();
                    if (CommonFun.isEmpty(settle)) {
                        return;
                    }
                    if (CommonFun.isEmpty(underPayment)) {
                        underPayment = "0.0";
                    }
                    PayFareDetailInfopcn myInfo = (PayFareDetailInfopcn) etSettlement.getTag();
                    double setlement = Double.valueOf(settle);
                    double underPay = Double.valueOf(underPayment);
                    double remain = CommonFun.remainder(myInfo.getResidue(), setlement, underPay);
                    if (remain < 0) {
                        etSettlement.setText(myInfo.getSettlement() + "");
                        etUnderPayment.setText(myInfo.getUnderpayment() + "");
                        etRemain.setText(myInfo.getRemainl() + "");
                        ToastUtil.show(context, "当前输入的结算值过大");
                        return;
                    }
                    // The settlement is written back exactly as typed, while the underpayment is
                    // rendered from its parsed double, so an underpayment typed as 5 reappears as
                    // 5.0.
                    etSettlement.setText(settle + "");
                    etUnderPayment.setText(underPay + "");
                    etRemain.setText(remain + "");
                    // 填入List中
                    list.get(position).setSettlement(setlement);
                    list.get(position).setUnderpayment(underPay);
                    list.get(position).setRemainl(remain);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Mirrors the settlement listener with the roles swapped: an empty underpayment stops it
        // and an empty settlement counts as zero. Exceptions here are caught without being logged.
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
                        return;
                    }
                    // On focus gain the cursor is placed before the last character; for 12.5 that
                    // is index 3, just before the 5.
                    if (hasFocus) {
                        etUnderPayment.setSelection(underpay.length() - 1);
                    }
                    PayFareDetailInfopcn myInfo = (PayFareDetailInfopcn) etUnderPayment.getTag();
                    double settle = Double.valueOf(settlement);
                    double underpayment = Double.valueOf(underpay);
                    double remain = CommonFun.remainder(myInfo.getResidue(), settle, underpayment);
                    if (remain < 0) {
                        etSettlement.setText(myInfo.getSettlement() + "");
                        etUnderPayment.setText(myInfo.getUnderpayment() + "");
                        etRemain.setText(myInfo.getRemainl() + "");
                        ToastUtil.show(context, "当前输入的少付过大");
                        return;
                    }
                    // Here both fields are rendered from parsed doubles, so a settlement typed as
                    // 60 reappears as 60.0.
                    etSettlement.setText(settle + "");
                    etUnderPayment.setText(underpayment + "");
                    etRemain.setText(remain + "");
                    // 填入List中
                    list.get(position).setSettlement(settle);
                    list.get(position).setUnderpayment(underpayment);
                    list.get(position).setRemainl(remain);
                } catch (Exception e) {

                }

            }
        };

        // Moves the cursor to the end whenever the settlement text changes, including through the
        // setText calls in the focus listeners and at the end of getView.
        TextWatcher settleWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (CommonFun.isNotEmpty(s.toString())) {
                    etSettlement.setSelection(s.toString().length());
                }
            }
        };

        // Gives the underpayment field the same cursor handling.
        TextWatcher underPayWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (CommonFun.isNotEmpty(s.toString())) {
                    etUnderPayment.setSelection(s.toString().length());
                }
            }
        };

        // Watchers added by an earlier bind of this view are removed before the new ones are added.
        TextWatcher oldWatcher = (TextWatcher) etSettlement.getTag(R.id.et_payfare_detail_settlement);
        if (oldWatcher != null) {
            etSettlement.removeTextChangedListener(oldWatcher);
        }
        TextWatcher oldWatcher1 = (TextWatcher) etUnderPayment.getTag(R.id.et_payfare_detail_underpayment);
        if (oldWatcher1 != null) {
            etUnderPayment.removeTextChangedListener(oldWatcher1);
        }
        // The new watchers are stored under the fields' own ids so that the next bind of this view
        // can find and remove them.
        etSettlement.setTag(R.id.et_payfare_detail_settlement, settleWatcher);
        etUnderPayment.setTag(R.id.et_payfare_detail_underpayment, underPayWatcher);
        // setOnFocusChangeListener replaces any earlier listener, so focus listeners need no
        // removal, unlike text watchers, which pile up.
        etSettlement.setOnFocusChangeListener(settleMentChange);
        etSettlement.addTextChangedListener(settleWatcher);
        etUnderPayment.setOnFocusChangeListener(underPayChanger);
        etUnderPayment.addTextChangedListener(underPayWatcher);

        hodler.tvCodename.setText("托运单号");
        hodler.tvCode.setText(info.getCode());
        hodler.tvDate.setText(CommonFun.ConverToString(Long.valueOf(info.getBillDateTicks())));
        hodler.tvAdress.setText(info.getBeginAdd() + "  -  " + info.getEndAdd() + "  |");
        hodler.tvGoods.setText(info.getGoodsName() + "/" + info.getQty() + "件/" + info.getWeight() + "t/" + info.getVolume() + "m³");
        hodler.tvDriver.setText(info.getGetCustomer() + "  -   " + info.getGTruck() + "  |");
        hodler.tvCar.setText("接货费：" + info.getFeeValue());
        hodler.tvTotal.setText("未结余额: " + info.getResidue() + "元");
        hodler.tvfoklift.setVisibility(View.GONE);
        // A row with nothing stored yet starts with the full residue as its settlement. The fields
        // then show the values stored in the row item, and this fires the watchers.
        if (info.getSettlement() == 0 && info.getUnderpayment() == 0 && info.getRemainl() == 0) {
            info.setSettlement(info.getResidue());
            info.setUnderpayment(0.0);
            info.setRemainl(0.0);
        }
        // For a fresh row with a residue of 250, the fields show 250.0, 0.0 and 0.0; these calls
        // run after the watchers are added, so each one also moves the cursor to the end.
        etSettlement.setText("" + info.getSettlement());
        etUnderPayment.setText("" + info.getUnderpayment());
        etRemain.setText("" + info.getRemainl());
        return v;
    }

    private void setText(EditText etSettlement, EditText etUnderPayment, EditText etRemain, double residue) {
        etSettlement.setText("" + residue);
        etUnderPayment.setText("0");
        etRemain.setText("0");
    }

    /**
     * 提交
     */
    // 按钮判断
    public void doSave(String accSubjectId, String way, String dataType, String title, String tel) {

        // These are stored before any check, so they are overwritten even when a check below fails
        // and no dialog opens.
        this.dataType = dataType;
        this.telNumer = tel;
        this.way = way;
        this.subjectId = accSubjectId;
        // The phone number is the only parameter checked here; the way, subject id and data type
        // pass on unchecked.
        if (CommonFun.isEmpty(tel)) {
            ToastUtil.showShort(context, "请输入电话号码");
            return;
        }
        // Every row must balance, have a nonzero settlement and have a non-negative remain; the
        // first row that fails shows its toast and no dialog opens. A row with a residue of 100, a
        // settlement of 0 and an underpayment of 100 balances but is still rejected.
        for (PayFareDetailInfopcn info : list) {
            // 结算
            double payfee = info.getSettlement();
            // 免支
            double exemptmon = info.getUnderpayment();
            // 剩余
            double remain = info.getRemainl();
            if (!CommonFun.sumsToResidue(payfee, exemptmon, remain, info.getResidue())) {
                ToastUtil.showShort(context, "请填写本次结算 或 少付");
                return;
            }
            if (payfee == 0.0) {
                ToastUtil.showShort(context, "本次结算不能为0");
                return;
            }
            if (remain < 0) {
                ToastUtil.showShort(context, "本次结算 或 少付 填写不正确，请重新填写");
                return;
            }
        }
        // The adapter is passed as the dialog's AlertDialogInterface, and its dialogConfirm
        // carries the submission on.
        DialogUtil.createAlertDialog(context, "确定提交" + title + "吗?", null, this);
    }

    /**
     * Caches the views found in an inflated row; it is stored as the row's tag and read back when
     * the row is recycled.
     */
    private class ViewHodler {
        CheckBox cb;
        TextView tvCode,tvOutCode, tvCodename,tvDate, tvTurnfee;
        TextView tvAdress;
        TextView tvGoods;
        TextView tvDriver;
        TextView tvCar;
        TextView tvunPaid, tvPaid;
        TextView tvTotal;
        TextView tvfoklift;
        RelativeLayout rlTotal;
    }

    /**
     * 支付费用请求
     * */
    public class PayFeeTask extends AsyncTask{

        /**
         * Runs off the UI thread with objects[0] holding the JSON payload from dialogConfirm. An
         * empty response is replaced by the marker NU, so onPostExecute can tell a failed call
         * from a server answer.
         */
        @Override
        protected Object doInBackground(Object[] objects) {
            String result = CallHHBHttpHelper.getPayFeeOutForCompactDeliveryFee(objects[0].toString());
            if (CommonFun.isEmpty(result)) {
                result = "NU";
            } else {
                try {
                    // A body that is not JSON is only logged here and is still returned for
                    // onPostExecute to handle.
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("Code");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        /**
         * Runs on the UI thread. Every path ends by hiding the loading indicator, including a
         * reply that is not valid JSON, which shows a toast saying the outcome is unknown.
         */
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (o.equals("NU")){
                ToastUtil.showShort(context,"连接失败，请重新登录");
            }else{
                try {
                    JSONObject object = new JSONObject(o.toString());
                    String msg = object.getString("Message");
                    int code = object.getInt("Code");
                    // Only code 1 counts as success and notifies the listener; the server's
                    // message is shown whatever the code.
                    if ((code == 1) && (passString != null)){
                        passString.setString();
                    }
                    ToastUtil.showShort(context,msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context,"提交结果未知，请核对后再试");
                }
            }
            loading.setVisibility(View.GONE);

        }
    }
}
